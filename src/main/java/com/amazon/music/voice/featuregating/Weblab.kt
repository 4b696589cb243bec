/*
 * Maps each experiment gate to the id string that WeblabRule receives, and each id begins with its
 * entry's name.
 */
package com.amazon.music.voice.featuregating

enum class Weblab(val id: String) {
    DM_AOM_ANDROID_CQE_LAUNCH(id = "DM_AOM_ANDROID_CQE_LAUNCH_410246"),
    DM_AOM_ANDROID_EMP_PLAYBACK(id = "DM_AOM_ANDROID_EMP_PLAYBACK_414436"),
    DM_AOM_ANDROID_QUEUE_CAPABILITY_OVERRIDE(id = "DM_AOM_ANDROID_QUEUE_CAPABILITY_OVERRIDE_514372"),
    DM_AOM_ANDROID_CQE_LAUNCH_FOR_AMU_FT(id = "DM_AOM_ANDROID_CQE_LAUNCH_FOR_AMU_FT_587905"),
}
