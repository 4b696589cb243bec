package com.amazon.music.media.playback.player;

import static com.amazon.music.media.playback.util.Clock.now;
import static com.amazon.music.media.playback.util.StringUtils.getDurationString;
import static com.amazon.music.media.playback.util.ThreadUtils.cancelOnMainThread;
import static com.amazon.music.media.playback.util.ThreadUtils.postInBackgroundDelayed;
import static com.amazon.music.media.playback.util.ThreadUtils.postOnMainThreadDelayed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

/**
 * PositionTracker encapsulates the calculations associated with determining the current stream position based 
 * on the latest timestamped checkpoint and current speed.
 */
public class PositionTracker
{



  /**
   * Set only for alerts posted in the background; main-thread alerts are cancelled through
   * alertRunnable instead.
   */
  private ScheduledFuture<?> alertFuture;
  private long checkpointPosition;

  private long checkpointTime;
  /**
   * Position at the last alert check; alerts at or below it have already fired and are skipped.
   */
  private long lastAlertPosition;
  private long nextAlertTime;
  private float runSpeed =  0.0f;

  /**
   * Callback to stream position in ms; a callback holds one alert at a time. Guarded by
   * synchronizing on the map.
   */
  private final Map<Runnable, Long> alerts = new HashMap<>();

  private boolean alertInBackground;
  private boolean expectingAlert = false;

  private Runnable alertRunnable = new Runnable()
  {
    @Override
    public void run()
    {
      expectingAlert = false;
      checkAlerts();
    }
  };

  private void cancelAlertCallback()
  {
    if (expectingAlert)
    {
      if (alertFuture != null)
      {
        alertFuture.cancel(false);
        alertFuture = null;
      }
      else
      {
        cancelOnMainThread(alertRunnable);
      }
      expectingAlert = false;
    }
  }

  /**
   * Fires every alert passed since the last check and schedules a wake-up for the nearest alert
   * still ahead.
   */
  private void checkAlerts()
  {
    List<Runnable> callbacks = null;
    synchronized (alerts)
    {
      long curPosition = getCurrentPosition();
      long alertPosition = Long.MAX_VALUE;
      if (!alerts.isEmpty())
      {
        for (Map.Entry<Runnable, Long> entry : alerts.entrySet())
        {
          long time = entry.getValue();
          // Keeps alertPosition as the smallest alert position still ahead.
          if (time >= alertPosition)
          {
            continue;
          }
          if (time > curPosition)
          {
            alertPosition = time;
          }
          else if (time > lastAlertPosition)
          {
            if (callbacks == null)
            {
              callbacks = new ArrayList<>();
            }
            callbacks.add(entry.getKey());
          }
        }
      }
      lastAlertPosition = curPosition;
      
      // At speed 0 the position never advances, so no timer is posted and any pending one is
      // cancelled.
      boolean alertPositionCouldBeHit = alertPosition < Long.MAX_VALUE && getRunSpeed() > 0.0;
      if (alertPositionCouldBeHit)
      {
        long now = now();
        // Wall time until the alert at this speed; for example 3000 ms ahead at speed 2.0 gives
        // 1500 ms.
        long callAlertTime = now + (long)((alertPosition - curPosition) / getRunSpeed());
        // note that this isn't the actual callAlertTime - just one that fires
        // shortly after it, for robustness.  
        long backgroundAlertTime = callAlertTime + 10;
        if (expectingAlert)
        {
          // keep the pending alert if it fires shortly after the target time; reschedule
          // otherwise.
          if (nextAlertTime < callAlertTime || nextAlertTime > callAlertTime + 20)
          {
            nextAlertTime = callAlertTime;
            postAlertCallback(backgroundAlertTime - now);
          }
        }
        else
        {
          // no alert going on, so set a new one.
          nextAlertTime = callAlertTime;
          postAlertCallback(backgroundAlertTime - now);
        }
      }
      else
      {
        cancelAlertCallback();
      }
    }
    
    // Callbacks run outside the lock so they may add or cancel alerts without deadlocking.
    if (callbacks != null)
    {
      for (Runnable callback : callbacks)
      {
        callback.run();
      }
    }
  }

  private void postAlertCallback(long delay)
  {
    // Only one alert timer is ever pending.
    cancelAlertCallback();
    expectingAlert = true;
    if (alertInBackground)
    {
      alertFuture = postInBackgroundDelayed(alertRunnable, delay);
    }
    else
    {
      postOnMainThreadDelayed(alertRunnable, delay);
    }
  }
  
  public void alertAtPosition(long position, @NonNull Runnable callback)
  {
    synchronized (alerts)
    {
      // Removed and checked first so an alert the callback is already past can fire before it is
      // set again.
      alerts.remove(callback);
    }
    checkAlerts();
    synchronized (alerts)
    {
      alerts.put(callback, position);
    }
    checkAlerts();
  }

