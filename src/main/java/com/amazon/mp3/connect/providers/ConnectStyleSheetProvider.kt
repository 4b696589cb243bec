/*
 * Hands the connect library the app's current style sheet, looked up again on every read.
 */
package com.amazon.mp3.connect.providers

import com.amazon.music.connect.providers.StyleSheetProvider
import com.amazon.music.views.library.styles.StyleSheet

class ConnectStyleSheetProvider : StyleSheetProvider {
  override val styleSheet: StyleSheet
    get() {
      // Throws if the value is null.
      return com.amazon.mp3.styles.StyleSheetProvider.getStyleSheet().value!!
    }
}
