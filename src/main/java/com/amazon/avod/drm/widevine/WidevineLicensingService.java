/*
 * Declares how a Widevine license is obtained: the caller passes the content, stream, renderer,
 * HDCP, header and envelope details in one call and gets a WidevineLicenseResponse, or a
 * DrmLicensingException on failure. Implementations must also satisfy ResetObserver.
 */
package com.amazon.avod.drm.widevine;

import com.amazon.avod.drm.event.LicenseAcquisitionEventReporter;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.media.playback.support.DrmFramework;
import com.amazon.avod.media.playback.support.ResetObserver;
import com.amazon.avod.playback.renderer.RendererSchemeType;
import com.amazon.video.sdk.player.PlaybackEnvelope;

import java.util.Map;

/**
 * To handle the acquisition of Widevine licenses.
 */
public interface WidevineLicensingService extends ResetObserver {

    /**
     * The returned response holds the license text and content keys, and its HDCP resolution reads
     * -1 when none was set.
     */
    WidevineLicenseResponse getLicenseResponse(DrmFramework framework, String contentId, String streamType, ConsumptionType consumptionType, String licenseUrl, ContentType contentType, boolean multiDeviceCapabilitiesEnabled, RendererSchemeType schemeType, boolean protectedAudio, String contractId, boolean hdcpRequired, LicenseAcquisitionEventReporter licenseAcquisitionEventReporter, Map<String, String> headers, PlaybackEnvelope playbackEnvelope) throws DrmLicensingException;
}
