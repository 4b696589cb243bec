/*
 * Immutable description of one subtitle style: name, optional icon, typeface, text transformation,
 * edge type, font scale, and packed ARGB colors for the text, its background and the window. The
 * constructor rejects null for every reference except the icon and rejects any non-positive font
 * scale, so every getter returns a checked value. Only the name appears in toString.
 */
package com.amazon.avod.playbackclient.subtitle.views.util;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;

import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer.EdgeType;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public class SubtitleRenderPreset {

    private final String mPresetName;
    private final Typeface mTextType;
    private final TransformationMethod mTextTransformationMethod;
    private final EdgeType mTextEdgeType;
    private final float mTextFontScale;
    /**
     * Packed ARGB ints are stored with no range check, because every int value is a valid ARGB
     * color.
     */
    private final int mTextArgbColor;
    private final int mBackgroundArgbColor;
    private final int mWindowArgbColor;
    private final Drawable mIcon;

    /**
     * @param textFontScale
     *            textSize scale factor multiplied against the system defined text size.
     */
    public SubtitleRenderPreset(final String name, final Drawable iconResId, final Typeface textType,
            final TransformationMethod textTransformationMethod, final EdgeType textEdgeType, final float textFontScale,
            final int textArgbColor, final int backgroundArgbColor, final int windowArgbColor) {
        // The name, typeface, transformation method and edge type are required; a null one throws
        // NullPointerException labelled with the given string, while the icon is stored as passed
        // and may be null.
        this.mPresetName = Preconditions.checkNotNull(name, "presetName");
        this.mIcon = iconResId;
        this.mTextType = Preconditions.checkNotNull(textType, "Typeface");
        this.mTextTransformationMethod = Preconditions.checkNotNull(textTransformationMethod, "TransformationMethod");
        this.mTextEdgeType = Preconditions.checkNotNull(textEdgeType, "EdgeType");
        // Validation happens inline during field assignment, so a bad scale stops construction
        // before the object exists.
        this.mTextFontScale = checkTextFontScale(textFontScale);
        this.mTextArgbColor = textArgbColor;
        this.mBackgroundArgbColor = backgroundArgbColor;
        this.mWindowArgbColor = windowArgbColor;
    }

    /**
     * Returns its input unchanged so it can sit inside the assignment; 1.5f passes, while 0f,
     * negative values and NaN throw IllegalArgumentException, since NaN > 0f is false.
     */
    private static float checkTextFontScale(final float textFontScale) {
        Preconditions.checkArgument(textFontScale > 0f, "Font scale is a multiplier and must be positive");
        return textFontScale;
    }

    public int getBackgroundArgbColor() {
        return mBackgroundArgbColor;
    }

    public int getTextArgbColor() {
        return mTextArgbColor;
    }

    public EdgeType getTextEdgeType() {
        return mTextEdgeType;
    }

    public float getTextFontScale() {
        return mTextFontScale;
    }

    public TransformationMethod getTextTransformationMethod() {
        return mTextTransformationMethod;
    }

    public Typeface getTextTypeface() {
        return mTextType;
    }

    public int getWindowArgbColor() {
        return mWindowArgbColor;
    }

    @Override
    public String toString() {
        // Gives only the class name and preset name, for example
        // "SubtitleRenderPreset{mPresetName=Large}".
        return MoreObjects.toStringHelper(this.getClass().getSimpleName())
                .add("mPresetName", mPresetName)
                .toString();
    }
}
