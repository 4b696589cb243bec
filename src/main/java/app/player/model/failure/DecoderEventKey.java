/*
 * Lists four decoder failure causes, each carrying a fixed integer code from 0 to 3.
 */
package app.player.model.failure;

public enum DecoderEventKey {
    UnsupportedVideoFormat(0),
    UnsupportedAudioFormat(1),
    ApplicationSuspended(2),
    PlatformException(3);

    public final int value;

    DecoderEventKey(int i) {
        this.value = i;
    }
}
