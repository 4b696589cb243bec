package com.amazon.avod.content.urlvending;

import com.amazon.atv.cuepoint.CuepointPlaylist;
import com.amazon.atv.cuepoint.CuepointPlaylistMetadata;
import com.amazon.atv.cuepoint.ManifestFormat;
import com.google.common.base.Optional;

/**
 * Responsible for transforming cuepoint model between representations.
 */
public class CuepointPlaylistTransformer {
    /**
     * Transform from Content URL service representation to the cuepoint model representation.
     * @param data CuepointPlaylist in content URL service representation.
     * @return The cuepoint model representation of CuepointPlaylist.
     */
    public static CuepointPlaylist transform(final CuepointPlaylistInfo data) {
        // Null input yields null rather than an exception.
        if (data == null) {
            return null;
        }

        final CuepointPlaylistMetadata.Builder builder = new CuepointPlaylistMetadata.Builder();
        builder.showCountdownTimer = data.getCuepointPlaylistMetadataInfo().getShowCountdownTimer();

        final CuepointPlaylist.Builder cuepointPlaylistBuilder = new CuepointPlaylist.Builder();
        cuepointPlaylistBuilder.encodedManifest = data.getEncodedManifest();
        cuepointPlaylistBuilder.additionalMetadata = builder.build();
        // Throws if the manifest format is null, since name() is called on it.
        cuepointPlaylistBuilder.format = ManifestFormat.forValue(data.getManifestFormat().name());
        return cuepointPlaylistBuilder.build();
    }

    /**
     * Transform from the cuepoint model representation to Content URL service representation.
     * @param data CuepointPlaylist in cuepoint model representation.
     * @return The Content URL service representation of CuepointPlaylist.
     */
    public static CuepointPlaylistInfo transform(final Optional<CuepointPlaylist> data) {
        if (!data.isPresent()) {
            return null;
        }

        final CuepointPlaylist cuepointPlaylist = data.get();
        // The update time is stamped at conversion time, not taken from the source playlist.
        return new CuepointPlaylistInfo(
                new CuepointPlaylistMetadataInfo(cuepointPlaylist.additionalMetadata.showCountdownTimer),
                cuepointPlaylist.encodedManifest,
                CuepointManifestFormat.lookup(cuepointPlaylist.format.name()),
                System.currentTimeMillis());
    }
}
