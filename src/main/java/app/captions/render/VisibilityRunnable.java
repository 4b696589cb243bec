package app.captions.render;

import android.view.View;

/**
 * Shows or hides a view when run.
 */
public final class VisibilityRunnable implements Runnable {
    public final View view;
    public final boolean visible;

    public VisibilityRunnable(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE; 4 is View.INVISIBLE, which still keeps the view's layout space.
        this.view.setVisibility(this.visible ? 0 : 4);
    }
}
