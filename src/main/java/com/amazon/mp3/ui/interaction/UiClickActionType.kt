/*
 * Click actions, each with the key UiInteractionMappingUtil uses in the uiClick mapping.
 */
package com.amazon.mp3.ui.interaction

enum class UiClickActionType(val key: String) {
    SELECT_WAZE_SETTING_ON("selectWazeSettingOn"),
    SELECT_WAZE_SETTING_OFF("selectWazeSettingOff"),
    SELECT_WAZE_BANNER("selectWazeBanner"),
    SELECT_WAZE_BANNER_CLOSE("selectWazeBannerClose")
}
