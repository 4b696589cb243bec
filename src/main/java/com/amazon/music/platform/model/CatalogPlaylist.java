/*
 * Catalog playlist model that adds twelve nullable fields to Playlist and defines ordering,
 * equality and hashing over them. compareTo walks the fields in a fixed order and returns at the
 * first field that differs, falling back to Playlist's compareTo only when all twelve tie. equals
 * and hashCode use the same twelve fields plus the inherited state. Setters store the given
 * references as they are, so lists handed in stay shared with the caller, and later edits to them
 * change equality and hash results.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

public class CatalogPlaylist extends Playlist {

  /**
   * Computed once when the class loads and folded into every hashCode result.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogPlaylist");

  private List<String> mood;

  private String marketplaceId;

  private PlaymodeEligibility playmodeEligibility;

  private String curator;

  private List<RelatedTrack> track;

  private List<String> genre;

  private String seriesAsin;

  private ParentalControls parentalControls;

  private List<String> era;

  private List<String> alternativeName;

  private String description;

  /**
   * Boxed, so it has three states: true, false and unset (null); compareTo orders null first.
   */
  private Boolean isInLibrary;

  /**
   * Null-safe equality: two nulls or the same reference match, otherwise lhs.equals decides; a
   * null lhs with a non-null rhs is unequal.
   */
  private static boolean internalEqualityCheck(
      Object lhs,
      Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  /**
   * Arrays.hashCode combines the values in order and counts a null element as 0.
   */
  private static int internalHashCodeCompute(
      Object...objects) {
    return Arrays.hashCode(objects);
  }

  /**
   * A null argument returns -1, so null sorts after this playlist; the same object returns 0 at
   * once.
   */
  @Deprecated
  @Override
  public int compareTo(
      @Deprecated Document obj1) {

    // Handle null
    if(null == obj1)
      return -1;
    if(obj1 == this)
      return 0;

    // Documents of other types sort before this one
    if(!(obj1 instanceof CatalogPlaylist))
      return 1;

    CatalogPlaylist obj1CatalogPlaylist = (CatalogPlaylist)obj1;
    // Comparison for mood
    int score;
    // Here obj2Mood holds the other playlist's value and obj1Mood this one's, so a null on this
    // side returns -1 and a null on the other side returns 1: a missing value sorts first.
    final List<String> obj2Mood = obj1CatalogPlaylist.getMood();
    final List<String> obj1Mood = getMood();

    // The reference check skips the field when both sides are the same list or both are null;
    // equal but distinct lists go on to the checks below.
    if (obj1Mood != obj2Mood) {
      if (null == obj1Mood)
        return -1;
      if (null == obj2Mood)
        return 1;

      // A List goes through Comparable only if its implementation implements it; otherwise unequal
      // lists are ordered by hashCode, and unequal lists whose hashes match count as tied here, so
      // the next field decides.
      if (obj1Mood instanceof Comparable) {
        score = ((Comparable)obj1Mood).compareTo(obj2Mood);
        if (score != 0)
          return score;
      } else {
        if(!(obj1Mood.equals(obj2Mood))) {
          int hash1 = obj1Mood.hashCode();
          int hash2 = obj2Mood.hashCode();
          if (hash1 > hash2)
            return 1;
          if (hash1 < hash2)
            return -1;
        }
      }
    }

    // Comparison for marketplaceId
    String obj1CatalogPlaylistGetMarketplaceId = obj1CatalogPlaylist.getMarketplaceId();
    // The naming flips from the mood block: obj2... holds this playlist's value and obj1... the
    // other's, so the comparison still reads this value against the other.
    String obj2CatalogPlaylistGetMarketplaceId = getMarketplaceId();
    if (obj2CatalogPlaylistGetMarketplaceId != obj1CatalogPlaylistGetMarketplaceId) {
      if (null == obj2CatalogPlaylistGetMarketplaceId)
        return -1;
      if (null == obj1CatalogPlaylistGetMarketplaceId)
        return 1;
      // String is Comparable, so this branch always runs for a non-null value: marketplace "A"
      // here against "B" there gives "A".compareTo("B") = -1, and this playlist sorts first.
      if (obj2CatalogPlaylistGetMarketplaceId instanceof Comparable) {
        int score1 = ((Comparable)obj2CatalogPlaylistGetMarketplaceId).compareTo(obj1CatalogPlaylistGetMarketplaceId);
        if (0 != score1)
          return score1;
      } else {
        if(!(obj2CatalogPlaylistGetMarketplaceId.equals(obj1CatalogPlaylistGetMarketplaceId))) {
          int hashCode3 = obj2CatalogPlaylistGetMarketplaceId.hashCode();
          int hashCode4 = obj1CatalogPlaylistGetMarketplaceId.hashCode();
          if (hashCode3 > hashCode4)
            return 1;
          if (hashCode3 < hashCode4)
            return -1;
        }
      }
    }

    // Comparison for playmodeEligibility
    PlaymodeEligibility obj1CatalogPlaylistGetPlaymodeEligibility = obj1CatalogPlaylist.getPlaymodeEligibility();
    PlaymodeEligibility obj2CatalogPlaylistGetPlaymodeEligibility = getPlaymodeEligibility();
    // PlaymodeEligibility goes through compareTo if it implements Comparable, and otherwise
    // through the equals-then-hashCode fallback; a 0 from either path moves on to curator.
    if (obj2CatalogPlaylistGetPlaymodeEligibility != obj1CatalogPlaylistGetPlaymodeEligibility) {
      if (null == obj2CatalogPlaylistGetPlaymodeEligibility)
        return -1;
      if (null == obj1CatalogPlaylistGetPlaymodeEligibility)
        return 1;
      if (obj2CatalogPlaylistGetPlaymodeEligibility instanceof Comparable) {
        int score2 = ((Comparable)obj2CatalogPlaylistGetPlaymodeEligibility).compareTo(obj1CatalogPlaylistGetPlaymodeEligibility);
        if (0 != score2)
          return score2;
      } else {
        if(!(obj2CatalogPlaylistGetPlaymodeEligibility.equals(obj1CatalogPlaylistGetPlaymodeEligibility))) {
          int hashCode5 = obj2CatalogPlaylistGetPlaymodeEligibility.hashCode();
          int hashCode6 = obj1CatalogPlaylistGetPlaymodeEligibility.hashCode();
          if (hashCode5 > hashCode6)
            return 1;
          if (hashCode5 < hashCode6)
            return -1;
        }
      }
    }

    // Comparison for curator
    String obj1CatalogPlaylistGetCurator = obj1CatalogPlaylist.getCurator();
    String obj2CatalogPlaylistGetCurator = getCurator();
    // curator uses the same null-first, then String ordering as marketplaceId.
    if (obj2CatalogPlaylistGetCurator != obj1CatalogPlaylistGetCurator) {
      if (null == obj2CatalogPlaylistGetCurator)
        return -1;
      if (null == obj1CatalogPlaylistGetCurator)
        return 1;
      if (obj2CatalogPlaylistGetCurator instanceof Comparable) {
        int score3 = ((Comparable)obj2CatalogPlaylistGetCurator).compareTo(obj1CatalogPlaylistGetCurator);
        if (0 != score3)
          return score3;
      } else {
        if(!(obj2CatalogPlaylistGetCurator.equals(obj1CatalogPlaylistGetCurator))) {
          int hashCode7 = obj2CatalogPlaylistGetCurator.hashCode();
          int hashCode8 = obj1CatalogPlaylistGetCurator.hashCode();
          if (hashCode7 > hashCode8)
            return 1;
          if (hashCode7 < hashCode8)
            return -1;
        }
      }
    }

    // Comparison for track
    final List<RelatedTrack> obj2Track = obj1CatalogPlaylist.getTrack();
    final List<RelatedTrack> obj1Track = getTrack();

    // Tracks are compared as a whole list, so the order of RelatedTrack entries matters wherever
    // List.equals or the list's hashCode decide.
    if (obj1Track != obj2Track) {
      if (null == obj1Track)
        return -1;
      if (null == obj2Track)
        return 1;

      if (obj1Track instanceof Comparable) {
        // score is shared by all the list blocks; each block writes it before reading it, so no
        // value carries over from an earlier field.
        score = ((Comparable)obj1Track).compareTo(obj2Track);
        if (score != 0)
          return score;
      } else {
        if(!(obj1Track.equals(obj2Track))) {
          int hash1 = obj1Track.hashCode();
          int hash2 = obj2Track.hashCode();
          if (hash1 > hash2)
            return 1;
          if (hash1 < hash2)
            return -1;
        }
      }
    }

    // Comparison for genre
    final List<String> obj2Genre = obj1CatalogPlaylist.getGenre();
    final List<String> obj1Genre = getGenre();

    if (obj1Genre != obj2Genre) {
      if (null == obj1Genre)
        return -1;
      if (null == obj2Genre)
        return 1;

      if (obj1Genre instanceof Comparable) {
        score = ((Comparable)obj1Genre).compareTo(obj2Genre);
        if (score != 0)
          return score;
      } else {
        if(!(obj1Genre.equals(obj2Genre))) {
          int hash1 = obj1Genre.hashCode();
          int hash2 = obj2Genre.hashCode();
          if (hash1 > hash2)
            return 1;
          if (hash1 < hash2)
            return -1;
        }
      }
    }

    // Comparison for seriesAsin
    String obj1CatalogPlaylistGetSeriesAsin = obj1CatalogPlaylist.getSeriesAsin();
    String obj2CatalogPlaylistGetSeriesAsin = getSeriesAsin();
    if (obj2CatalogPlaylistGetSeriesAsin != obj1CatalogPlaylistGetSeriesAsin) {
      if (null == obj2CatalogPlaylistGetSeriesAsin)
        return -1;
      if (null == obj1CatalogPlaylistGetSeriesAsin)
        return 1;
      if (obj2CatalogPlaylistGetSeriesAsin instanceof Comparable) {
        int score4 = ((Comparable)obj2CatalogPlaylistGetSeriesAsin).compareTo(obj1CatalogPlaylistGetSeriesAsin);
        if (0 != score4)
          return score4;
      } else {
        if(!(obj2CatalogPlaylistGetSeriesAsin.equals(obj1CatalogPlaylistGetSeriesAsin))) {
          int hashCode9 = obj2CatalogPlaylistGetSeriesAsin.hashCode();
          int hashCode10 = obj1CatalogPlaylistGetSeriesAsin.hashCode();
          if (hashCode9 > hashCode10)
            return 1;
          if (hashCode9 < hashCode10)
            return -1;
        }
      }
    }

    // Comparison for parentalControls
    ParentalControls obj1CatalogPlaylistGetParentalControls = obj1CatalogPlaylist.getParentalControls();
    ParentalControls obj2CatalogPlaylistGetParentalControls = getParentalControls();
    // Same null-first, then Comparable-or-hash pattern as playmodeEligibility.
    if (obj2CatalogPlaylistGetParentalControls != obj1CatalogPlaylistGetParentalControls) {
      if (null == obj2CatalogPlaylistGetParentalControls)
        return -1;
      if (null == obj1CatalogPlaylistGetParentalControls)
        return 1;
      if (obj2CatalogPlaylistGetParentalControls instanceof Comparable) {
        int score5 = ((Comparable)obj2CatalogPlaylistGetParentalControls).compareTo(obj1CatalogPlaylistGetParentalControls);
        if (0 != score5)
          return score5;
      } else {
        if(!(obj2CatalogPlaylistGetParentalControls.equals(obj1CatalogPlaylistGetParentalControls))) {
          int hashCode11 = obj2CatalogPlaylistGetParentalControls.hashCode();
          int hashCode12 = obj1CatalogPlaylistGetParentalControls.hashCode();
          if (hashCode11 > hashCode12)
            return 1;
          if (hashCode11 < hashCode12)
            return -1;
        }
      }
    }

    // Comparison for era
    final List<String> obj2Era = obj1CatalogPlaylist.getEra();
    final List<String> obj1Era = getEra();

    // era follows the same list rules as mood and genre.
    if (obj1Era != obj2Era) {
      if (null == obj1Era)
        return -1;
      if (null == obj2Era)
        return 1;

      if (obj1Era instanceof Comparable) {
        score = ((Comparable)obj1Era).compareTo(obj2Era);
        if (score != 0)
          return score;
      } else {
        if(!(obj1Era.equals(obj2Era))) {
          int hash1 = obj1Era.hashCode();
          int hash2 = obj2Era.hashCode();
          if (hash1 > hash2)
            return 1;
          if (hash1 < hash2)
            return -1;
        }
      }
    }

    // Comparison for alternativeName
    final List<String> obj2AlternativeName = obj1CatalogPlaylist.getAlternativeName();
    final List<String> obj1AlternativeName = getAlternativeName();

    if (obj1AlternativeName != obj2AlternativeName) {
      if (null == obj1AlternativeName)
        return -1;
      if (null == obj2AlternativeName)
        return 1;

      if (obj1AlternativeName instanceof Comparable) {
        score = ((Comparable)obj1AlternativeName).compareTo(obj2AlternativeName);
        if (score != 0)
          return score;
      } else {
        if(!(obj1AlternativeName.equals(obj2AlternativeName))) {
          int hash1 = obj1AlternativeName.hashCode();
          int hash2 = obj2AlternativeName.hashCode();
          if (hash1 > hash2)
            return 1;
          if (hash1 < hash2)
            return -1;
        }
      }
    }

    // Comparison for description
    String obj1CatalogPlaylistGetDescription = obj1CatalogPlaylist.getDescription();
    String obj2CatalogPlaylistGetDescription = getDescription();
    if (obj2CatalogPlaylistGetDescription != obj1CatalogPlaylistGetDescription) {
      if (null == obj2CatalogPlaylistGetDescription)
        return -1;
      if (null == obj1CatalogPlaylistGetDescription)
        return 1;
      if (obj2CatalogPlaylistGetDescription instanceof Comparable) {
        int score6 = ((Comparable)obj2CatalogPlaylistGetDescription).compareTo(obj1CatalogPlaylistGetDescription);
        if (0 != score6)
          return score6;
      } else {
        if(!(obj2CatalogPlaylistGetDescription.equals(obj1CatalogPlaylistGetDescription))) {
          int hashCode13 = obj2CatalogPlaylistGetDescription.hashCode();
          int hashCode14 = obj1CatalogPlaylistGetDescription.hashCode();
          if (hashCode13 > hashCode14)
            return 1;
          if (hashCode13 < hashCode14)
            return -1;
        }
      }
    }

    // Comparison for isInLibrary
    Boolean obj1CatalogPlaylistGetIsInLibrary = obj1CatalogPlaylist.isIsInLibrary();
    Boolean obj2CatalogPlaylistGetIsInLibrary = isIsInLibrary();
    // Equal Boolean values may be distinct objects, in which case compareTo returns 0 and the walk
    // continues; false sorts before true, so false here against true there returns -1.
    if (obj2CatalogPlaylistGetIsInLibrary != obj1CatalogPlaylistGetIsInLibrary) {
      if (null == obj2CatalogPlaylistGetIsInLibrary)
        return -1;
      if (null == obj1CatalogPlaylistGetIsInLibrary)
        return 1;
      if (obj2CatalogPlaylistGetIsInLibrary instanceof Comparable) {
        int score7 = ((Comparable)obj2CatalogPlaylistGetIsInLibrary).compareTo(obj1CatalogPlaylistGetIsInLibrary);
        if (0 != score7)
          return score7;
      } else {
        if(!(obj2CatalogPlaylistGetIsInLibrary.equals(obj1CatalogPlaylistGetIsInLibrary))) {
          int hashCode15 = obj2CatalogPlaylistGetIsInLibrary.hashCode();
          int hashCode16 = obj1CatalogPlaylistGetIsInLibrary.hashCode();
          if (hashCode15 > hashCode16)
            return 1;
          if (hashCode15 < hashCode16)
            return -1;
        }
      }
    }

    // Reached only when all twelve fields tie, whether by reference, by a 0 from compareTo, or by
    // unequal values with equal hashes; the inherited fields then decide.
    return super.compareTo(obj1);
  }

  @Override
  public boolean equals(
      Object obj) {
    // instanceof also rejects null, so equals(null) is false without reaching super.equals.
    if(!(obj instanceof CatalogPlaylist))
      return false;

    CatalogPlaylist rhs = (CatalogPlaylist)obj;
    // Checks the inherited state first, then each field in the same order compareTo uses; the &&
    // chain stops at the first mismatch.
    return (
      super.equals(obj)
        && internalEqualityCheck(getMood(), rhs.getMood())
        && internalEqualityCheck(getMarketplaceId(), rhs.getMarketplaceId())
        && internalEqualityCheck(getPlaymodeEligibility(), rhs.getPlaymodeEligibility())
        && internalEqualityCheck(getCurator(), rhs.getCurator())
        && internalEqualityCheck(getTrack(), rhs.getTrack())
        && internalEqualityCheck(getGenre(), rhs.getGenre())
        && internalEqualityCheck(getSeriesAsin(), rhs.getSeriesAsin())
        && internalEqualityCheck(getParentalControls(), rhs.getParentalControls())
        && internalEqualityCheck(getEra(), rhs.getEra())
        && internalEqualityCheck(getAlternativeName(), rhs.getAlternativeName())
        && internalEqualityCheck(getDescription(), rhs.getDescription())
        && internalEqualityCheck(isIsInLibrary(), rhs.isIsInLibrary())
    );
  }

  /**
   * Returns the stored list itself, not a copy, so edits through the result change this playlist's
   * equality, ordering and hash.
   */
  public List<String> getAlternativeName() {
    return this.alternativeName;
  }

  public String getCurator() {
    return this.curator;
  }

  public String getDescription() {
    return this.description;
  }

  public List<String> getEra() {
    return this.era;
  }

  public List<String> getGenre() {
    return this.genre;
  }

  public String getMarketplaceId() {
    return this.marketplaceId;
  }

  public List<String> getMood() {
    return this.mood;
  }

  public ParentalControls getParentalControls() {
    return this.parentalControls;
  }

  public PlaymodeEligibility getPlaymodeEligibility() {
    return this.playmodeEligibility;
  }

  public String getSeriesAsin() {
    return this.seriesAsin;
  }

  public List<RelatedTrack> getTrack() {
    return this.track;
  }

  @Override
  public int hashCode() {
    // Hashes the same twelve fields that equals compares, in the same order, after the inherited
    // hash and classNameHashCode; a null field contributes 0.
    return internalHashCodeCompute(
        super.hashCode(),
        classNameHashCode,
        getMood(),
        getMarketplaceId(),
        getPlaymodeEligibility(),
        getCurator(),
        getTrack(),
        getGenre(),
        getSeriesAsin(),
        getParentalControls(),
        getEra(),
        getAlternativeName(),
        getDescription(),
        isIsInLibrary()
    );
  }

  /**
   * Returns null when the flag was never set, so callers unboxing it to boolean need to check
   * first.
   */
  public Boolean isIsInLibrary() {
    return this.isInLibrary;
  }

  /**
   * Stores the caller's list without copying; later changes to that list show up here, including
   * in hashCode, so a playlist used as a hash key should not have its lists changed.
   */
  public void setAlternativeName(
      List<String> alternativeName) {
    this.alternativeName = alternativeName;
  }

  public void setCurator(
      String curator) {
    this.curator = curator;
  }

  public void setDescription(
      String description) {
    this.description = description;
  }

  public void setEra(
      List<String> era) {
    this.era = era;
  }

  public void setGenre(
      List<String> genre) {
    this.genre = genre;
  }

  /**
   * Accepts null, which compareTo orders before both true and false.
   */
  public void setIsInLibrary(
      Boolean isInLibrary) {
    this.isInLibrary = isInLibrary;
  }

  public void setMarketplaceId(
      String marketplaceId) {
    this.marketplaceId = marketplaceId;
  }

  public void setMood(
      List<String> mood) {
    this.mood = mood;
  }

  public void setParentalControls(
      ParentalControls parentalControls) {
    this.parentalControls = parentalControls;
  }

  public void setPlaymodeEligibility(
      PlaymodeEligibility playmodeEligibility) {
    this.playmodeEligibility = playmodeEligibility;
  }

  public void setSeriesAsin(
      String seriesAsin) {
    this.seriesAsin = seriesAsin;
  }

  /**
   * Like the other setters, this one accepts null and keeps the reference as given; a null track
   * list sorts before any non-null one in compareTo.
   */
  public void setTrack(
      List<RelatedTrack> track) {
    this.track = track;
  }
}
