package com.dalbera.app.contacts.interfaces.models.apis.setpreferenceforowner;

/**
 * Tells the app whether the owner's preference was stored.
 */
public class SetPreferenceForOwnerResponse {

    /**
     * Defaults to false, so a response that is never set reads as a failure.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
