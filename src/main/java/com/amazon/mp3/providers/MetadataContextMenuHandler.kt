/*
 * Joins the context menu handler and metadata menu provider contracts into one type.
 */
package com.amazon.mp3.providers

import com.amazon.mp3.card.prime.ContextMenuHandler
import com.amazon.music.views.library.providers.MetadataContextMenuProvider

interface MetadataContextMenuHandler : ContextMenuHandler, MetadataContextMenuProvider
