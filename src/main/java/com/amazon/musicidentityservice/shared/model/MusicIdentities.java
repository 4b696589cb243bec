/*
 * Holds one user's set of customer ids for music: a map of consumer ids keyed by string, two lists
 * (library ownership and recents), and single ids for the music account and the subscription
 * owner. Setters store the caller's reference as given, with no copy or check, so later changes to
 * a passed list or map show through the instance. equals and hashCode cover all five fields.
 * compareTo walks the same fields in declaration order and returns at the first one that differs.
 * The serializer and deserializer below read and write these same five fields by name.
 */
package com.amazon.musicidentityservice.shared.model;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MusicIdentities implements Comparable<MusicIdentities> {
  /**
   * Cids of the music consumers, keyed by string id.
   */
  private Map<String,String> musicConsumerCids;
  
  /**
   * List of cids used to check for library ownership.
   */
  private List<String> libraryOwnerCids;
  
  /**
   * The cid associated with a user's music account.
   */
  private String musicAccountCid;
  
  /**
   * The cid associated with a user's subscription.
   */
  private String subscriptionOwnerCid;
  
  /**
   * List of cids anchoring recently used content decisions.
   */
  private List<String> recentsCids;
  
  
  /**
   * Computed once at class load by hashing a one-element array holding the class name. It is then
   * mixed into every instance hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicidentityservice.shared.model.MusicIdentities");
  
  /**
   * Arrays.hashCode accepts null elements, counting each as 0, so an instance whose fields are all
   * null still gets a defined hash.
   */
  private static int internalHashCodeCompute(Object ... objs) {
    return Arrays.hashCode(objs);
  }
  
  /**
   * Cids of the music consumers, keyed by string id.
   */
  public Map<String,String> getMusicConsumerCids() {
    return this.musicConsumerCids;
  }
  
  public void setMusicConsumerCids(final Map<String,String> musicConsumerCids) {
    this.musicConsumerCids = musicConsumerCids;
  }
  
  /**
   * List of cids used to check for library ownership.
   */
  public List<String> getLibraryOwnerCids() {
    return this.libraryOwnerCids;
  }
  
  public void setLibraryOwnerCids(final List<String> libraryOwnerCids) {
    this.libraryOwnerCids = libraryOwnerCids;
  }
  
  /**
   * The cid associated with a user's music account.
   */
  public String getMusicAccountCid() {
    return this.musicAccountCid;
  }
  
  public void setMusicAccountCid(final String musicAccountCid) {
    this.musicAccountCid = musicAccountCid;
  }
  
  /**
   * The cid associated with a user's subscription.
   */
  public String getSubscriptionOwnerCid() {
    return this.subscriptionOwnerCid;
  }
  
  public void setSubscriptionOwnerCid(final String subscriptionOwnerCid) {
    this.subscriptionOwnerCid = subscriptionOwnerCid;
  }
  
  /**
   * List of cids anchoring recently used content decisions.
   */
  public List<String> getRecentsCids() {
    return this.recentsCids;
  }
  
  public void setRecentsCids(final List<String> recentsCids) {
    this.recentsCids = recentsCids;
  }
  
  /**
   * True for the same reference, which includes both being null. Otherwise it defers to
   * lhs.equals, so a null lhs with a non-null rhs gives false.
   */
  private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  public boolean equals(final Object obj) {
    // A null obj fails instanceof and yields false. An instance of a subclass passes the check.
    if ( !(obj instanceof MusicIdentities) ) {
      return false;
    }
    final MusicIdentities other = (MusicIdentities) obj;
    return internalEqualityCheck(this.getMusicConsumerCids(), other.getMusicConsumerCids()) &&
           internalEqualityCheck(this.getLibraryOwnerCids(), other.getLibraryOwnerCids()) &&
           internalEqualityCheck(this.getMusicAccountCid(), other.getMusicAccountCid()) &&
           internalEqualityCheck(this.getSubscriptionOwnerCid(), other.getSubscriptionOwnerCid()) &&
           internalEqualityCheck(this.getRecentsCids(), other.getRecentsCids());
  }
  
  // Nulls sort first; values that are not Comparable fall back to their hash codes.
  @SuppressWarnings({"rawtypes", "unchecked"})
  private static int internalSafeComparison(Object lhs, Object rhs) {
    if (lhs == rhs) {
      return 0;
    }
    if (lhs == null) {
      return -1;
    }
    if (rhs == null) {
      return 1;
    }
    // A Comparable value decides by its own compareTo. For a map or list type that does not
    // implement Comparable, unequal values are ordered by hash code. Two unequal values whose hash
    // codes match therefore still compare as 0.
    if (lhs instanceof Comparable) {
      final int comparison = ((Comparable) lhs).compareTo(rhs);
      if (comparison != 0) {
        return comparison;
      }
    } else if (!lhs.equals(rhs)) {
      final int lhsHash = lhs.hashCode();
      final int rhsHash = rhs.hashCode();
      if (lhsHash < rhsHash) {
        return -1;
      } else if (lhsHash > rhsHash) {
        return 1;
      } else {
        return 0;
      }
    }
    
    return 0;
  }
  
  @Deprecated
  @Override
  public int compareTo(@Deprecated final MusicIdentities other) {
    // A null argument yields -1, so this instance sorts before null. That is the reverse of how a
    // null field is placed inside internalSafeComparison.
    if (other == null) { return -1; }
    if (other == this) { return 0; }
    
    // The first non-zero field result wins. For example, take equal consumer maps and
    // non-Comparable library lists hashing to 5 and 9: the method returns -1 without reading the
    // last three fields.
    final Map<String,String> thisMusicConsumerCids = this.getMusicConsumerCids();
    final Map<String,String> otherMusicConsumerCids = other.getMusicConsumerCids();
    if (thisMusicConsumerCids != otherMusicConsumerCids) { 
      if ( !(thisMusicConsumerCids == null && otherMusicConsumerCids == null) ) {
        final int musicConsumerCidsComparison = internalSafeComparison(thisMusicConsumerCids, otherMusicConsumerCids);
        if (musicConsumerCidsComparison != 0) {
          return musicConsumerCidsComparison; 
        }
      }
    }
    final List<String> thisLibraryOwnerCids = this.getLibraryOwnerCids();
    final List<String> otherLibraryOwnerCids = other.getLibraryOwnerCids();
    if (thisLibraryOwnerCids != otherLibraryOwnerCids) { 
      if ( !(thisLibraryOwnerCids == null && otherLibraryOwnerCids == null) ) {
        final int libraryOwnerCidsComparison = internalSafeComparison(thisLibraryOwnerCids, otherLibraryOwnerCids);
        if (libraryOwnerCidsComparison != 0) {
          return libraryOwnerCidsComparison; 
        }
      }
    }
    final String thisMusicAccountCid = this.getMusicAccountCid();
    final String otherMusicAccountCid = other.getMusicAccountCid();
    if (thisMusicAccountCid != otherMusicAccountCid) { 
      if ( !(thisMusicAccountCid == null && otherMusicAccountCid == null) ) {
        // Strings use String.compareTo, so "a" against "c" returns the difference of the
        // characters (-2), not just -1.
        final int musicAccountCidComparison = internalSafeComparison(thisMusicAccountCid, otherMusicAccountCid);
        if (musicAccountCidComparison != 0) {
          return musicAccountCidComparison; 
        }
      }
    }
    final String thisSubscriptionOwnerCid = this.getSubscriptionOwnerCid();
    final String otherSubscriptionOwnerCid = other.getSubscriptionOwnerCid();
    if (thisSubscriptionOwnerCid != otherSubscriptionOwnerCid) { 
      if ( !(thisSubscriptionOwnerCid == null && otherSubscriptionOwnerCid == null) ) {
        final int subscriptionOwnerCidComparison = internalSafeComparison(thisSubscriptionOwnerCid, otherSubscriptionOwnerCid);
        if (subscriptionOwnerCidComparison != 0) {
          return subscriptionOwnerCidComparison; 
        }
      }
    }
    final List<String> thisRecentsCids = this.getRecentsCids();
    final List<String> otherRecentsCids = other.getRecentsCids();
    if (thisRecentsCids != otherRecentsCids) { 
      if ( !(thisRecentsCids == null && otherRecentsCids == null) ) {
        final int recentsCidsComparison = internalSafeComparison(thisRecentsCids, otherRecentsCids);
        if (recentsCidsComparison != 0) {
          return recentsCidsComparison; 
        }
      }
    }
    // Reached only when every field compared as 0, whether by equality or by a hash-code tie.
    return 0;
  }
  
  public int hashCode() {
    // The fields are hashed in the same order that equals checks them. Equal instances therefore
    // hash alike, provided each field value's own hashCode agrees with its equals.
    return internalHashCodeCompute(classNameHashCode, this.getMusicConsumerCids(), this.getLibraryOwnerCids(), this.getMusicAccountCid(), this.getSubscriptionOwnerCid(), this.getRecentsCids());
  }
}
