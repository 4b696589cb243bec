/*
 * Holds the data for an event header: nullable label, headline, texts and thumbnail, four optional
 * buttons, the next lineup and a countdown flag that defaults to false. viewReferenceId is passed
 * on to BaseViewModel.
 */
package com.amazon.music.alps.liveevent.viewmodel

import com.amazon.music.platform.graphql.generated.fragment.Lineup
import com.amazon.music.views.library.models.ButtonModel
import com.amazon.music.views.library.models.base.BaseViewModel

class EventHeaderViewModel(
    viewReferenceId: String? = null,
    val label: String?,
    val headline: String?,
    val primaryText: String?,
    val secondaryText: String?,
    val thumbnail: String?,
    val primaryButton: ButtonModel?,
    val secondaryButton: ButtonModel?,
    val addToCalendarButton: ButtonModel?,
    val shareButton: ButtonModel?,
    val showCountdown: Boolean = false,
    val nextLineup: Lineup?
): BaseViewModel(viewReferenceId)
