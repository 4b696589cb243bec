/*
 * Supplies client, app and device details for MTS events. Most values are read once in the
 * constructor and kept as fields: app version and build code, associate tag, endpoint and stage,
 * OTA state, kernel version, and screen size. Other values are computed again on each call: the
 * remote network source, the browse subscription mode, and the Build fields. The two-argument
 * constructor loads the configuration for the context and delegates to the three-argument one.
 */
package com.amazon.mp3.service.metrics.mts;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.capability.FeatureFlagsProvider;
import com.amazon.mp3.config.ApplicationAttributes;
import com.amazon.mp3.util.ConnectivityUtil;
import com.amazon.mp3.util.OtaUtil;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.config.Configuration;
import com.amazon.music.metrics.mts.event.definition.clientinfo.ClientInfoProvider;
import com.amazon.music.metrics.mts.event.types.BrowseSubscriptionModeType;
import com.amazon.music.metrics.mts.event.types.PlaybackSource;
import com.amazon.music.subscription.BrowseMode;

/**
 * Implementation of ClientInfoProvider for Amazon Music MTS Event client.
 */
public class MusicClientInfoProvider implements ClientInfoProvider {

    /**
     * These fields are snapshots taken at construction, so a later change to configuration, OTA
     * state or screen size is not reflected until a new instance is built.
     */
    private final String mAppVersion;
    private final String mAssociateTag;
    private final String mVersionCode;
    private final String mEndpoint;
    private final String mStage;
    private final Context mContext;
    private final boolean mOtaState;
    private final String mKernelVersion;
    private final int mDisplayHeight;
    private final int mDisplayWidth;
    /**
     * Fixed by the caller at construction and returned unchanged by getIsAppColdStart.
     */
    private boolean mIsAppColdStart;

    public MusicClientInfoProvider(Context context, boolean isAppColdStart) {
        this (context, AmazonApplication.getConfiguration(context), isAppColdStart);
    }

    public MusicClientInfoProvider(Context context, Configuration config, boolean isAppColdStart) {
        // The display metrics below are read through the context that was passed in, while only
        // the application context is kept for the later connectivity checks.
        ApplicationAttributes appAttributes = ApplicationAttributes.getInstance(context);
        mAssociateTag = (new DeviceAttributes(context)).getPreloadAssociateTagOrDefault();
        mContext = context.getApplicationContext();
        mAppVersion = appAttributes.getVersion();
        mVersionCode = String.valueOf(appAttributes.getVersionCode());
        mEndpoint = config.getEndpoint();
        mStage = config.getStage();
        mOtaState = OtaUtil.isEnabled();
        // System.getProperty returns null when the property is absent, so getKernelVersion may
        // return null.
        mKernelVersion = System.getProperty("os.version");
        DisplayMetrics metrics = getDisplayMetrics(context);
        // The size comes from the default display's metrics, which on many devices exclude system
        // bars, so it can be smaller than the physical panel.
        mDisplayHeight = metrics.heightPixels;
        mDisplayWidth = metrics.widthPixels;
        mIsAppColdStart = isAppColdStart;
    }

    private Context getContext() {
        return mContext;
    }

    /**
     * Fills a new DisplayMetrics from the window manager's default display. This assumes the
     * context can return a WindowManager.
     */
    private DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics;
    }

    /**
     * Returns the remote source of the playback request.
     */
    private String getRemote() {
        String networkType;
        // A Wi-Fi-only device always reports WIFI, even while disconnected. Otherwise the carrier
        // name is used whenever Wi-Fi is not connected.
        if (ConnectivityUtil.isWifiOnlyDevice(getContext()) || ConnectivityUtil.isWifiConnected(getContext())) {
           networkType = PlaybackSource.WIFI.getMetricValue(null);
        } else {
            networkType = ConnectivityUtil.getCarrierName(getContext());
        }
        return networkType;
    }

    @Override
    public String getAppStage() {
        return mStage;
    }

    @Override
    public String getAppVersion() {
        return mAppVersion;
    }

    @Override
    public String getAssociateTag() {
        return mAssociateTag;
    }

    @Override
    public BrowseSubscriptionModeType getBrowseSubscriptionMode() {
        // A BrowseMode is built from the current account and feature flags on every call, so the
        // result follows account changes.
        BrowseMode browseMode = new BrowseMode(AccountManagerSingleton.get(), FeatureFlagsProvider.getFeatureFlagProvider());
        // UNLIMITED is the default. Only BrowseMode.Mode.PRIME maps to PRIME, and every other mode
        // reports UNLIMITED.
        BrowseSubscriptionModeType browseMode2 = BrowseSubscriptionModeType.UNLIMITED;
        if (browseMode.getBrowseMode().equals(BrowseMode.Mode.PRIME)) {
            browseMode2 = BrowseSubscriptionModeType.PRIME;
        }
        return browseMode2;
    }

    @Override
    public String getBuild() {
        return mVersionCode;
    }

    @Override
    public String getDeviceBuild() {
        // The Build values are read live on each call instead of being cached like the fields
        // above.
        return Build.DISPLAY;
    }

    @Override
    public String getEndpoint() {
        return mEndpoint;
    }

    @Override
    public String getFirmwareVersion() {
        return Build.VERSION.RELEASE;
    }

    @Override
    public String getHardwareVersion() {
        return Build.HARDWARE;
    }

    @Override
    public boolean getIsAppColdStart() { return mIsAppColdStart; }

    @Override
    public String getKernelVersion() {
        return mKernelVersion;
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getRemoteSource() {
        return getRemote();
    }

    @Override
    public int getScreenHeight() {
        return mDisplayHeight;
    }

    @Override
    public int getScreenWidth() {
        return mDisplayWidth;
    }

    @Override
    public boolean isOtaEnabled() { return mOtaState; }
}
