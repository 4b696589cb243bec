/*
 * Starts the push messaging client for a session and then registers this device's details with it.
 * Outside Fire OS, initializePush picks an install type from whether the app was preloaded, builds
 * a production Android client with the shared account manager, configures it for a new session,
 * and only then sends device info. The device info gathers the device id and type from credential
 * storage, the home marketplace, the music territory, the app version, a time zone offset string
 * and the Fire OS flag. Fire OS devices return before any of this, so they get neither a session
 * nor device info.
 */
package com.amazon.mp3.push;

import android.content.Context;
import android.util.Log;

import com.amazon.mp3.account.DeviceAttributes;
import com.amazon.mp3.account.credentials.AccountCredentialStorage;
import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.mp3.service.metrics.InstallSource;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.TimeZoneOffset;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.push.BuildType;
import com.amazon.music.push.DeviceInfo;
import com.amazon.music.push.InstallType;
import com.amazon.music.push.PlatformType;
import com.amazon.music.push.PushMessagingClient;

/**
 * Initializes the push messaging client.
 */
public class PushInitializer {
    private static final String TAG = PushInitializer.class.getSimpleName();

    private final Context mContext;
    private final PushMessagingClient mPushMessagingClient;
    private final AccountCredentialStorage mAccountCredentialStorage;
    private final AccountDetailUtil mAccountDetailUtil;
    private final DeviceAttributes mDeviceAttributes;

    /**
     * Primary constructor for creating a PushInitializer.
     * @param context The context.
     */
    public PushInitializer(Context context) {
        // Builds real collaborators; the package-private constructor below lets tests pass their
        // own.
        this(context, new PushMessagingClient(), AccountCredentialStorage.get(context),
                AccountDetailUtil.get(context), new DeviceAttributes(context));
    }

    /**
     * Dependency injection constructor.
     *
     * @param context The context.
     * @param pushMessagingClient Lib push wrapper.
     * @param accountCredentialStorage Account credential storage.
     * @param accountDetailUtil Account details.
     * @param deviceAttributes Device attributes.
     */
    PushInitializer(Context context, PushMessagingClient pushMessagingClient,
                    AccountCredentialStorage accountCredentialStorage,
                    AccountDetailUtil accountDetailUtil,
                    DeviceAttributes deviceAttributes) {
        // Keeping only the application context means the initializer never holds on to an activity
        // that was passed in.
        mContext = context.getApplicationContext();
        mPushMessagingClient = pushMessagingClient;
        mAccountCredentialStorage = accountCredentialStorage;
        mAccountDetailUtil = accountDetailUtil;
        mDeviceAttributes = deviceAttributes;
    }

    /**
     * Set the device info on the push service.
     */
    @SuppressWarnings("checkstyle:RightCurly")
    private void setDeviceInfo() {
        // The time zone is sent as the string form of a TimeZoneOffset, not as a zone id.
        String globalTimezone = new TimeZoneOffset().toString();

        DeviceInfo deviceInfo = new DeviceInfo(null,
                mAccountCredentialStorage.getDeviceId(),
                mAccountCredentialStorage.getDeviceType(),
                globalTimezone, mAccountDetailUtil.getHomeMarketPlace(),
                AccountDetailUtil.getMusicTerritoryOfResidence(), mDeviceAttributes.getAppVersion(),
                PlatformUtil.isFireOS());

        // The same application context is passed so the client does not retain a shorter-lived
        // one.
        mPushMessagingClient.setDeviceInfo(deviceInfo, mContext);
    }

    /**
     * Initialize the push client.
     */
    @SuppressWarnings("checkstyle:RightCurly")
    public void initializePush() {
        Log.d(TAG, "Attempting to initialize Push Messaging");
        if (PlatformUtil.isFireOS()) {
            Log.d(TAG, "Not initializing Push client for Fire OS devices");
            return;
        }

        BuildType buildType = BuildType.PROD;
        // A preloaded app reports PRELOAD and anything else reports DOWNLOAD.
        InstallType installType = InstallSource.isAppPreloaded(mContext)
                ? InstallType.PRELOAD : InstallType.DOWNLOAD;

        PushMessagingClient .Builder builder = PushMessagingClient.builder(buildType,
                PlatformType.ANDROID, installType, AccountManagerSingleton.get());
        // The session is configured before setDeviceInfo runs, so device info is sent against that
        // session.
        builder.configureForNewSession(mContext);

        setDeviceInfo();
    }
}
