/*
 * Shares a profile by key and name, either of which may be null.
 */
package com.amazon.music.views.library.providers

interface ShareProfileProvider {
    fun onShare(profileKey: String?, profileName: String?): Unit
}
