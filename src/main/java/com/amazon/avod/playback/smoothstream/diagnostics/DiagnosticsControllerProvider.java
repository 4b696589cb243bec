package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.diagnostics.DiagnosticsController;
import com.amazon.avod.media.diagnostics.internal.DisabledDiagnosticsController;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Gives each player its {@link DiagnosticsController}: the smooth streaming overlay controller over the session's
 * data collector when the diagnostics view is available, the disabled controller otherwise.
 */
public class DiagnosticsControllerProvider {
    private final DeviceConfiguration mDeviceConfiguration;

    public DiagnosticsControllerProvider(@Nonnull final DeviceConfiguration deviceConfiguration) {
        mDeviceConfiguration = Preconditions.checkNotNull(deviceConfiguration, "deviceConfiguration");
    }

    @Nonnull
    public DiagnosticsController newController(@Nonnull final DiagnosticDataCollector dataCollector) {
        final DiagnosticsConfig config = DiagnosticsConfig.getInstance();
        // Read per call. When off, every caller gets the one shared disabled controller and
        // dataCollector goes unused. When on, the config is handed to the controller as well.
        return config.isDiagnosticsViewAvailable()
                ? new SmoothStreamingDiagnosticsController(mDeviceConfiguration, dataCollector, config)
                : DisabledDiagnosticsController.INSTANCE;
    }
}
