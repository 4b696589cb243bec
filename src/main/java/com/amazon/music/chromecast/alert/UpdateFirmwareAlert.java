package com.amazon.music.chromecast.alert;

import org.json.JSONObject;

/**
 * The receiver's "update-firmware" alert: the device's firmware is too old for some audio
 * quality. Its attributes name the device model and the audio quality it cannot play.
 */
public class UpdateFirmwareAlert extends ReceiverAlert<UpdateFirmwareAlert.Attribute> {

    /** The alert's attribute keys; toString gives the JSON name. */
    public enum Attribute {
        MODEL_NAME("modelName"),
        UNUSABLE_AUDIO_QUALITY("unusableAudioQuality");

        private final String jsonName;

        Attribute(final String jsonName) {
            this.jsonName = jsonName;
        }

        @Override
        public String toString() {
            // Gives the JSON key, so changing a string changes which key is read from the alert.
            return jsonName;
        }
    }

    /**
     * ReceiverAlert's InstantiationException passes through to the caller.
     */
    public UpdateFirmwareAlert(final JSONObject jsonObject) throws InstantiationException {
        super(jsonObject);
    }
}
