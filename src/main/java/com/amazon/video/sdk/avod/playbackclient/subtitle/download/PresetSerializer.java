/*
 * Persists a SubtitlePresets value under the app's general file directory, in the subdirectory
 * named by SubtitleConfig, and fetches each preset's icon into that same directory.
 * savePresetsToDisk first registers the two serializers from SubtitlePresets on the injected
 * Jackson mapper and writes subtitlepresets.json. It then downloads the icons one by one with
 * PresetIconDownloader. Any IOException from either step is logged and turns the result into
 * false, even when the JSON file was already written.
 */
package com.amazon.video.sdk.avod.playbackclient.subtitle.download;

import com.amazon.avod.acos.StorageHelper;
import com.amazon.avod.json.JacksonCache;
import com.amazon.avod.playbackclient.subtitle.internal.SubtitleConfig;
import com.amazon.avod.util.DLog;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePreset;
import com.amazon.video.sdk.avod.playbackclient.subtitle.SubtitlePresets;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.google.common.base.Preconditions;
import com.google.common.io.ByteStreams;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Class responsible for persisting subtitle presets and icon images to disk.
 */
/* package */ class PresetSerializer {

    private final SubtitleConfig mSubtitleConfig;
    private final StorageHelper mStorageHelper;
    private final PresetIconDownloader mIconDownloader;
    private final ObjectMapper mObjectMapper;


    /* package */ PresetSerializer() {
        // Default wiring uses the process-wide config, storage helper and shared Jackson mapper;
        // the second constructor lets each of these be supplied instead.
        this(SubtitleConfig.getInstance(), StorageHelper.getInstance(), new PresetIconDownloader(), JacksonCache.OBJECT_MAPPER);
    }

    /* package */ PresetSerializer(final SubtitleConfig subtitleConfig, final StorageHelper storageHelper, final PresetIconDownloader iconDownloader, final ObjectMapper mapper) {
        mSubtitleConfig = Preconditions.checkNotNull(subtitleConfig, "subtitleConfig");
        mStorageHelper = Preconditions.checkNotNull(storageHelper, "storageHelper");
        mIconDownloader = Preconditions.checkNotNull(iconDownloader, "iconDownloader");
        mObjectMapper = Preconditions.checkNotNull(mapper, "objectMapper");
    }

    private File getPresetDirectoryPath() {
        return new File(mStorageHelper.getGeneralFileDir(), mSubtitleConfig.getRelativePath());
    }

    /**
     * Attempts to save the presets to disk.
     */
    public boolean savePresetsToDisk(final SubtitlePresets presets) {
        Preconditions.checkNotNull(presets, "Cannot save null presets to disk");

        boolean result;
        try {
            // The directory is recomputed on every save from the storage helper and config, and
            // icons land beside the JSON file.
            final File directory = getPresetDirectoryPath();
            final File file = new File(directory, "subtitlepresets.json");

            // create the parent directory(ies) if they do not exist!
            Files.createParentDirs(file);

            DLog.devf("Saving subtitle preset file to disk at %s", file);

            // register the subtitle and subtitle preset serializers
            final SimpleModule subtitlePresetModule = new SimpleModule();
            subtitlePresetModule.addSerializer(SubtitlePresets.class, new SubtitlePresets.SubtitlePresetsSerializer(SubtitlePresets.class));
            subtitlePresetModule.addSerializer(SubtitlePreset.class, new SubtitlePresets.SubtitlePresetSerializer(SubtitlePreset.class));
            // Registering before writeValue is what makes Jackson use the two custom serializers
            // for this write.
            mObjectMapper.registerModule(subtitlePresetModule);

            // Replaces any existing file with the whole presets object, keyed by preset name.
            mObjectMapper.writeValue(file, presets);

            // Icons are fetched one after another on the calling thread after the JSON is written;
            // an IOException on one icon skips the remaining icons and makes the result false.
            for (final SubtitlePreset preset : presets.getPresets()) {
                mIconDownloader.downloadIcon(directory, preset, mStorageHelper);
            }
            result = true;
        } catch (IOException e) {
            DLog.exceptionf(e, "IO error trying to persist subtitle presets");
            // if we fail to persist to disk, return false to signify we did not save the presets.
            result = false;
        }
        return result;
    }


    /* package */ static class PresetIconDownloader {

        /**
         * Reads the whole icon into memory and writes it to a file named by the preset's
         * normalized icon filename, replacing any existing file; a preset without a URL is
         * skipped.
         */
        public void downloadIcon(final File directory, final SubtitlePreset subtitlePreset, final StorageHelper storageHelper) throws IOException {
            final URL iconUrl = subtitlePreset.getIconUrl();

            if (iconUrl == null) {
                return;
            }

            final String fileName = subtitlePreset.getNormalizedIconFilename();

            final File iconFile = new File(directory, fileName);

            DLog.devf("Saving subtitle preset icon %s to disk at %s", fileName, iconFile);

            // Try-with-resources closes the network stream even if the write fails; IOExceptions
            // propagate to savePresetsToDisk.
            try (final InputStream inputStream = iconUrl.openStream()) {
                Files.write(ByteStreams.toByteArray(inputStream), iconFile);
            } catch (final ArrayIndexOutOfBoundsException outOfBoundsException) {
                DLog.logf("Unable to download icon for subtitle preset: %s", fileName);
            }
        }
    }
}
