/*
 * Extends Album with ten catalog fields, such as genres, release date, parental controls, versions
 * and related artists, and builds equality, hashing and ordering on top of the parent's. equals
 * requires the parent's equals to hold and then checks every added field null-safely. hashCode
 * folds the parent's hash, the class-name hash and the same fields in the same order. compareTo
 * first separates CatalogAlbum from other Document values, then compares the added fields in a
 * fixed order, and defers to the parent's compareTo only when all of them tie. The setters store
 * the given references, so lists and the Date stay shared with the caller.
 */
package com.amazon.music.platform.model;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class CatalogAlbum extends Album {
  /**
   * Passed as the second element to internalHashCodeCompute, so the class name enters every hash
   * next to the parent's hash.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.platform.model.CatalogAlbum");

  /**
   * Null-safe equality used by equals: two nulls match, and otherwise the left operand's equals
   * decides, so lists compare element by element and Dates by instant.
   */
  private static boolean internalEqualityCheck(Object a, Object b) {
    return a == b || (a != null && a.equals(b));
  }

  private static int internalHashCodeCompute(Object... values) {
    return Arrays.hashCode(values);
  }

  @Override
  @Deprecated
  public int compareTo(@Deprecated Document _other) {
    int retval;

    // A null argument gives -1, so null sorts after this album.
    if (_other == null) {
      return -1;
    }

    if (_other == this) {
      return 0;
    }

    // Any Document that is not a CatalogAlbum gives 1, so this album sorts after it without any
    // field being read.
    if (!(_other instanceof CatalogAlbum)) {
      return 1;
    }

    retval = 0;
    CatalogAlbum other = (CatalogAlbum)_other;

    // compare genre
    $sortVar1: {
      // Genre comes first in the order. Standard List implementations do not implement Comparable,
      // so two unequal genre lists fall to the hashCode branch below. For example, ["a"] and ["b"]
      // differ under equals, and the list with the smaller hashCode sorts first, which is a
      // consistent order but not an alphabetical one.
      Object _lhs = getGenre();
      Object _rhs = other.getGenre();
      if (_lhs != _rhs) {
        // Nulls sort first: a null on this side gives -1 and a null on the other side gives 1. The
        // case where both are null was already caught by the reference check above.
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          // Raw cast to Comparable<Object>. A result of 0 falls out of the block with retval 0, so
          // the next field is tried.
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          // Reached only for values that are not Comparable and not equal. Equal hashCodes leave
          // retval at 0, so the next field decides even though equals said the values differ.
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare originalReleaseDate
    $sortVar1: {
      // Dates compare chronologically, so an album released earlier sorts first, and a missing
      // release date sorts before any date.
      Object _lhs = getOriginalReleaseDate();
      Object _rhs = other.getOriginalReleaseDate();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare parentalControls
    $sortVar1: {
      // ParentalControls and PlaymodeEligibility take whichever branch their runtime class
      // selects: natural order when they implement Comparable, otherwise equals and then hashCode.
      Object _lhs = getParentalControls();
      Object _rhs = other.getParentalControls();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare version
    $sortVar1: {
      // version, like genre and alternativeName, is a List<String>, so with standard List
      // implementations unequal values are ordered by hashCode.
      Object _lhs = getVersion();
      Object _rhs = other.getVersion();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare playmodeEligibility
    $sortVar1: {
      Object _lhs = getPlaymodeEligibility();
      Object _rhs = other.getPlaymodeEligibility();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare alternativeName
    $sortVar1: {
      Object _lhs = getAlternativeName();
      Object _rhs = other.getAlternativeName();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare titleSetAsin
    $sortVar1: {
      // titleSetAsin compares as a String, character by character, so "B01" sorts before "B02".
      Object _lhs = getTitleSetAsin();
      Object _rhs = other.getTitleSetAsin();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare isInLibrary
    $sortVar1: {
      // Boolean order puts false before true, so when all earlier fields tie the order is null,
      // then false, then true.
      Object _lhs = isIsInLibrary();
      Object _rhs = other.isIsInLibrary();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare contributorAsin
    $sortVar1: {
      // Compared lexicographically like titleSetAsin, and reached only when the eight fields
      // before it tie.
      Object _lhs = getContributorAsin();
      Object _rhs = other.getContributorAsin();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // compare artist
    $sortVar1: {
      // artist is a List<RelatedArtist>. With standard List implementations, unequal lists fall to
      // the hashCode branch, and List.hashCode calls each RelatedArtist's hashCode in turn.
      Object _lhs = getArtist();
      Object _rhs = other.getArtist();
      if (_lhs != _rhs) {
        if (_lhs == null) {
          retval = -1;
          break $sortVar1;
        }
        if (_rhs == null) {
          retval = 1;
          break $sortVar1;
        }

        if (_lhs instanceof Comparable) {
          retval = ((Comparable<Object>)_lhs).compareTo(_rhs);
          if (retval != 0) {
            break $sortVar1;
          }
        } else {
          if (_lhs.equals(_rhs)) {
            break $sortVar1;
          }
          int _lhs_hashcode = _lhs.hashCode();
          int _rhs_hashcode = _rhs.hashCode();

          if (_lhs_hashcode < _rhs_hashcode) {
            retval = -1;
            break $sortVar1;
          } else if (_lhs_hashcode > _rhs_hashcode) {
            retval = 1;
            break $sortVar1;
          }
        }
      }
    }

    if (retval != 0) {
      return retval;
    }

    // Reached only when all ten added fields tie. other is already a CatalogAlbum here, and the
    // parent's compareTo decides the rest.
    return super.compareTo(other);
  }

  @Override
  public boolean equals(Object _other) {
    // Also false for null, and for an Album that is not a CatalogAlbum even when its parent fields
    // match.
    if (!(_other instanceof CatalogAlbum)) {
      return false;
    }

    CatalogAlbum other = (CatalogAlbum)_other;

    // super.equals runs first, so parent fields are checked before any added field, and the added
    // fields follow the same order compareTo uses. A field added to this class has to appear in
    // equals, hashCode and compareTo together to keep the three consistent.
    return super.equals(other) &&
        internalEqualityCheck(this.getGenre(), other.getGenre()) &&
        internalEqualityCheck(this.getOriginalReleaseDate(), other.getOriginalReleaseDate()) &&
        internalEqualityCheck(this.getParentalControls(), other.getParentalControls()) &&
        internalEqualityCheck(this.getVersion(), other.getVersion()) &&
        internalEqualityCheck(this.getPlaymodeEligibility(), other.getPlaymodeEligibility()) &&
        internalEqualityCheck(this.getAlternativeName(), other.getAlternativeName()) &&
        internalEqualityCheck(this.getTitleSetAsin(), other.getTitleSetAsin()) &&
        internalEqualityCheck(this.isIsInLibrary(), other.isIsInLibrary()) &&
        internalEqualityCheck(this.getContributorAsin(), other.getContributorAsin()) &&
        internalEqualityCheck(this.getArtist(), other.getArtist());
  }

  public List<String> getAlternativeName() {
    // Returns the stored list itself, so changes made through it alter this album's equals,
    // hashCode and ordering.
    return alternativeName;
  }

  public List<RelatedArtist> getArtist() {
    return artist;
  }

  public String getContributorAsin() {
    return contributorAsin;
  }

  public List<String> getGenre() {
    return genre;
  }

  public Date getOriginalReleaseDate() {
    return originalReleaseDate;
  }

  public ParentalControls getParentalControls() {
    return parentalControls;
  }

  public PlaymodeEligibility getPlaymodeEligibility() {
    return playmodeEligibility;
  }

  public String getTitleSetAsin() {
    return titleSetAsin;
  }

  public List<String> getVersion() {
    return version;
  }

  @Override
  public int hashCode() {
    // The parent's hash leads, then the class-name hash, then the ten fields. The lists and the
    // Date are stored by reference, so mutating them after the album is placed in a hash-based
    // collection changes this value.
    return internalHashCodeCompute(super.hashCode(),
        classNameHashCode,
        getGenre(),
        getOriginalReleaseDate(),
        getParentalControls(),
        getVersion(),
        getPlaymodeEligibility(),
        getAlternativeName(),
        getTitleSetAsin(),
        isIsInLibrary(),
        getContributorAsin(),
        getArtist());
  }

  public Boolean isIsInLibrary() {
    return isInLibrary;
  }

  public void setAlternativeName(List<String> val) {
    alternativeName = val;
  }

  public void setArtist(List<RelatedArtist> val) {
    artist = val;
  }

  public void setContributorAsin(String val) {
    contributorAsin = val;
  }

  public void setGenre(List<String> val) {
    genre = val;
  }

  public void setIsInLibrary(Boolean val) {
    isInLibrary = val;
  }

  public void setOriginalReleaseDate(Date val) {
    // The Date is stored as given, so later changes the caller makes to it show up in this album.
    originalReleaseDate = val;
  }

  public void setParentalControls(ParentalControls val) {
    parentalControls = val;
  }

  public void setPlaymodeEligibility(PlaymodeEligibility val) {
    playmodeEligibility = val;
  }

  public void setTitleSetAsin(String val) {
    titleSetAsin = val;
  }

  public void setVersion(List<String> val) {
    version = val;
  }

  private List<String> alternativeName;
  private List<RelatedArtist> artist;
  private String contributorAsin;
  private List<String> genre;
  /**
   * A boxed Boolean, so an unset value stays null, which equals, hashCode and compareTo all treat
   * as a third state distinct from true and false.
   */
  private Boolean isInLibrary;
  private Date originalReleaseDate;
  private ParentalControls parentalControls;
  private PlaymodeEligibility playmodeEligibility;
  private String titleSetAsin;
  private List<String> version;
}
