/*
 * Enumerates audio codecs with integer codes 0 to 2, 0 being Undefined; the Companion holds no
 * members.
 */
package app.player.model.format;

public enum AudioCodec {
    Undefined(0),
    AAC(1),
    EC3(2);

    public final int value;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    AudioCodec(int i) {
        this.value = i;
    }
}
