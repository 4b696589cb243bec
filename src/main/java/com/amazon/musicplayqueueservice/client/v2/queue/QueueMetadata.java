/*
 * Holds display and paging settings for a queue as a mutable bean: a title, a map of image URLs, a
 * service tier, a hide-upcoming-tracks flag and three int limits. QueueMetadataDeserializer fills
 * it from JSON through the setters. equals and hashCode cover the same seven fields, so equal
 * objects hash alike, and hashCode also mixes in a constant taken from the class name. compareTo
 * orders instances field by field in a fixed sequence and falls back to hash codes for values that
 * are not Comparable.
 */
package com.amazon.musicplayqueueservice.client.v2.queue;

import java.util.Arrays;
import java.util.Map;

public  class QueueMetadata implements Comparable<QueueMetadata> {

  /**
   * Set once in the static block to Arrays.hashCode of a one-element array holding the class name,
   * which is 31 plus that name's String hash.
   */
  private static final int classNameHashCode;

  private String title;

  private Map<String, String> imageUrlMap;

  /**
   * The int fields default to 0, so a field missing from the input cannot be told apart from an
   * explicit 0.
   */
  private int numberOfTracksRemainingBeforeReplenishing;

  /**
   * Boxed, so it is null when the flag is never set; equals, hashCode and compareTo all accept
   * null here.
   */
  private Boolean hideUpcomingTracks;

  private int maximumTrackLookAhead;

  private String serviceTier;

  private int maximumNumberOfTracksThatCanBeRequestedPerPage;

  public QueueMetadata() {
  }

  public Map<String, String> getImageUrlMap() {
    return imageUrlMap;
  }

  public int getMaximumNumberOfTracksThatCanBeRequestedPerPage() {
    return maximumNumberOfTracksThatCanBeRequestedPerPage;
  }

  public int getMaximumTrackLookAhead() {
    return maximumTrackLookAhead;
  }

  public int getNumberOfTracksRemainingBeforeReplenishing() {
    return numberOfTracksRemainingBeforeReplenishing;
  }

  public String getServiceTier() {
    return serviceTier;
  }

  public String getTitle() {
    return title;
  }

  /**
   * Stores the given map itself rather than a copy, so later changes by the caller show through
   * the getter, equals and hashCode.
   */
  public void setImageUrlMap(Map<String, String> value) {
    imageUrlMap = value;
  }

  public void setMaximumNumberOfTracksThatCanBeRequestedPerPage(int value) {
    maximumNumberOfTracksThatCanBeRequestedPerPage = value;
  }

  public void setMaximumTrackLookAhead(int value) {
    maximumTrackLookAhead = value;
  }

  public void setNumberOfTracksRemainingBeforeReplenishing(int value) {
    numberOfTracksRemainingBeforeReplenishing = value;
  }

  public void setServiceTier(String value) {
    serviceTier = value;
  }

