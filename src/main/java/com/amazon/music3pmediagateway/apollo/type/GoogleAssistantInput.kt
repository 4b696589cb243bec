/*
 * GraphQL input that pairs settings with Google NLU data; its marshaller writes both as nested
 * objects under "settings" and "nlu".
 */
package com.amazon.music3pmediagateway.apollo.type

import com.apollographql.apollo.api.InputType
import com.apollographql.apollo.api.internal.InputFieldMarshaller

data class GoogleAssistantInput(
    val settings: SettingsInput,
    val nlu: GoogleNLUInput
) : InputType {
  override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
    it.writeObject("settings", settings.marshaller())
    it.writeObject("nlu", nlu.marshaller())
  }
}
