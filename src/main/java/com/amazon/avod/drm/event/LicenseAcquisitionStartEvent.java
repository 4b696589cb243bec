/*
 * An immutable event that records whether license acquisition is for a download, along with
 * free-form notes. Only the notes have a getter.
 */
package com.amazon.avod.drm.event;

/**
 * Event signifying the start of license acquisition.
 */
public class LicenseAcquisitionStartEvent extends BaseLicenseAcquisitionEvent {
    private final boolean mIsDownload;
    private final String mNotes;

    /**
     * {@link LicenseAcquisitionStartEvent} constructor.
     *
     */
    public LicenseAcquisitionStartEvent(final boolean isDownload, final String notes) {
        super();
        mIsDownload = isDownload;
        mNotes = notes;
    }

    public String getNotes() {
        return mNotes;
    }
}
