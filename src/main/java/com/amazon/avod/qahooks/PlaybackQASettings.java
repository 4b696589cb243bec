/*
 * Holds the playback QA-hook and profiler settings behind one process-wide instance. Until
 * initialize is called with overriding on, both come from defaults, with hooks off. After that,
 * both read from one parser over a properties file in the public Downloads directory, and that
 * file is created on first use if it is missing. A latch brackets initialize, and
 * isPlaybackQAHooksEnabled blocks on that latch only when the app mode supports QA.
 */
package com.amazon.avod.qahooks;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.amazon.avod.fileio.MediaStoreFileUtil;
import com.amazon.avod.perf.internal.DefaultPerfSettings;
import com.amazon.avod.perf.internal.PerfSettings;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.InitializationLatch;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * A user-driven settings interface for controlling the test-hooks for Playback.  This uses a similar basic setup to PerfSettings, which packages its 
 * user-settings in {@link com.amazon.avod.perf.internal.PerfSettings}.
 */
public class PlaybackQASettings {
    /**
     * Resolved once at class load; the override file path below is built from this directory.
     */
    private static final String PLAYBACK_QA_HOOKS_DIRECTORY = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    private static final String PLAYBACK_QA_HOOKS_DISK_PATH = PLAYBACK_QA_HOOKS_DIRECTORY + File.separator + "QA_HOOKS.properties";
    /**
     * Fallback when the configured memory buffer size can't be parsed; it equals the "50000"
     * default used when the key is absent.
     */
    private static int MEMORY_BUFFER_MAX_SIZE = 50000;

    private final InitializationLatch mInitializationLatch;
    /**
     * Both are only path holders; nothing is created on disk until ensureQaHooksOverrideFile runs.
     */
    private File mPlaybackQAOverrideFile;
    private File mPlaybackQAOverrideDirectory;
    private PlaybackQAHookSettings mPlaybackQAHookSettings;
    private PerfSettings mPerfSettings;
    private QaSettings mQaSettings;
    private MediaStoreFileUtil mMediaStoreFileUtil;

    private PlaybackQASettings() {
        mInitializationLatch = new InitializationLatch(this);
        mPlaybackQAOverrideFile = new File(PLAYBACK_QA_HOOKS_DISK_PATH);
        mPlaybackQAOverrideDirectory = new File(PLAYBACK_QA_HOOKS_DIRECTORY);
        // These defaults stand until initialize swaps in override-backed settings; the default
        // QA-hook setting reports hooks as off.
        mPlaybackQAHookSettings = new DefaultPlaybackQAHookSettings();
        mQaSettings = QaSettings.getInstance();
        mPerfSettings = new DefaultPerfSettings();

        mMediaStoreFileUtil = new MediaStoreFileUtil();
    }

