/*
 * Input counterpart of VideoChannelSeed, built from VideoShowInput values. The two classes share
 * field names and equality rules, but they never equal each other because equals compares exact
 * classes.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class VideoChannelSeedInput {
  private String channelId;
  private VideoShowInput activeShow;
  private List<VideoShowInput> shows;
  public String getChannelId() {
    return channelId;
  }
  
  public VideoShowInput getActiveShow() {
    return activeShow;
  }
  
  public List<VideoShowInput> getShows() {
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
    
    VideoChannelSeedInput that = (VideoChannelSeedInput) obj;
    
    // All three fields can be null. A null shows list equals only another null, not an empty list.
    return ObjectsCompat.equals(getChannelId(), that.getChannelId()) &&
            ObjectsCompat.equals(getActiveShow(), that.getActiveShow()) &&
            ObjectsCompat.equals(getShows(), that.getShows());
  }
  
  @Override
   public int hashCode() {
    // The order of the arguments matters to ObjectsCompat.hash, so swapping them changes hash
    // values even though equality is unaffected.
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
