package com.amazon.podcast.views.followsTemplate;

import Podcast.FollowInterface.v1_0.FooterElement;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.views.PTCWidgetView;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.ViewHolder} for {@link FooterElement}.
 */
public final class PTCWidgetViewHolder extends RecyclerView.ViewHolder {
    private final MethodsDispatcher methodsDispatcher;
    private final String ownerId;
    private final PTCWidgetView ptcView;

    /**
     * Constructor.
     *
     * @param itemView the view containing the PTC.
     * @param methodsDispatcher the methods dispatcher.
     * @param ownerId the owner ID for methods calling.
     */
    public PTCWidgetViewHolder(final PTCWidgetView itemView, final MethodsDispatcher methodsDispatcher, final String ownerId) {
        super(itemView);

        this.methodsDispatcher = methodsDispatcher;
        this.ownerId = ownerId;
        ptcView = itemView;
    }

    /**
     * Binds the text and on selected methods to the widget.
     *
     * @param footerElement The footer element model object to bind to the view holder.
     * @param isOverlay flag passed on to the widget.
     */
    public void bind(final FooterElement footerElement, final boolean isOverlay) {
        // The footer's methods are read at click time from the element captured at this bind.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, footerElement.getOnItemSelected());
            }
        };

        // isOverlay is passed through unchanged. Its effect is up to PTCWidgetView.
        ptcView.bind(footerElement.getText(), onClickListener, isOverlay);
    }
}
