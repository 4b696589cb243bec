/*
 * Marker type that places playlist support among the player features without adding members.
 */
package com.amazon.video.sdk.player.playlist

import com.amazon.video.sdk.player.PlayerFeature

interface PlaylistFeature : PlayerFeature
