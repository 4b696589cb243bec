/*
 * A player that plays nothing. It rejects every URI and answers play only by setting its status to
 * SWITCHING_PLAYERS through the base class's setPlayStatus. Seek just moves the current request's
 * position tracker, and the pause, connect, disconnect, volume, queue and terminate hooks do
 * nothing.
 */
package com.amazon.music.media.playback.player;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.music.media.playback.ChangeReason;
import com.amazon.music.media.playback.ControlSource;
import com.amazon.music.media.playback.PlayStatus;

public class NoOpPlayer extends AbstractPlayer
{
  private static final String NAME = "NONE";
  
  public NoOpPlayer(@NonNull Context context)
  {
    super(context, NAME, null, true, true, true);
  }
  
  @Override
  public boolean canPlay(@Nullable Uri uri)
  {
    // Returns false for every URI, null included.
    return false;
  }
  
  @Override
  protected void doPause(boolean doFlush, @Nullable ChangeReason reason, @Nullable ControlSource controlSource)
  {
  }
  
  @Override
  protected void doPlay(@Nullable ChangeReason reason, @Nullable ControlSource controlSource, long timeout)
  {
    // Play only changes status: it reports SWITCHING_PLAYERS with no error and passes the reason,
    // source and timeout through.
    setPlayStatus(PlayStatus.SWITCHING_PLAYERS, null, reason, controlSource, timeout);
  }
  
  @Override
  protected void onConnect()
  {
  }
  
  @Override
  protected void onCurrentVolumeChanged(float volume)
  {
  }
  
  @Override
  protected void onDisconnect()
  {
  }
  
  @Override
  protected void onQueueChanged(int curIndex, int playedIndex, int windowCenter, int windowHead, int windowTail,
                                ChangeReason reason, ControlSource source)
  {
  }
  
  @Override
  public void seek(long timeMs, @Nullable ChangeReason reason, @Nullable ControlSource controlSource)
  {
    // With no current request the seek is dropped. Otherwise the tracker is re-checkpointed at
    // timeMs with its run speed kept, so seek(30000) makes the position read 30000 from now on.
    PlayRequest current = getCurrentPlayRequest();
    if (current != null)
    {
      current.getPositionTracker().setPosition(timeMs);
    }
  }
  
  @Override
  protected void terminate(@Nullable PlayRequest playRequest, @Nullable ChangeReason reason,
                           @Nullable ControlSource controlSource, long timeout)
  {
  }
  
  
  
}
