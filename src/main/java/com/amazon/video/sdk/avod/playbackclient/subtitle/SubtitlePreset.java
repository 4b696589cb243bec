/*
 * Holds one immutable set of subtitle styling values: transition, text font, edge, color, opacity
 * and size, background and window color and opacity, a customized flag, an optional icon URL and a
 * placeholder drawable id. Instances are made only through the nested Builder, because the
 * constructor is private. The Builder starts from values equal to those of DEFAULT, and its
 * opacity, size and enum setters silently ignore out-of-range or null input. The preset name has
 * no default, so setPresetName must be called before build(), or the constructor throws. Three
 * nested enums translate between their constants and fixed string keys in both directions.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle;

import android.graphics.Color;

import com.amazon.avod.util.Preconditions2;
import com.amazon.video.player.R;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;

import java.net.URL;
import java.security.InvalidParameterException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A Subtitle (or Captioning) Preset Configuration Settings: Their:
 * - icon placeholder,
 * - transition,
 * - text: font, edge, color, opacity, and size,
 * - background: color and opacity, and
 * - window: color and opacity
 */
public class SubtitlePreset {

    /**
     * Default SubtitlePreset: pop-on transition, no edge,
     * white text at 100% opacity at font size of 1.
     * Gray background at 50% opacity, completely transparent window.
     */
    public static final SubtitlePreset DEFAULT = SubtitlePreset.Builder.newBuilder()
            .setPresetName("default")
            .setTransition(SubtitlePreset.Transition.POP_ON)
            .setTextFont(SubtitlePreset.Font.PROPORTIONAL_SERIF)
            .setTextEdge(SubtitlePreset.Edge.NONE)
            .setTextColor(Color.WHITE)
            .setTextOpacity(1f)
            .setTextSize(1f)
            .setBackgroundColor(Color.GRAY)
            .setBackgroundOpacity(0.5f)
            .setWindowColor(Color.GRAY)
            .setWindowOpacity(0f)
            .setIsCustomized(false)
            .setIconUrl(null)
            .build();

    /**
     * Default SubtitlePreset 1: pop-on transition, no edge,
     * white text at 100% opacity at font size of 1.
     * Dark gray background at 100% opacity, completely transparent window.
     */
    public static final SubtitlePreset SYSTEM_PRESET_1 = SubtitlePreset.Builder.newBuilder()
            .setPresetName("preset1")
            .setTransition(SubtitlePreset.Transition.POP_ON)
            .setTextFont(SubtitlePreset.Font.PROPORTIONAL_SERIF)
            .setTextEdge(SubtitlePreset.Edge.NONE)
            .setTextColor(Color.WHITE)
            .setTextOpacity(1f)
            .setTextSize(1f)
            .setBackgroundColor(Color.DKGRAY)
            .setBackgroundOpacity(1f)
            .setWindowColor(Color.DKGRAY)
            .setWindowOpacity(0f)
            .setIsCustomized(false)
            .setIconUrl(null)
            .build();


    /**
     * Default SubtitlePreset 2: pop-on transition, no edge,
     * yellow text at 100% opacity at font size of 1.
     * Black background at 100% opacity, completely transparent window.
     */
    public static final SubtitlePreset SYSTEM_PRESET_2 = SubtitlePreset.Builder.newBuilder()
            .setPresetName("preset2")
            .setTransition(SubtitlePreset.Transition.POP_ON)
            .setTextFont(SubtitlePreset.Font.PROPORTIONAL_SERIF)
            .setTextEdge(SubtitlePreset.Edge.NONE)
            .setTextColor(Color.YELLOW)
            .setTextOpacity(1f)
            .setTextSize(1f)
            .setBackgroundColor(Color.BLACK)
            .setBackgroundOpacity(1f)
            .setWindowColor(Color.BLACK)
            .setWindowOpacity(0f)
            .setIsCustomized(false)
            .setIconUrl(null)
            .build();

