/*
 * Turns service-provided SubtitlePresets into SubtitleRenderPresets tagged AIV_SERVICE, keeping
 * their order. For each preset, TypefaceFactory gives the typeface and text transformation,
 * EDGE_TYPE_MAP gives the edge style, and each colour and opacity pair becomes one ARGB int
 * through SubtitleDefaults. PresetIconRetriever loads the preset's icon from app storage and falls
 * back to the preset's placeholder resource when there is no icon URL, no local file, or the file
 * cannot be decoded.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.views.util;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.method.TransformationMethod;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.playbackclient.subtitle.SubtitlePresetSource;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.playbackclient.subtitle.views.util.EdgeRenderer;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPreset;
import com.amazon.avod.playbackclient.subtitle.views.util.SubtitleRenderPresets;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Preconditions2;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitleDefaults;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePreset;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePresets;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.io.File;

/**
 * Creates {@link SubtitleRenderPresets} based on the {@link SubtitlePreset}s that have been provided.
 */
public class SubtitleRenderPresetsAivFactory {

    /**
     * Maps AIV Edge type to client-specific EdgeType. Requires that each enum in {@link SubtitlePreset.Edge} is used.
     */
    public static final ImmutableMap<SubtitlePreset.Edge, EdgeRenderer.EdgeType> EDGE_TYPE_MAP = Preconditions2.checkFullKeyMapping(
            SubtitlePreset.Edge.class,
            ImmutableMap.<SubtitlePreset.Edge, EdgeRenderer.EdgeType>builder()
            .put(SubtitlePreset.Edge.NONE, EdgeRenderer.EdgeType.NONE)
            .put(SubtitlePreset.Edge.RAISED, EdgeRenderer.EdgeType.RAISED)
            .put(SubtitlePreset.Edge.DEPRESSED, EdgeRenderer.EdgeType.DEPRESSED)
            .put(SubtitlePreset.Edge.UNIFORM, EdgeRenderer.EdgeType.UNIFORM)
            .put(SubtitlePreset.Edge.DROP_SHADOW, EdgeRenderer.EdgeType.RIGHT_DROP_SHADOW)
            .build());

    /**
     * Supplies resources for typeface names and drawables.
     */
    private final Context mContext;
    private final PresetIconRetriever mIconRetriever;
    private final TypefaceFactory mTypefaceFactory;

    public SubtitleRenderPresetsAivFactory(final Context context) {
        this(context, new PresetIconRetriever(), TypefaceFactory.getInstance());
    }

    /**
     * Package-private so the icon retriever and typeface factory can be supplied directly; the
     * public constructor uses a new PresetIconRetriever and the shared TypefaceFactory instance.
     */
    SubtitleRenderPresetsAivFactory(final Context context,
                                    final PresetIconRetriever iconRetriever,
                                    final TypefaceFactory typefaceFactory) {
        mContext = Preconditions.checkNotNull(context, "Context");
        mIconRetriever = Preconditions.checkNotNull(iconRetriever, "PresetIconRetriever");
        mTypefaceFactory = Preconditions.checkNotNull(typefaceFactory, "TypefaceFactory");
    }

