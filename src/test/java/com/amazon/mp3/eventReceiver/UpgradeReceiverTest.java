/*
 * Checks that the package-replaced broadcast rewrites rows of the library's Track table. A row
 * with a null luid has its playlist_track_status set to 0, while a row with a luid keeps its
 * status. The helpers write to and read from the same writable database, so the test sees exactly
 * what the receiver stored.
 */
package com.amazon.mp3.eventReceiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpgradeReceiverTest {

    /**
     * Inserts a Track row holding only luid and status. insertOrThrow returns the new rowid, which
     * status() later looks up, and it throws instead of returning -1 when the insert fails.
     */
    private static long insert(SQLiteDatabase db, String luid, int status) {
        ContentValues v = new ContentValues();
        v.put("luid", luid);
        v.put("playlist_track_status", status);
        return db.insertOrThrow("Track", null, v);
    }

    private static int status(SQLiteDatabase db, long id) {
        try (Cursor c = db.rawQuery("SELECT playlist_track_status FROM Track WHERE rowid=?",
                new String[]{String.valueOf(id)})) {
            // Only ids returned by insert are passed in, so the cursor always has a first row to
            // read.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void upgradeMarksPlaylistTracksWithoutALuidAsNotCatalogTracks() {
        Application app = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = CirrusDatabase.getWritableDatabase(app);
        // Both rows start at status 2 and differ only in luid, so a 0 afterwards can come only
        // from the receiver.
        long dirty = insert(db, null, 2);
        long kept = insert(db, "luid-1", 2);

        new UpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

        assertEquals(0, status(db, dirty));
        assertEquals(2, status(db, kept));
    }
}