  public void setTitle(String value) {
    title = value;
  }

  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    // True when both are the same reference, including both null; otherwise the answer comes from
    // lhs.equals.
    return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
  }

  private static int internalHashCodeCompute(Object... objects) {
    return Arrays.hashCode(objects);
  }

  @Deprecated
  public int compareTo(@Deprecated QueueMetadata o) {
    // A null argument returns -1, which places this instance before null instead of throwing.
    if (o == null) {
      return -1;
    }
    if (o == this) {
      return 0;
    }
    // The first differing field decides, in this order: tracks remaining, hide flag, image map,
    // page limit, look-ahead, title, service tier. For example, 5 tracks remaining against 8
    // returns -1 whatever the other fields hold.
    if (getNumberOfTracksRemainingBeforeReplenishing() < o.getNumberOfTracksRemainingBeforeReplenishing()) {
      return -1;
    }
    if (getNumberOfTracksRemainingBeforeReplenishing() > o.getNumberOfTracksRemainingBeforeReplenishing()) {
      return 1;
    }
    Boolean lhsHideUpcomingTracks = isHideUpcomingTracks();
    Boolean rhsHideUpcomingTracks = o.isHideUpcomingTracks();
    // Identical references, including both null, skip to the next field. Otherwise a null side
    // sorts first, and Boolean orders false before true.
    if (lhsHideUpcomingTracks != rhsHideUpcomingTracks) {
      if (lhsHideUpcomingTracks == null) {
        return -1;
      }
      if (rhsHideUpcomingTracks == null) {
        return 1;
      }
      if (lhsHideUpcomingTracks instanceof Comparable) {
        int result = ((Comparable) lhsHideUpcomingTracks).compareTo(rhsHideUpcomingTracks);
        if (result!= 0) {
          return result;
        }
      } else {
        if (!lhsHideUpcomingTracks.equals(rhsHideUpcomingTracks)) {
          int lhsHashCode = lhsHideUpcomingTracks.hashCode();
          int rhsHashCode = rhsHideUpcomingTracks.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    Map<String, String> lhsImageUrlMap = getImageUrlMap();
    Map<String, String> rhsImageUrlMap = o.getImageUrlMap();
    if (lhsImageUrlMap != rhsImageUrlMap) {
      if (lhsImageUrlMap == null) {
        return -1;
      }
      if (rhsImageUrlMap == null) {
        return 1;
      }
      // Common maps such as HashMap are not Comparable, so they are ordered by hash code. Unequal
      // maps whose hash codes tie fall through to the next field, so the result can be 0 for
      // objects that equals treats as different.
      if (lhsImageUrlMap instanceof Comparable) {
        int result = ((Comparable) lhsImageUrlMap).compareTo(rhsImageUrlMap);
        if (result!= 0) {
          return result;
        }
      } else {
        if (!lhsImageUrlMap.equals(rhsImageUrlMap)) {
          int lhsHashCode = lhsImageUrlMap.hashCode();
          int rhsHashCode = rhsImageUrlMap.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    if (getMaximumNumberOfTracksThatCanBeRequestedPerPage() < o.getMaximumNumberOfTracksThatCanBeRequestedPerPage()) {
      return -1;
    }
    if (getMaximumNumberOfTracksThatCanBeRequestedPerPage() > o.getMaximumNumberOfTracksThatCanBeRequestedPerPage()) {
      return 1;
    }
    if (getMaximumTrackLookAhead() < o.getMaximumTrackLookAhead()) {
      return -1;
    }
    if (getMaximumTrackLookAhead() > o.getMaximumTrackLookAhead()) {
      return 1;
    }
    String lhsTitle = getTitle();
    String rhsTitle = o.getTitle();
    if (lhsTitle != rhsTitle) {
      if (lhsTitle == null) {
        return -1;
      }
      if (rhsTitle == null) {
        return 1;
      }
      // String is always Comparable, so non-null titles and service tiers are ordered by
      // String.compareTo and the hash-code branch is not reached.
      if (lhsTitle instanceof Comparable) {
        int result = ((Comparable) lhsTitle).compareTo(rhsTitle);
        if (result!= 0) {
          return result;
        }
      } else {
        if (!lhsTitle.equals(rhsTitle)) {
          int lhsHashCode = lhsTitle.hashCode();
          int rhsHashCode = rhsTitle.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    String lhsServiceTier = getServiceTier();
    String rhsServiceTier = o.getServiceTier();
    if (lhsServiceTier != rhsServiceTier) {
      if (lhsServiceTier == null) {
        return -1;
      }
      if (rhsServiceTier == null) {
        return 1;
      }
      if (lhsServiceTier instanceof Comparable) {
        int result = ((Comparable) lhsServiceTier).compareTo(rhsServiceTier);
        if (result!= 0) {
          return result;
        }
      } else {
        if (!lhsServiceTier.equals(rhsServiceTier)) {
          int lhsHashCode = lhsServiceTier.hashCode();
          int rhsHashCode = rhsServiceTier.hashCode();
          if (lhsHashCode < rhsHashCode) {
            return -1;
          }
          if (lhsHashCode > rhsHashCode) {
            return 1;
          }
        }
      }
    }
    // Reached when every field matched or, for maps, tied on hash code.
    return 0;
  }

  public Boolean isHideUpcomingTracks() {
    return hideUpcomingTracks;
  }

  public void setHideUpcomingTracks(Boolean value) {
    hideUpcomingTracks = value;
  }

  @Override
  public boolean equals(Object other) {
    // instanceof is false for null, so equals(null) returns false; an instance of a subclass with
    // the same values can also compare equal.
    if ((other instanceof QueueMetadata) == false) {
      return false;
    }
    QueueMetadata rhs = ((QueueMetadata) other);
    // The int fields are boxed so the same null-safe helper can check all seven fields.
    return ((((((internalEqualityCheck(Integer.valueOf(this.getNumberOfTracksRemainingBeforeReplenishing()), Integer.valueOf(rhs.getNumberOfTracksRemainingBeforeReplenishing()))&&internalEqualityCheck(this.isHideUpcomingTracks(), rhs.isHideUpcomingTracks()))&&internalEqualityCheck(this.getImageUrlMap(), rhs.getImageUrlMap()))&&internalEqualityCheck(Integer.valueOf(this.getMaximumNumberOfTracksThatCanBeRequestedPerPage()), Integer.valueOf(rhs.getMaximumNumberOfTracksThatCanBeRequestedPerPage())))&&internalEqualityCheck(Integer.valueOf(this.getMaximumTrackLookAhead()), Integer.valueOf(rhs.getMaximumTrackLookAhead())))&&internalEqualityCheck(this.getTitle(), rhs.getTitle()))&&internalEqualityCheck(this.getServiceTier(), rhs.getServiceTier()));
  }

  @Override
  public int hashCode() {
    // Uses the same seven fields as equals plus the class-name constant, so equal objects always
    // get equal hash codes.
    return internalHashCodeCompute(classNameHashCode, getNumberOfTracksRemainingBeforeReplenishing(), isHideUpcomingTracks(), getImageUrlMap(), getMaximumNumberOfTracksThatCanBeRequestedPerPage(), getMaximumTrackLookAhead(), getTitle(), getServiceTier());
  }

  static {
    classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.v2.queue.QueueMetadata");
  }

}
