package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel
import com.amazon.music.views.library.models.enums.TargetType
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.SpacerKey

/**
 * Data class for [com.amazon.music.views.library.views.api.ButtonNavigatorView]
 */
public data class ButtonNavigatorModel @JvmOverloads constructor(
    public val viewId: String? = null,
    public val text: String,
    public val target: String,
    public val targetType: TargetType? = null,
    public val isEnabled: Boolean = true,
    public val buttonSizeKey: ButtonSizeKey = ButtonSizeKey.LARGE,
    public val buttonStyleKey: ButtonStyleKey = ButtonStyleKey.GLASS,
    public val sideMarginSpacer: SpacerKey? = null
) : BaseViewModel(viewId)
