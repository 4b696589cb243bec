/*
 * Pairs a MusicIdentities with a MusicRequestIdentityHints for one request. Both are plain mutable
 * references set through setters. equals, hashCode and compareTo each cover the two fields,
 * identities first. compareTo reaches MusicIdentities.compareTo through internalSafeComparison, so
 * its field-by-field order nests inside this one.
 */
package com.amazon.musicidentityservice.shared.model;

import java.util.Arrays;

public class MusicRequestIdentityContext implements Comparable<MusicRequestIdentityContext> {
  private MusicIdentities musicIdentities;
  
  private MusicRequestIdentityHints musicRequestIdentityHints;
  
  
  /**
   * Hash of the class name, computed once at class load and mixed into every instance hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicidentityservice.shared.model.MusicRequestIdentityContext");
  
  private static int internalHashCodeCompute(Object ... objs) {
    return Arrays.hashCode(objs);
  }
  
  public MusicIdentities getMusicIdentities() {
    return this.musicIdentities;
  }
  
  public void setMusicIdentities(final MusicIdentities musicIdentities) {
    this.musicIdentities = musicIdentities;
  }
  
  public MusicRequestIdentityHints getMusicRequestIdentityHints() {
    return this.musicRequestIdentityHints;
  }
  
  public void setMusicRequestIdentityHints(final MusicRequestIdentityHints musicRequestIdentityHints) {
    this.musicRequestIdentityHints = musicRequestIdentityHints;
  }
  
  private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    // Same reference or both null counts as equal. Otherwise it defers to lhs.equals, which for
    // the identities field means the five-field comparison of MusicIdentities.
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }
  
  public boolean equals(final Object obj) {
    if ( !(obj instanceof MusicRequestIdentityContext) ) {
      return false;
    }
    final MusicRequestIdentityContext other = (MusicRequestIdentityContext) obj;
    return internalEqualityCheck(this.getMusicIdentities(), other.getMusicIdentities()) &&
           internalEqualityCheck(this.getMusicRequestIdentityHints(), other.getMusicRequestIdentityHints());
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
    // MusicIdentities implements Comparable, so two identities values are ordered by its
    // compareTo. A field type without Comparable falls back to hash codes, where unequal values
    // with matching hashes tie at 0.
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
  public int compareTo(@Deprecated final MusicRequestIdentityContext other) {
    // A null argument returns -1, placing this instance before null.
    if (other == null) { return -1; }
    if (other == this) { return 0; }
    
    // Identities decide the order first. Hints are consulted only when the identities compare as
    // 0; for example, a context with null identities sorts before one that has them, whatever the
    // hints.
    final MusicIdentities thisMusicIdentities = this.getMusicIdentities();
    final MusicIdentities otherMusicIdentities = other.getMusicIdentities();
    if (thisMusicIdentities != otherMusicIdentities) { 
      if ( !(thisMusicIdentities == null && otherMusicIdentities == null) ) {
        final int musicIdentitiesComparison = internalSafeComparison(thisMusicIdentities, otherMusicIdentities);
        if (musicIdentitiesComparison != 0) {
          return musicIdentitiesComparison; 
        }
      }
    }
    final MusicRequestIdentityHints thisMusicRequestIdentityHints = this.getMusicRequestIdentityHints();
    final MusicRequestIdentityHints otherMusicRequestIdentityHints = other.getMusicRequestIdentityHints();
    if (thisMusicRequestIdentityHints != otherMusicRequestIdentityHints) { 
      if ( !(thisMusicRequestIdentityHints == null && otherMusicRequestIdentityHints == null) ) {
        final int musicRequestIdentityHintsComparison = internalSafeComparison(thisMusicRequestIdentityHints, otherMusicRequestIdentityHints);
        if (musicRequestIdentityHintsComparison != 0) {
          return musicRequestIdentityHintsComparison; 
        }
      }
    }
    // Both fields compared as 0.
    return 0;
  }
  
  public int hashCode() {
    // Combines the class-name hash with both fields in the order equals checks them. A null field
    // contributes 0 inside Arrays.hashCode.
    return internalHashCodeCompute(classNameHashCode, this.getMusicIdentities(), this.getMusicRequestIdentityHints());
  }
}
