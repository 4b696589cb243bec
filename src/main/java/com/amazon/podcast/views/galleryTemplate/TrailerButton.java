package com.amazon.podcast.views.galleryTemplate;

import Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

/**
 * Trailer play button.
 */
final class TrailerButton extends LinearLayout {

    private EmberTextView text;

    public TrailerButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflates view contents.
     */
    private void init() {
        // Inflation must run before text is looked up, or the lookup returns null.
        inflate(getContext(), R.layout.podcast_about_view_trailer_button, this);
        text = findViewById(R.id.trailer_button_text);
    }

    /**
     * Binds view to model data.
     *
     * @param trailerItem       to bind to the view
     * @param ownerId           which owns trailer button
     * @param methodsDispatcher which dispatches methods on click
     */
    public void bind(final TrailerElement trailerItem,
                     final String ownerId,
                     final MethodsDispatcher methodsDispatcher) {
        text.setText(trailerItem.getText());
        // Each bind replaces the listener, so only the latest trailer's methods are dispatched on
        // click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The element is captured at bind time, so its onItemSelected methods are read at
                // click time.
                methodsDispatcher.dispatch(ownerId, trailerItem.getOnItemSelected());
            }
        });
    }
}
