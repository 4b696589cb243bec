package com.amazon.music3pmediagateway.apollo.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

/**
 * Allows user to update the settings of music
 */
data class MusicSettingsInput(
  /**
   * Filter explicit content based on user preference
   */
  val filterExplicitLanguage: Boolean = false
) : InputType {
  /**
   * The field is always written, so an unset value is sent as false rather than omitted.
   */
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller { writer ->
    writer.writeBoolean("filterExplicitLanguage", filterExplicitLanguage)
  }
}
