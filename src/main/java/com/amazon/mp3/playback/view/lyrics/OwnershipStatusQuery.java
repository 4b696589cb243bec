/*
 * Reads a track's ownership status from the read-only Track table by asin and marketplace, also
 * accepting rows with no marketplace. It reports whether the status falls in the owned range. The
 * query blocks, which is why IsOwnedAsyncTask calls it off the main thread.
 */
package com.amazon.mp3.playback.view.lyrics;

import android.content.Context;
import android.database.Cursor;

import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.lyrics.item.LyricsTrackInfo;
import com.amazon.mp3.prime.ContentOwnershipStatus;

public class OwnershipStatusQuery {

    private final Context mContext;

    public OwnershipStatusQuery(Context context) {
        mContext = context.getApplicationContext();
    }

    public boolean loadOwnershipStatusForInfo(LyricsTrackInfo trackInfo) {
        Cursor c = CirrusDatabase.getReadOnlyDatabase(mContext).query("Track",
                new String[] {
                        "ownership_status"
                },
                "asin=? AND (marketplace=? OR marketplace IS NULL)",
                new String[] {
                        trackInfo.getAsin(), trackInfo.getMarketplaceId()
                },
                null, null, null);

        Integer answer;

        // Only the first matching row is used; no match counts as UNKNOWN.
        if (c.moveToNext()) {
            answer = c.getInt(c.getColumnIndex("ownership_status"));
        } else {
            answer = ContentOwnershipStatus.UNKNOWN.getValue();
        }

        c.close();

        // True for statuses from OWNED's value up to, but not including, 200.
        return answer >= ContentOwnershipStatus.OWNED.getValue() &&
                answer < 200;
    }
}
