/*
 * Holds the device and app identity values for the player, set once by initialize from
 * PlayerApplicationComponents.InitParams and read back through the DeviceIdentity getters. An
 * InitializationLatch ties these together: initialize starts it, fills every field, then completes
 * it. Each getter checks the latch before reading, and waitOnInitialized lets other code block
 * until the fields are ready. The package info comes from the Android PackageManager. The three
 * device type flags are derived by comparing the device type id against fixed values.
 */
package com.amazon.avod.playback.core;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.amazon.avod.core.InitializationException;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * Used to store simple properties such as device-specific identifiers.
 */
public class AndroidDeviceIdentity implements DeviceIdentity {

    /**
     * Shared by initialize, every getter and waitOnInitialized; the fields below are written only
     * in initialize, between start and complete.
     */
    private final InitializationLatch mInitializationLatch = new InitializationLatch(this);
    private PackageInfo mPackageInfo;
    private String mClientVersionName;
    private String mDeviceId;
    private String mDeviceTypeId;
    private boolean mIsPositanoClient;
    private boolean mIsThirdParty;

    /**
     * Gets an instance of {@code AndroidDeviceIdentity}.
     */
    public static AndroidDeviceIdentity getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private AndroidDeviceIdentity() {
    }

    @Override
    public int getAppMajorVersion() {
        mInitializationLatch.checkInitialized();
        // A failed package lookup leaves mPackageInfo null, and the version code then falls back
        // to 1.
        return null == mPackageInfo ? 1 : mPackageInfo.versionCode;
    }

    @Override
    public String getAppPackageName() {
        mInitializationLatch.checkInitialized();
        return mPackageInfo.packageName;
    }

    @Override
    public String getAppVersionName() {
        mInitializationLatch.checkInitialized();
        return mClientVersionName;
    }

    @Override
    public String getDeviceId() {
        mInitializationLatch.checkInitialized();
        return mDeviceId;
    }

    @Override
    public String getDeviceTypeId() {
        mInitializationLatch.checkInitialized();
        return mDeviceTypeId;
    }

    @Override
    public boolean isAmazonDevice() {
        mInitializationLatch.checkInitialized();
        // The result is true only when neither of the other two flags is set; for example,
        // isThirdParty false and isPositanoClient false gives true.
        return !isThirdParty() && !isPositanoClient();
    }

    public boolean isPositanoClient() {
        mInitializationLatch.checkInitialized();
        return mIsPositanoClient;
    }

    @Override
    public boolean isThirdParty() {
        mInitializationLatch.checkInitialized();
        return mIsThirdParty;
    }

    /**
     * Initializes this object.
     *
     * @param initParams Parameters to use to initialize.
     * @throws InitializationException if there is a problem with initializing.
     */
    public void initialize(final PlayerApplicationComponents.InitParams initParams)
            throws InitializationException {
        Preconditions.checkNotNull(initParams, "initParams");
        // Starts the latch with a 120-second limit before any field is written, so the getters can
        // tell that initialization is under way.
        mInitializationLatch.start(120L, TimeUnit.SECONDS);

        final String packageName = initParams.getContext().getPackageName();

        // Without a package name the version lookup cannot run, so initialization stops here with
        // a specific error code.
        if (packageName == null) {
            throw new InitializationException(PlayerInitializationErrorCode.NULL_PACKAGE_NAME,
                "Client PackageName is null. Unable to continue with device initialization.");
        }
        DLog.logf("Client PackageName: %s", packageName);

        // Get the package version
        try {
            // Flags 0 requests only the basic PackageInfo, which includes versionCode, versionName
            // and packageName.
            mPackageInfo = initParams.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            // A missing package is only logged, not rethrown, so initialization goes on with
            // mPackageInfo left null.
            DLog.warnf("Couldn't read package version");
        }

        // Falls back to "1.01.000" both when the lookup failed and when the package declares no
        // versionName.
        mClientVersionName = (mPackageInfo != null && mPackageInfo.versionName != null) ? mPackageInfo.versionName : "1.01.000";
        DLog.warnf("Client Version: %s", mClientVersionName);

        mDeviceId = initParams.getDeviceId();
        mDeviceTypeId = initParams.getDeviceTypeId();

        // The comparisons ignore case, and the constant is the receiver, so a null device type id
        // simply gives false.
        mIsThirdParty = "A43PXU4ZN2AL1".equalsIgnoreCase(mDeviceTypeId)
                || "A1MPSLFC7L5AFK".equalsIgnoreCase(mDeviceTypeId);
        mIsPositanoClient = "A2Z1NVLU6LCAUO".equalsIgnoreCase(mDeviceTypeId);

        // The latch is completed before the check below because isAmazonDevice, isThirdParty and
        // isPositanoClient each call checkInitialized.
        mInitializationLatch.complete();

        verifyOnlyOneDeviceTypeIsSet(isAmazonDevice(), isThirdParty(), isPositanoClient());
    }

    @Override
    public void waitOnInitialized() {
        mInitializationLatch.waitOnInitializationUninterruptibly();
    }

    /**
     * Counts the true flags. It reports a failure as soon as the count passes one, and again if
     * the count is zero after the loop. For example, (false, true, false) gives a count of 1 and
     * no failure.
     */
    private void verifyOnlyOneDeviceTypeIsSet(boolean... isDeviceTypeArray) {
        // Exactly one of the device type flags must be true.
        int trues = 0;
        for (final boolean array : isDeviceTypeArray) {
            if (array) {
                trues++;
            }
            if (trues > 1) {
                Preconditions2.fail("More than one device type boolean was set to true in the top level client's config.xml");
            }
        }
        if (trues == 0) {
            Preconditions2.fail("No device type boolean was set in the top level client's config.xml");
        }
    }

    // LazyHolder idiom (Lazy initialization on demand)
    private static class SingletonHolder {
        /**
         * Built on the first getInstance call, when the holder class is loaded, so initialize
         * still has to be called separately.
         */
        private static final AndroidDeviceIdentity INSTANCE = new AndroidDeviceIdentity();
    }

}
