/*
 * Stand-in for Unity Ads' metadata (com.unity3d.ads.metadata.MetaData): the ad network is not
 * rebuilt; the values set are logged when committed.
 */
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        values.put(key, value);
        return true;
    }

    public void commit() {
        Log.i("UnityAds", "commit " + values);
    }
}
