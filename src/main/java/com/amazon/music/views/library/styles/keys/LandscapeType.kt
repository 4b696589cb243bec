package com.amazon.music.views.library.styles.keys

/**
 * Device orientation types, split by mobile and tablet landscape.
 */
enum class LandscapeType {
    /**
     * NOT_LANDSCAPE covers every non-landscape orientation; the other two split landscape by
     * device class.
     */
    NOT_LANDSCAPE,
    MOBILE_LANDSCAPE,
    TABLET_LANDSCAPE
}
