package com.amazon.avod.drm;

import com.amazon.avod.drm.db.DrmStoredRights;
import com.amazon.avod.media.framework.error.LicenseError;
import com.google.common.base.Preconditions;

/**
 * Wraps either DrmStoredRights on success or an error (license error and message) on failure.
 */
public class DrmStoredRightsOrError {
    /**
     * Exactly one of rights or error is non-null, fixed by which constructor ran.
     */
    private final DrmStoredRights mDrmStoredRights;
    private final LicenseError mLicenseError;
    private final String mErrorMessage;

    public DrmStoredRightsOrError(final DrmStoredRights drmStoredRights) {
        mDrmStoredRights = Preconditions.checkNotNull(drmStoredRights, "drmStoredRights");
        mLicenseError = null;
        // Success always carries an empty message so getErrorMessage() never returns null.
        mErrorMessage = "";
    }

    public DrmStoredRightsOrError(final LicenseError licenseError, final String errorMessage) {
        mDrmStoredRights = null;
        mLicenseError = Preconditions.checkNotNull(licenseError, "licenseError");
        // A null message becomes empty, keeping getErrorMessage() non-null.
        mErrorMessage = errorMessage == null ? "" : errorMessage;
    }

    /** @return May return null if hasError() is true. */
    public DrmStoredRights getDrmStoredRights() {
        return mDrmStoredRights;
    }

    /** @return May return empty string if no error message provided. */
    public String getErrorMessage() {
        return mErrorMessage;
    }

    /** @return May return null if hasError() is false. */
    public LicenseError getLicenseError() {
        return mLicenseError;
    }

    /**
     * Checks the error field, so this is true exactly when the error constructor was used.
     */
    public boolean hasError() {
        return (mLicenseError != null);
    }
}