    /**
     * Default SubtitlePreset 3: pop-on transition, no edge,
     * black text at 100% opacity at font size of 1.
     * White background at 0% opacity, completely transparent window.
     */
    public static final SubtitlePreset SYSTEM_PRESET_3 = SubtitlePreset.Builder.newBuilder()
            .setPresetName("preset3")
            .setTransition(SubtitlePreset.Transition.POP_ON)
            .setTextFont(SubtitlePreset.Font.PROPORTIONAL_SERIF)
            .setTextEdge(SubtitlePreset.Edge.NONE)
            .setTextColor(Color.BLACK)
            .setTextOpacity(1f)
            .setTextSize(1f)
            .setBackgroundColor(Color.WHITE)
            .setBackgroundOpacity(0f)
            .setWindowColor(Color.WHITE)
            .setWindowOpacity(0f)
            .setIsCustomized(false)
            .setIconUrl(null)
            .build();

    /**
     * Colors are stored as plain ints apart from their opacities; SubtitleDefaults.toArgbColor can
     * merge a pair, e.g. GRAY with 0.5 gets alpha (int)(255 * 0.5) = 127 in the top byte.
     */
    private final String mPresetName;
    /**
     * The Builder has no setter for this, so every preset carries
     * R.drawable.subtitle_preset_placeholder_default.
     */
    private final int mPlaceholderResId;
    private final Transition mTransition;
    private final Font mTextFont;
    private final Edge mTextEdge;
    private final int mTextColor;
    private final float mTextOpacity;
    private final float mTextSize;
    private final int mBackgroundColor;
    private final float mBackgroundOpacity;
    private final int mWindowColor;
    private final float mWindowOpacity;
    private final boolean mCustomized;
    /**
     * Null in all four constants above; getNormalizedIconFilename needs it non-null.
     */
    private final URL mIconUrl;

    /**
     * Reached only from Builder.build(). The Builder setters already filter bad opacities, sizes
     * and null enums, so in practice the check that fails here is the name check, when
     * setPresetName was never called.
     */
    private SubtitlePreset(@Nonnull String presetName,
                           @Nonnull Transition transition,
                           @Nonnull Font textFont,
                           @Nonnull Edge textEdge,
                           int textColor,
                           float textOpacity,
                           float textSize,
                           int backgroundColor,
                           float backgroundOpacity,
                           int windowColor,
                           float windowOpacity,
                           boolean customized,
                           @Nullable URL iconUrl,
                           int placeholderResId) {
        // Rejects both null and "", raising IllegalArgumentException.
        Preconditions.checkArgument(!Strings.isNullOrEmpty(presetName), "Preset Name cannot be null or empty");
        mPresetName = presetName;

        mTextFont = Preconditions.checkNotNull(textFont, "Preset Font cannot be null");
        mTextEdge = Preconditions.checkNotNull(textEdge, "Preset Edge cannot be null");
        mTransition = Preconditions.checkNotNull(transition, "Preset Transition cannot be null");

        // Both ends are inclusive, so 0 (fully transparent) and 1 (opaque) are accepted; NaN fails
        // every comparison and is rejected.
        Preconditions.checkArgument((textOpacity >= 0.0 && textOpacity <= 1.0),
                "Text Opacity is not between 0 and 1");
        Preconditions.checkArgument((backgroundOpacity >= 0.0 && backgroundOpacity <= 1.0),
                "Background Opacity is not between 0 and 1");
        Preconditions.checkArgument((windowOpacity >= 0.0 && windowOpacity <= 1.0),
                "Window Opacity is not between 0 and 1");
        // Strictly positive: a size of 0 throws, while 0.01 passes.
        Preconditions.checkArgument(textSize > 0.0, "Text size is a multiplier, and must be positive");

        mTextColor = textColor;
        mTextOpacity = textOpacity;
        mTextSize = textSize;
        mBackgroundColor = backgroundColor;
        mBackgroundOpacity = backgroundOpacity;
        mWindowColor = windowColor;
        mWindowOpacity = windowOpacity;
        mCustomized = customized;

        mIconUrl = iconUrl;
        mPlaceholderResId = placeholderResId;
    }

    @SuppressWarnings("unused")
    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    @SuppressWarnings("unused")
    public float getBackgroundOpacity() {
        return mBackgroundOpacity;
    }

    @SuppressWarnings("unused")
    public URL getIconUrl() {
        return mIconUrl;
    }

    public boolean getIsCustomized() {
        return mCustomized;
    }

