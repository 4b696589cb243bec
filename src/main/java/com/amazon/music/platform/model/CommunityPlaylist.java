/*
 * Adds a curator, a playlist id and playmode eligibility to the Playlist base fields. equals,
 * hashCode and the deprecated compareTo all visit playmodeEligibility, curator and playlistId in
 * that order and then defer to Playlist. All three fields start null and are set only through
 * setters that store the given reference.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;

public class CommunityPlaylist
  extends Playlist
{
  /**
   * This is 31 plus the hash of the class name; hashCode folds it in so the result depends on the
   * concrete class and not only on field values.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] { "com.amazon.music.platform.model.CommunityPlaylist" });
  private String curator;
  private String playlistId;
  private PlaymodeEligibility playmodeEligibility;
  
  /**
   * Same reference, including two nulls, counts as equal; a null first value against a non-null
   * second is unequal; otherwise first.equals decides.
   */
  private static boolean internalEqualityCheck(Object first, Object second)
  {
    boolean equal;
    if ((first != second) && ((first == null) || (!first.equals(second)))) {
      equal = false;
    } else {
      equal = true;
    }
    return equal;
  }
  
  private static int internalHashCodeCompute(Object... values)
  {
    return Arrays.hashCode(values);
  }
  
  /**
   * A null document gives -1 and a non-CommunityPlaylist gives 1 before any field is read. After
   * that, the first field that differs decides, and a null field sorts before a non-null one.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated Document document)
  {
    if (document == null) {
      return -1;
    }
    if (document == this) {
      return 0;
    }
    if (!(document instanceof CommunityPlaylist)) {
      return 1;
    }
    CommunityPlaylist playlist = (CommunityPlaylist)document;
    Object value = getPlaymodeEligibility();
    Object otherValue = playlist.getPlaymodeEligibility();
    int left;
    int right;
    if (value != otherValue)
    {
      if (value == null) {
        return -1;
      }
      if (otherValue == null) {
        return 1;
      }
      // If PlaymodeEligibility does not implement Comparable, unequal values are ordered by
      // hashCode, and equal hashes fall through to curator.
      if ((value instanceof Comparable))
      {
        left = ((Comparable<PlaymodeEligibility>)value).compareTo((PlaymodeEligibility)otherValue);
        if (left != 0) {
          return left;
        }
      }
      else if (!value.equals(otherValue))
      {
        left = value.hashCode();
        right = otherValue.hashCode();
        if (left < right) {
          return -1;
        }
        if (left > right) {
          return 1;
        }
      }
    }
    value = getCurator();
    otherValue = playlist.getCurator();
    if (value != otherValue)
    {
      if (value == null) {
        return -1;
      }
      if (otherValue == null) {
        return 1;
      }
      if ((value instanceof Comparable))
      {
        // String.compareTo returns the gap between the first differing characters or the length
        // difference, so "ab" against "abcd" gives -2.
        left = ((Comparable<String>)value).compareTo((String)otherValue);
        if (left != 0) {
          return left;
        }
      }
      else if (!value.equals(otherValue))
      {
        left = value.hashCode();
        right = otherValue.hashCode();
        if (left < right) {
          return -1;
        }
        if (left > right) {
          return 1;
        }
      }
    }
    value = getPlaylistId();
    otherValue = playlist.getPlaylistId();
    if (value != otherValue)
    {
      if (value == null) {
        return -1;
      }
      if (otherValue == null) {
        return 1;
      }
      if ((value instanceof Comparable))
      {
        left = ((Comparable<String>)value).compareTo((String)otherValue);
        if (left != 0) {
          return left;
        }
      }
      else if (!value.equals(otherValue))
      {
        left = value.hashCode();
        right = otherValue.hashCode();
        if (left < right) {
          return -1;
        }
        if (left > right) {
          return 1;
        }
      }
    }
    // Reached only when all three fields here tie.
    return super.compareTo(document);
  }
  
  /**
   * Needs a CommunityPlaylist, then base-class equality, then each of the three fields through
   * internalEqualityCheck, stopping at the first mismatch.
   */
  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof CommunityPlaylist)) {
      return false;
    }
    object = (CommunityPlaylist)object;
    if ((super.equals(object)) && (internalEqualityCheck(getPlaymodeEligibility(), ((CommunityPlaylist)object).getPlaymodeEligibility())) && (internalEqualityCheck(getCurator(), ((CommunityPlaylist)object).getCurator())) && (internalEqualityCheck(getPlaylistId(), ((CommunityPlaylist)object).getPlaylistId()))) {
      return true;
    }
    return false;
  }
  
  public String getCurator()
  {
    return curator;
  }
  
  public String getPlaylistId()
  {
    return playlistId;
  }
  
  public PlaymodeEligibility getPlaymodeEligibility()
  {
    return playmodeEligibility;
  }
  
  /**
   * Combines the base hash, the class-name hash and the three fields in the equals order. Equal
   * objects therefore get equal hashes as long as Playlist keeps its own pair consistent.
   */
  @Override
  public int hashCode()
  {
    return internalHashCodeCompute(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getPlaymodeEligibility(), getCurator(), getPlaylistId() });
  }
  
  public void setCurator(String curator)
  {
    this.curator = curator;
  }
  
  public void setPlaylistId(String playlistId)
  {
    this.playlistId = playlistId;
  }
  
  public void setPlaymodeEligibility(PlaymodeEligibility playmodeEligibility)
  {
    this.playmodeEligibility = playmodeEligibility;
  }
}
