/*
 * Opens crypto sessions on top of the software PlayReady framework it extends. The method first
 * checks its arguments and the scheme. It then passes the init data to the framework as the
 * PlayReady header and returns a crypto session built on this object. The key id, key id map and
 * key set id are accepted only to fit the interface; nothing here reads them.
 */
package com.amazon.avod.media.drm;

import android.content.Context;

import com.amazon.avod.drm.SoftwarePlayReadyDrmFramework;
import com.amazon.avod.drm.playready.PlayReadyException;
import com.amazon.avod.media.framework.error.DrmLicensingException;
import com.amazon.avod.media.framework.error.LicenseError;
import com.amazon.avod.media.framework.libraries.PlaybackNativeLibrariesLoader;
import com.amazon.avod.media.framework.platform.FileSystem;
import com.amazon.avod.playback.drm.DrmScheme;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * {@link DrmSession} over the software PlayReady library: the content's PlayReady header is handed to the
 * native session, and samples are decrypted in place through a {@link SoftwarePlayReadyCryptoSession}.
 */
public class SoftwarePlayReadyDrmSession extends SoftwarePlayReadyDrmFramework implements DrmSession {

    public SoftwarePlayReadyDrmSession(@Nonnull final Context context, @Nonnull final FileSystem fileSystem,
            @Nonnull final PlaybackNativeLibrariesLoader nativeLibrariesLoader) {
        super(context, fileSystem, nativeLibrariesLoader);
    }

    @Override
    public DrmCryptoSession openDrmCryptoSession(@Nonnull final byte[] encryptionInitData, @Nullable final byte[] encryptionKeyId,
            @Nullable final byte[] encryptionKeyIdMap, @Nullable final String keySetId, @Nonnull final DrmScheme drmScheme)
            throws DrmLicensingException {
        Preconditions.checkNotNull(encryptionInitData, "encryptionInitData");
        Preconditions.checkNotNull(drmScheme, "drmScheme");
        // Any scheme other than the framework's current one is refused with a licensing error
        // before the header is set.
        if (drmScheme != getCurrentDrmScheme()) {
            throw new DrmLicensingException(LicenseError.AIV_DRM_SCHEME_NOT_SUPPORTED,
                    String.format("%s scheme not supported by SoftwarePlayReadyDrmSession!", drmScheme));
        }
        try {
            // The init data is used whole as the PlayReady header. A native PlayReady failure is
            // wrapped as a DrmLicensingException, so callers deal with one checked exception type.
            setPlayReadyHeader(encryptionInitData);
        } catch (final PlayReadyException e) {
            throw new DrmLicensingException(e);
        }
        // The crypto session works through this framework, which by this point holds the header
        // that was just set.
        return new SoftwarePlayReadyCryptoSession(this);
    }
}
