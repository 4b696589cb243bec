/*
 * Decides what may be done with one media item by testing a MediaAccessInfo against fixed rules: a
 * Chromecast connection flag, an explicit-content switch, content access types that allow playing
 * and types that allow ghost listening. getMediaAccess runs the checks in order and returns the
 * first refusal, or else one of the two play levels from BasicMediaAccess. Instances are immutable
 * value objects whose equality covers every field except the sub mode.
 */
package com.amazon.music.media.playback.access;

import com.amazon.music.ContentAccessType;

import java.util.Collection;
import java.util.EnumSet;
import java.util.Set;

import org.apache.commons.lang3.Validate;

public class BasicMediaAccessPolicy implements MediaAccessPolicy {
  private final String contentSubscriptionMode;
  private final String subContentSubscriptionMode;
  private final boolean allowExplicit;
  private final Set<ContentAccessType> playTypes;
  private final Set<ContentAccessType> ghostListenTypes;
  private final boolean isConnectedToChromecast;

  /**
   * mode must be non-null, or Validate.notNull throws NullPointerException; subMode may be null.
   * Both collections are copied into new EnumSets, so later changes by the caller do not reach the
   * policy, and a null collection makes addAll throw.
   */
  public BasicMediaAccessPolicy(String mode, String subMode, boolean allowExplicit,
      Collection<ContentAccessType> playTypes, Collection<ContentAccessType> ghostListenTypes,
      boolean isConnectedToChromecast) {
    this.contentSubscriptionMode = Validate.notNull(mode);
    this.subContentSubscriptionMode = subMode;
    this.allowExplicit = allowExplicit;
    this.playTypes = EnumSet.noneOf(ContentAccessType.class);
    this.playTypes.addAll(playTypes);
    this.ghostListenTypes = EnumSet.noneOf(ContentAccessType.class);
    this.ghostListenTypes.addAll(ghostListenTypes);
    this.isConnectedToChromecast = isConnectedToChromecast;
  }

  /**
   * Returns true on the first element of t1 found in t2, so an empty t1 or t2 gives false.
   */
  private boolean intersects(Set<?> t1, Set<?> t2) {
    for (Object o1 : t1) {
      if (t2.contains(o1)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Leaves out subContentSubscriptionMode, so two policies that differ only in sub mode are equal.
   */
  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (this == obj) {
      result = true;
    } else if ((obj == null) || (getClass() != obj.getClass())) {
      result = false;
    } else {
      final BasicMediaAccessPolicy that = (BasicMediaAccessPolicy) obj;
      if (this.allowExplicit != that.allowExplicit) {
        result = false;
      } else if (!this.contentSubscriptionMode.equals(that.contentSubscriptionMode)) {
        result = false;
      } else if (!this.playTypes.equals(that.playTypes)) {
        result = false;
      } else if (this.isConnectedToChromecast != that.isConnectedToChromecast) {
        result = false;
      } else {
        result = this.ghostListenTypes.equals(that.ghostListenTypes);
      }
    }

    return result;
  }

  @Override
  public String getContentSubscriptionMode() {
    return contentSubscriptionMode;
  }

  /**
   * Every refusal is tested before the ghost-listen check, so ghost-listen types only upgrade
   * items that already pass. Example: playTypes {PRIME}, ghostListenTypes {OWNED}, item types
   * {PRIME, OWNED}, not explicit and allowed online gives CAN_PLAY_FOREVER; item types {OWNED}
   * alone fail the play-type check and give NONE.
   */
  @Override
  public MediaAccess getMediaAccess(MediaAccessInfo mediaAccessInfo) {
    if (isConnectedToChromecast && !mediaAccessInfo.isCastable()) {
      return BasicMediaAccess.NONE;
    } else if (!allowExplicit && mediaAccessInfo.isExplicit()) {
      return BasicMediaAccess.NONE;
    } else if (!this.intersects(playTypes, mediaAccessInfo.getContentAccessTypes())) {
      return BasicMediaAccess.NONE;
    } else if (!mediaAccessInfo.isAvailableOffline() && !mediaAccessInfo.isAllowedOnline()
        && !isConnectedToChromecast) {
      return BasicMediaAccess.NONE;
    } else if (this.intersects(ghostListenTypes, mediaAccessInfo.getContentAccessTypes())) {
      return BasicMediaAccess.CAN_PLAY_FOREVER;
    }
    return BasicMediaAccess.CAN_PLAY;
  }

  @Override
  public String getSubContentSubscriptionMode() {
    return subContentSubscriptionMode;
  }

  /**
   * Uses only fields that equals also compares, so equal policies share a hash; the type sets are
   * left out of the hash.
   */
  @Override
  public int hashCode() {
    int result = this.contentSubscriptionMode.hashCode() * 31
        + (this.allowExplicit ? 1 : 0);
    return result * 41 + (isConnectedToChromecast ? 1 : 0);
  }

  @Override
  public boolean isExplicitAllowed() {
    return allowExplicit;
  }

  @Override
  public String toString() {
    return String.format("BasicMediaAccessPolicy{"
        + "allowExplicit=%s, contentSubscriptionMode=%s, subContentSubscriptionMode=%s, "
        + "playTypes=%s, ghostListenTypes=%s, isConnectedToChromecast=%s}",
        this.allowExplicit, this.contentSubscriptionMode, this.subContentSubscriptionMode,
        this.playTypes, this.ghostListenTypes, this.isConnectedToChromecast);
  }

}
