package com.amazon.avod.drm.playready;

import com.amazon.avod.util.DLog;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;

/**
 * ContentIdentifier that counts on a subset of PlayReady-specific details.
 */
public class PlayReadyContentIdentifier {

    /**
     * Never null; the constructor enforces it.
     */
    private final String mTitleId;
    /**
     * Null when no drmAssetId was given or when the header failed to parse.
     */
    private final PlayReadyHeader mHeader;

    private PlayReadyContentIdentifier(final String titleId, final PlayReadyHeader header) {
        this.mTitleId = Preconditions.checkNotNull(titleId);
        this.mHeader = header;
    }

    /**
     * Creates a new {@link PlayReadyContentIdentifier} instance from the
     * TitleId and the base64-encoded PlayReady header object.
     */
    public static PlayReadyContentIdentifier createUsingTitleIdAndDrmAssetId(final String titleId, final String drmAssetId) {
        // A non-null but unparseable drmAssetId also yields a null header, because fromBase64
        // returns null instead of throwing.
        if (drmAssetId != null) {
            return new PlayReadyContentIdentifier(titleId, PlayReadyHeader.fromBase64(drmAssetId));
        } else {
            // A null asset id still produces an identifier so the title can be tracked; key ID
            // getters then return null.
            DLog.warnf("null drmAssetId for titleId %s: \"%s\"", titleId, drmAssetId);
            return new PlayReadyContentIdentifier(titleId, null);
        }
    }

    @Override
    public boolean equals(final Object o) {
        // Also rejects null, since instanceof is false for null.
        if (!(o instanceof PlayReadyContentIdentifier)) {
            return false;
        }

        final PlayReadyContentIdentifier oKeyId = (PlayReadyContentIdentifier) o;
        // Objects.equal treats two null headers as equal, so identifiers without headers compare
        // by title id alone.
        return Objects.equal(mTitleId, oKeyId.getTitleId())
                && Objects.equal(mHeader, oKeyId.getHeader());
    }

    /**
     * Gets a PlayReady header object.
     */
    public PlayReadyHeader getHeader() {
        return mHeader;
    }

    /**
     * Gets a string representation of the key ID, or null when there is no header.
     */
    public String getKeyId() {
        // Throws IllegalStateException from PlayReadyKeyID.toString if the stored key ID no longer
        // decodes to 16 bytes.
        return mHeader != null ? mHeader.getKeyID().toString() : null;
    }

    /**
     * Gets a base64 string representation of the key ID, or null when there is no header.
     */
    public String getKeyIdBase64() {
        return (mHeader != null ? mHeader.getKeyID().toBase64() : null);
    }

    /**
     * Gets the title id represented by the {@link PlayReadyContentIdentifier}.
     */
    public String getTitleId() {
        return mTitleId;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, keeping equal identifiers' hash codes equal.
        return Objects.hashCode(mTitleId, mHeader);
    }

    @Override
    public String toString() {
        // Logs key IDs rather than the full header XML; both key fields appear as null when there
        // is no header.
        return MoreObjects.toStringHelper(this.getClass())
                .add("titleId", mTitleId)
                .add("KeyId", getKeyId())
                .add("KeyIdBase64", getKeyIdBase64())
                .toString();
    }
}
