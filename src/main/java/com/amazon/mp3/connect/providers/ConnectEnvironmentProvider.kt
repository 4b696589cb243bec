/*
 * Gives the file provider authority from a string resource and a "share" folder in the app cache,
 * made on construction.
 */
package com.amazon.mp3.connect.providers

import android.content.Context
import com.amazon.mp4.R
import com.amazon.music.connect.providers.EnvironmentProvider
import java.io.File

class ConnectEnvironmentProvider(context: Context) : EnvironmentProvider {
  companion object
  private val authority: String = context.getString(R.string.dmusic_manifest_file_provider)
  private val storageRoot: File = File(context.cacheDir, "share")

  init {
    // Done once per instance; the getters never recreate a folder removed later.
    if (!storageRoot.exists()) {
      storageRoot.mkdir()
    }
  }

  override val fileProviderAuthority: String
    get() = authority
  override val fileStoragePath: File
    get() = storageRoot
}
