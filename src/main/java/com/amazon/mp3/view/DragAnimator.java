package com.amazon.mp3.view;

import android.view.View;

/**
 * Moves and fades one view while it is dragged. {@link #initView(View)} records where the view
 * stands and how opaque it is; {@link #drag(float, float, float)} offsets it from there;
 * {@link #resetView()} puts it back.
 */
public class DragAnimator {
    private View mView;
    private float mOriginX;
    private float mOriginY;
    private float mOriginAlpha = 1f;

    /** Takes the view and records its current translation and alpha as the rest position. */
    public void initView(View view) {
        mView = view;
        if (view != null) {
            mOriginX = view.getTranslationX();
            mOriginY = view.getTranslationY();
            mOriginAlpha = view.getAlpha();
        }
    }

    /** Switches to another view, keeping the recorded rest position. */
    public void setView(View view) {
        mView = view;
    }

    /**
     * Places the view dx, dy away from its rest position, with the given alpha.
     */
    public void drag(float dx, float dy, float alpha) {
        if (mView == null) {
            return;
        }
        mView.setTranslationX(mOriginX + dx);
        mView.setTranslationY(mOriginY + dy);
        mView.setAlpha(Math.max(0f, Math.min(1f, alpha)));
    }

    /** Puts the view back at its rest position and alpha. */
    public void resetView() {
        if (mView == null) {
            return;
        }
        mView.setTranslationX(mOriginX);
        mView.setTranslationY(mOriginY);
        mView.setAlpha(mOriginAlpha);
    }
}
