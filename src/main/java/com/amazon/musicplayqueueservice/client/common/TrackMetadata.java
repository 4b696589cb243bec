/*
 * Holds one track's descriptive and playback-control values as a mutable bean with one getter and
 * one setter per field, and gives those values value semantics. equals, hashCode and compareTo
 * read every field through its getter rather than the field itself, and all three walk the fields
 * in the same order, so a subclass that overrides a getter changes all three together. hashCode
 * seeds its result with a constant built from the class name, then folds in each field with the
 * same null-aware handling that equals uses. Any setter can change an instance after construction,
 * so its hash code and its sort position change with each call.
 */
package com.amazon.musicplayqueueservice.client.common;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Silences every compiler warning for the class, including the raw-type and unchecked warnings
 * that the Comparable casts in compareTo would otherwise raise.
 */
@SuppressWarnings("all")
public class TrackMetadata implements Comparable<TrackMetadata> {
  /**
   * Arrays.hashCode of a one-element array holding the qualified class name, which works out to 31
   * plus that String's hash. hashCode puts this value first, so it seeds every instance hash. It
   * comes from a fixed literal rather than getClass(), so subclasses share the same seed.
   */
  private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.TrackMetadata");

  /**
   * Null-aware equality: true when both arguments are the same reference, which covers both being
   * null. Otherwise it delegates to lhs.equals, so a null lhs with a non-null rhs gives false.
   * Boolean and double getters arrive autoboxed, so they are compared with Boolean.equals and
   * Double.equals.
   */
  private static boolean internalEqualityCheck(Object lhs, Object rhs) {
    return lhs == rhs || (lhs != null && lhs.equals(rhs));
  }

  /**
   * Wraps Arrays.hashCode over the varargs. It starts at 1 and, for each element, computes 31 *
   * result + the element's hash (0 for null), so the order of the elements changes the outcome.
   * Example: for (null, "a") it gives 31 * (31 * 1 + 0) + 97 = 961 + 97 = 1058.
   */
  private static int internalHashCodeCompute(Object... fields) {
    return Arrays.hashCode(fields);
  }

