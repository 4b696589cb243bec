/*
 * Stores an artist's tracks in local tables on a background thread, then starts playing them on
 * the main thread. The constructor gets the writable database and records the start time.
 * doInBackground clears the artist's PrimeArtistTracks rows, then writes each track to
 * CTAPrimeCache and to PrimeArtistTracks. onPostExecute then starts playback, through
 * StartPlaybackUtil when cloud queue playback is enabled and through startPlaybackHelper
 * otherwise. The Task value picks the shuffle and full-screen flags, and the content URI uses an
 * artist id derived from the artist title.
 */
package com.amazon.mp3.prime;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.cloudqueue.NoOpCloudQueueClientHandler;
import com.amazon.mp3.fragment.contextmenu.ContextMenuPlaybackComponent;
import com.amazon.mp3.library.provider.MediaProvider;
import com.amazon.mp3.library.provider.source.cirrus.CirrusDatabase;
import com.amazon.mp3.playback.start.StartPlaybackUtil;
import com.amazon.mp3.prime.browse.metadata.PrimeArtist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.util.IdGenerator;
import com.amazon.mp3.util.Log;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.util.Clock;
import com.amazon.music.metrics.mts.event.types.PlaybackPageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrimeArtistPlaybackTask extends AsyncTask<Void, Void, Integer> {
   private static final String TAG = PrimeArtistPlaybackTask.class.getSimpleName();
   private Context mContext;
   private PrimeArtist mPrimeArtist;
   /**
    * The tracks written to both tables and also handed to collection playback.
    */
   List<PrimeTrack> mPrimeTracks;
   private Task mTask;
   /**
    * Index in the track list where playback begins; createPlaybackTask always passes 0.
    */
   private int mStartingTrackPosition;
   /**
    * Obtained once in the constructor and shared by the delete and every insert in doInBackground.
    */
   private final SQLiteDatabase mWritableDb;
   /**
    * Taken at construction, before any background work, and passed as the start time to each
    * direct startPlayback call.
    */
   private final long mStartTime;
   /**
    * Stays APP_UI unless setControlSource replaces it, as createPlaybackTask does with the
    * caller's source.
    */
   private ControlSource mControlSource = ControlSource.APP_UI;

   /**
    * NONE still stores the tracks, but startPlaybackHelper falls through to its empty default for
    * it, so that path starts nothing.
    */
   public enum Task {
      NONE,
      PLAYBACK,
      PLAYBACK_SHUFFLE,
      PLAYBACK_FULLSCREEN;
   }

   public PrimeArtistPlaybackTask(
           Context context,
           PrimeArtist primeArtist,
           List<PrimeTrack> primeTracks,
           int startingTrackPosition,
           Task task) {
      this.mContext = context;
      this.mPrimeArtist = primeArtist;
      this.mPrimeTracks = primeTracks;
      this.mStartingTrackPosition = startingTrackPosition;
      this.mTask = task;
      this.mWritableDb = CirrusDatabase.getWritableDatabase(mContext);
      this.mStartTime = Clock.now();
   }

   /**
    * Create a playback task for an Prime Artist.
    * @param controlSource The source of the user action that triggered the playback.
    */
   public static PrimeArtistPlaybackTask createPlaybackTask(Context context, PrimeArtist primeArtist, List<PrimeTrack> primeTracks, Task task, ControlSource controlSource) {
      // The starting position is fixed at 0 for tasks built here.
      PrimeArtistPlaybackTask playbackTask = new PrimeArtistPlaybackTask(context, primeArtist, primeTracks, 0, task);
      playbackTask.setControlSource(controlSource);
      return playbackTask;
   }

   /**
    * Clears this artist's earlier rows so the inserts that follow replace them instead of adding
    * duplicates.
    */
   private void deleteTracks() {
      mWritableDb.delete("PrimeArtistTracks",
              "prime_artist_asin" + "=?", new String[] {mPrimeArtist.getAsin()});
   }

   /**
    * Uses a new CTAPrimeCache keyed by the track's own album ASIN, album and album artist, and
    * returns what insertPrimeTracks returns. A locked database is logged and reported as 0, so the
    * loop in doInBackground goes on to the next track.
    */
   private int insertTrackIntoCTAPrimeCache(PrimeTrack track) {
      try {
         return new CTAPrimeCache(mContext).insertPrimeTracks(track.getAlbumAsin(), track.getAlbum(),
                 track.getAlbumArtist(), Collections.singletonList(track));
      } catch (SQLiteDatabaseLockedException e) {
         Log.error(TAG, "Failed to insert track to Db due to SQLiteDatabaseLockedException with message: " + e.getMessage());
         return 0;
      }
   }

   /**
    * Inserts one row in its own transaction and returns the row id, which SQLiteDatabase.insert
    * gives as -1 on failure. endTransaction sits in finally so a thrown exception still ends the
    * transaction.
    */
   private long insertTrackIntoPrimeArtist(PrimeTrack track) {
      long id;
      ContentValues trackTuple = toPrimeArtistContentValues(track);

      mWritableDb.beginTransaction();
      try {
         id = mWritableDb.insert("PrimeArtistTracks", null, trackTuple);
         mWritableDb.setTransactionSuccessful();
      } finally {
         mWritableDb.endTransaction();
      }

      return id;
   }

   /**
    * Uses the same title-derived id that getArtistId writes to prime_artist_id, under the cirrus
    * source.
    */
   private Uri getContentUri() {
      return MediaProvider.PrimeArtists.getContentUri(
              "cirrus",
              IdGenerator.generateArtistId(mPrimeArtist.getTitle()));
   }

   private long getArtistId() {
      return IdGenerator.generateArtistId(mPrimeArtist.getTitle());
   }

   /**
    * An empty or null ASIN or LUID is stored as SQL NULL, since TextUtils.isEmpty is true for
    * both.
    */
   private ContentValues toPrimeArtistContentValues(PrimeTrack primeTrack) {
      ContentValues contentValues = new ContentValues();
      contentValues.put("track_asin", TextUtils.isEmpty(primeTrack.getAsin()) ?
              null : primeTrack.getAsin());
      contentValues.put("track_luid", TextUtils.isEmpty(primeTrack.getLuid()) ?
              null : primeTrack.getLuid());
      contentValues.put("prime_artist_id", getArtistId());
      contentValues.put("prime_artist_asin", mPrimeArtist.getAsin());
      return contentValues;
   }

   @Override
   public Integer doInBackground(Void... params) {
      int retVal;
      // Must run before the inserts, or they would be wiped along with the old rows.
      deleteTracks();
      for (PrimeTrack primeTrack : mPrimeTracks) {
         insertTrackIntoCTAPrimeCache(primeTrack);//adding to CTAPrimeCache before PrimeArtistTracks table
         insertTrackIntoPrimeArtist(primeTrack);//adding to PrimeArtistTracks table
      }
      // onPostExecute starts playback only for a status of 1.
      retVal = 1;
      return retVal;
   }

   @Override
   protected void onPostExecute(Integer status) {
      boolean isSuccess = 1 == status;
      if (isSuccess) {
         if(AmazonApplication.getCapabilities().isCloudQueuePlaybackEnabled()) {
            // The earlier boolean passed below is true only for PLAYBACK_SHUFFLE, and this one for
            // both shuffle and full-screen. For example, PLAYBACK_FULLSCREEN passes false and then
            // true.
            boolean shuffle = (mTask == Task.PLAYBACK_SHUFFLE || mTask == Task.PLAYBACK_FULLSCREEN);
            List<String> containerRestrictions = new ArrayList<>();

            if (mPrimeArtist.getAsin() != null) {
               containerRestrictions.add(mPrimeArtist.getAsin());
            }
            // If StartPlaybackUtil calls handlePlayback, playback goes through
            // startPlaybackHelper, the same path as when cloud queue playback is off.
            StartPlaybackUtil.startCollectionPlayback(
                    mContext,
                    mPrimeArtist.getTitle(),
                    getContentUri(),
                    mPrimeTracks,
                    mStartingTrackPosition,
                    mTask == Task.PLAYBACK_SHUFFLE ? true : false,
                    shuffle,
                    null,
                    PlaybackPageType.ARTIST_DETAIL,
                    false,
                    mControlSource,
                    null,
                    false,
                    null,
                    false,
                    new NoOpCloudQueueClientHandler() {
                       @Override
                       public void handlePlayback() {
                          startPlaybackHelper();
                       }
                    });
         } else {
            startPlaybackHelper();
         }
      }
   }

   /**
    * Every mode passes the content URI twice, as the collection and as the final argument.
    * PLAYBACK_SHUFFLE uses an overload with one extra boolean, and NONE starts nothing.
    */
   private void startPlaybackHelper() {
      switch (mTask) {
         case PLAYBACK:
            ContextMenuPlaybackComponent.startPlayback(mContext, getContentUri(),
                    mStartingTrackPosition, null, null, PlaybackPageType.ARTIST_DETAIL, mStartTime, false, false, getContentUri());
            break;
         case PLAYBACK_SHUFFLE:
            ContextMenuPlaybackComponent.startPlayback(mContext, getContentUri(),
                    mStartingTrackPosition, null, null, PlaybackPageType.ARTIST_DETAIL, mStartTime, true, true, false, getContentUri());
            break;
         case PLAYBACK_FULLSCREEN:
            ContextMenuPlaybackComponent.startPlayback(mContext, getContentUri(),
                    mStartingTrackPosition, null, null, PlaybackPageType.ARTIST_DETAIL, mStartTime, true, false, getContentUri());
            break;
         default:
      }
   }

   /**
    * Has effect only when called before onPostExecute runs, because that is where mControlSource
    * is read.
    */
   void setControlSource(ControlSource controlSource) {
      this.mControlSource = controlSource;
   }
}
