/*
 * Holds a video playlist's catalog metadata on top of the fields it inherits from Playlist: lists
 * of genres, moods, eras, alternative names and related video tracks, plus curator, description,
 * territory, series id and parental controls. Every field starts null and changes only through the
 * plain setters, which store the caller's reference as given. equals, hashCode and the deprecated
 * compareTo all walk the same ten fields in the same order, genre first and alternativeName last,
 * and then defer to Playlist, so a field added here has to be added to all three to keep them
 * consistent.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.List;

public class CatalogVideoPlaylist
  extends Playlist
{
  /**
   * Arrays.hashCode of a one-element array gives 31 plus the String hash of the class name;
   * hashCode mixes this in so the result depends on the concrete class as well as on the field
   * values.
   */
  private static final int classNameHashCode = internalHashCodeCompute(new Object[] { "com.amazon.music.platform.model.CatalogVideoPlaylist" });
  private List<String> alternativeName;
  private String curator;
  private String description;
  private List<String> era;
  private List<String> genre;
  private List<String> mood;
  private String musicTerritory;
  private ParentalControls parentalControls;
  private String seriesAsin;
  private List<RelatedTrack> video;
  
  /**
   * Returns true when both arguments are the same reference, which covers two nulls, and otherwise
   * only when first is non-null and first.equals(second) holds. For example (null, null) gives
   * true, (null, "a") gives false, and ("a", null) is left to String.equals, which returns false.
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
  
  /**
   * Arrays.hashCode folds each element in as 31*h plus the element's hash and uses 0 for a null
   * element, so null fields hash without error and the order of the arguments changes the result.
   */
  private static int internalHashCodeCompute(Object... values)
  {
    return Arrays.hashCode(values);
  }
  
  /**
   * Orders two documents field by field and returns at the first difference. A null argument gives
   * -1, the same object gives 0, and any Document that is not a CatalogVideoPlaylist gives 1
   * before any field is read. Playlist.compareTo decides only when all ten fields tie.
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
    if (!(document instanceof CatalogVideoPlaylist)) {
      return 1;
    }
    CatalogVideoPlaylist playlist = (CatalogVideoPlaylist)document;
    Object genreValue = getGenre();
    Object otherValue = playlist.getGenre();
    int left;
    int right;
    // Values with the same reference, including two nulls, count as a tie and move on to the next
    // field. Otherwise a null on this side gives -1 and a null on the other side gives 1; for
    // example genre null here and ["Rock"] there returns -1.
    if (genreValue != otherValue)
    {
      if (genreValue == null) {
        return -1;
      }
      if (otherValue == null) {
        return 1;
      }
      // The standard List classes do not implement Comparable, so lists normally take the else
      // branch. There, unequal lists are ordered by hashCode, and when the two hashes are equal
      // the method falls through to the next field instead of returning.
      if ((genreValue instanceof Comparable))
      {
        left = ((Comparable<List<String>>)genreValue).compareTo((List)otherValue);
        if (left != 0) {
          return left;
        }
      }
      else if (!genreValue.equals(otherValue))
      {
        left = genreValue.hashCode();
        right = otherValue.hashCode();
        if (left < right) {
          return -1;
        }
        if (left > right) {
          return 1;
        }
      }
    }
    // The two Object locals and the left/right ints are reused for each later field. Each block
    // repeats the null, Comparable and hash steps above, so the order of the blocks sets the sort
    // priority.
    Object value = getParentalControls();
    otherValue = playlist.getParentalControls();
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
        left = ((Comparable<ParentalControls>)value).compareTo((ParentalControls)otherValue);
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
    // Strings are Comparable, so String.compareTo decides by character codes; curator "a" against
    // "c" returns -2, not -1, and callers should test only the sign.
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
    value = getDescription();
    otherValue = playlist.getDescription();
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
    value = getMood();
    otherValue = playlist.getMood();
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
        left = ((Comparable<List<String>>)value).compareTo((List)otherValue);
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
    value = getVideo();
    otherValue = playlist.getVideo();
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
        left = ((Comparable<List<RelatedTrack>>)value).compareTo((List)otherValue);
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
    value = getSeriesAsin();
    otherValue = playlist.getSeriesAsin();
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
    value = getEra();
    otherValue = playlist.getEra();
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
        left = ((Comparable<List<String>>)value).compareTo((List)otherValue);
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
    value = getMusicTerritory();
    otherValue = playlist.getMusicTerritory();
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
    value = getAlternativeName();
    otherValue = playlist.getAlternativeName();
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
        left = ((Comparable<List<String>>)value).compareTo((List)otherValue);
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
    // Reached only when all ten fields tie; the base class then compares its own fields.
    return super.compareTo(document);
  }
  
  /**
   * Rejects anything that is not a CatalogVideoPlaylist, including null, which fails instanceof.
   * It then needs Playlist.equals and each of the ten fields to match through
   * internalEqualityCheck, and && stops at the first mismatch.
   */
  @Override
  public boolean equals(Object object)
  {
    if (!(object instanceof CatalogVideoPlaylist)) {
      return false;
    }
    object = (CatalogVideoPlaylist)object;
    if ((super.equals(object)) && (internalEqualityCheck(getGenre(), ((CatalogVideoPlaylist)object).getGenre())) && (internalEqualityCheck(getParentalControls(), ((CatalogVideoPlaylist)object).getParentalControls())) && (internalEqualityCheck(getCurator(), ((CatalogVideoPlaylist)object).getCurator())) && (internalEqualityCheck(getDescription(), ((CatalogVideoPlaylist)object).getDescription())) && (internalEqualityCheck(getMood(), ((CatalogVideoPlaylist)object).getMood())) && (internalEqualityCheck(getVideo(), ((CatalogVideoPlaylist)object).getVideo())) && (internalEqualityCheck(getSeriesAsin(), ((CatalogVideoPlaylist)object).getSeriesAsin())) && (internalEqualityCheck(getEra(), ((CatalogVideoPlaylist)object).getEra())) && (internalEqualityCheck(getMusicTerritory(), ((CatalogVideoPlaylist)object).getMusicTerritory())) && (internalEqualityCheck(getAlternativeName(), ((CatalogVideoPlaylist)object).getAlternativeName()))) {
      return true;
    }
    return false;
  }
  
  /**
   * The getters return the stored reference itself, so a caller that changes a returned list also
   * changes this object's equals and hashCode results.
   */
  public List<String> getAlternativeName()
  {
    return alternativeName;
  }
  
  public String getCurator()
  {
    return curator;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public List<String> getEra()
  {
    return era;
  }
  
  public List<String> getGenre()
  {
    return genre;
  }
  
  public List<String> getMood()
  {
    return mood;
  }
  
  public String getMusicTerritory()
  {
    return musicTerritory;
  }
  
  public ParentalControls getParentalControls()
  {
    return parentalControls;
  }
  
  public String getSeriesAsin()
  {
    return seriesAsin;
  }
  
  public List<RelatedTrack> getVideo()
  {
    return video;
  }
  
  /**
   * Hashes the base-class hash, the class-name hash and the ten fields in the same order that
   * equals checks them. Objects that equals accepts have equal fields and so get equal hashes, as
   * long as Playlist keeps its own equals and hashCode consistent.
   */
  @Override
  public int hashCode()
  {
    return internalHashCodeCompute(new Object[] { Integer.valueOf(super.hashCode()), Integer.valueOf(classNameHashCode), getGenre(), getParentalControls(), getCurator(), getDescription(), getMood(), getVideo(), getSeriesAsin(), getEra(), getMusicTerritory(), getAlternativeName() });
  }
  
  /**
   * The setters store the given reference without copying or checking it; null clears a field, and
   * equals, hashCode and compareTo all accept null fields.
   */
  public void setAlternativeName(List<String> alternativeName)
  {
    this.alternativeName = alternativeName;
  }
  
  public void setCurator(String curator)
  {
    this.curator = curator;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setEra(List<String> era)
  {
    this.era = era;
  }
  
  public void setGenre(List<String> genre)
  {
    this.genre = genre;
  }
  
  public void setMood(List<String> mood)
  {
    this.mood = mood;
  }
  
  public void setMusicTerritory(String musicTerritory)
  {
    this.musicTerritory = musicTerritory;
  }
  
  public void setParentalControls(ParentalControls parentalControls)
  {
    this.parentalControls = parentalControls;
  }
  
  public void setSeriesAsin(String seriesAsin)
  {
    this.seriesAsin = seriesAsin;
  }
  
  public void setVideo(List<RelatedTrack> video)
  {
    this.video = video;
  }
}