    /**
     * Maps a {@link SubtitlePreset} to a {@link SubtitleRenderPreset}.
     * @param preset the preset to map.
     * @return that mapped preset.
     */
    private SubtitleRenderPreset create(final SubtitlePreset preset) {
        Preconditions.checkNotNull(preset);
        final String name = preset.getPresetName();

        final Typeface textTypeface = mTypefaceFactory.getTypefaceFromFamily(mContext, preset.getTextFont());
        final TransformationMethod textTransformationMethod = mTypefaceFactory.getTypefaceTransformation(preset.getTextFont());
        // checkFullKeyMapping requires a key for every Edge value, so any non-null edge maps, e.g.
        // DROP_SHADOW gives RIGHT_DROP_SHADOW.
        final EdgeRenderer.EdgeType textEdgeType = EDGE_TYPE_MAP.get(preset.getTextEdge());
        // Used as a multiplier, not a size: TTMLV2TextViewPool multiplies it by its base pixel
        // size.
        final float textFontScale = preset.getTextSize();
        final int textArgbColor = SubtitleDefaults.toArgbColor(preset.getTextColor(),
                preset.getTextOpacity());
        final int backgroundArgbColor = SubtitleDefaults.toArgbColor(
                preset.getBackgroundColor(), preset.getBackgroundOpacity());
        final int windowArgbColor = SubtitleDefaults.toArgbColor(preset.getWindowColor(),
                preset.getWindowOpacity());
        // Returns a placeholder when no icon file can be loaded.
        final Drawable iconDrawable = mIconRetriever.retrieveIcon(mContext, preset);

        return new SubtitleRenderPreset(name, iconDrawable, textTypeface, textTransformationMethod,
                textEdgeType, textFontScale, textArgbColor, backgroundArgbColor, windowArgbColor);
    }

    /**
     * @return a {@link SubtitleRenderPresets} object that contains all available
     * {@link SubtitleRenderPreset}s.
     */
    public SubtitleRenderPresets create(final SubtitlePresets presets) {
        Preconditions.checkNotNull(presets, "SubtitlePresets");

        final ImmutableList.Builder<SubtitleRenderPreset> renderPresetListBuilder = ImmutableList.builder();

        // Presets are converted in list order; an empty list gives an empty result, and an
        // exception from any one preset aborts the whole call.
        for (final SubtitlePreset preset : presets.getPresets()) {
            renderPresetListBuilder.add(create(preset));
        }

        return new SubtitleRenderPresets(SubtitlePresetSource.AIV_SERVICE, renderPresetListBuilder.build());
    }

    /**
     * Helper object for retrieving locally stored icons associated with specific {@link SubtitlePreset}s. If an icon
     * cannot be retrieved, this object will provide a "placeholder" drawable instead.
     */
    static class PresetIconRetriever {

        private final StorageHelper mStorageHelper;
        private final SubtitleConfig mSubtitleConfig;

        public PresetIconRetriever() {
            this(StorageHelper.getInstance(), SubtitleConfig.getInstance());
        }

        /**
         * Unlike the outer constructor, these collaborators are not null-checked.
         */
        PresetIconRetriever(StorageHelper storageHelper, SubtitleConfig subtitleConfig) {
            mStorageHelper = storageHelper;
            mSubtitleConfig = subtitleConfig;
        }

        /**
         * Logs the miss, then loads the drawable resource id carried by the preset.
         */
        private Drawable getPlaceholder(final Context context, final SubtitlePreset preset) {
            DLog.logf("Could not retrieve subtitle preset icon for preset %s, using placeholder", preset.getPresetName());
            return context.getResources().getDrawable(preset.getPlaceholderResId());
        }

        public Drawable retrieveIcon(final Context context, final SubtitlePreset preset) {
            // A null URL means the preset has no icon to look for on disk.
            if (preset.getIconUrl() == null) {
                // Nothing to retrieve; use placeholder
                return getPlaceholder(context, preset);
            }

            final String normalizedIconFilename = preset.getNormalizedIconFilename();
            // The icon path is general file dir / configured relative path / normalized filename,
            // e.g. files + subtitles + a.png gives files/subtitles/a.png.
            final File subtitleDirectory = new File(mStorageHelper.getGeneralFileDir(), mSubtitleConfig.getRelativePath());
            final File localFile = new File(subtitleDirectory, normalizedIconFilename);

            // A file that is not on disk yet also gets the placeholder.
            if (!localFile.exists()) {
                return getPlaceholder(context, preset);
            }

            final Drawable retrievedDrawable = Drawable.createFromPath(localFile.getAbsolutePath());
            // createFromPath returns null when the file cannot be decoded, which is handled like a
            // missing file.
            if (retrievedDrawable == null) {
                return getPlaceholder(context, preset);
            }

            return retrievedDrawable;
        }
    }
}
