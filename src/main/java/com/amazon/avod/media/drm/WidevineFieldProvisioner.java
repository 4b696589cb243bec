/*
 * Carries out Widevine field provisioning once opening a MediaDrm session has thrown
 * NotProvisionedException, as the sanity evaluation task does. handleNotProvisionedException first
 * checks the configuration flag, then takes the provision request from the MediaDrm, sends it to
 * the provisioning server with executePost, and hands the raw response back to the same MediaDrm.
 * It keeps no state between calls, and each failure reaches the caller as a DrmLicensingException
 * with FIELD_PROVISIONING_FAILURE.
 */
package com.amazon.avod.media.drm;

import android.media.DeniedByServerException;
import android.media.MediaDrm;

import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.playback.MediaDefaultConfiguration;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Responsible for performing Widevine field provisioning from the point where applications have detected
 * that Widevine provisioning is required.
 *
 * Field provisioning refers to the widevine certificate provisioning operation which happens on the device itself.
 * Client code uses the ProvisionRequest returned by MediaDrm and initiates a network call
 * to the provisioning server. The response of this network request is supplied
 * to MediaDrm to finish provisioning.
 */
public class WidevineFieldProvisioner {

    /**
     * Sends a bodyless POST and buffers the whole response in memory. Any IOException from
     * connecting or reading goes to the caller.
     */
    private static byte[] executePost(final String url) throws IOException {
        Preconditions.checkNotNull(url, "url");
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        byte[] responseBytes;
        try {
            final URL provisionRequestUrl = new URL(url);
            connection = (HttpURLConnection)provisionRequestUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            inputStream = connection.getInputStream();

            final ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            // read returns -1 at end of stream, and only bytesRead bytes are copied because the
            // last chunk can be short. For example, a 2500-byte response is copied as 1024, 1024
            // and 452 bytes.
            for (int bytesRead = inputStream.read(buffer); bytesRead != -1; bytesRead = inputStream.read(buffer)) {
                responseBuffer.write(buffer, 0, bytesRead);
            }

            responseBytes = responseBuffer.toByteArray();
        }
        finally {
            // Both checks are needed because openConnection or getInputStream can throw before
            // these fields are set. Cleanup still runs when reading fails.
            if (inputStream != null) {
                inputStream.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return responseBytes;
    }

    /**
     * Returns normally only after provideProvisionResponse accepts the response. The sanity
     * evaluator maps the exception thrown here to DRM_UNPROVISIONED.
     */
    public static void handleNotProvisionedException(final MediaDrm mediaDrm) throws DrmLicensingException {
        Preconditions.checkNotNull(mediaDrm, "mediaDrm");

        if (!MediaDefaultConfiguration.getInstance().isWidevineFieldProvisioningEnabled()) {
            DLog.warnf("Device is not provisioned for Widevine and field provisioning is disabled!");
            throw new DrmLicensingException(LicenseError.FIELD_PROVISIONING_FAILURE, "Device is not provisioned for Widevine and field provisioning is disabled!");
        }

        DLog.warnf("Device Widevine DRM is not provisioned, attempting field provisioning!");

        final MediaDrm.ProvisionRequest provisionRequest = mediaDrm.getProvisionRequest();
        // The signed request goes in the query string, decoded with the platform default charset,
        // rather than in the POST body.
        final String provisioningUrl = provisionRequest.getDefaultUrl() + "&signedRequest="
                + new String(provisionRequest.getData());

        try {
          DLog.logf("Executing provision request to Url: %s", provisioningUrl);
          final byte[] provisioningResponseData = executePost(provisioningUrl);
          DLog.logf("Providing provision response of %s bytes to MediaDrm", provisioningResponseData.length);
          mediaDrm.provideProvisionResponse(provisioningResponseData);
          DLog.logf("Successfully provisioned device");
        }
        catch (IOException e) {
            // A network failure and a response rejected by MediaDrm give the same error code and
            // differ only in their message and cause.
            throw new DrmLicensingException(LicenseError.FIELD_PROVISIONING_FAILURE, "Failed to execute provisioning request", e, DrmScheme.WIDEVINE);
        } catch (DeniedByServerException e) {
            throw new DrmLicensingException(LicenseError.FIELD_PROVISIONING_FAILURE, "Provisioning response rejected by MediaDrm", e, DrmScheme.WIDEVINE);
        }

    }
}
