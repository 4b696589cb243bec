/*
 * Checks FileRing persistence. Closed SushiFiles added to a ring under a parent folder are
 * archived there gzipped, with their id, event count and region, and a fresh FileRingLoader on the
 * same folder reloads them in id order. FileRingLoader's second argument is a size limit compared
 * against archived lengths. Once the ring exceeds it, the oldest files are dropped both in memory
 * and on disk. closedFile writes plain text to a temporary file and describes it through the
 * builder, and gunzip reads an archived file back to text.
 */
package com.amazon.mls.config.internal.sushi.storage;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.amazon.mls.config.internal.core.configuration.Region;
import com.amazon.mls.config.internal.sushi.SushiFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileRingLoaderTest {

    /**
     * TemporaryFolder removes its files after each test, so every ring folder starts empty.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private SushiFile closedFile(final String content, final int events) throws IOException {
        final File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        // The length given here is the plain text's; the second test reads the archived length
        // back from the ring instead.
        return new SushiFile.Builder().withSupportFile(file).withFileLength(file.length())
                .withEventCount(events).withDestinationRegion(Region.EU).build();
    }

    private static String gunzip(final File file) throws IOException {
        try (InputStream in = new GZIPInputStream(new FileInputStream(file))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void archivedFilesAreLoadedBackInOrderAfterARestart() throws IOException {
        final File parent = tmp.newFolder("mls");
        // A loader on an empty folder gives an empty ring, and the assertions expect ids to start
        // at 1.
        final FileRing ring = new FileRingLoader(parent, 100_000).loadFileRing();
        ring.addFile(closedFile("[{\"e\":1},{\"e\":2}]", 2));
        ring.addFile(closedFile("[{\"e\":3}]", 1));

        // A second loader over the same folder stands for a restart, so only what was written to
        // disk can come back.
        final List<SushiFile> reloaded = new FileRingLoader(parent, 100_000).loadFileRing().getFiles();

        assertEquals(2, reloaded.size());
        assertEquals(1, reloaded.get(0).getFileId());
        assertEquals(2, (int) reloaded.get(0).getEventCount());
        assertEquals(Region.EU, reloaded.get(0).getRegion());
        assertEquals(2, reloaded.get(1).getFileId());
        // The archived copy is gzip-compressed, so it is decompressed before comparing.
        assertEquals("[{\"e\":3}]", gunzip(reloaded.get(1).getSupportFile()));
    }

    @Test
    public void oldestFilesAreDroppedWhenTheRingOutgrowsItsLimit() throws IOException {
        final File parent = tmp.newFolder("mls");
        // A probe ring in its own folder measures the archived size of a one-event file without
        // touching the parent folder.
        final FileRing probe = new FileRingLoader(tmp.newFolder("probe"), 100_000).loadFileRing();
        probe.addFile(closedFile("[{\"e\":1}]", 1));
        final long archivedSize = probe.getFiles().get(0).getFileLength();

        // The limit is 1.5 archives, so one file fits and two do not; for a 40-byte archive the
        // limit is 60, and two files (80) push out file 1.
        final FileRing ring = new FileRingLoader(parent, archivedSize + archivedSize / 2).loadFileRing();
        ring.addFile(closedFile("[{\"e\":1}]", 1));
        ring.addFile(closedFile("[{\"e\":2}]", 1));

        final List<SushiFile> kept = ring.getFiles();
        assertEquals(1, kept.size());
        assertEquals(2, kept.get(0).getFileId());
        // Reloading from disk shows that the dropped file was deleted and not only forgotten.
        assertEquals(1, new FileRingLoader(parent, 100_000).loadFileRing().getFiles().size());
    }
}
