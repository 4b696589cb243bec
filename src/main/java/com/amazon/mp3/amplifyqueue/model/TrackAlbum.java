/*
 * Value holder for an album's artist name, artist list, asin and name, compared field by field
 * with null-tolerant equality. Builder implements ArtistsStep, NameStep and BuildStep, which
 * declare no members here.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class TrackAlbum {
  private String artistName;
  private List<TrackArtist> artists;
  private String asin;
  private String name;
  public String getArtistName() {
    return artistName;
  }
  
  public List<TrackArtist> getArtists() {
    return artists;
  }
  
  public String getAsin() {
    return asin;
  }
  
  public String getName() {
    return name;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    TrackAlbum that = (TrackAlbum) obj;
    
    // The artists lists are compared with List.equals, so order and length count. The same artists
    // in a different order are unequal.
    return ObjectsCompat.equals(getArtistName(), that.getArtistName()) &&
            ObjectsCompat.equals(getArtists(), that.getArtists()) &&
            ObjectsCompat.equals(getAsin(), that.getAsin()) &&
            ObjectsCompat.equals(getName(), that.getName());
  }
  
  @Override
   public int hashCode() {
    // Hashes the joined string forms of the four fields, in the order equals checks them. A null
    // field contributes the text null.
    return new StringBuilder()
      .append(getArtistName())
      .append(getArtists())
      .append(getAsin())
      .append(getName())
      .toString()
      .hashCode();
  }
  
  public interface ArtistsStep {
  }
  
  public interface BuildStep {
  }
  
  public interface NameStep {
  }
  
  public static class Builder implements ArtistsStep, NameStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
