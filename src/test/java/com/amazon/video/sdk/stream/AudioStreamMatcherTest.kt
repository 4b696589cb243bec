package com.amazon.video.sdk.stream

import org.junit.Assert.assertEquals
import org.junit.Test

/** The service's audio subtype strings map to audio types; unknown subtypes mean the main track. */
class AudioStreamMatcherTest {
    @Test
    fun subtypeStringsMapToAudioTypes() {
        assertEquals(AudioType.Descriptive, AudioType.from("DESCRIPTIVE"))
        assertEquals(AudioType.Dialog, AudioType.from("boosted"))
        assertEquals("commentary", AudioType.to(AudioType.Commentary))
    }
}
