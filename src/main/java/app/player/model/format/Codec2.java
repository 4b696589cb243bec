package app.player.model.format;

/**
 * The constructor argument is discarded; constants carry no value.
 */
public enum Codec2 {
    Undefined(0),
    JPEG(1);

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    Codec2(int i) {
    }
}
