/*
 * Value holder for an artist's asin, contributor asin, name and role list. equals compares all
 * four fields through their getters, and hashCode is built from the same fields in the same order.
 * Builder implements AsinStep, NameStep, RolesStep and BuildStep, which are empty here.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

import java.util.List;

public final class TrackArtist {
  private String asin;
  private String contributorAsin;
  private String name;
  private List<ArtistRole> roles;
  public String getAsin() {
    return asin;
  }
  
  public String getContributorAsin() {
    return contributorAsin;
  }
  
  public String getName() {
    return name;
  }
  
  public List<ArtistRole> getRoles() {
    return roles;
  }
  
  @Override
   public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if(obj == null || getClass() != obj.getClass()) {
      return false;
    }
    
    TrackArtist that = (TrackArtist) obj;
    
    // Two nulls in the same field count as equal. roles is compared as an ordered list.
    return ObjectsCompat.equals(getAsin(), that.getAsin()) &&
            ObjectsCompat.equals(getContributorAsin(), that.getContributorAsin()) &&
            ObjectsCompat.equals(getName(), that.getName()) &&
            ObjectsCompat.equals(getRoles(), that.getRoles());
  }
  
  @Override
   public int hashCode() {
    // The roles list contributes its toString text to the hash string.
    return new StringBuilder()
      .append(getAsin())
      .append(getContributorAsin())
      .append(getName())
      .append(getRoles())
      .toString()
      .hashCode();
  }
  
  public interface AsinStep {
  }
  
  public interface BuildStep {
  }
  
  public interface NameStep {
  }
  
  public interface RolesStep {
  }
  
  public static class Builder implements AsinStep, NameStep, RolesStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
}
