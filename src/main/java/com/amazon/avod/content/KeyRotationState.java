package com.amazon.avod.content;

import com.amazon.avod.content.smoothstream.manifest.ProtectionHeader;
import com.amazon.avod.drm.widevine.WidevineHeader;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.util.Base64;
import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

/**
 * This class keeps tracks of whether or not key rotation has happened for the videos and audios
 * associated with a ContentSession.
 */
public class KeyRotationState {
    /**
     * Volatile so identifiers written in initialize are visible to threads calling
     * checkKeyRotated; the flag is written last to publish them.
     */
    private volatile String mVideoPsshIdentifier;
    private volatile String mAudioPsshIdentifier;
    private volatile boolean mIsInitialized = false;

    private String bytesToHexString(final byte[] bytes) {
        final StringBuilder stringBuilder = new StringBuilder();
        for (final byte currentByte : bytes) {
            // Each byte is written as two lowercase hex digits, including sign-extended negatives,
            // e.g. 0x0a gives "0a".
            stringBuilder.append(String.format(Locale.US, "%02x", currentByte));
        }
        return stringBuilder.toString();
    }

    /**
     * Check whether key rotation has occurred for a given protection header.
     *
     * Returns false until {@link #initialize} has been called.
     *
     * @param newProtectionHeader The new protection header
     * @param isVideo Whether the header being checked represents the video key
     * @return True iff key rotation has occurred
     */
    public boolean checkKeyRotated(final ProtectionHeader newProtectionHeader, final boolean isVideo) throws IOException {
        if (!mIsInitialized) {
            return false;
        }
        final String oldKeyId = isVideo ? mVideoPsshIdentifier : mAudioPsshIdentifier;
        // With no initial header for this track, any non-null header counts as a rotation.
        if (oldKeyId == null) {
            return newProtectionHeader != null;
        }
        // A null new header never counts as rotated once an initial identifier exists.
        return
                (newProtectionHeader != null && !oldKeyId.equals(getIdentifierFromPSSH(newProtectionHeader)));
    }

    /**
     * Note: This is only exposed so we can test it.
     */
    String extractPlayReadyKeyId(final ProtectionHeader pssh) {
        try {
            final String base64EncodedData = pssh.getBase64EncodedData();
            // The decoded PlayReady payload is read as UTF-16LE text before searching for the key
            // id tags.
            final String xmlPayload = new String(BaseEncoding.base64().decode(base64EncodedData), "UTF-16LE");
            // Extract the text between the KID tags without a full XML parser.
            return xmlPayload.split("<KID>")[1].split("</KID>")[0];
        } catch (IllegalStateException | UnsupportedEncodingException | IndexOutOfBoundsException e) {
            // Fall back to the raw encoded data when the key id can't be extracted.
            return pssh.getBase64EncodedData();
        }
    }

    /**
     * Returns an identifier associated with a protection header.
     *
     * Note: Only exposed for testing
     *
     * @param pssh ProtectionHeader to get the identifier for.
     * @return Key ID from the header for PlayReady, or a Hex string for WV.
     */
    String getIdentifierFromPSSH(final ProtectionHeader pssh) throws IOException {
        Preconditions.checkNotNull(pssh, "pssh");
        final DrmScheme drmScheme = pssh.getDrmScheme();
        Preconditions.checkArgument(drmScheme == DrmScheme.WIDEVINE || drmScheme == DrmScheme.PLAYREADY, "Unrecognized DrmScheme:%s", drmScheme);
        if (drmScheme == DrmScheme.PLAYREADY) {
            return extractPlayReadyKeyId(pssh);
        }
        // Only the first key id of the Widevine header is compared, so rotations in later key ids
        // are not detected.
        final WidevineHeader.WidevineCencHeader widevinePssh = WidevineHeader.WidevineCencHeader.parseFrom(Base64.decode(pssh.getBase64EncodedData()));
        return bytesToHexString(widevinePssh.getKeyId(0).toByteArray());
    }

    /**
     * Pass in the new pssh at the beginning of a session and download.
     *
     * Note: May only be called once per instance. Future invocations will throw exceptions.
     *
     * @param videoProtectionHeader The video {@link ProtectionHeader}, or null iff there is no video in the
     *                              underlying content.
     */
    public void initialize(final ProtectionHeader videoProtectionHeader, final ProtectionHeader audioProtectionHeader) throws IOException {
        // Throws on a second call; ContentSessionState guards this with its compare-and-set on the
        // video header.
        Preconditions.checkState(!mIsInitialized, "initialize has already been invoked previously.");
        // A header with an unsupported DRM scheme throws here and leaves the state uninitialized.
        mVideoPsshIdentifier = videoProtectionHeader == null ? null : getIdentifierFromPSSH(videoProtectionHeader);
        mAudioPsshIdentifier = audioProtectionHeader == null ? null : getIdentifierFromPSSH(audioProtectionHeader);
        mIsInitialized = true;
    }
}
