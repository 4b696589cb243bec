/*
 * Wraps typed text as an "Alexa.Input.Text" / "TextMessage" event; the Builder holds the string
 * and getPayload places it under the "text" key.
 */
package com.amazon.music.voice.text

import com.amazon.alexa.voice.core.processor.superbowl.SuperbowlEvent
import org.json.JSONObject

class TextMessageEvent(private val builder: Builder) : SuperbowlEvent(builder) {

  class Builder(val textMessage: String) :
    SuperbowlEvent.Builder<TextMessageEvent>("Alexa.Input.Text", "TextMessage") {

    override fun build() = TextMessageEvent(this)
  }

  override fun getPayload(): JSONObject {
    return JSONObject().apply {
      put("text", builder.textMessage)
    }
  }
}
