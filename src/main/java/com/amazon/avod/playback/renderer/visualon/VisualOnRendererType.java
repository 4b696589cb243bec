package com.amazon.avod.playback.renderer.visualon;

/**
 * How the VisualOn renderer decodes video; the native renderer takes it as an int.
 */
public enum VisualOnRendererType {
    /** Decoding in software. */
    SOFTWARE(0);

    /**
     * The number handed to the native renderer, so renumbering a constant changes what native code
     * receives.
     */
    private final int mType;

    VisualOnRendererType(final int type) {
        mType = type;
    }

    /** @return the value the native renderer takes for this type. */
    public int getTypeAsInt() {
        return mType;
    }
}
