package com.amazon.mp3.fragment.contextmenu

/**
 * Item to display in the see all playlists list
 */
data class SeeAllPlaylistItem constructor(val id: String,
                                          val luId: String,
                                          val name: String,
                                          val index: Int,
                                          var isActive: Boolean = false)
