// Stand-in for the ironSource SDK's store of files with JSON metadata: the metadata of each entry
// is kept in memory, and each access is handed out through the app's bundled
// TimestampingListener, which stamps lastReferencedTime on the entry.
package com.ironsource.sdk.h;

import com.ironsource.sdk.k.ResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JsonStore {

    public final MetadataStore metadataStore = new MetadataStore();

    /** Reports an access of the entry to the listener and stamps it, through TimestampingListener. */
    public void access(CacheEntry entry, ResultListener listener) {
        new TimestampingListener(this, listener).onAccessed(entry);
    }

    /** The JSON metadata of each entry, by entry name. */
    public static class MetadataStore {

        private final Map<String, JSONObject> entries = new HashMap<>();

        /** Merges the values into the entry's JSON, replacing keys it already had. */
        public synchronized void updateEntry(String name, JSONObject values) throws JSONException {
            JSONObject entry = getEntry(name);
            Iterator<String> keys = values.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                entry.put(key, values.get(key));
            }
            entries.put(name, entry);
        }

        /** The entry's JSON, or an empty object when nothing was stored for it. */
        public synchronized JSONObject getEntry(String name) {
            JSONObject entry = entries.get(name);
            return entry != null ? entry : new JSONObject();
        }
    }
}
