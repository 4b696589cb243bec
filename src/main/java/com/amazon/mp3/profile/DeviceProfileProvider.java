/*
 * Supplies device and install details for a profile: carrier name, manufacturer and model from the
 * platform build, install referrer from the campaign metrics loaded once in the constructor, and
 * SIM country and network codes from the resource configuration.
 */
package com.amazon.mp3.profile;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.amazon.mp3.service.metrics.CampaignMetrics;
import com.amazon.mp3.util.ConnectivityUtil;

public class DeviceProfileProvider {
    private final Configuration mConfiguration;
    private final CampaignMetrics mCampaignMetrics;

    public DeviceProfileProvider(Context context) {
        mConfiguration = context.getResources().getConfiguration();
        mCampaignMetrics = CampaignMetrics.loadCampaignReferrer(context);
    }

    public String getCarrierName() {
        return ConnectivityUtil.getCarrierName();
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getInstallReferrer() {
        return mCampaignMetrics.getSource();
    }

    /**
     * The configuration codes are ints turned into strings; Android leaves mcc and mnc at 0 when
     * they are undefined, so callers get "0" rather than null.
     */
    public String getSimMobileCountryCode() {
        return String.valueOf(mConfiguration.mcc);
    }

    public String getSimMobileNetworkCode() {
        return String.valueOf(mConfiguration.mnc);
    }
}
