/*
 * Names six glass alpha levels, each carrying a fixed string key.
 */
package com.amazon.music.views.library.styles.keys

enum class AlphaKey(val key: String) {
    GLASS_1("Glass_1"),
    GLASS_2("Glass_2"),
    GLASS_3("Glass_3"),
    GLASS_4("Glass_4"),
    GLASS_5("Glass_5"),
    GLASS_6("Glass_6")
}