    /**
     * Builds "<presetName>_icon.<extension>", taking the extension from the whole URL string. For
     * name "preset1" and a URL ending in "/p1.png" the result is "preset1_icon.png". Throws
     * NullPointerException when no icon URL was set, as for the four constants.
     */
    public String getNormalizedIconFilename() {
        final String urlString = mIconUrl.toString();
        // Adding 1 skips the dot itself. If the URL holds no dot, lastIndexOf gives -1, the start
        // becomes 0, and the whole URL string becomes the extension. Any text after the last dot,
        // such as a query string, is kept.
        final int startIndex = urlString.lastIndexOf('.') + 1;
        final String extension = urlString.substring(startIndex);

        return String.format("%s_%s.%s", mPresetName, "icon", extension);
    }

    public int getPlaceholderResId() {
        return mPlaceholderResId;
    }

    public String getPresetName() {
        return mPresetName;
    }

    @SuppressWarnings("unused")
    public int getTextColor() {
        return mTextColor;
    }

    @SuppressWarnings("unused")
    public Edge getTextEdge() {
        return mTextEdge;
    }

    @SuppressWarnings("unused")
    public Font getTextFont() {
        return mTextFont;
    }

    @SuppressWarnings("unused")
    public float getTextOpacity() {
        return mTextOpacity;
    }

    @SuppressWarnings("unused")
    public float getTextSize() {
        return mTextSize;
    }

    @SuppressWarnings("unused")
    public Transition getTransition() {
        return mTransition;
    }

    @SuppressWarnings("unused")
    public int getWindowColor() {
        return mWindowColor;
    }

    @SuppressWarnings("unused")
    public float getWindowOpacity() {
        return mWindowOpacity;
    }

    @Override
    public String toString() {
        // Lists every field, including the placeholder id and the icon URL, which may print as
        // null.
        return MoreObjects.toStringHelper(this)
                .add("mPresetName", mPresetName)
                .add("mTextColor", mTextColor)
                .add("mTextOpacity", mTextOpacity)
                .add("mTextSize", mTextSize)
                .add("mTextFont", mTextFont)
                .add("mTextEdge", mTextEdge)
                .add("mBackgroundColor", mBackgroundColor)
                .add("mBackgroundOpacity", mBackgroundOpacity)
                .add("mTransition", mTransition)
                .add("mWindowColor", mWindowColor)
                .add("mWindowOpacity", mWindowOpacity)
                .add("mCustomized", mCustomized)
                .add("mIconUrl", mIconUrl)
                .add("mPlaceholderResId", mPlaceholderResId)
                .toString();
    }
    /**
     * SubtitlePreset.Builder
     */
    public static class Builder {
        /**
         * Stays null until setPresetName succeeds; build() then fails in the constructor.
         */
        private String mPresetName;
        /**
         * Only ever this value, since no setter changes it.
         */
        private int mPlaceholderResId = R.drawable.subtitle_preset_placeholder_default;
        /**
         * These defaults equal the values of DEFAULT, so a builder given only a name yields a
         * preset like DEFAULT with that name.
         */
        private Transition mTransition = Transition.POP_ON;
        private Font mTextFont = Font.PROPORTIONAL_SERIF;
        private Edge mTextEdge = Edge.NONE;

        private int mTextColor = Color.WHITE;
        private float mTextOpacity = 1f;
        private float mTextSize = 1;
        private int mBackgroundColor = Color.GRAY;
        private float mBackgroundOpacity = 0.5f;
        private int mWindowColor = Color.GRAY;
        private float mWindowOpacity = 0f;

        private boolean mCustomized = false;
        private URL mIconUrl = null;

        /**
         * Private, so newBuilder() is the only way in.
         */
        private Builder() {
        }

        @Nonnull
        public static Builder newBuilder() {
            return new Builder();
        }
        /**
         * Each call makes a new preset from the builder's current values, so a builder can be
         * changed and built again. Throws IllegalArgumentException if no name was set.
         */
        @Nonnull
        public SubtitlePreset build() {
            return new SubtitlePreset(mPresetName, mTransition, mTextFont, mTextEdge,
                    mTextColor, mTextOpacity, mTextSize, mBackgroundColor, mBackgroundOpacity,
                    mWindowColor, mWindowOpacity, mCustomized, mIconUrl, mPlaceholderResId);
        }

