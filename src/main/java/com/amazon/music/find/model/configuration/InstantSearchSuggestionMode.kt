/*
 * Lists the three instant search suggestion modes a configuration can select.
 */
package com.amazon.music.find.model.configuration

enum class InstantSearchSuggestionMode {
  DISABLED,

  ENTITY_FIRST,

  TEXT_FIRST
}