  /**
   * Orders two instances key by key in the fields' declaration order and returns at the first key
   * that differs; it returns 0 only when no key breaks the tie. It is marked deprecated, so
   * callers get a compile-time warning, but the ordering still runs in full.
   */
  @Deprecated
  @java.lang.Override
  public int compareTo(@Deprecated TrackMetadata elem) {
    // A null argument returns -1 instead of throwing, which places this instance before null.
    if (elem == null) {
      return -1;
    }
    
    // The same reference returns 0 at once and skips every getter call.
    if (elem == this) {
      return 0;
    }
    
    // Each reference field follows one pattern. Identical references, including both null, skip to
    // the next field. A null value sorts before a non-null one. A Comparable value decides by its
    // own compareTo. Otherwise, unequal values are ordered by hashCode, and unequal values with
    // equal hash codes tie and fall through. Example: two different maps with hash codes 5 and 9
    // return -1 here.
    final Map<String, String> av1__urlMap = getArtUrlMap();
    final Map<String, String> av2__urlMap = elem.getArtUrlMap();
    // The reference check comes first, so two instances that share one map object never call
    // equals or compareTo on it.
    if (av1__urlMap != av2__urlMap) {
      if (av1__urlMap == null) {
        return -1;
      }
      
      if (av2__urlMap == null) {
        return 1;
      }
      
      if (av1__urlMap instanceof Comparable) {
        final int comparison__urlMap = (((Comparable) av1__urlMap).compareTo(av2__urlMap));
        if (comparison__urlMap != 0) {
          return comparison__urlMap;
        }
      } else if (!av1__urlMap.equals(av2__urlMap)) {
        final int hashCode1__urlMap = av1__urlMap.hashCode();
        final int hashCode2__urlMap = av2__urlMap.hashCode();
        if (hashCode1__urlMap < hashCode2__urlMap) {
          return -1;
        } else if (hashCode1__urlMap > hashCode2__urlMap) {
          return 1;
        }
      }
    }
    
    final TrackAlbum av1__album = getAlbum();
    final TrackAlbum av2__album = elem.getAlbum();
    if (av1__album != av2__album) {
      if (av1__album == null) {
        return -1;
      }
      
      if (av2__album == null) {
        return 1;
      }
      
      if (av1__album instanceof Comparable) {
        final int comparison__album = (((Comparable) av1__album).compareTo(av2__album));
        if (comparison__album != 0) {
          return comparison__album;
        }
      } else if (!av1__album.equals(av2__album)) {
        final int hashCode1__album = av1__album.hashCode();
        final int hashCode2__album = av2__album.hashCode();
        if (hashCode1__album < hashCode2__album) {
          return -1;
        } else if (hashCode1__album > hashCode2__album) {
          return 1;
        }
      }
    }
    
    final String av1__identifierType = getIdentifierType();
    final String av2__identifierType = elem.getIdentifierType();
    if (av1__identifierType != av2__identifierType) {
      if (av1__identifierType == null) {
        return -1;
      }
      
      if (av2__identifierType == null) {
        return 1;
      }
      
      if (av1__identifierType instanceof Comparable) {
        final int comparison__identifierType = (((Comparable) av1__identifierType).compareTo(av2__identifierType));
        if (comparison__identifierType != 0) {
          return comparison__identifierType;
        }
      } else if (!av1__identifierType.equals(av2__identifierType)) {
        final int hashCode1__identifierType = av1__identifierType.hashCode();
        final int hashCode2__identifierType = av2__identifierType.hashCode();
        if (hashCode1__identifierType < hashCode2__identifierType) {
          return -1;
        } else if (hashCode1__identifierType > hashCode2__identifierType) {
          return 1;
        }
      }
    }
    
    // String always takes the Comparable branch, so string fields sort lexicographically by UTF-16
    // code unit and return the raw difference rather than just -1 or 1. Example: rating "PG"
    // against "R" returns 'P' - 'R' = -2.
    final String av1__rating = getRating();
    final String av2__rating = elem.getRating();
    if (av1__rating != av2__rating) {
      if (av1__rating == null) {
        return -1;
      }
      
      if (av2__rating == null) {
        return 1;
      }
      
      if (av1__rating instanceof Comparable) {
        final int comparison__rating = (((Comparable) av1__rating).compareTo(av2__rating));
        if (comparison__rating != 0) {
          return comparison__rating;
        }
      } else if (!av1__rating.equals(av2__rating)) {
        final int hashCode1__rating = av1__rating.hashCode();
        final int hashCode2__rating = av2__rating.hashCode();
        if (hashCode1__rating < hashCode2__rating) {
          return -1;
        } else if (hashCode1__rating > hashCode2__rating) {
          return 1;
        }
      }
    }
    
    // Boolean fields order false before true: this false against elem true returns -1, the reverse
    // returns 1, and matching flags fall through to the next key.
    if (!(isCanScrubBackward()) && (elem.isCanScrubBackward())) {
      return -1;
    } else if ((isCanScrubBackward()) && !(elem.isCanScrubBackward())) {
      return 1;
    }
    
    // ProgramMetadata and the other model types take the Comparable branch only if their runtime
    // class implements Comparable; otherwise the hash-code fallback decides.
    final ProgramMetadata av1__programMetadata = getProgramMetadata();
    final ProgramMetadata av2__programMetadata = elem.getProgramMetadata();
    if (av1__programMetadata != av2__programMetadata) {
      if (av1__programMetadata == null) {
        return -1;
      }
      
      if (av2__programMetadata == null) {
        return 1;
      }
      
      if (av1__programMetadata instanceof Comparable) {
        final int comparison__programMetadata = (((Comparable) av1__programMetadata).compareTo(av2__programMetadata));
        if (comparison__programMetadata != 0) {
          return comparison__programMetadata;
        }
      } else if (!av1__programMetadata.equals(av2__programMetadata)) {
        final int hashCode1__programMetadata = av1__programMetadata.hashCode();
        final int hashCode2__programMetadata = av2__programMetadata.hashCode();
        if (hashCode1__programMetadata < hashCode2__programMetadata) {
          return -1;
        } else if (hashCode1__programMetadata > hashCode2__programMetadata) {
          return 1;
        }
      }
    }
    
    // How a list compares depends on its runtime class. When the list is not Comparable, two lists
    // with equal elements in the same order tie under List.equals, and any other pair is ordered
    // by List.hashCode.
    final List<AssetQuality> av1__assetQualities = getAssetQualities();
    final List<AssetQuality> av2__assetQualities = elem.getAssetQualities();
    if (av1__assetQualities != av2__assetQualities) {
      if (av1__assetQualities == null) {
        return -1;
      }
      
      if (av2__assetQualities == null) {
        return 1;
      }
      
      if (av1__assetQualities instanceof Comparable) {
        final int comparison__assetQualities = (((Comparable) av1__assetQualities).compareTo(av2__assetQualities));
        if (comparison__assetQualities != 0) {
          return comparison__assetQualities;
        }
      } else if (!av1__assetQualities.equals(av2__assetQualities)) {
        final int hashCode1__assetQualities = av1__assetQualities.hashCode();
        final int hashCode2__assetQualities = av2__assetQualities.hashCode();
        if (hashCode1__assetQualities < hashCode2__assetQualities) {
          return -1;
        } else if (hashCode1__assetQualities > hashCode2__assetQualities) {
          return 1;
        }
      }
    }
    
    final Map<String, String> av1__metricsContext = getMetricsContext();
    final Map<String, String> av2__metricsContext = elem.getMetricsContext();
    if (av1__metricsContext != av2__metricsContext) {
      if (av1__metricsContext == null) {
        return -1;
      }
      
      if (av2__metricsContext == null) {
        return 1;
      }
      
      if (av1__metricsContext instanceof Comparable) {
        final int comparison__metricsContext = (((Comparable) av1__metricsContext).compareTo(av2__metricsContext));
        if (comparison__metricsContext != 0) {
          return comparison__metricsContext;
        }
      } else if (!av1__metricsContext.equals(av2__metricsContext)) {
        final int hashCode1__metricsContext = av1__metricsContext.hashCode();
        final int hashCode2__metricsContext = av2__metricsContext.hashCode();
        if (hashCode1__metricsContext < hashCode2__metricsContext) {
          return -1;
        } else if (hashCode1__metricsContext > hashCode2__metricsContext) {
          return 1;
        }
      }
    }
    
    // The track id is only the ninth key, so two instances that differ in their art map, album,
    // rating or any earlier key are ordered by that key before their ids are read.
    final String av1__trackId = getTrackId();
    final String av2__trackId = elem.getTrackId();
    if (av1__trackId != av2__trackId) {
      if (av1__trackId == null) {
        return -1;
      }
      
      if (av2__trackId == null) {
        return 1;
      }
      
      if (av1__trackId instanceof Comparable) {
        final int comparison__trackId = (((Comparable) av1__trackId).compareTo(av2__trackId));
        if (comparison__trackId != 0) {
          return comparison__trackId;
        }
      } else if (!av1__trackId.equals(av2__trackId)) {
        final int hashCode1__trackId = av1__trackId.hashCode();
        final int hashCode2__trackId = av2__trackId.hashCode();
        if (hashCode1__trackId < hashCode2__trackId) {
          return -1;
        } else if (hashCode1__trackId > hashCode2__trackId) {
          return 1;
        }
      }
    }
    
    // Compares the primitive double numerically: 180.5 against 200.0 returns -1. If either side is
    // NaN, both tests are false and the comparison moves on as if the durations matched; 0.0 and
    // -0.0 also tie here.
    if (getDurationInSeconds() < (elem.getDurationInSeconds())) {
      return -1;
    } else if (getDurationInSeconds() > (elem.getDurationInSeconds())) {
      return 1;
    }
    
    if (!(isHasLyrics()) && (elem.isHasLyrics())) {
      return -1;
    } else if ((isHasLyrics()) && !(elem.isHasLyrics())) {
      return 1;
    }
    
    if (!(isCanSkipForward()) && (elem.isCanSkipForward())) {
      return -1;
    } else if ((isCanSkipForward()) && !(elem.isCanSkipForward())) {
      return 1;
    }
    
    final String av1__identifier = getIdentifier();
    final String av2__identifier = elem.getIdentifier();
    if (av1__identifier != av2__identifier) {
      if (av1__identifier == null) {
        return -1;
      }
      
      if (av2__identifier == null) {
        return 1;
      }
      
      if (av1__identifier instanceof Comparable) {
        final int comparison__identifier = (((Comparable) av1__identifier).compareTo(av2__identifier));
        if (comparison__identifier != 0) {
          return comparison__identifier;
        }
      } else if (!av1__identifier.equals(av2__identifier)) {
        final int hashCode1__identifier = av1__identifier.hashCode();
        final int hashCode2__identifier = av2__identifier.hashCode();
        if (hashCode1__identifier < hashCode2__identifier) {
          return -1;
        } else if (hashCode1__identifier > hashCode2__identifier) {
          return 1;
        }
      }
    }
    
    final String av1__streamingURL = getStreamingURL();
    final String av2__streamingURL = elem.getStreamingURL();
    if (av1__streamingURL != av2__streamingURL) {
      if (av1__streamingURL == null) {
        return -1;
      }
      
      if (av2__streamingURL == null) {
        return 1;
      }
      
      if (av1__streamingURL instanceof Comparable) {
        final int comparison__streamingURL = (((Comparable) av1__streamingURL).compareTo(av2__streamingURL));
        if (comparison__streamingURL != 0) {
          return comparison__streamingURL;
        }
      } else if (!av1__streamingURL.equals(av2__streamingURL)) {
        final int hashCode1__streamingURL = av1__streamingURL.hashCode();
        final int hashCode2__streamingURL = av2__streamingURL.hashCode();
        if (hashCode1__streamingURL < hashCode2__streamingURL) {
          return -1;
        } else if (hashCode1__streamingURL > hashCode2__streamingURL) {
          return 1;
        }
      }
    }
    
    final CuePoints av1__cuePoints = getCuePoints();
    final CuePoints av2__cuePoints = elem.getCuePoints();
    if (av1__cuePoints != av2__cuePoints) {
      if (av1__cuePoints == null) {
        return -1;
      }
      
      if (av2__cuePoints == null) {
        return 1;
      }
      
      if (av1__cuePoints instanceof Comparable) {
        final int comparison__cuePoints = (((Comparable) av1__cuePoints).compareTo(av2__cuePoints));
        if (comparison__cuePoints != 0) {
          return comparison__cuePoints;
        }
      } else if (!av1__cuePoints.equals(av2__cuePoints)) {
        final int hashCode1__cuePoints = av1__cuePoints.hashCode();
        final int hashCode2__cuePoints = av2__cuePoints.hashCode();
        if (hashCode1__cuePoints < hashCode2__cuePoints) {
          return -1;
        } else if (hashCode1__cuePoints > hashCode2__cuePoints) {
          return 1;
        }
      }
    }
    
    // Each flag comparison reads the getter twice per side, so a getter overridden to return
    // values that change between calls can reach neither branch and fall through.
    if (!(isIsNewQueue()) && (elem.isIsNewQueue())) {
      return -1;
    } else if ((isIsNewQueue()) && !(elem.isIsNewQueue())) {
      return 1;
    }
    
    final String av1__name = getName();
    final String av2__name = elem.getName();
    if (av1__name != av2__name) {
      if (av1__name == null) {
        return -1;
      }
      
      if (av2__name == null) {
        return 1;
      }
      
      if (av1__name instanceof Comparable) {
        final int comparison__name = (((Comparable) av1__name).compareTo(av2__name));
        if (comparison__name != 0) {
          return comparison__name;
        }
      } else if (!av1__name.equals(av2__name)) {
        final int hashCode1__name = av1__name.hashCode();
        final int hashCode2__name = av2__name.hashCode();
        if (hashCode1__name < hashCode2__name) {
          return -1;
        } else if (hashCode1__name > hashCode2__name) {
          return 1;
        }
      }
    }
    
    final ParentalControls av1__parentalControls = getParentalControls();
    final ParentalControls av2__parentalControls = elem.getParentalControls();
    if (av1__parentalControls != av2__parentalControls) {
      if (av1__parentalControls == null) {
        return -1;
      }
      
      if (av2__parentalControls == null) {
        return 1;
      }
      
      if (av1__parentalControls instanceof Comparable) {
        final int comparison__parentalControls = (((Comparable) av1__parentalControls).compareTo(av2__parentalControls));
        if (comparison__parentalControls != 0) {
          return comparison__parentalControls;
        }
      } else if (!av1__parentalControls.equals(av2__parentalControls)) {
        final int hashCode1__parentalControls = av1__parentalControls.hashCode();
        final int hashCode2__parentalControls = av2__parentalControls.hashCode();
        if (hashCode1__parentalControls < hashCode2__parentalControls) {
          return -1;
        } else if (hashCode1__parentalControls > hashCode2__parentalControls) {
          return 1;
        }
      }
    }
    
    if (!(isCanSkipBackward()) && (elem.isCanSkipBackward())) {
      return -1;
    } else if ((isCanSkipBackward()) && !(elem.isCanSkipBackward())) {
      return 1;
    }
    
    final String av1__serviceTier = getServiceTier();
    final String av2__serviceTier = elem.getServiceTier();
    if (av1__serviceTier != av2__serviceTier) {
      if (av1__serviceTier == null) {
        return -1;
      }
      
      if (av2__serviceTier == null) {
        return 1;
      }
      
      if (av1__serviceTier instanceof Comparable) {
        final int comparison__serviceTier = (((Comparable) av1__serviceTier).compareTo(av2__serviceTier));
        if (comparison__serviceTier != 0) {
          return comparison__serviceTier;
        }
      } else if (!av1__serviceTier.equals(av2__serviceTier)) {
        final int hashCode1__serviceTier = av1__serviceTier.hashCode();
        final int hashCode2__serviceTier = av2__serviceTier.hashCode();
        if (hashCode1__serviceTier < hashCode2__serviceTier) {
          return -1;
        } else if (hashCode1__serviceTier > hashCode2__serviceTier) {
          return 1;
        }
      }
    }
    
    final String av1__artistName = getArtistName();
    final String av2__artistName = elem.getArtistName();
    if (av1__artistName != av2__artistName) {
      if (av1__artistName == null) {
        return -1;
      }
      
      if (av2__artistName == null) {
        return 1;
      }
      
      if (av1__artistName instanceof Comparable) {
        final int comparison__artistName = (((Comparable) av1__artistName).compareTo(av2__artistName));
        if (comparison__artistName != 0) {
          return comparison__artistName;
        }
      } else if (!av1__artistName.equals(av2__artistName)) {
        final int hashCode1__artistName = av1__artistName.hashCode();
        final int hashCode2__artistName = av2__artistName.hashCode();
        if (hashCode1__artistName < hashCode2__artistName) {
          return -1;
        } else if (hashCode1__artistName > hashCode2__artistName) {
          return 1;
        }
      }
    }
    
    final String av1__price = getPrice();
    final String av2__price = elem.getPrice();
    if (av1__price != av2__price) {
      if (av1__price == null) {
        return -1;
      }
      
      if (av2__price == null) {
        return 1;
      }
      
      if (av1__price instanceof Comparable) {
        final int comparison__price = (((Comparable) av1__price).compareTo(av2__price));
        if (comparison__price != 0) {
          return comparison__price;
        }
      } else if (!av1__price.equals(av2__price)) {
        final int hashCode1__price = av1__price.hashCode();
        final int hashCode2__price = av2__price.hashCode();
        if (hashCode1__price < hashCode2__price) {
          return -1;
        } else if (hashCode1__price > hashCode2__price) {
          return 1;
        }
      }
    }
    
    final List<TrackArtist> av1__artists = getArtists();
    final List<TrackArtist> av2__artists = elem.getArtists();
    if (av1__artists != av2__artists) {
      if (av1__artists == null) {
        return -1;
      }
      
      if (av2__artists == null) {
        return 1;
      }
      
      if (av1__artists instanceof Comparable) {
        final int comparison__artists = (((Comparable) av1__artists).compareTo(av2__artists));
        if (comparison__artists != 0) {
          return comparison__artists;
        }
      } else if (!av1__artists.equals(av2__artists)) {
        final int hashCode1__artists = av1__artists.hashCode();
        final int hashCode2__artists = av2__artists.hashCode();
        if (hashCode1__artists < hashCode2__artists) {
          return -1;
        } else if (hashCode1__artists > hashCode2__artists) {
          return 1;
        }
      }
    }
    
    // The last keys keep the same patterns: three more flags in false-before-true order, then the
    // asset type string as the final tiebreaker.
    if (!(isCanRateTrack()) && (elem.isCanRateTrack())) {
      return -1;
    } else if ((isCanRateTrack()) && !(elem.isCanRateTrack())) {
      return 1;
    }
    
    if (!(isIsSample()) && (elem.isIsSample())) {
      return -1;
    } else if ((isIsSample()) && !(elem.isIsSample())) {
      return 1;
    }
    
    if (!(isCanScrubForward()) && (elem.isCanScrubForward())) {
      return -1;
    } else if ((isCanScrubForward()) && !(elem.isCanScrubForward())) {
      return 1;
    }
    
    final String av1__assetType = getAssetType();
    final String av2__assetType = elem.getAssetType();
    if (av1__assetType != av2__assetType) {
      if (av1__assetType == null) {
        return -1;
      }
      
      if (av2__assetType == null) {
        return 1;
      }
      
      if (av1__assetType instanceof Comparable) {
        final int comparison__assetType = (((Comparable) av1__assetType).compareTo(av2__assetType));
        if (comparison__assetType != 0) {
          return comparison__assetType;
        }
      } else if (!av1__assetType.equals(av2__assetType)) {
        final int hashCode1__assetType = av1__assetType.hashCode();
        final int hashCode2__assetType = av2__assetType.hashCode();
        if (hashCode1__assetType < hashCode2__assetType) {
          return -1;
        } else if (hashCode1__assetType > hashCode2__assetType) {
          return 1;
        }
      }
    }
    
    // Reached only when every key tied. This includes unequal instances whose differing
    // non-Comparable fields happen to share a hash code.
    return 0;
  }

