// Stand-in for the GrowingIO analytics SDK, which no registry serves: it only keeps the user id.
package com.growingio.android.sdk.collection;

public class GrowingIO {
    private static final GrowingIO instance = new GrowingIO();
    private String userId;

    public static GrowingIO getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
