package com.amazon.music.media.playback.player;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.VolumeProviderCompat;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.OnFrameChangedListener;
import com.amazon.music.media.playback.OnMetadataChangedListener;
import com.amazon.music.media.playback.OnPlaybackMetricsListener;
import com.amazon.music.media.playback.PlayStatus;
import com.amazon.music.media.playback.PlaybackAttributes;
import com.amazon.music.media.playback.PlaybackException;
import com.amazon.music.media.playback.PlayerCapabilities;
import com.amazon.music.media.playback.audioeffects.AudioEffectsControl;
import com.amazon.music.media.playback.concurrency.ConcurrencyProvider;
import com.amazon.music.media.playback.config.PlaybackConfig;
import com.amazon.music.media.playback.impl.AudioFocusManager;
import com.amazon.music.media.playback.util.StringUtils;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

/**
 * A player working through a queue of play requests.  
 * Events are notified via the Callback interface.
 */
public interface Player extends Closeable
{

  /**
   * Callback registered with the Player by connect.
   */
  interface Callback extends OnMetadataChangedListener
  {
    /**
     * Events the player reports to the session that connected it.
     */
    void onClearQueue();
    void onIndexChanged(int oldIndex, int newIndex, ChangeReason reason, PlaybackException error);
    void onMediaItemAlmostFinished();
    void onPlayStatusChanged(PlayStatus oldStatus, PlayStatus newStatus, 
                             PlaybackException error);
    void onPlaybackAttributesChanged();
    void onRepeatingMediaItem();
  }
  
  /**
   * The player state.  Returned by disconnect and passed in during connect.
   */
  class State
  {
    /**
     * Queue state handed between players: it is returned by disconnect and passed into the next
     * connect.
     */
    private int curIndex;
    @Nullable
    private ChangeReason expectedStartReason;
    @Nullable
    private ControlSource expectedStartSource;
    /**
     * Long.MIN_VALUE means no playback is expected; expectNoPlayback restores it.
     */
    private long expectedStartTime = Long.MIN_VALUE;
    @Nullable
    private ControlSource lastSource;
    private boolean loopMediaItem;
    private PlayStatus playStatus = PlayStatus.USER_PAUSED;
    /**
     * The live list is returned, not a copy, so changes through getPlayRequests change this state.
     */
    private final List<PlayRequest> playRequests = new ArrayList<>();

    public void expectNoPlayback()
    {
      expectedStartTime = Long.MIN_VALUE;
      expectedStartReason = null;
      expectedStartSource = null;
    }
    /**
     * Records why and by whom playback is due to start; all three fields are cleared together by
     * expectNoPlayback.
     */
    public void expectPlayback(ChangeReason reason, ControlSource source, long timeUnknownMs)
    {
      expectedStartReason = reason;
      expectedStartSource = source;
      expectedStartTime = timeUnknownMs;
    }
    
    public int getCurIndex()
    {
      return curIndex;
    }
    
    @Nullable
    public ChangeReason getExpectedStartReason()
    {
      return expectedStartReason;
    }
    
    @Nullable
    public ControlSource getExpectedStartSource()
    {
      return expectedStartSource;
    }
    
    public long getExpectedStartTime()
    {
      return expectedStartTime;
    }
    
    public List<PlayRequest> getPlayRequests()
    {
      return playRequests;
    }
    
    /** 
     * @return the queue playStatus.
     */
    public PlayStatus getPlayStatus()
    {
      return playStatus;
    }
    
    /** @return true if the current media item should be looped. */
    public boolean isLoopMediaItem()
    {
      return loopMediaItem;
    }

    public void setCurIndex(int curIndex)
    {
      this.curIndex = curIndex;
    }

    public void setLastSource(ControlSource lastSource)
    {
      this.lastSource = lastSource;
    }

    public void setLoopMediaItem(boolean loopMediaItem)
    {
      this.loopMediaItem = loopMediaItem;
    }
    public void setPlayStatus(PlayStatus status)
    {
      this.playStatus = status;
    }

