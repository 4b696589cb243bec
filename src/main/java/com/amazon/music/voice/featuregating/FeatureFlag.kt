/*
 * Maps each configuration flag to the string id that BooleanConfigurationRule receives. Of the
 * flags, CQ_CAPABILITY_OVERRIDE_ENABLED is used only inside the combined override gate.
 */
package com.amazon.music.voice.featuregating

enum class FeatureFlag(val id: String) {
    ALEXA(id = "alexa"),
    WAKEWORD(id = "wakeword"),
    ALEXA_EMP_PLAYBACK(id = "alexa_emp_playback"),
    AOM_TEXT_CAPABILITY(id = "aom_text_capability"),
    HYPERLOOP_CAPABILITY(id = "hyperloop_capability"),
    AOM_HINDI_SUPPORT(id = "aom_hindi_support"),
    CQ_ENABLED_FOR_ALL_PLAYBACK(id = "cq_enabled_for_all_playback"),
    CQ_CAPABILITY_OVERRIDE_ENABLED(id = "cq_capability_override_enabled")
}
