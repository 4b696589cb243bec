/*
 * Rules of one subscription mode that turn a MediaAccessInfo into a MediaAccess.
 */
package com.amazon.music.media.playback.access;

public interface MediaAccessPolicy {

  String getContentSubscriptionMode();

  MediaAccess getMediaAccess(MediaAccessInfo mediaAccessInfo);

  String getSubContentSubscriptionMode();

  boolean isExplicitAllowed();

}
