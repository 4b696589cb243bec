/*
 * Holds one media item together with its playback bookkeeping: a status, a position tracker driven
 * by that status, the amount buffered, the media link and a metrics handler tied to a sender.
 * Status changes go through setPlayRequestStatus, which starts the tracker on RENDERING and pauses
 * it on any other status, at a given position if one is passed. The autoSend flag decides whether
 * the metrics handler gets the sender or null, and resetMetrics keeps that choice. A TERMINATED
 * request accepts only NOT_STARTED as its next status.
 */
package com.amazon.music.media.playback.player;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.MediaLink;
import com.amazon.music.media.playback.metrics.PlaybackMetricsHandler;
import com.amazon.music.media.playback.metrics.mts.MTSMetricsSender;
import com.amazon.music.media.playback.util.StrictMode;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.Validate;

public class PlayRequest
{
  /**
   * Shared by all instances so each request gets a distinct id. Counting starts at 1, so the first
   * id is "PlayRequest-1".
   */
  private final static AtomicInteger ID_MAKER = new AtomicInteger();
  
  private long                amountBuffered;
  /**
   * When false, the metrics handler is given a null sender; setAutoSend and resetMetrics both read
   * this flag.
   */
  private boolean             autoSend  = true;
  private final String        id        = "PlayRequest-" + ID_MAKER.addAndGet(1);
  private final MediaItem     mediaItem;
  private MediaLink           mediaLink;
  private PlaybackMetricsHandler metricsHandler;
  private final MTSMetricsSender         sender;
  private final PositionTracker  positionTracker;
  private PlayRequestStatus status;
  
  public PlayRequest(MediaItem mediaItem, PlayRequestStatus requestStatus, MTSMetricsSender sender)
  {
    // Validate.notNull throws NullPointerException on null and returns its argument, so item,
    // status and sender are never null after construction.
    this.mediaItem = Validate.notNull(mediaItem);
    this.status = Validate.notNull(requestStatus);
    this.sender = Validate.notNull(sender);
    this.positionTracker = new PositionTracker();
    // The sender is passed unconditionally here because autoSend starts true.
    this.metricsHandler = new PlaybackMetricsHandler(getMediaItem());
    this.metricsHandler.setSender(sender);
  }
  
  public long getAmountBuffered()
  {
    return amountBuffered;
  }
  
  public MediaItem getMediaItem()
  {
    return mediaItem;
  }
  
  public MediaLink getMediaLink()
  {
    return mediaLink;
  }
  
  public PlaybackMetricsHandler getMetricsHandler()
  {
    return metricsHandler;
  }
  
  public MTSMetricsSender getMetricsSender()
  {
    return sender;
  }
  
  public PlayRequestStatus getPlayRequestStatus()
  {
    return status;
  }
  
  public PositionTracker getPositionTracker()
  {
    return positionTracker;
  }
  
  public void resetMetrics()
  {
    // Replaces the handler, so metrics gathered by the old one are no longer reachable through
    // getMetricsHandler; the new handler follows the current autoSend setting.
    metricsHandler = new PlaybackMetricsHandler(getMediaItem());
    metricsHandler.setSender(autoSend ? sender : null);
  }
  
  public void setAmountBuffered(long amountBuffered)
  {
    this.amountBuffered = amountBuffered;
  }
  
  public void setAutoSend(boolean autoSend)
  {
    this.autoSend = autoSend;
    // Takes effect on the current handler at once, not only after the next resetMetrics.
    metricsHandler.setSender(autoSend ? sender : null);
  }
  
  public void setMediaLink(MediaLink mediaLink)
  {
    if (this.mediaLink != mediaLink)
    {
      this.mediaLink = mediaLink;
    }
  }
  
  public void setPlayRequestStatus(PlayRequestStatus status, long timeMs)
  {
    // Once TERMINATED, any status other than NOT_STARTED (TERMINATED again included) is reported
    // through StrictMode.crashIfStrict. If that call returns, the change is ignored and the status
    // and tracker stay as they were.
    if (this.status == PlayRequestStatus.TERMINATED && status != PlayRequestStatus.NOT_STARTED)
    {
      StrictMode.crashIfStrict(this + " is already terminated - cannot set to " + status + 
                               " - to restart, set to NOT_STARTED first.");
      return;
    }

    this.status = status;
    // A negative timeMs means no known position: the tracker keeps its position and only changes
    // speed. For example, RENDERING with 5000 restarts at 5000 at speed 1.0, while RENDERING with
    // -1 resumes from where the tracker is.
    if (timeMs >= 0)
    {
      if (status == PlayRequestStatus.RENDERING)
      {
        this.positionTracker.start(timeMs);
      }
      else
      {
        // Every status other than RENDERING, BUFFERING and SEEKING included, freezes the tracker
        // at speed 0.
        this.positionTracker.pause(timeMs);
      }
    }
    else if (status == PlayRequestStatus.RENDERING)
    {
      this.positionTracker.start();
    }
    else
    {
      this.positionTracker.pause();
    }
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("PlayRequest{");
    builder.append("id='").append(id).append('\'');
    builder.append(", mediaItem=").append(mediaItem);
    builder.append(", status=").append(status);
    builder.append('}');
    return builder.toString();
  }
  
}
