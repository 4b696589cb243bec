/*
 * Describes a video channel by id, one active VideoShow and a list of shows, with value equality
 * over all three. Builder implements ActiveShowStep, ShowsStep and BuildStep, and there is no step
 * interface for channelId.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class VideoChannelSeed {
  private String channelId;
  private VideoShow activeShow;
  private List<VideoShow> shows;
  public String getChannelId() {
    return channelId;
  }
  
  public VideoShow getActiveShow() {
    return activeShow;
  }
  
  public List<VideoShow> getShows() {
    return shows;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    VideoChannelSeed that = (VideoChannelSeed) obj;
    
    // activeShow is compared on its own, so it counts even when the same show also sits in the
    // shows list.
    return ObjectsCompat.equals(getChannelId(), that.getChannelId()) &&
            ObjectsCompat.equals(getActiveShow(), that.getActiveShow()) &&
            ObjectsCompat.equals(getShows(), that.getShows());
  }
  
  @Override
   public int hashCode() {
    // ObjectsCompat.hash combines the hash codes of the three values. VideoShow and List both hash
    // by value, so equal seeds hash alike.
    return ObjectsCompat.hash(getChannelId(), getActiveShow(), getShows());
  }
  
  public interface ActiveShowStep {
  }
  
  public interface BuildStep {
  }
  
  public interface ShowsStep {
  }
  
  public static class Builder implements ActiveShowStep, ShowsStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