    @Override
    public String toString()
    {
      final StringBuilder sb = new StringBuilder("State{");
      sb.append("playRequests=").append(StringUtils.toString(playRequests));
      sb.append(", curIndex=").append(curIndex);
      sb.append(", playStatus=").append(playStatus);
      sb.append(", lastSource=").append(lastSource);
      sb.append(", loopMediaItem=").append(loopMediaItem);
      sb.append('}');
      return sb.toString();
    }
    
  }



  /**
   * @param playable the uri to check.
   * @return true if this player is capable of playing the uri.
   */
  boolean canPlay(Uri playable);
  boolean canFastForward();
  boolean canRewind();
  boolean canSeek();
  void clearData();

  @Override void close();

  /**
   * Connects the Player to the session.
   * @param callback the callback to notify.
   * @param config the playback config.
   * @param state the player state to take over.
   * @param audioFocusManager the audio focus manager.
   */
  void connect(Callback callback, 
               PlaybackConfig config, 
               State state, 
               AudioFocusManager audioFocusManager);

  /**
   * Disconnects the Player and returns its state.
   */
  State disconnect();

  void fastForward(ControlSource controlSource);
  /** Get the audio effects controller for this player. */
  AudioEffectsControl getAudioEffectsController();
  /** @return the audio focus status code */
  int getAudioFocusStatus();
  ConcurrencyProvider getConcurrencyProvider();
  int getCurrentIndex();
  PlayRequest getCurrentPlayRequest();
  PlaybackAttributes getCurrentPlaybackAttributes();
  
  /** @return the duration in milliseconds. */
  long getDurationMillis();
  /** @return the best available PlaybackAttributes. */
  PlaybackAttributes getDynamicBestAvailablePlaybackAttributes();
  /** @return the name of the player */
  String getName();
  float getMaxVolume();
  float getNormalVolume();
  
  int getNumPlayRequests();
  PlayRequest getPlayRequest(int index);
  PlayStatus getPlayStatus();
  float getPlaybackSpeed();
  PlayerCapabilities getPlayerCapabilities();
  
  long getPositionMillis();
  
  /**
   * @return the queue of play requests.
   */
  List<PlayRequest> getQueue();
  
  VolumeProviderCompat getVolumeProvider();
  /** @return true if streaming. */
  boolean isStreaming();
  
  /**
   * Edits the queue in place; addStartIndex and addCount give the range of newly added requests.
   */
  void modifyQueue(int addStartIndex,
                   int addCount,
                   List<PlayRequest> queue,
                   ChangeReason reason,
                   ControlSource source,
                   long timeoutMs);
  
  void normalSpeed();
  
  void pause(ChangeReason reason, ControlSource source);
  
  void play(ChangeReason reason, ControlSource source, long timeNs);
  
  void rewind(ControlSource controlSource);
  
  void seek(long streamPositionMillis, ChangeReason reason, ControlSource source);
  
  void setIndex(int newIndex, boolean pauseAtEnd, ChangeReason reason,
                ControlSource controlSource, long timeNs);
  
  void setLoopMediaItem(boolean loopMediaItem);
  
  void setNormalVolume(float level);
  
  void setOnFrameChangedListener(OnFrameChangedListener listener);
  
  void setPlaybackMetricsListener(OnPlaybackMetricsListener mockMetricsListener);
  /** 
   * Sets the playback rate as a multiple (e.g., 1.0 is normal, 0.5 is half-speed, 2.0 is double-speed). 
   */
  void setPlaybackSpeed(double multiple);
  
  /**
   * Replaces the whole queue; resumePlaying decides whether playback continues on the new queue.
   */
  void setQueue(List<PlayRequest> queue, int windowHeadIndex, long windowTailIndexPosition, 
                boolean resumePlaying, ChangeReason reason,
                ControlSource source, long timeNs);
}
