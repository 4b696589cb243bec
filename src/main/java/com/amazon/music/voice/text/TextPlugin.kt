/*
 * Posts typed text as a TextMessage event with resolved context and a new dialog request id;
 * cancel only creates a new request id.
 */
package com.amazon.music.voice.text

import com.amazon.alexa.voice.superbowl.VoicePlugin

class TextPlugin : VoicePlugin() {

  fun cancel() {
    dialogRequest.newRequestId()
  }

  fun sendTextMessageEvent(textMessage: String) {
    TextMessageEvent.Builder(textMessage)
      .addContext(resolveContext())
      .dialogRequestId(dialogRequest.newRequestId())
      .build().let {
        postEvent(it)
      }
  }
}
