/*
 * Builds a DeviceInformation value for the in-app messaging library on each request. It takes
 * model, manufacturer and carrier from the device profile and adds the browse-language locale,
 * keeping only the application context between calls.
 */
package com.amazon.mp3.inappmessaging;

import android.content.Context;

import com.amazon.mp3.prime.browse.BrowseLanguageProvider;
import com.amazon.mp3.profile.DeviceProfileProvider;
import com.amazon.music.inappmessaging.external.DeviceInformation;
import com.amazon.music.inappmessaging.external.DeviceInformationVendor;

import java.util.Locale;

public class IAMDeviceInformationVendorImpl implements DeviceInformationVendor {
    private final Context mAppContext;

    public IAMDeviceInformationVendorImpl(Context context) {
        mAppContext = context.getApplicationContext();
    }

    @Override
    public DeviceInformation getDeviceInformation() {
        // The provider and locale are created on every call, so a locale change is picked up the
        // next time. Locale.toString gives forms such as en_US.
        DeviceProfileProvider deviceProfileProvider = new DeviceProfileProvider(mAppContext);
        Locale locale = new BrowseLanguageProvider().getLocale(mAppContext);

        return new DeviceInformation(deviceProfileProvider.getDeviceModel(),
                deviceProfileProvider.getDeviceManufacturer(),
                deviceProfileProvider.getCarrierName(),
                locale.toString());
    }
}
