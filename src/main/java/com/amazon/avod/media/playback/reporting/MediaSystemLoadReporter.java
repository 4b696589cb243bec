/*
 * Builds and sends a one-time load report for the media system, describing the device and the
 * renderer schemes in use. The context-based constructor gets a standalone event reporter from the
 * factory, plus the resources' configuration and display metrics, and hands them to the explicit
 * constructor. reportLoadMetric reads capabilities through the first scheme's detector, builds a
 * JSON note with getNoteField, and sends the "AppLoad" metric. It then increments a Profiler
 * success counter and sends a QA log.
 */
package com.amazon.avod.media.playback.reporting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.amazon.avod.media.playback.support.DeviceCapabilityDetector;
import com.amazon.avod.media.playback.support.PlaybackSupportInfo;
import com.amazon.avod.media.playback.support.RendererScheme;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the loading of media system specifics.
 */
public class MediaSystemLoadReporter {
    /**
     * These three fields are set once in the constructor and only read afterwards, both while
     * building the note and while reporting.
     */
    private final PlaybackEventReporter mEventReporter;
    private final Configuration mConfiguration;
    private final DisplayMetrics mDisplayMetrics;

    /**
     * Each instance gets a fresh standalone reporter from the factory, tagged with appId. The
     * configuration and display metrics are taken from the context's resources at construction
     * time.
     */
    public MediaSystemLoadReporter(@Nonnull final Context context,
                                   @Nonnull final EventReporterFactory eventReporterFactory,
                                   @Nonnull final String appId) {
        this(eventReporterFactory.newStandaloneEventReporter(appId),
                context.getResources().getConfiguration(),
                context.getResources().getDisplayMetrics());
    }

    /**
     * Any null argument throws NullPointerException right away, so later methods can use the
     * fields without null checks.
     */
    public MediaSystemLoadReporter(@Nonnull final PlaybackEventReporter eventReporter,
                                   @Nonnull final Configuration configuration,
                                   @Nonnull final DisplayMetrics displayMetrics) {
        mEventReporter = Preconditions.checkNotNull(eventReporter);
        mConfiguration = Preconditions.checkNotNull(configuration);
        mDisplayMetrics = Preconditions.checkNotNull(displayMetrics);
    }


    /**
     * Returns a JSON object with relevant playback information to be used within the <b>note</b> field
     * of a raw metric event.
     */
    private String getNoteField(@Nonnull final DeviceCapabilityDetector deviceCapabilityDetector,
                                @Nullable final DeviceCapability deviceCapability,
                                @Nonnull final String resourcePath) {
        final PlaybackSupportInfo supportInfo = deviceCapabilityDetector.getPlaybackSupportInfo();
        final JSONObject noteJsonData = new JSONObject();

        // All keys are written in one try block. If a put throws JSONException, the error is
        // logged, later keys are skipped, and the partly filled object is still returned.
        try {
            noteJsonData.put("fp", Build.FINGERPRINT);
            noteJsonData.put("resPath", resourcePath);
            // When capability is null, the numeric fields fall back to 0 and the flags to false,
            // so a note is still produced.
            noteJsonData.put("cores", deviceCapability == null ? 0 : deviceCapability.getNumberOfCores());
            noteJsonData.put("freq", deviceCapability == null ? 0 : deviceCapability.getCoreFrequency());
            noteJsonData.put("neon", deviceCapability == null ? false : deviceCapability.getNeonSupport());
            noteJsonData.put("hwAcc", deviceCapability == null ? false : deviceCapability.getHardwareAcceleration());
            noteJsonData.put("supp", supportInfo.isPlaybackSupported());
            noteJsonData.put("sust", supportInfo.isPlaybackSustainable());
            noteJsonData.put("pbkInfo", supportInfo.name());
            // The bitrate comes from the detector, but it is still reported as 0 whenever
            // capability is null.
            noteJsonData.put("maxBit", deviceCapability == null ? 0 : deviceCapabilityDetector.getHighestSustainableBitrate());
            noteJsonData.put("hw", Build.HARDWARE);
            noteJsonData.put("dpi", mDisplayMetrics.densityDpi);
            // Locale.US keeps a dot as the decimal separator on every device, so a font scale of
            // 1.15 is always written as "1.15".
            noteJsonData.put("font", String.format(Locale.US, "%.2f", mConfiguration.fontScale));
        } catch (JSONException e) {
            DLog.errorf("Failed to populate JSON object: %s", e);
        }

        return noteJsonData.toString();
    }

    /**
     * Executes the necessary MediaSystem metric reporting.
     */
    public void reportLoadMetric(@Nonnull final ImmutableList<RendererScheme> rendererSchemes,
                                 @Nonnull final String resourcePath) {
        Preconditions.checkNotNull(rendererSchemes, "rendererSchemes");
        // An empty list is rejected with IllegalStateException, because the next step reads index
        // 0.
        Preconditions.checkState(rendererSchemes.size() >= 1, "rendererSchemes must contain one or more schemes");
        Preconditions.checkNotNull(resourcePath);

        // Only the first scheme's detector is queried for capabilities; the other schemes add only
        // their class names.
        final DeviceCapabilityDetector deviceCapabilityDetector = rendererSchemes.get(0).getCapabilityDetector();
        final DeviceCapability capability = deviceCapabilityDetector.getDeviceCapability();

        // A null capability is only logged; reporting goes on with the defaults in getNoteField.
        if (capability == null) {
            DLog.warnf("Failed to get device capabilities.");
        }

        // Each scheme's simple class name is followed by ";", so two schemes of classes FooScheme
        // and BarScheme give "FooScheme;BarScheme;", trailing separator included.
        final StringBuilder renderSchemeBuilder = new StringBuilder();
        for (final RendererScheme renderer : rendererSchemes) {
            renderSchemeBuilder.append(renderer.getClass().getSimpleName());
            renderSchemeBuilder.append(";");
        }

        final String note = getNoteField(deviceCapabilityDetector, capability, resourcePath);
        mEventReporter.reportMetric("AppLoad", renderSchemeBuilder.toString(), null, note, null);

        // Count the successful load using Profiler infrastructure
        final String successfulInitializeTrace = String.format(Locale.US, "%s-%s",
                "MediaSystem-LoadSuccess",
                renderSchemeBuilder.toString());
        // The counter name includes the full renderer string, for example
        // "MediaSystem-LoadSuccess-FooScheme;". Each distinct scheme combination therefore gets
        // its own counter.
        Profiler.incrementCounter(successfulInitializeTrace);

        // And send for live reporting.
        QALog.newQALog(PlaybackQAEvent.MEDIASYSTEM_INITIALIZE)
                .addMetric(PlaybackQAMetric.SUCCESS, true)
                .addMetric(PlaybackQAMetric.RENDERER_SCHEME, renderSchemeBuilder)
                .send();
    }
}
