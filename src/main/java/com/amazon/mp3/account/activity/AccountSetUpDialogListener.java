package com.amazon.mp3.account.activity;

/**
 * Callback interface to communicate dialog activity back to host.
 */
public interface AccountSetUpDialogListener {

    /**
     * Called when the user acknowledges the dialog and wants to try the flow again.
     */
    void onAcknowledgeDialog();

    /**
     * Called when the user chooses to go to the stand-alone experience.
     */
    void onGoToStandAloneExperience();

    /**
     * Called when the user chooses to sign out.
     */
    void onSignOut();
}
