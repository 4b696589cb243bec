/*
 * Resolves the muse endpoints, and lets developer settings replace the production brush address
 * with a fixed test or gamma one. getCurrentOverrideId reads the stored override id.
 * getBrushV3Stage, getMuseBrushEndpoint and overrideEntries then look that id up in the two static
 * maps.
 */
package com.amazon.mp3.environment.url;

import android.content.Context;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.activity.settings.SettingsUtil;
import com.amazon.mp3.util.Log;
import com.amazon.mp4.R;

import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MuseEndPointURLFactory extends BaseEndPointURLFactory {
    private static final String TAG = MuseEndPointURLFactory.class.getSimpleName();

    /**
     * Maps an override id to the brush base URL that getMuseBrushEndpoint uses for non-PROD ids.
     */
    private static final Map<String, String> muse_endpoints;
    /**
     * Maps an override id to the lowercase stage name that getBrushV3Stage returns.
     */
    private static final Map<String, String> brushv3_stages;
    static {
        muse_endpoints = new HashMap<String, String>();
        brushv3_stages = new HashMap<String, String>();
        muse_endpoints.put("TEST1", "https://music.amazon.com/api/musetest1/");
        muse_endpoints.put("TEST2", "https://music.amazon.com/api/musetest2/");
        muse_endpoints.put("TEST3", "https://music.amazon.com/api/musetest3/");
        muse_endpoints.put("GAMMA", "https://music.amazon.com/NA/api/musepagegamma/");
        muse_endpoints.put("PROD", "https://music.amazon.com/NA/api/musepage/");

        brushv3_stages.put("BETA", "beta");
        brushv3_stages.put("PROD", "prod");
    }

    @Override
    public EndPointURL get() {
        try {
            return new EndPointURL(EndpointsProvider.get().getMuseEndpoint());
        } catch (Exception e) {
            Log.error(TAG, "Can't get muse endpoint " + e);
            return null;
        }
    }

    public String getBrushV3Stage(){
        // A stored id other than BETA or PROD gives null, as HashMap.get does for an absent key.
        return brushv3_stages.get(getCurrentOverrideId(R.string.setting_key_dev_brushv3_endpoint));
    }

    public String getCurrentOverrideId(final int overrideKey) {
        final Context context = AmazonApplication.getContext();
        // "PROD" is passed as the default argument, so an unset preference should resolve to the
        // production id.
        return SettingsUtil.EnvironmentPref.getEnvironment(context, overrideKey, "PROD");
    }

    public URL getMuseBrushEndpoint() throws Exception {
        // PROD skips the map's own PROD entry and asks EndpointsProvider instead. An id such as
        // TEST2 takes its map entry. An id not in the map gives a null string, and new URL then
        // throws MalformedURLException to the caller.
        if(getCurrentOverrideId(R.string.setting_key_dev_muse_endpoint).equals("PROD")){
            return EndpointsProvider.get().getMuseBrushEndpoint();
        } else {
            String urlString = muse_endpoints.get(getCurrentOverrideId(R.string.setting_key_dev_muse_endpoint));
            return new URL(urlString);
        }

    }

    public String[] overrideEntries(final int overrideKey){
        Map<String, String> overrideMap;

        // Any key other than the muse key selects the stage map, not only the brushv3 key.
        if (overrideKey == R.string.setting_key_dev_muse_endpoint){
            overrideMap = muse_endpoints;
        } else {
            overrideMap = brushv3_stages;
        }

        Set<String> keys = overrideMap.keySet();
        String[] ret_array = new String[keys.size()];
        keys.toArray(ret_array);
        // Sorting replaces HashMap's unspecified order, so the muse key yields GAMMA, PROD, TEST1,
        // TEST2, TEST3 and any other key yields BETA, PROD.
        Arrays.sort(ret_array);
        return ret_array;
    }
}
