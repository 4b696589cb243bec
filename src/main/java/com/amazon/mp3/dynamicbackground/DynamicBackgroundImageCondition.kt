/*
 * Selects which effects DynamicBackgroundEffectUtils applies and which style keys it uses. Any
 * null key skips that step, and the defaults enable all three effects.
 */
package com.amazon.mp3.dynamicbackground

import com.amazon.music.views.library.styles.keys.AlphaKey
import com.amazon.music.views.library.styles.keys.BlurStyleKey
import com.amazon.music.views.library.styles.keys.ColorKey
import com.amazon.music.views.library.styles.keys.GradientStyleKey

data class DynamicBackgroundImageCondition(
    val blurStyleKey: BlurStyleKey? = BlurStyleKey.BLUR_2,
    val colorOverlayColorKey: ColorKey? = ColorKey.COLOR_SECONDARY,
    val colorOverlayAlphaKey: AlphaKey? = AlphaKey.GLASS_4,
    val gradientStyleKey: GradientStyleKey? = GradientStyleKey.GRADIENT_1
)
