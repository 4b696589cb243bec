/*
 * Holds one context-menu click as an immutable value for metrics reporting. Every field is
 * nullable, and only `actionType` is readable from outside.
 */
package com.amazon.mp3.fragment.contextmenu

import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.EntityIdType
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType

/**
 * As a data class, its `equals`, `hashCode` and `toString` cover all nine constructor properties,
 * private ones included. So two events with the same action but different items or page types are
 * unequal.
 */
data class ContextMenuItemClickEvent(private val item: Any?,
                                     private val sourceId: String?,
                                     val actionType: ActionType?,
                                     private val interactionType: InteractionType?,
                                     private val pageType: PageType?,
                                     private val blockRef: String?,
                                     private val entityId: String?,
                                     private val entityIdType: EntityIdType?,
                                     private val contentInfo: Map<String, String>?)
