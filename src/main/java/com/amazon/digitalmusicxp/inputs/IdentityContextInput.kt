/*
 * Holds three nullable identity strings that default to null, so all may be omitted; init passes
 * each instance to freeze.
 */
package com.amazon.digitalmusicxp.inputs

import com.amazon.digitalmusicxp.freeze

data class IdentityContextInput(
  val serializedMusicRequestIdentityContext: String? = null,
  val recognizedSpeakerId: String? = null,
  val recognizedSpeakerLinkedId: String? = null
) {
  init {
    freeze(this)
  }
}