  /**
   * Accepts any TrackMetadata, subclasses included, and rejects null because instanceof is false
   * for null. It then checks the fields left to right and stops at the first mismatch.
   */
  @java.lang.Override
  public boolean equals(Object other) {
    if (!(other instanceof TrackMetadata)) {
      return false;
    }
    
    final TrackMetadata castOther = (TrackMetadata) other;
    // Maps and lists compare through their own equals, so lists need equal elements in the same
    // order and maps need the same key-value pairs. The duration goes through Double.equals after
    // boxing, so NaN matches NaN while 0.0 does not match -0.0.
    return internalEqualityCheck(getArtUrlMap(), castOther.getArtUrlMap()) && internalEqualityCheck(getAlbum(), castOther.getAlbum()) && internalEqualityCheck(getIdentifierType(), castOther.getIdentifierType()) && internalEqualityCheck(getRating(), castOther.getRating()) && internalEqualityCheck(isCanScrubBackward(), castOther.isCanScrubBackward()) && internalEqualityCheck(getProgramMetadata(), castOther.getProgramMetadata()) && internalEqualityCheck(getAssetQualities(), castOther.getAssetQualities()) && internalEqualityCheck(getMetricsContext(), castOther.getMetricsContext()) && internalEqualityCheck(getTrackId(), castOther.getTrackId()) && internalEqualityCheck(getDurationInSeconds(), castOther.getDurationInSeconds()) && internalEqualityCheck(isHasLyrics(), castOther.isHasLyrics()) && internalEqualityCheck(isCanSkipForward(), castOther.isCanSkipForward()) && internalEqualityCheck(getIdentifier(), castOther.getIdentifier()) && internalEqualityCheck(getStreamingURL(), castOther.getStreamingURL()) && internalEqualityCheck(getCuePoints(), castOther.getCuePoints()) && internalEqualityCheck(isIsNewQueue(), castOther.isIsNewQueue()) && internalEqualityCheck(getName(), castOther.getName()) && internalEqualityCheck(getParentalControls(), castOther.getParentalControls()) && internalEqualityCheck(isCanSkipBackward(), castOther.isCanSkipBackward()) && internalEqualityCheck(getServiceTier(), castOther.getServiceTier()) && internalEqualityCheck(getArtistName(), castOther.getArtistName()) && internalEqualityCheck(getPrice(), castOther.getPrice()) && internalEqualityCheck(getArtists(), castOther.getArtists()) && internalEqualityCheck(isCanRateTrack(), castOther.isCanRateTrack()) && internalEqualityCheck(isIsSample(), castOther.isIsSample()) && internalEqualityCheck(isCanScrubForward(), castOther.isCanScrubForward()) && internalEqualityCheck(getAssetType(), castOther.getAssetType());
  }

