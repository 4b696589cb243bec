/*
 * Immutable description of one media item's playback eligibility: explicit, castable, offline and
 * online flags plus a set of content access types. The static factories build an instance and pass
 * it through canonicalize, which returns an existing equal instance from a shared map when there
 * is one, so repeated combinations share one object. The Builder instead returns fresh, unshared
 * instances. Equality and hashing go by value over all five fields, which is what lets the map
 * find matches.
 */
package com.amazon.music.media.playback.access;

import com.amazon.music.ContentAccessType;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MediaAccessInfo {
  /* Canonical instances that we want to use as much as possible. */
  private static final Map<MediaAccessInfo, MediaAccessInfo> CANONICAL_MAP = new HashMap<>();
  /**
   * CANONICAL_MAP above maps each registered value to its shared instance, gains entries only, and
   * is locked on itself. These constants call forContentAccessTypes during class initialization,
   * which uses that map, so it must be declared first or it would still be null here. All four
   * hold every content access type, castable true and explicit false, and differ only in the
   * offline and online flags.
   */
  private static final MediaAccessInfo FULL_ACCESS = forContentAccessTypes(false, true, true, true,
      EnumSet.allOf(ContentAccessType.class));
  private static final MediaAccessInfo FULL_OFFLINE_ACCESS = forContentAccessTypes(false, true, true,
      false, EnumSet.allOf(ContentAccessType.class));
  private static final MediaAccessInfo FULL_ONLINE_ACCESS = forContentAccessTypes(false, true, false,
      true, EnumSet.allOf(ContentAccessType.class));
  private static final MediaAccessInfo FULL_CASTING_ONLY_ACCESS = forContentAccessTypes(false, true, false,
      false, EnumSet.allOf(ContentAccessType.class));

  /**
   * Mutable collector for the five fields; build does not canonicalize, so its result equals, but
   * is not the same object as, a canonical instance with the same values.
   */
  public static class Builder {
    private final Set<ContentAccessType> contentAccessTypes;

    private boolean explicit;
    private boolean castable;
    private boolean availableOffline;
    private boolean allowedOnline;

    public Builder() {
      this.contentAccessTypes = EnumSet.noneOf(ContentAccessType.class);
    }

    /**
     * A null original leaves every flag false and the type set empty, as the no-argument
     * constructor does.
     */
    public Builder(MediaAccessInfo original) {
      if (original == null) {
        this.contentAccessTypes = EnumSet.noneOf(ContentAccessType.class);

      } else {
        this.explicit = original.explicit;
        this.castable = original.castable;

        this.availableOffline = original.availableOffline;
        this.allowedOnline = original.allowedOnline;

        // Cloned so that withContentAccessType on this builder cannot change the original's set.
        this.contentAccessTypes = original.contentAccessTypes.clone();
      }
    }

    public MediaAccessInfo build() {
      final MediaAccessInfo result = new MediaAccessInfo(explicit, castable, availableOffline,
          allowedOnline, contentAccessTypes);

      return result;
    }

    public Builder withAllowedOnline(boolean allowedOnline) {
      this.allowedOnline = allowedOnline;
      return this;
    }

    public Builder withAvailableOffline(boolean availableOffline) {
      this.availableOffline = availableOffline;
      return this;
    }

    public Builder withCastable(boolean castable) {
      this.castable = castable;
      return this;
    }

    /**
     * Repeated values are ignored by the set, and EnumSet rejects null with NullPointerException.
     */
    public Builder withContentAccessType(ContentAccessType value) {
      this.contentAccessTypes.add(value);
      return this;
    }

    public Builder withExplicit(boolean explicit) {
      this.explicit = explicit;
      return this;
    }
  }

  public static MediaAccessInfo forContentAccessTypes(boolean explicit, boolean castable,
      boolean availableOffline, boolean allowedOnline, Iterable<? extends ContentAccessType> contentAccessTypes) {

    final MediaAccessInfo uncannonical = new MediaAccessInfo(explicit, castable, availableOffline, allowedOnline,
        contentAccessTypes);
    final MediaAccessInfo result = uncannonical.canonicalize();

    return result;
  }

  /**
   * Only these five types can be set, so no other ContentAccessType appears in the result.
   * Example: owned and prime true, the rest false, gives types {OWNED, PRIME}.
   */
  public static MediaAccessInfo forEligibility(boolean explicit, boolean castable, boolean availableOffline,
      boolean allowedOnline, boolean owned, boolean prime, boolean sonicRush,
      boolean hawkfire, boolean bop) {
    final Set<ContentAccessType> contentAccessTypes = new HashSet<ContentAccessType>(5);

    if (owned) {
      contentAccessTypes.add(ContentAccessType.OWNED);
    }
    if (prime) {
      contentAccessTypes.add(ContentAccessType.PRIME);
    }
    if (sonicRush) {
      contentAccessTypes.add(ContentAccessType.SONIC_RUSH);
    }
    if (hawkfire) {
      contentAccessTypes.add(ContentAccessType.HAWKFIRE);
    }
    if (bop) {
      contentAccessTypes.add(ContentAccessType.BOP);
    }

    return new MediaAccessInfo(explicit, castable, availableOffline, allowedOnline, contentAccessTypes).canonicalize();
  }

  /**
   * Returns one of four prebuilt instances, with no allocation or map lookup. Example:
   * availableOffline false and allowedOnline true gives FULL_ONLINE_ACCESS; both false gives
   * FULL_CASTING_ONLY_ACCESS, which BasicMediaAccessPolicy refuses unless a Chromecast is
   * connected.
   */
  public static final MediaAccessInfo fullAccess(boolean availableOffline, boolean allowedOnline) {
    final MediaAccessInfo result;

    if (availableOffline && allowedOnline) {
      result = FULL_ACCESS;
    } else if (availableOffline) {
      result = FULL_OFFLINE_ACCESS;
    } else if (allowedOnline) {
      result = FULL_ONLINE_ACCESS;
    } else {
      result = FULL_CASTING_ONLY_ACCESS;
    }

    return result;
  }

  private final boolean explicit;
  private final boolean castable;

  private final boolean availableOffline;
  private final boolean allowedOnline;

  private final EnumSet<ContentAccessType> contentAccessTypes;

  /**
   * A null iterable gives an empty type set; elements are copied into a new EnumSet, so later
   * changes to the argument do not affect this instance.
   */
  private MediaAccessInfo(boolean explicit, boolean castable, boolean availableOffline,
      boolean allowedOnline, Iterable<? extends ContentAccessType> contentAccessTypes) {
    this.explicit = explicit;
    this.castable = castable;

    this.availableOffline = availableOffline;
    this.allowedOnline = allowedOnline;

    this.contentAccessTypes = EnumSet.noneOf(ContentAccessType.class);
    if (contentAccessTypes != null) {
      for (ContentAccessType contentAccessType : contentAccessTypes) {
        this.contentAccessTypes.add(contentAccessType);
      }
    }
  }

  /**
   * Under the map's lock, returns the instance already stored for an equal value, or stores and
   * returns this one; the first instance registered for a value stays the shared one.
   */
  private MediaAccessInfo canonicalize() {
    final MediaAccessInfo result;

    synchronized (CANONICAL_MAP) {
      final MediaAccessInfo previousValue = CANONICAL_MAP.get(this);

      if (previousValue != null) {
        result = previousValue;
      } else {
        CANONICAL_MAP.put(this, this);

        result = this;
      }
    }

    return result;
  }

  /**
   * Compares all four flags and the type set; hashCode uses the same fields, as CANONICAL_MAP
   * lookups require.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;

    if (this == obj) {
      result = true;
    } else if ((obj == null) || (getClass() != obj.getClass())) {
      result = false;
    } else {
      final MediaAccessInfo other = (MediaAccessInfo) obj;

      if (this.explicit != other.explicit) {
        result = false;
      } else if (this.castable != other.castable) {
        result = false;
      } else if (this.availableOffline != other.availableOffline) {
        result = false;
      } else if (this.allowedOnline != other.allowedOnline) {
        result = false;
      } else {
        result = this.contentAccessTypes.equals(other.contentAccessTypes);
      }
    }

    return result;
  }

  /**
   * Returns the instance's own set, not a copy; its contents feed equals and hashCode, on which
   * CANONICAL_MAP lookups depend.
   */
  public Set<ContentAccessType> getContentAccessTypes() {
    return this.contentAccessTypes;
  }

  /**
   * Starts from the set's hash and folds in each flag as 0 or 1, multiplying by 31 once and then
   * by 41 before each further flag.
   */
  @Override
  public int hashCode() {
    int result = this.contentAccessTypes.hashCode();
    result = result * 31 + (this.explicit ? 1 : 0);

    result = result * 41 + (this.castable ? 1 : 0);

    result = result * 41 + (this.availableOffline ? 1 : 0);

    result = result * 41 + (this.allowedOnline ? 1 : 0);

    return result;
  }

  public boolean isAllowedOnline() {
    return this.allowedOnline;
  }

  public boolean isAvailableOffline() {
    return this.availableOffline;
  }

  /**
   * This and each following predicate test whether one ContentAccessType is in the set.
   */
  public boolean isBOP() {
    return this.contentAccessTypes.contains(ContentAccessType.BOP);
  }

  public boolean isCastable() {
    return this.castable;
  }

  public boolean isExplicit() {
    return this.explicit;
  }

  public boolean isFree() {
    return this.contentAccessTypes.contains(ContentAccessType.NIGHTWING);
  }

  public boolean isFreeOnDemandPlayable() {
    return this.contentAccessTypes.contains(ContentAccessType.NIGHTWING_ONDEMAND_PLAYABLE);
  }

  public boolean isHawkfire() {
    return this.contentAccessTypes.contains(ContentAccessType.HAWKFIRE);
  }

  public boolean isOwned() {
    return this.contentAccessTypes.contains(ContentAccessType.OWNED);
  }

  public boolean isPrime() {
    return this.contentAccessTypes.contains(ContentAccessType.PRIME);
  }

  public boolean isSonicRush() {
    return this.contentAccessTypes.contains(ContentAccessType.SONIC_RUSH);
  }

  public boolean isSonicRushGolden() {
    return this.contentAccessTypes.contains(ContentAccessType.SONIC_RUSH_GOLDEN);
  }

  public boolean isSonicRushOnDemandPlayable() {
    return this.contentAccessTypes.contains(ContentAccessType.SONIC_RUSH_ONDEMAND_PLAYABLE);
  }

  @Override
  public String toString() {
    return String.format("MediaAccessInfo{contentAccessTypes=%s, explicit=%s, castable=%s, availableOffline=%s, "
        + "allowedOnline=%s}",
        this.contentAccessTypes, this.explicit, this.castable, this.availableOffline, this.allowedOnline);
  }
}
