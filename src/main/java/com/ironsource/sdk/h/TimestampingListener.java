/*
 * Forwards each callback to the wrapped listener, and after an access also writes the current time
 * into the owning store's metadata under the entry's name.
 */
package com.ironsource.sdk.h;

import com.ironsource.sdk.g.ErrorInfo;
import com.ironsource.sdk.k.ResultListener;
import org.json.JSONObject;

/** Proxy listening for accesses to files in JsonStore and tagging each file with the last access time. */
public final class TimestampingListener implements ResultListener {

    private ResultListener delegate;

    private JsonStore owner;

    public TimestampingListener(JsonStore owner, ResultListener delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public final void onAccessed(final CacheEntry cacheEntry) {
        // The delegate is notified before the timestamp write, so a failed metadata update cannot
        // hide the access from it.
        delegate.onAccessed(cacheEntry);

        try {
            JSONObject timeStampObject = new JSONObject() {
                {
                    put("lastReferencedTime", System.currentTimeMillis());
                }
            };
            owner.metadataStore.updateEntry(cacheEntry.getName(), timeStampObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResult(CacheEntry cacheEntry, ErrorInfo errorInfo) {
        // Results pass straight through; only accesses update the timestamp.
        delegate.onResult(cacheEntry, errorInfo);
    }
}