    /**
     * Returns whether the override file exists after this call. An existing file is used as is.
     * Below Android Q the directory and file are created with plain file calls, and from Q on
     * creation goes through MediaStoreFileUtil instead.
     */
    private boolean ensureQaHooksOverrideFile(final Context context) {
        if (mPlaybackQAOverrideFile.exists()) {
            return true;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                if (!mPlaybackQAOverrideDirectory.exists()) {
                    // Short-circuits: if mkdirs fails, the file is not attempted and false is
                    // returned.
                    return mPlaybackQAOverrideDirectory.mkdirs() && mPlaybackQAOverrideFile.createNewFile();
                }
                // createNewFile returns false if the file appeared in the meantime, and here that
                // counts as failure.
                return mPlaybackQAOverrideFile.createNewFile();
            } catch (final IOException e) {
                DLog.warnf("Unable to create new QA_HOOKS file");
                return false;
            }
        } else {
            return mMediaStoreFileUtil.createFile(mPlaybackQAOverrideFile, context, null);
        }
    }

    /**
     * Get singleton instance.
     */
    public static PlaybackQASettings getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Only the QA and DEBUG app modes support QA, so in UNKNOWN or PROD mode reads never block on
     * initialization.
     */
    private boolean shouldWaitOnInit() {
        return mQaSettings.getAppMode().supportsQa();
    }

    /**
     * @return {@link PerfSettings} as appropriate for playback.
     * @see #initialize(boolean, Context)
     */
    public PerfSettings getPerfSettings() {
        return mPerfSettings;
    }

    /**
     * Reads configuration information from the override file on disk, creating it if needed.
     */
    public void initialize(final boolean shouldOverrideSettings, final Context context) {
        // A call after initialization has completed is ignored, so the first call's flag decides
        // the settings for the process.
        if (mInitializationLatch.isInitialized()) {
            return;
        }

        // The finally block marks completion on every path, including the early return when the
        // file can't be made and any exception thrown while building the parser.
        mInitializationLatch.start(30, TimeUnit.SECONDS);
        try {
            // With overriding off, or when the file can't be ensured, the defaults stay in place:
            // hooks off and the default perf settings.
            if (shouldOverrideSettings) {
                if (!ensureQaHooksOverrideFile(context)) {
                    return;
                }
                // One parser backs both settings objects, so QA-hook and profiler values come from
                // the same file.
                final PlaybackQAOverrideSettingsParser parser = new PlaybackQAOverrideSettingsParser(mPlaybackQAOverrideFile, context);
                mPlaybackQAHookSettings = new OverridePlaybackQAHookSettings(parser);
                mPerfSettings = new OverridePerfSettings(parser);
            }
        } finally {
            mInitializationLatch.complete();
        }
    }

    /**
     * @return whether Playback QA-Hooks are enabled.
     */
    public boolean isPlaybackQAHooksEnabled() {
        if (shouldWaitOnInit()) {
            mInitializationLatch.waitOnInitializationUninterruptibly();
        }
        return mPlaybackQAHookSettings.isPlaybackQAHooksEnabled();
    }

    private static class SingletonHolder {
        private static final PlaybackQASettings INSTANCE = new PlaybackQASettings();
    }

    /** Default implementation for {@link PlaybackQAHookSettings}. */
    private static class DefaultPlaybackQAHookSettings implements PlaybackQAHookSettings {
        @Override
        public boolean isPlaybackQAHooksEnabled() {
            return false;
        }
    }

    /** Override settings reported out of {@link com.amazon.avod.perf.internal.PerfSettings}. */
    private static class OverridePerfSettings implements PerfSettings {
        private final PlaybackQAOverrideSettingsParser mParser;

        OverridePerfSettings(final PlaybackQAOverrideSettingsParser parser) {
            mParser = parser;
        }

        @Override
        public int getTraceLevel() {
            return mParser.getTraceLevel();
        }

        @Override
        public int getMemoryBufferMaxSize() {
            return mParser.getMemoryBufferMaxSize();
        }

        @Override
        public boolean isLazyFormattingEnabled() {
            return mParser.isLazyFormattingEnabled();
        }

        @Override
        public boolean isPerfLoggingEnabled() {
            return mParser.isPerfLoggingEnabled();
        }
    }

    /** Override settings reported out of {@link PlaybackQAHookSettings}. */
    private static class OverridePlaybackQAHookSettings implements PlaybackQAHookSettings {
        private final PlaybackQAOverrideSettingsParser mParser;

        private OverridePlaybackQAHookSettings(final PlaybackQAOverrideSettingsParser playbackQAOverrideSettingsParser) {
            mParser = Preconditions.checkNotNull(playbackQAOverrideSettingsParser, "playbackQAOverrideSettingsParser");
        }

        @Override
        public boolean isPlaybackQAHooksEnabled() {
            return mParser.isPlaybackQAHooksEnabled();
        }
    }

    /** Parser class for logic to parse the external configuration settings file. */
    private static class PlaybackQAOverrideSettingsParser extends CoreQAOverrideSettingsParser {
        private PlaybackQAOverrideSettingsParser(final File settingsOverrideFile, final Context context) {
            super(settingsOverrideFile, context);
        }

        /**
         * A missing key falls back to "0"; a non-numeric value such as "high" is logged and also
         * gives 0.
         */
        private int getTraceLevel() {
            try {
                return Integer.parseInt(MoreObjects.firstNonNull(mSettings.get("aiv_profiler_trace_level"), "0"));
            } catch (final NumberFormatException e) {
                DLog.exceptionf(e);
            }
            return 0;
        }

        /**
         * A missing key gives "50000". A value such as "64k" throws NumberFormatException, is
         * logged, and MEMORY_BUFFER_MAX_SIZE (50000) is returned. Negative numbers parse and are
         * returned unchanged.
         */
        private int getMemoryBufferMaxSize() {
            try {
                return Integer.parseInt(MoreObjects.firstNonNull(mSettings.get("aiv_profiler_memory_buffer_size"), "50000"));
            } catch (final NumberFormatException e) {
                DLog.exceptionf(e);
            }
            return MEMORY_BUFFER_MAX_SIZE;
        }

        /**
         * Only the text "true", in any case, turns this on; a missing key or any other value gives
         * false.
         */
        private boolean isLazyFormattingEnabled() {
            return "true".equalsIgnoreCase(mSettings.get("aiv_profiler_lazy_formatting"));
        }

        private boolean isPerfLoggingEnabled() {
            return "true".equalsIgnoreCase(mSettings.get("aiv_profiler_file_logging"));
        }

        /**
         * Inverted flag: hooks stay on unless disable_qa_hooks is "true" in any case, so a missing
         * key means enabled once the override file is in use.
         */
        private boolean isPlaybackQAHooksEnabled() {
            return !"true".equalsIgnoreCase(mSettings.get("disable_qa_hooks"));
        }
    }
}
