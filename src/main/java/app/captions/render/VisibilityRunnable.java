/*
 * Applies a stored visibility flag to a view when run, as a Runnable that can be posted to a
 * handler or view.
 */
package app.captions.render;

import android.view.View;

public final class VisibilityRunnable implements Runnable {
    public final View view;
    public final boolean visible;

    public VisibilityRunnable(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    @Override
    public final void run() {
        // View.INVISIBLE still keeps the view's layout space.
        this.view.setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
    }
}
