/*
 * Card layout manager that supplies a vertical LinearLayout, built from the shared context, as its
 * content container. Everything else is inherited from AbstractCardLayoutManager.
 */
package com.amazon.mp3.card;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LinearLayoutManager extends AbstractCardLayoutManager {

    public LinearLayoutManager(final ViewGroup container, final int headerId) {
        super(container, headerId);
    }

    @Override
    protected ViewGroup createContentContainer() {
        final LinearLayout container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);

        return container;
    }
}
