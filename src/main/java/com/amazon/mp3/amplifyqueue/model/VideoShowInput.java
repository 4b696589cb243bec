/*
 * Input twin of VideoShow, with the same three fields, equality and hash. It is the element type
 * held by VideoChannelSeedInput and VideoChannelSeedContextInput.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class VideoShowInput {
  private VideoShowSourceTypeEnum sourceType;
  private String sourceId;
  private String showId;
  public VideoShowSourceTypeEnum getSourceType() {
    return sourceType;
  }
  
  public String getSourceId() {
    return sourceId;
  }
  
  public String getShowId() {
    return showId;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // A VideoShow with identical fields is never equal to this, since the classes differ.
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    VideoShowInput that = (VideoShowInput) obj;
    
    return ObjectsCompat.equals(getSourceType(), that.getSourceType()) &&
            ObjectsCompat.equals(getSourceId(), that.getSourceId()) &&
            ObjectsCompat.equals(getShowId(), that.getShowId());
  }
  
  @Override
   public int hashCode() {
    // The joined string has no separators. So sourceId ab with showId c hashes the same as
    // sourceId a with showId bc; equals still tells them apart.
    return new StringBuilder()
      .append(getSourceType())
      .append(getSourceId())
      .append(getShowId())
      .toString()
      .hashCode();
  }
  
  public interface BuildStep {
  }
  
  public interface ShowIdStep {
  }
  
  public interface SourceIdStep {
  }
  
  public interface SourceTypeStep {
  }
  
  public static class Builder implements SourceTypeStep, SourceIdStep, ShowIdStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
