/*
 * Checks that JsonDownloadContentStatus saves per-file download state to a JSON file and restores
 * it on reload: bitrate, file size and the byte ranges marked downloaded. A second test shows
 * fromFileOrNew starts with no files when the status file is empty or absent.
 */
package com.amazon.avod.content.smoothstream.storage.singlefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * A single-file video download resumes where it stopped: the byte ranges already downloaded are saved with the
 * download's status and read back when the download starts again.
 */
public class JsonDownloadContentStatusTest {
    @Rule
    public final TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void downloadedRangesSurviveSaveAndReload() throws Exception {
        // The title folder is never created by the test, so saving has to cope with a parent
        // folder that does not exist yet.
        final String path = new File(mFolder.getRoot(), "title/status.json").getPath();
        final DownloadContentStatus status = JsonDownloadContentStatus.fromFileOrNew(path);
        // Bitrate 3000000 and file size 1000 bytes, as the asserts after the reload confirm.
        status.addMediaFileStatus("video.mp4", 3000000, 1000);
        status.getMediaFileStatus("video.mp4").markDownloaded(new ByteRange(0, 99));
        // Ranges include both ends: 0-99 and 100-199 are 100 bytes each, adding up to the 200
        // checked below.
        status.getMediaFileStatus("video.mp4").markDownloaded(new ByteRange(100, 199));
        status.save();

        final DownloadContentStatus reloaded = JsonDownloadContentStatus.fromFileOrNew(path);
        final MediaFileStatus video = reloaded.getMediaFileStatus("video.mp4");
        assertEquals(3000000, video.getBitrate());
        assertEquals(1000, video.getFileSizeBytes());
        assertEquals(200, video.getDownloadedSizeBytes());
        // 50-150 spans the two adjacent ranges, so they count as one covered stretch; 150-250 runs
        // past byte 199 and fails.
        assertTrue(video.isByteRangeDownloaded(new ByteRange(50, 150)));
        assertFalse(video.isByteRangeDownloaded(new ByteRange(150, 250)));
        // A file never added reads back as null, not as an empty status.
        assertNull(reloaded.getMediaFileStatus("audio.mp4"));
    }

    @Test
    public void aMissingOrEmptyStatusFileStartsANewDownload() throws Exception {
        final File empty = mFolder.newFile("empty.json");
        assertTrue(JsonDownloadContentStatus.fromFileOrNew(empty.getPath()).getFileNames().isEmpty());
        assertTrue(JsonDownloadContentStatus.fromFileOrNew(new File(mFolder.getRoot(), "none.json").getPath())
                .getFileNames().isEmpty());
    }
}
