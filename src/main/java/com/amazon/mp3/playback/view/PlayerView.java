/*
 * Contract between player logic and a player screen. Callers push playback state and album art for
 * the previous, current and next slots, and register click, navigation and vertical-swipe
 * listeners. The three content-view getters give callers direct access to each slot.
 */
package com.amazon.mp3.playback.view;

import android.graphics.Bitmap;

import com.amazon.mp3.playback.PlayerNavigationListener;
import com.amazon.mp3.playback.PlayerVerticalSwipeListener;
import com.amazon.mp3.playback.PlayerViewModel;
import com.amazon.music.media.playback.RepeatMode;

 public interface PlayerView {
     /**
      * Receives a PlayerViewConfig whose flags say which controls to show.
      */
     void updatePlaybackControl(PlayerViewConfig config);
     void updateProgress(long progress);
     void updateDuration(long duration);
     void animateToNext();
     void animateToPrev();
     void setNextBitmap(Bitmap albumArt);
     void setPrevBitmap(Bitmap albumArt);
     void setCurrentBitmap(Bitmap albumArt);
     void shuffleStateChanged(boolean shuffleOn);
     void repeatStateChanged(RepeatMode repeatMode);
     void addPlayerClickListener(OnPlayerClickListener listener);
     void hasPrevTrack(boolean hasPrev);
     void hasNextTrack(boolean hasNext);
     void addPlayerNavigationListener(PlayerNavigationListener listener);
     void ratingChanged(int rating);
     void addPlayerVerticalSwipeListener(PlayerVerticalSwipeListener playerVerticalSwipeListener);
     void addedToLibrary(boolean addedToLibrary);
     void castingStateChanged(boolean castOn);
     void setPlayerState(PlayerViewModel.PlayerState state);
     PlayerContentView getPrevContentView();
     PlayerContentView getCurrentContentView();
     PlayerContentView getNextContentView();
}
