package com.amazon.avod.qos.model.internal;

import android.content.Context;
import android.os.Build;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.qos.metrics.MetricsBuilder;
import com.amazon.avod.session.ServiceSessionManager;
import com.google.common.base.Preconditions;

import org.json.JSONException;
import org.json.JSONObject;

import javax.annotation.Nonnull;

/**
 * What every QoS metric of the app carries, whatever the playback: the device, the app version, the network the
 * device is on now and the application session.
 */
public class QosCommonMetricsContext {
    private final Context mAppContext;
    private final DeviceConfiguration mDeviceConfiguration;
    private final DeviceIdentity mDeviceIdentity;
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final ServiceSessionManager mServiceSessionManager;

    public QosCommonMetricsContext(@Nonnull final Context appContext,
            @Nonnull final DeviceConfiguration deviceConfiguration, @Nonnull final DeviceIdentity deviceIdentity,
            @Nonnull final NetworkConnectionManager networkConnectionManager,
            @Nonnull final ServiceSessionManager serviceSessionManager) {
        mAppContext = Preconditions.checkNotNull(appContext, "appContext");
        mDeviceConfiguration = Preconditions.checkNotNull(deviceConfiguration, "deviceConfiguration");
        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        mNetworkConnectionManager = Preconditions.checkNotNull(networkConnectionManager, "networkConnectionManager");
        mServiceSessionManager = Preconditions.checkNotNull(serviceSessionManager, "serviceSessionManager");
    }

    /**
     * @return the id of the app's session with the video service, that all metrics are keyed by.
     */
    public String getApplicationSessionId() {
        // Asked on every call, not stored here.
        return mServiceSessionManager.getSessionId();
    }

    /**
     * Adds the device, app and network fields to {@code metricsBuilder}.
     */
    public void buildCommonMetrics(@Nonnull final MetricsBuilder metricsBuilder) {
        Preconditions.checkNotNull(metricsBuilder, "metricsBuilder");
        // Build fields are fixed for the device. The connection type is read when the metrics are
        // built, so it reflects the network at that moment.
        metricsBuilder.manufacturer(Build.MANUFACTURER)
                .modelName(Build.MODEL)
                .operatingSystem("Android " + Build.VERSION.RELEASE)
                .firmwareVersion(Build.DISPLAY)
                .chipset(Build.HARDWARE)
                .clientVersion(mDeviceIdentity.getAppVersionName())
                .connectionType(mNetworkConnectionManager.getConnectionType())
                .screenResolutionWidth(mDeviceConfiguration.getScreenWidth())
                .screenResolutionHeight(mDeviceConfiguration.getScreenHeight());
    }

    /**
     * @return the device properties that have no field of their own in a metric, for the session summary's note.
     */
    @Nonnull
    public JSONObject getAdditionalDeviceProperties() {
        // A new object is made on each call, so a caller may change it without affecting later
        // calls.
        final JSONObject properties = new JSONObject();
        try {
            properties.put("deviceTypeId", mDeviceIdentity.getDeviceTypeId());
            properties.put("appPackageName", mDeviceIdentity.getAppPackageName());
            properties.put("isAmazonDevice", mDeviceIdentity.isAmazonDevice());
            properties.put("isThirdParty", mDeviceIdentity.isThirdParty());
            properties.put("sdkInt", Build.VERSION.SDK_INT);
            // Taken from the app context's resources at call time.
            properties.put("densityDpi", mAppContext.getResources().getDisplayMetrics().densityDpi);
        } catch (final JSONException e) {
            // put only throws for a null key or a non-finite number, neither of which can happen here.
            throw new IllegalStateException(e);
        }
        return properties;
    }
}