  public void cancelAlert(@NonNull Runnable callback)
  {
    synchronized (alerts)
    {
      alerts.remove(callback);
    }
    checkAlerts();
  }

  /**
   * Convenience method for copying over another PositionTracker's position, current speed, and checkpoint times.
   */
  public void copyFrom(@NonNull PositionTracker positionTracker)
  {
    set(positionTracker.checkpointPosition, positionTracker.checkpointTime, positionTracker.runSpeed);
  }

  /**
   * Equality uses only the checkpoint and speed, not the registered alerts.
   */
  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (o == null || getClass() != o.getClass())
    {
      return false;
    }
  
    PositionTracker that = (PositionTracker) o;
  
    if (checkpointPosition != that.checkpointPosition)
    {
      return false;
    }
    if (checkpointTime != that.checkpointTime)
    {
      return false;
    }
    return Float.compare(that.runSpeed, runSpeed) == 0;
  }

  public long getCheckpointPosition()
  {
    return checkpointPosition;
  }

  /**
   * Calculate the current position based on the last checkpoint, the current time, the current speed, 
   * and the checkpoint position.
   * @return the current position.
   */
  public long getCurrentPosition()
  {
    long curTime = now();
    // Linear extrapolation; for example checkpoint 10000 ms, 2000 ms elapsed at speed 1.0 gives
    // 12000 ms.
    return checkpointPosition + (long) ((curTime - checkpointTime) * runSpeed);
  }

  public float getRunSpeed()
  {
    return runSpeed;
  }

  @Override
  public int hashCode()
  {
    int result = 0;
    result = 31 * result + (int) (checkpointPosition ^ (checkpointPosition >>> 32));
    result = 31 * result + (int) (checkpointTime ^ (checkpointTime >>> 32));
    // Maps +0.0f to 0, matching the Float.compare in equals.
    result = 31 * result + (runSpeed != +0.0f ? Float.floatToIntBits(runSpeed) : 0);
    return result;
  }

  /**
   * Freezes at the current extrapolated position, unlike pause(timeMs), which jumps to a given
   * position.
   */
  public void pause()
  {
    setRunSpeed(0.0f);
  }

  /**
   * Sets the current speed to 0.0.
   * @param timeMs the position to pause at.
   */
  public void pause(long timeMs)
  {
    set(timeMs, now(), 0.0f);
  }

  /**
   * Resets the position tracker with a new set of data.
   * @param checkpointPositionMs the position in milliseconds.
   * @param checkpointTimeMs the time in milliseconds that the checkpoint took place.
   * @param updateSpeed the speed - 0.0f is stopped, 1.0f is normal speed, 2.0f is double-speed etc.
   */
  public void set(long checkpointPositionMs, long checkpointTimeMs, float updateSpeed)
  {
    this.checkpointPosition = checkpointPositionMs;
    this.checkpointTime = checkpointTimeMs;
    this.runSpeed = updateSpeed;
    checkAlerts();
  }

  /**
   * Changes the current position of the tracker immediately.  Checkpoint time is reset to now() and run speed
   * is not affected.
   * @param updatePositionMs the updated position in milliseconds.
   */
  public void setPosition(long updatePositionMs)
  {
    this.checkpointPosition = updatePositionMs;
    this.checkpointTime = now();
    checkAlerts();
  }

  /**
   * Changes the run speed.  The checkpoint is first moved to now, advancing the position by the time
   * elapsed at the old run speed.
   */
  public void setRunSpeed(float updateSpeed)
  {
    long curTime = now();
    // The time elapsed at the old speed is added first, so a speed change never moves the
    // position.
    checkpointPosition += (long) ((curTime - checkpointTime) * this.runSpeed);
    this.checkpointTime = curTime;
    this.runSpeed = updateSpeed;
    checkAlerts();
  }

  /**
   * Sets the current speed to 1.0.
   */
  public void start()
  {
    setRunSpeed(1.0f);
  }

  /**
   * Sets the current speed to 1.0.
   * @param timeMs the position to start at.
   */
  public void start(long timeMs)
  {
    set(timeMs, now(), 1.0f);
  }

  @Override
  public String toString()
  {
    final StringBuilder sb = new StringBuilder("PositionTracker{");
    sb.append("checkpointPosition=").append(getDurationString(checkpointPosition));
    sb.append(", checkpointTime=").append(checkpointTime);
    sb.append(", checkpointElapsedTime=").append(getDurationString(now() - checkpointTime));
    sb.append(", runSpeed=").append(runSpeed);
    long currentPosition = getCurrentPosition();
    sb.append(", currentPosition=").append(getDurationString(currentPosition));
    sb.append('}');
    return sb.toString();
  }
}
