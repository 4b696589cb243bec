/*
 * Two image codec constants, Undefined and JPEG, plus an empty Companion object exposed as a
 * static field.
 */
package app.player.model.format;

/**
 * The constructor argument is discarded; constants carry no value.
 */
public enum ImageCodec {
    Undefined(0),
    JPEG(1);

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    ImageCodec(int i) {
    }
}
