/*
 * Replays recorded manifests instead of downloading them. At construction every file in the
 * configured input folder is read, with its name taken as a download time in epoch milliseconds,
 * into a date-sorted map. On each request a stopwatch, started by the first call, gives the
 * elapsed replay time; adding it to the earliest recorded date picks the latest recording at or
 * before that instant, which the given parser turns into a manifest. Of the request arguments only
 * the DRM scheme is used, and shutdown does nothing.
 */
package com.amazon.avod.content.smoothstream.manifest.acquisition;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.ManifestParser;
import com.amazon.avod.content.urlvending.ContentUrlSelector;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.playback.LifecycleProfiler;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Charsets;
import com.google.common.base.Preconditions;
import com.google.common.base.Stopwatch;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class PostManifestAcquirer implements ManifestAcquirerInterface {

    private final ManifestParser mParser;
    private final Stopwatch mStopwatch;
    /**
     * Earliest recorded download time; it anchors the replay timeline, so elapsed time zero maps
     * to the first recording.
     */
    private final Date mStartTime;
    private final NavigableMap<Date, PostManifestFile> mStoredManifests;
    /**
     * Ascending copy of the map keys, used only to report a manifest's 1-based position in the
     * log.
     */
    private final ArrayList<Date> mSortedKeys;

    public PostManifestAcquirer(final ManifestParser parser) {
        this(
                parser,
                Stopwatch.createUnstarted(Tickers.androidTicker()),
                // load the recorded manifests from the input folder
                loadManifestsFromDisk()
        );
    }

    PostManifestAcquirer(
            final ManifestParser parser,
            final Stopwatch stopwatch,
            final TreeMap<Date, PostManifestFile> storedManifests) {
        this.mParser = Preconditions.checkNotNull(parser, "parser");
        this.mStopwatch = Preconditions.checkNotNull(stopwatch, "stopwatch");
        this.mStoredManifests = Preconditions.checkNotNull(storedManifests, "storedManifests");
        // The map must be non-empty: TreeMap.firstKey throws NoSuchElementException otherwise,
        // which is what happens when the input folder is missing, unreadable or empty.
        this.mStartTime = this.mStoredManifests.firstKey();
        this.mSortedKeys = new ArrayList<Date>(this.mStoredManifests.keySet());
    }

    private static TreeMap<Date, PostManifestFile> loadManifestsFromDisk() {
        DLog.logf("PostManifest: PostManifest enabled. We are replaying this title.");

        final ManifestCapturerConfig config = ManifestCapturerConfig.INSTANCE;
        final TreeMap<Date, PostManifestFile> parsedManifests = new TreeMap<>();
        final File mpdFolder = new File(config.getPostManifestInputFolder());
        // listFiles returns null when the path is not a directory or cannot be read; an empty map
        // is then returned.
        final File[] mpdFiles = mpdFolder.listFiles();

        if (mpdFiles == null) {
            return parsedManifests;
        }

        // Keys come from the parsed file names, so two names that parse to the same number keep
        // only the later-listed file.
        for (final File file : mpdFiles) {
            final PostManifestFile postManifestFile = new PostManifestFile(file.getAbsolutePath());
            parsedManifests.put(postManifestFile.getDate(), postManifestFile);
        }

        DLog.logf("PostManifest: Loaded %s Manifests from Disk.", parsedManifests.size());
        return parsedManifests;
    }

    @Override
    public Manifest getManifestFromUrl(
            final ContentUrlSelector urlSelector,
            final String url,
            final File downloadTo,
            final PlayableContent content,
            final ContentSessionType sessionType,
            final boolean useProxyAgent,
            final DrmScheme scheme,
            final LifecycleProfiler profiler,
            final String consumptionId,
            final ContentType contentType ) throws ContentException {

        /*
         * Load the recorded manifest whose download time matches the elapsed replay time.
         */
        if (!this.mStopwatch.isRunning()) {
            this.mStopwatch.start();
        }

        final Date targetKey = this.getRecordedManifestForElapsedTime(
                this.mStopwatch.elapsed(TimeUnit.MILLISECONDS));

        final PostManifestFile dataFile = this.mStoredManifests.get(targetKey);
        // targetKey was taken from the map, so the search over the ascending keys always finds it;
        // adding one gives a 1-based count, e.g. the third of five recordings logs "3 of 5".
        final int manifestLocation = Arrays.binarySearch(this.mSortedKeys.toArray(), targetKey);

        DLog.logf("PostManifest: Loading manifest %s of %s \n",
                manifestLocation + 1, this.mSortedKeys.size());

        return this.mParser.parse(dataFile.getByteBuffer(), scheme);
    }

    protected Date getRecordedManifestForElapsedTime(final long elapsedTimeMillis) {

        // Example: recordings at 1000, 31000 and 61000 ms with 45000 ms elapsed give a target of
        // 46000, so floorEntry returns 31000. The target is never before mStartTime, which is
        // itself a key, so floorEntry cannot return null; once past the last recording the last
        // one keeps being replayed.
        final Date target = new Date(this.mStartTime.getTime() + elapsedTimeMillis);
        DLog.logf("PostManifest: Loading manifest at target date %s\n", target.toString());

        return this.mStoredManifests.floorEntry(target).getKey();
    }

    @Override
    public void shutdown() {
        //No Op
    }

    static class PostManifestFile {

        private final Date mTimeOfDownload;
        private final String mMPD;

        PostManifestFile(final String filename) {
            Preconditions.checkNotNull(filename, "filename");

            final File mpdFile = new File(filename);

            // The file name must be exactly a decimal millisecond count; anything else makes
            // Long.parseLong throw NumberFormatException and aborts loading the whole folder.
            final long timeOfDownloadMillis = Long.parseLong(mpdFile.getName());
            this.mTimeOfDownload = new Date(timeOfDownloadMillis);
            try {
                // The whole file is read as UTF-8 text now, so every recording is held in memory
                // for the acquirer's lifetime.
                this.mMPD = Files.toString(mpdFile, Charsets.UTF_8);
            } catch (final IOException e) {
                // An unreadable file turns into an unchecked exception carrying the file name,
                // which stops the constructor.
                throw new RuntimeException("unable to parse " + filename);
            }

        }

        ByteBuffer getByteBuffer() {
            // Each call re-encodes the text, so every parse gets a fresh buffer positioned at zero
            // that no earlier parse has consumed.
            return ByteBuffer.wrap(this.mMPD.getBytes(Charsets.UTF_8));
        }

        Date getDate() {
            return this.mTimeOfDownload;
        }
    }
}
