package com.amazon.music.views.library.models

import com.amazon.music.views.library.models.base.BaseViewModel

/**
 * A basic detail header model designed to be used in generic cases where more-specific header models
 * are not as useful
 */
public class BaseDetailHeaderModel @JvmOverloads public constructor(
    public val title: String? = null,
    private val secondaryTitle: String? = null,
    private val tertiaryTitle: String? = null,
    public val imageUrl: String? = null
) : BaseViewModel(null)