  /**
   * Until a setter runs, the fields hold Java defaults: references are null, booleans false and
   * the duration 0.0. Two untouched instances are therefore equal and compare as 0.
   */
  private Map<String, String> artUrlMap;

  private TrackAlbum album;

  private String identifierType;

  private String rating;

  private boolean canScrubBackward;

  private ProgramMetadata programMetadata;

  /**
   * The list is held by the reference passed in, so changes the caller later makes through that
   * list show up in equals, hashCode and compareTo.
   */
  private List<AssetQuality> assetQualities;

  private Map<String, String> metricsContext;

  private String trackId;

  /**
   * Being primitive, the duration is never null and defaults to 0.0; it is ordered by numeric
   * value rather than through the null checks used for reference fields.
   */
  private double durationInSeconds;

  private boolean hasLyrics;

  private boolean canSkipForward;

  private String identifier;

  private String streamingURL;

  private CuePoints cuePoints;

  private boolean isNewQueue;

  private String name;

  private ParentalControls parentalControls;

  private boolean canSkipBackward;

  private String serviceTier;

  private String artistName;

  private String price;

  private List<TrackArtist> artists;

  private boolean canRateTrack;

  private boolean isSample;

  private boolean canScrubForward;

  private String assetType;

  public TrackAlbum getAlbum() {
    return album;
  }

