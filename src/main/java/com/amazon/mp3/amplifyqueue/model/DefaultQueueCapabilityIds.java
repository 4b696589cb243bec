/*
 * Groups four queue capability ids, one each for the unlimited, prime, library and nightwing
 * cases, with equality defined over all four. Each id is a plain String returned unchanged by its
 * getter, so any of them may be null.
 */
package com.amazon.mp3.amplifyqueue.model;

import androidx.core.util.ObjectsCompat;

public final class DefaultQueueCapabilityIds {
  private String unlimitedQueueCapabilityId;
  private String primeQueueCapabilityId;
  private String libraryQueueCapabilityId;
  private String nightwingQueueCapabilityId;
  public String getUnlimitedQueueCapabilityId() {
      return unlimitedQueueCapabilityId;
  }
  
  public String getPrimeQueueCapabilityId() {
      return primeQueueCapabilityId;
  }
  
  public String getLibraryQueueCapabilityId() {
      return libraryQueueCapabilityId;
  }
  
  public String getNightwingQueueCapabilityId() {
      return nightwingQueueCapabilityId;
  }
  
  public interface UnlimitedQueueCapabilityIdStep {
  }
  

  public interface PrimeQueueCapabilityIdStep {
  }
  

  public interface LibraryQueueCapabilityIdStep {
  }
  

  public interface NightwingQueueCapabilityIdStep {
  }
  

  public interface BuildStep {
  }
  

  public static class Builder implements UnlimitedQueueCapabilityIdStep, PrimeQueueCapabilityIdStep, LibraryQueueCapabilityIdStep, NightwingQueueCapabilityIdStep, BuildStep {
  }
  

  public final class CopyOfBuilder extends Builder {
  }
  
  @Override
   public boolean equals(Object obj) {
      if (this == obj) {
        return true;
      } else if(obj == null || getClass() != obj.getClass()) {
        return false;
      } else {
          DefaultQueueCapabilityIds other = (DefaultQueueCapabilityIds) obj;
          // Equal only when all four ids match slot by slot; swapping two ids between slots makes
          // the objects unequal even though the same strings are present.
          return ObjectsCompat.equals(getUnlimitedQueueCapabilityId(), other.getUnlimitedQueueCapabilityId()) &&
                  ObjectsCompat.equals(getPrimeQueueCapabilityId(), other.getPrimeQueueCapabilityId()) &&
                  ObjectsCompat.equals(getLibraryQueueCapabilityId(), other.getLibraryQueueCapabilityId()) &&
                  ObjectsCompat.equals(getNightwingQueueCapabilityId(), other.getNightwingQueueCapabilityId());
      }
   }
  
  @Override
   public int hashCode() {
      // Hashes the four ids joined without separators, with null written as "null"; for example,
      // unlimited "a" with the other three null hashes "anullnullnull". Because slots are not
      // delimited, "ab","c" and "a","bc" in the first two slots produce the same string when the
      // last two match.
      return new StringBuilder()
        .append(getUnlimitedQueueCapabilityId())
        .append(getPrimeQueueCapabilityId())
        .append(getLibraryQueueCapabilityId())
        .append(getNightwingQueueCapabilityId())
        .toString()
        .hashCode();
   }
  
}
