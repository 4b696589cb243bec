package com.amazon.avod.playbackclient.subtitle.views.util;

import android.graphics.Color;
import android.widget.TextView;

import com.amazon.avod.util.Preconditions2;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;

/**
 * Provides an abstracted utility to render a view with a certain edge
 */
public class EdgeRenderer {

    /**
     * Adding a constant needs a matching entry in EDGE_TO_ACTION_MAP, or class initialization
     * fails the full-key check.
     */
    public static enum EdgeType {
        NONE,
        RAISED,
        DEPRESSED,
        UNIFORM,
        LEFT_DROP_SHADOW,
        RIGHT_DROP_SHADOW
    }

    public void applyEdge(final TextView view, final EdgeType edge) {
        Preconditions.checkNotNull(view);
        Preconditions.checkNotNull(edge);

        // The map covers every EdgeType, as checked when the class loads, so the lookup always
        // finds an action and renderAction is never null here.
        final EdgeRenderAction renderAction = EDGE_TO_ACTION_MAP.get(edge);
        // Each action sets the view's shadow layer; NONE clears any shadow already set on the view,
        // so reused views do not keep their previous edge.
        renderAction.renderEdge(view);
    }

    private static class RightDropShadowRenderAction implements EdgeRenderAction {
        /*
         * The radius of shadow is 1.5f, shadow offset is (3f, 3f) and color is opaque black
         */
        @Override
        public void renderEdge(final TextView view) {
            // Positive x and y offsets put the shadow down and to the right of the glyphs.
            view.setShadowLayer(1.5f, 3f, 3f, Color.BLACK);
        }
    }

    private static class LeftDropShadowRenderAction implements EdgeRenderAction {
        /*
         * The radius of shadow is 1.5f, shadow offset is (-3f, 3f) and color is opaque black
         */
        @Override
        public void renderEdge(final TextView view) {
            // The negative x offset mirrors the right drop shadow, so the shadow falls down and to
            // the left.
            view.setShadowLayer(1.5f, -3f, 3f, Color.BLACK);
        }
    }

    private static class UniformEdgeRenderAction implements EdgeRenderAction {
        /*
         * The radius of shadow is 4f, shadow offset is (0f, 0f) and color is opaque white
         */
        @Override
        public void renderEdge(final TextView view) {
            // A zero offset with a wider blur surrounds the glyph evenly, giving an outline rather
            // than a directional shadow.
            view.setShadowLayer(4f, 0f, 0f, Color.WHITE);
        }
    }

    private static class DepressedEdgeRenderAction implements EdgeRenderAction {
        /*
         * The radius of shadow is 0.6f, shadow offset is (1f, 1f) and color is opaque white
         */
        @Override
        public void renderEdge(final TextView view) {
            // A small down-right white offset gives the look of text pressed into the background.
            view.setShadowLayer(0.6f, 1f, 1f, Color.WHITE);
        }
    }

    private static class RaisedEdgeRenderAction implements EdgeRenderAction {
        /*
         * The radius of shadow is 0.6f, shadow offset is (-1f, -1f) and color is opaque white
         */
        @Override
        public void renderEdge(final TextView view) {
            // The up-left white offset is the inverse of the depressed edge, so text looks raised.
            view.setShadowLayer(0.6f, -1f, -1f, Color.WHITE);
        }
    }

    private static class NoEdgeRenderAction implements EdgeRenderAction {
        @Override
        public void renderEdge(final TextView view) {
            // A zero radius removes any shadow layer left from a previous edge.
            view.setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        }
    }



    /**
     * checkFullKeyMapping runs during static initialization, so a missing EdgeType key fails as
     * soon as the class loads, not on first use.
     */
    private static final ImmutableMap<EdgeType, EdgeRenderAction> EDGE_TO_ACTION_MAP =
            Preconditions2.checkFullKeyMapping(EdgeType.class,
            ImmutableMap.<EdgeType, EdgeRenderAction> builder()
            .put(EdgeType.NONE, new NoEdgeRenderAction())
            .put(EdgeType.RAISED, new RaisedEdgeRenderAction())
            .put(EdgeType.DEPRESSED, new DepressedEdgeRenderAction())
            .put(EdgeType.UNIFORM, new UniformEdgeRenderAction())
            .put(EdgeType.LEFT_DROP_SHADOW, new LeftDropShadowRenderAction())
            .put(EdgeType.RIGHT_DROP_SHADOW, new RightDropShadowRenderAction()).build());

}