  /**
   * Returns the stored map itself, so a caller that modifies the returned map changes this
   * object's equality and hash code without calling a setter.
   */
  public Map<String, String> getArtUrlMap() {
    return artUrlMap;
  }

  public String getArtistName() {
    return artistName;
  }

  public List<TrackArtist> getArtists() {
    return artists;
  }

  public List<AssetQuality> getAssetQualities() {
    return assetQualities;
  }

  public String getAssetType() {
    return assetType;
  }

  public CuePoints getCuePoints() {
    return cuePoints;
  }

  public double getDurationInSeconds() {
    return durationInSeconds;
  }

  public String getIdentifier() {
    return identifier;
  }

  public String getIdentifierType() {
    return identifierType;
  }

  public Map<String, String> getMetricsContext() {
    return metricsContext;
  }

  public String getName() {
    return name;
  }

  public ParentalControls getParentalControls() {
    return parentalControls;
  }

  public String getPrice() {
    return price;
  }

  public ProgramMetadata getProgramMetadata() {
    return programMetadata;
  }

  public String getRating() {
    return rating;
  }

  public String getServiceTier() {
    return serviceTier;
  }

  public String getStreamingURL() {
    return streamingURL;
  }

  public String getTrackId() {
    return trackId;
  }

  /**
   * Combines the class-name seed with every field in the same order as equals. Equal instances
   * therefore hash alike as long as each field type keeps its own equals and hashCode consistent.
   * Booleans and the duration are boxed, so Boolean.hashCode and Double.hashCode supply their
   * parts. Any setter call changes the result, so an instance should not be changed while it is a
   * key in a hash-based collection.
   */
  @java.lang.Override
  public int hashCode() {
    return internalHashCodeCompute(classNameHashCode, getArtUrlMap(), getAlbum(), getIdentifierType(), getRating(), isCanScrubBackward(), getProgramMetadata(), getAssetQualities(), getMetricsContext(), getTrackId(), getDurationInSeconds(), isHasLyrics(), isCanSkipForward(), getIdentifier(), getStreamingURL(), getCuePoints(), isIsNewQueue(), getName(), getParentalControls(), isCanSkipBackward(), getServiceTier(), getArtistName(), getPrice(), getArtists(), isCanRateTrack(), isIsSample(), isCanScrubForward(), getAssetType());
  }

