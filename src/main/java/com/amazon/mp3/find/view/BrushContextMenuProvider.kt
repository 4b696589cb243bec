/*
 * Combines ContextMenuHandler and MetadataContextMenuProvider into one type.
 */
package com.amazon.mp3.find.view

import com.amazon.mp3.card.prime.ContextMenuHandler
import com.amazon.music.views.library.providers.MetadataContextMenuProvider

interface BrushContextMenuProvider: ContextMenuHandler, MetadataContextMenuProvider
