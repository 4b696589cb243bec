/*
 * A widget element that only carries a list of VerticalItemElement items and has no behavior.
 */
package com.amazon.music.skyfire.ui.widgets.elements

import Touch.WidgetsInterface.v1_0.VerticalItemElement
import Touch.WidgetsInterface.v1_0.WidgetElement

class VisualListingRowElement(val items: List<VerticalItemElement>) : WidgetElement()
