/*
 * Marks a finished license acquisition, carrying free-text notes beside the timestamp the base
 * constructor takes.
 */
package com.amazon.avod.drm.event;

/**
 * The license was acquired.
 */
public class LicenseAcquisitionEndEvent extends BaseLicenseAcquisitionEvent {
    private final String mNotes;

    public LicenseAcquisitionEndEvent(final String notes) {
        super();
        mNotes = notes;
    }

    public String getNotes() {
        return mNotes;
    }
}
