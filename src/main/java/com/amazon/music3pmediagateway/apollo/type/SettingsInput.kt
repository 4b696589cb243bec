/*
 * Wraps music settings so that a settings GraphQL input writes them as a nested "music" object,
 * using the music input's own marshaller.
 */
package com.amazon.music3pmediagateway.apollo.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * User Settings input object
 */
data class SettingsInput(
  val music: MusicSettingsInput
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeObject("music", music.marshaller())
  }
}
