// Stand-in for the ironSource SDK's ResultListener: told when a stored file is accessed and when
// an operation on it ends.
package com.ironsource.sdk.k;

import com.ironsource.sdk.g.ErrorInfo;
import com.ironsource.sdk.h.CacheEntry;

public interface ResultListener {

    void onAccessed(CacheEntry cacheEntry);

    void onResult(CacheEntry cacheEntry, ErrorInfo errorInfo);
}
