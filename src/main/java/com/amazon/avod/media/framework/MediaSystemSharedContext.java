package com.amazon.avod.media.framework;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.display.DisplayManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.TelephonyManager;
import android.view.Display;

import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.capability.DeviceIdentity;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the application Context, DeviceIdentity, device configuration and one scheduled executor
 * shared by media components. Most getters throw IllegalStateException until initialize() has run
 * once.
 */
public class MediaSystemSharedContext
{
    private final ScheduledExecutorService mSharedExecutor;
    private Context mAppContext = null;
    private DeviceIdentity mDeviceIdentity = null;
    private final DeviceConfiguration mDeviceConfig;

    public MediaSystemSharedContext()
    {
        // The default executor has a fixed pool of 8 threads. It is created here, in the
        // constructor, so it exists even before initialize() is called.
        this(new DeviceConfiguration(),
                ScheduledExecutorBuilder.newBuilderFor(MediaSystemSharedContext.class)
                        .withFixedThreadPoolSize(8)
                        .withProfilerTraceLevel(Profiler.TraceLevel.DEBUG)
                        .build());
    }

    /**
     * Package-private so tests can inject a DeviceConfiguration and an executor. Neither argument
     * is null-checked here.
     */
    MediaSystemSharedContext(final DeviceConfiguration deviceConfig,
                             final ScheduledExecutorService scheduledExecutorService)
    {
        mDeviceConfig = deviceConfig;
        mSharedExecutor = scheduledExecutorService;
    }

    /**
     * Checks if the app has permission to access coarse location.
     *
     * @return {@code true} if coarse location permission is granted, {@code false} otherwise.
     */
    private boolean hasLocationPermissions()
    {
        final String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Reads mAppContext directly, so calling this before initialize() throws
        // NullPointerException instead of the checkState message the getters give.
        return mAppContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return The application's Context.  This is only guaranteed to be non-null after {@link MediaSystemSharedContext#initialize} completes.
     */
    public Context getAppContext()
    {
        Preconditions.checkState(mAppContext != null, "Cannot get Context until initialize() completes.");
        return mAppContext;
    }

    /**
     * @return cellular signal strength if available - otherwise returns -1
     */
    public int getCellSignalStrength()
    {
        // Only check the signal strength if we have permissions to access location
        int signalStrength = -1;
        // Without coarse location permission the telephony query is skipped and -1 is returned.
        // Callers can't tell this apart from having no registered cell.
        if (hasLocationPermissions()) {
            try {
                final TelephonyManager telManager = (TelephonyManager) mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (telManager != null) {
                    final List<CellInfo> cellInfoList = telManager.getAllCellInfo();
                    // getAllCellInfo may return null, and an empty list leaves the result at -1 as
                    // well.
                    if (cellInfoList != null) {
                        for (int i = 0; i < cellInfoList.size(); i++) {
                            final CellInfo cellInfo = cellInfoList.get(i);

                            // Unregistered neighbouring cells are ignored. Registered cells of
                            // other types, such as WCDMA or NR, are passed over and the loop keeps
                            // looking.
                            if (cellInfo.isRegistered()) {
                                /* The type (CDMA, GSM, LTE) is determined by instance check.
                                 * The first registered cellInfo of a known type is used.
                                 */
                                if (cellInfo instanceof CellInfoCdma) {
                                    final CellInfoCdma cdma = (CellInfoCdma) cellInfo;
                                    signalStrength = cdma.getCellSignalStrength().getDbm();
                                    break;
                                } else if (cellInfo instanceof CellInfoGsm) {
                                    final android.telephony.CellInfoGsm gsm = (android.telephony.CellInfoGsm) cellInfo;
                                    signalStrength = gsm.getCellSignalStrength().getDbm();
                                    break;
                                } else if (cellInfo instanceof android.telephony.CellInfoLte) {
                                    final android.telephony.CellInfoLte lte = (android.telephony.CellInfoLte) cellInfo;
                                    signalStrength = lte.getCellSignalStrength().getDbm();
                                    break;
                                }
                            }
                        }
                    }
                }
            } catch (final SecurityException e) {
                // Permission can be revoked between the check above and the query. In that case
                // this reports a weak failure and still returns -1.
                Preconditions2.failWeakly("Attempted to get location permission but we hit a security exception: %s", e);
            }
        }
        return signalStrength;
    }

    /**
     * @return a {@link DeviceConfiguration} that holds information about the device's current configuration.
     * This is only available after {@link MediaSystemSharedContext#initialize} completes.
     */
    public DeviceConfiguration getDeviceConfiguration()
    {
        // The guard tests mAppContext, not mDeviceConfig, because the config always exists and
        // only becomes meaningful after intialize() runs.
        Preconditions.checkState(mAppContext != null, "Cannot get DeviceConfiguration until initialize() completes.");
        return mDeviceConfig;
    }

    /**
     * @return {@link DeviceIdentity} that represents this device; only available after {@link MediaSystemSharedContext#initialize} completes.
     */
    public DeviceIdentity getDeviceIdentity()
    {
        Preconditions.checkState(mDeviceIdentity != null, "Cannot get DeviceIdentity until initialize() completes.");
        return mDeviceIdentity;
    }

    /**
     * @return {@link JSONArray} in String format
     * This is only available after {@link MediaSystemSharedContext#initialize} completes.
     */
    public String getDisplayInfo()
    {
        // Display services need the Context, so this guard must stay ahead of the getSystemService
        // call.
        Preconditions.checkState(mAppContext != null, "Cannot call getDisplayInfo() until initialize() completes.");

        final JSONArray displayInfo = new JSONArray();
        final DisplayManager dm = (DisplayManager)mAppContext.getSystemService(Context.DISPLAY_SERVICE);
        final Display[] displays = dm.getDisplays();
        try {
            for(final Display display : displays) {
                final JSONObject oneDisplayInfo = new JSONObject();
                oneDisplayInfo.put("id", display.getDisplayId());
                oneDisplayInfo.put("name", display.getName());
                oneDisplayInfo.put("flags", display.getFlags());
                oneDisplayInfo.put("refreshRate", display.getRefreshRate());
                oneDisplayInfo.put("isValid", display.isValid());
                displayInfo.put(oneDisplayInfo);
            }
        } catch (final JSONException exc ) {
            DLog.warnf("Unable to format JSON array at MediaSystemSharedContext.getDisplayInfo()");
        }

        return (displayInfo.toString());
    }

    /**
     * @return A {@link ExecutorService} shared by the MediaSystem components.  This is only guaranteed to be non-null after
     * {@link MediaSystemSharedContext#initialize} completes.
     */
    public ExecutorService getExecutorService() {
        // The executor already exists, but handing it out is gated on initialize() so that callers
        // follow the same lifecycle as the other getters.
        Preconditions.checkState(mAppContext != null, "Cannot get ExecutorService until initialize() completes.");
        return mSharedExecutor;
    }

    /**
     * Initializes all shared resources.
     * @param appContext The Context
     * @param deviceIdentity A DeviceIdentity
     */
    public void initialize(final Context appContext, final DeviceIdentity deviceIdentity) {
        // A second call throws before any field is touched, so the first Context and identity are
        // never replaced.
        Preconditions.checkState(mAppContext == null, "Initialize should only be called once.");
        mAppContext = Preconditions.checkNotNull(appContext);
        mDeviceIdentity = Preconditions.checkNotNull(deviceIdentity, "deviceIdentity");
        // Must run last: DeviceConfiguration is initialized with the Context that was just checked
        // for null.
        mDeviceConfig.intialize(mAppContext);
    }
}