  public boolean isCanRateTrack() {
    return canRateTrack;
  }

  public boolean isCanScrubBackward() {
    return canScrubBackward;
  }

  public boolean isCanScrubForward() {
    return canScrubForward;
  }

  public boolean isCanSkipBackward() {
    return canSkipBackward;
  }

  public boolean isCanSkipForward() {
    return canSkipForward;
  }

  public boolean isHasLyrics() {
    return hasLyrics;
  }

  public boolean isIsNewQueue() {
    return isNewQueue;
  }

  public boolean isIsSample() {
    return isSample;
  }

  /**
   * Setters assign the value as given, with no validation. Null is accepted for every reference
   * field, and in compareTo it sorts before any non-null value.
   */
  public void setAlbum(TrackAlbum album) {
    this.album = album;
  }

  /**
   * Keeps the caller's map reference, so this instance and the caller share one map from then on.
   */
  public void setArtUrlMap(Map<String, String> artUrlMap) {
    this.artUrlMap = artUrlMap;
  }

  public void setArtistName(String artistName) {
    this.artistName = artistName;
  }

  public void setArtists(List<TrackArtist> artists) {
    this.artists = artists;
  }

  public void setAssetQualities(List<AssetQuality> assetQualities) {
    this.assetQualities = assetQualities;
  }