        @SuppressWarnings("unused")
        public Builder setBackgroundColor(final int backgroundColor) {
            mBackgroundColor = backgroundColor;
            return this;
        }

        /**
         * An out-of-range value is dropped without error and the previous value stays: after
         * setBackgroundOpacity(1.5f) a fresh builder still holds 0.5. NaN is dropped the same way.
         */
        @SuppressWarnings("unused")
        public Builder setBackgroundOpacity(final float backgroundOpacity) {
            if (backgroundOpacity >= 0.0 && backgroundOpacity <= 1.0) {
                mBackgroundOpacity = backgroundOpacity;
            }

            return this;
        }

        /**
         * Accepts null, which clears an earlier URL.
         */
        @SuppressWarnings("unused")
        public Builder setIconUrl(final URL iconUrl) {
            mIconUrl = iconUrl;
            return this;
        }

        @SuppressWarnings("unused")
        public Builder setIsCustomized(final boolean isCustomized) {
            mCustomized = isCustomized;
            return this;
        }

        /**
         * Unlike the other setters, this throws at once on null or empty input instead of keeping
         * the old value.
         */
        public Builder setPresetName(final String presetName) {
            Preconditions.checkArgument(!Strings.isNullOrEmpty(presetName), "Preset Name cannot be null or empty");
            mPresetName = presetName;
            return this;
        }

        public Builder setTextColor(final int textColor) {
            mTextColor = textColor;
            return this;
        }

        /**
         * Null is ignored, keeping the current edge (NONE by default).
         */
        @SuppressWarnings("unused")
        public Builder setTextEdge(final Edge textEdge) {
            if (textEdge != null) {
                mTextEdge = textEdge;
            }
            return this;
        }

        /**
         * Null is ignored, keeping the current font (PROPORTIONAL_SERIF by default).
         */
        @SuppressWarnings("unused")
        public Builder setTextFont(final Font textFont) {
            if (textFont != null) {
                mTextFont = textFont;
            }
            return this;
        }

        /**
         * Values outside [0, 1], and NaN, are ignored; the last accepted value (1 by default)
         * stays.
         */
        @SuppressWarnings("unused")
        public Builder setTextOpacity(final float textOpacity) {
            if (textOpacity >= 0.0 && textOpacity <= 1.0) {
                mTextOpacity = textOpacity;
            }
            return this;
        }

        /**
         * The size is a multiplier; zero or negative input is ignored, e.g. setTextSize(0) leaves
         * 1.
         */
        public Builder setTextSize(final float textSize) {
            if (textSize > 0.0) {
                mTextSize = textSize;
            }
            return this;
        }

        /**
         * Null is ignored, keeping the current transition (POP_ON by default).
         */
        @SuppressWarnings("unused")
        public Builder setTransition(final Transition transition) {
            if (transition != null) {
                mTransition = transition;
            }
            return this;
        }

        /**
         * Colors are not checked, so any int is stored, alpha bits included.
         */
        @SuppressWarnings("unused")
        public Builder setWindowColor(final int windowColor) {
            mWindowColor = windowColor;
            return this;
        }

        /**
         * Same rule as the other opacity setters: only values within [0, 1] replace the current
         * one.
         */
        @SuppressWarnings("unused")
        public Builder setWindowOpacity(final float windowOpacity) {
            if (windowOpacity >= 0.0 && windowOpacity <= 1.0) {
                mWindowOpacity = windowOpacity;
            }

            return this;
        }


    }

    /**
     * SubtitlePreset.Transition enum
     */
    public enum Transition {
        NONE,
        POP_ON,
        ROLL_UP,
        PAINT_ON;

        /**
         * Maps string keys to constants. The map is passed through
         * Preconditions2.checkFullValueMapping when the enum class initializes. The keys differ
         * from the constant names, e.g. "popOn" for POP_ON.
         */
        private static final ImmutableMap<String, Transition> TRANSITIONS
                = Preconditions2.checkFullValueMapping(Transition.class, ImmutableMap.of(
                    "none", NONE,
                    "popOn", POP_ON,
                    "rollUp", ROLL_UP,
                    "paintOn", PAINT_ON
        ));

