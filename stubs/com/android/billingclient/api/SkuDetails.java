// Stand-in for Play Billing's legacy com.android.billingclient.api.SkuDetails (the app only ever
// passes an empty list of them).
package com.android.billingclient.api;

import org.json.JSONObject;

public class SkuDetails {
    /**
     * Always empty, so every getter gives ""; the library parses the JSON passed to its
     * constructor.
     */
    public JSONObject b = new JSONObject();

    public String getSku() {
        return b.optString("productId");
    }

    public String getType() {
        return b.optString("type");
    }

    /** Package name. */
    public String d() {
        return b.optString("packageName");
    }
}
