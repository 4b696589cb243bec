package com.amazon.music.chromecast;

/**
 * Minimal callbacks for generic success or error.
 */
public interface SimpleListener {

    /**
     * Called when the action is completed successfully.
     */
    void onSuccess();

    /**
     * Called when the action fails.
     *
     * @param errorCode error related to failure
     */
    void onError(int errorCode);

}
