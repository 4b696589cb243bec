/*
 * Names one show by source type, source id and show id, with value equality over all three fields.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class VideoShow {
  /**
   * VideoShowSourceTypeEnum has one constant, so this field holds either STATION_KEY or null.
   */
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
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    VideoShow that = (VideoShow) obj;
    
    return ObjectsCompat.equals(getSourceType(), that.getSourceType()) &&
            ObjectsCompat.equals(getSourceId(), that.getSourceId()) &&
            ObjectsCompat.equals(getShowId(), that.getShowId());
  }
  
  @Override
   public int hashCode() {
    // Joins the three fields into one string and hashes it. For example, STATION_KEY, s1 and h2
    // give STATION_KEYs1h2. Every part prints its value, so equal shows always hash alike.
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
  

  /**
   * This is an inner class, so it needs an enclosing VideoShow instance to be created.
   */
  public final class CopyOfBuilder extends Builder {
  }
  
}
