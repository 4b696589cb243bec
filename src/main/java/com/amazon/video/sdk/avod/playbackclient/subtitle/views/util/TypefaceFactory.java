package com.amazon.video.sdk.avod.playbackclient.subtitle.views.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.TransformationMethod;

import com.amazon.avod.perf.Profiler;
import com.amazon.avod.perf.SimpleCounterMetric;
import com.amazon.avod.util.Preconditions2;
import com.amazon.video.player.R;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePreset;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePreset.Font;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import java.io.File;
import java.util.Map;

/**
 * Helper class that retrieves the appropriate typefaces or transformation methods based on
 * the supported {@link SubtitlePreset.Font}s.
 */
public class TypefaceFactory {

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call and the JVM makes that
     * creation thread-safe.
     */
    private static class SingletonHolder {
        private static final TypefaceFactory INSTANCE = new TypefaceFactory();
    }

    private static class FontDetails {
        private final int mFontNameId;
        private final TransformationMethod mTransformationMethod;

        public FontDetails(final int fontNameId) {
            this(fontNameId, TransformationMethods.NO_OP);
        }

        public FontDetails(final int fontNameId, final TransformationMethod transformationMethod) {
            mFontNameId = fontNameId;
            mTransformationMethod = transformationMethod;
        }
    }

    /**
     * checkFullKeyMapping fails class loading if a Font value is missing, so the map lookups below
     * cannot return null for a valid font.
     */
    private static final ImmutableMap<SubtitlePreset.Font, FontDetails> FONT_TO_DETAILS_MAP = Preconditions2.checkFullKeyMapping(
            Font.class,
            new ImmutableMap.Builder<Font, FontDetails>()
                    .put(Font.UNDEFINED, new FontDetails(R.string.font_default))
                    .put(Font.MONOSPACE_SERIF, new FontDetails(R.string.font_monospaced_serif))
                    .put(Font.PROPORTIONAL_SERIF, new FontDetails(R.string.font_proportional_serif))
                    .put(Font.MONOSPACE_SANS_SERIF, new FontDetails(R.string.font_monospaced_sans_serif))
                    .put(Font.PROPORTIONAL_SANS_SERIF, new FontDetails(R.string.font_proportional_sans_serif))
                    .put(Font.CASUAL, new FontDetails(R.string.font_casual))
                    .put(Font.CURSIVE, new FontDetails(R.string.font_cursive))
                    .put(Font.SMALL_CAPITALS, new FontDetails(R.string.font_small_capitals, TransformationMethods.ALL_CAPS))
                    .build());

    /**
     * The cache is a plain EnumMap with no locking, so concurrent callers may both build and store
     * a typeface for the same font.
     */
    private final Map<Font, Typeface> mCachedTypefaceMap = Maps.newEnumMap(Font.class);

    public static TypefaceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Instantiate on-demand only.
     */
    /* package */ TypefaceFactory() {
    }

    /**
     * Given the subtitle preset typeface (family-based), returns an appropriate Typeface for a client.
     * If desired font cannot be found, the default font for the system will be used.
     */
    public Typeface getTypefaceFromFamily(final Context context,
                                          final Font typeface) {
        if (mCachedTypefaceMap.containsKey(typeface)) {
            return mCachedTypefaceMap.get(typeface);
        }

        // Font names come from string resources, so a build can point a family at a file path, a
        // family name or nothing.
        final String fontName = context.getResources().getString(FONT_TO_DETAILS_MAP.get(typeface).mFontNameId);
        // An empty resource means the system default, and that choice is cached too.
        if(Strings.isNullOrEmpty(fontName)) {
            mCachedTypefaceMap.put(typeface, Typeface.DEFAULT);
            return Typeface.DEFAULT;
        }
        // Try to parse font in various ways
        Typeface result;
        File fontFile = new File(fontName);
        try {
            // An absolute path is loaded as a font file; any other name is treated as a family
            // name.
            if (fontFile.isAbsolute()) {
                // try creating via file path
                result = Typeface.createFromFile(fontName);
            } else {
                // try parsing user defined font
                result = Typeface.create(fontName, Typeface.NORMAL);
            }

        } catch (final RuntimeException rte) {
            // Report the missing font and fall back to the default typeface
            Profiler.reportCounterMetric(new SimpleCounterMetric("Subtitle-MissingFont", ImmutableList.of("Counter", fontName)));
            // The fallback is cached as well, so a missing font is reported only once per font per
            // process.
            result = Typeface.DEFAULT;
        }

        mCachedTypefaceMap.put(typeface, result);
        return result;
    }

    /**
     * Given the subtitle preset typeface, returns the appropriate transformation method.
     */
    public TransformationMethod getTypefaceTransformation(final Font typeface) {
        final FontDetails fontDetails = FONT_TO_DETAILS_MAP.get(typeface);
        return fontDetails.mTransformationMethod;
    }

}
