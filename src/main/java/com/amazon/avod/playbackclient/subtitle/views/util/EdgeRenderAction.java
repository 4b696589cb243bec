package com.amazon.avod.playbackclient.subtitle.views.util;

import android.widget.TextView;

/**
 * Draws one kind of character edge (shadow, outline, raised, depressed) on the text of a subtitle view.
 */
interface EdgeRenderAction {
    /**
     * Applies this action's kind of edge to the text of the given view.
     */
    void renderEdge(TextView view);
}
