/*
 * Enumerates video codecs with integer codes 0 to 2, 0 being Undefined; the Companion holds no
 * members.
 */
package app.player.model.format;

public enum VideoCodec {
    Undefined(0),
    AVC(1),
    HEVC(2);

    public final int value;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    VideoCodec(int i) {
        this.value = i;
    }
}
