// Stand-in for the ironSource SDK's stored file in JsonStore: here only its name.
package com.ironsource.sdk.h;

public class CacheEntry {

    private final String name;

    public CacheEntry(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