        /**
         * Returns null for a null or unknown key. Matching is exact and case-sensitive: "rollUp"
         * gives ROLL_UP, but "rollup" or "ROLL_UP" gives null.
         */
        @Nullable
        public static Transition lookup(final String s) {
            return s == null ? null : TRANSITIONS.containsKey(s) ? TRANSITIONS.get(s) : null;
        }
        /**
         * Scans the keys in insertion order and returns the first key mapped to this constant. A
         * null argument matches nothing, because the map holds no null values, so it throws
         * InvalidParameterException like any unmapped value.
         */
        public static String lookupKey(final Transition e) {

            for (String k : TRANSITIONS.keySet()) {
                if (e == TRANSITIONS.get(k)) {
                    return k;
                }
            }
            throw new InvalidParameterException("can not find this Transition value in the map, must be code error!");
        }
    }

    /**
     * SubtitlePreset.Font enum
     */
    public enum Font {
        UNDEFINED,
        MONOSPACE_SERIF,
        PROPORTIONAL_SERIF,
        MONOSPACE_SANS_SERIF,
        PROPORTIONAL_SANS_SERIF,
        CASUAL,
        CURSIVE,
        SMALL_CAPITALS;

        /**
         * UNDEFINED is keyed "default", so lookupKey(UNDEFINED) returns "default".
         */
        private static final ImmutableMap<String, Font> FONTS
                = Preconditions2.checkFullValueMapping(Font.class, ImmutableMap.<String, Font>builder()
                    .put("default", UNDEFINED)
                    .put("monospaceSerif", MONOSPACE_SERIF)
                    .put("proportionalSerif", PROPORTIONAL_SERIF)
                    .put("monospaceSansSerif", MONOSPACE_SANS_SERIF)
                    .put("proportionalSansSerif", PROPORTIONAL_SANS_SERIF)
                    .put("casual", CASUAL)
                    .put("cursive", CURSIVE)
                    .put("smallCapitals", SMALL_CAPITALS)
                    .build());

        /**
         * Null for a null or unknown key; e.g. "cursive" gives CURSIVE, and "Cursive" gives null.
         */
        @Nullable
        public static Font lookup(final String s) {
            return s == null ? null : FONTS.containsKey(s) ? FONTS.get(s) : null;
        }
        /**
         * Linear scan over the eight keys. Throws InvalidParameterException when no key maps to
         * the argument, null included.
         */
        public static String lookupKey(final Font e) {

            for (String k : FONTS.keySet()) {
                if (e == FONTS.get(k)) {
                    return k;
                }
            }
            throw new InvalidParameterException("can not find this Font value in the map, must be code error!");
        }
    }

    /**
     * SubtitlePreset.Edge enum
     */
    public enum Edge {
        NONE,
        RAISED,
        DEPRESSED,
        UNIFORM,
        DROP_SHADOW;

        /**
         * NONE is keyed "no" and DROP_SHADOW "shadow", so Edge.lookup("none") returns null, while
         * Transition.lookup("none") returns NONE.
         */
        private static final ImmutableMap<String, Edge> EDGES
                = Preconditions2.checkFullValueMapping(Edge.class, ImmutableMap.<String, Edge>builder()
                .put("no", NONE)
                .put("raised", RAISED)
                .put("depressed", DEPRESSED)
                .put("uniform", UNIFORM)
                .put("shadow", DROP_SHADOW)
                .build());

        /**
         * Null for a null or unknown key; the match is exact, so "shadow" works but "dropShadow"
         * does not.
         */
        @Nullable
        public static Edge lookup(final String s) {
            return s == null ? null : EDGES.containsKey(s) ? EDGES.get(s) : null;
        }
        /**
         * Returns the key string for a constant, e.g. "no" for NONE. Throws
         * InvalidParameterException for a value with no key, null included.
         */
        public static String lookupKey(final Edge e) {

            for (String k : EDGES.keySet()) {
                if (e == EDGES.get(k)) {
                    return k;
                }
            }
            throw new InvalidParameterException("can not find this Edge value in the map, must be code error!");
        }
    }
}
