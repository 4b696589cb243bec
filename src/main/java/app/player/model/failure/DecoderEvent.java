/*
 * Names two decoder event kinds, each paired with a fixed integer value.
 */
package app.player.model.failure;

public enum DecoderEvent {
    DecodeFailure(0),
    DroppedFrames(1);

    public final int value;

    DecoderEvent(int i) {
        this.value = i;
    }
}