  public void setAssetType(String assetType) {
    this.assetType = assetType;
  }

  public void setCanRateTrack(boolean canRateTrack) {
    this.canRateTrack = canRateTrack;
  }

  public void setCanScrubBackward(boolean canScrubBackward) {
    this.canScrubBackward = canScrubBackward;
  }

  public void setCanScrubForward(boolean canScrubForward) {
    this.canScrubForward = canScrubForward;
  }

  public void setCanSkipBackward(boolean canSkipBackward) {
    this.canSkipBackward = canSkipBackward;
  }

  public void setCanSkipForward(boolean canSkipForward) {
    this.canSkipForward = canSkipForward;
  }

  public void setCuePoints(CuePoints cuePoints) {
    this.cuePoints = cuePoints;
  }

  /**
   * No range check is made: negative and NaN durations are stored as given, and hashCode then
   * hashes the stored value through Double.hashCode.
   */
  public void setDurationInSeconds(double durationInSeconds) {
    this.durationInSeconds = durationInSeconds;
  }

  public void setHasLyrics(boolean hasLyrics) {
    this.hasLyrics = hasLyrics;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public void setIdentifierType(String identifierType) {
    this.identifierType = identifierType;
  }

  public void setIsNewQueue(boolean isNewQueue) {
    this.isNewQueue = isNewQueue;
  }

  public void setIsSample(boolean isSample) {
    this.isSample = isSample;
  }

  public void setMetricsContext(Map<String, String> metricsContext) {
    this.metricsContext = metricsContext;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setParentalControls(ParentalControls parentalControls) {
    this.parentalControls = parentalControls;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public void setProgramMetadata(ProgramMetadata programMetadata) {
    this.programMetadata = programMetadata;
  }

  public void setRating(String rating) {
    this.rating = rating;
  }

  public void setServiceTier(String serviceTier) {
    this.serviceTier = serviceTier;
  }

  public void setStreamingURL(String streamingURL) {
    this.streamingURL = streamingURL;
  }

  /**
   * Stored as given; nothing here requires the id to be unique or non-empty, and because compareTo
   * reads eight keys before it, sorting does not group instances by id alone.
   */
  public void setTrackId(String trackId) {
    this.trackId = trackId;
  }
}
