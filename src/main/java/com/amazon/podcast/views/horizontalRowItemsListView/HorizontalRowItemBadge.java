/*
 * Button that shows a row item's badge. bind hides it for a null badge; otherwise it sets the
 * text, a click listener that dispatches the badge's selection action with the owner id, text
 * auto-sizing and visibility.
 */
package com.amazon.podcast.views.horizontalRowItemsListView;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;

public class HorizontalRowItemBadge extends AppCompatButton {

    public HorizontalRowItemBadge(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public void bind(final BadgeElement badge,
                     final MethodsDispatcher methodsDispatcher,
                     final String ownerId) {
        if (badge == null) {
            setVisibility(GONE);
            return;
        }
        setText(badge.getText());
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methodsDispatcher.dispatch(ownerId, badge.getOnItemSelected());
            }
        });
        // Text shrinks uniformly in 1-pixel steps between the two dimension resources, which are
        // read in pixels to match COMPLEX_UNIT_PX.
        setAutoSizeTextTypeUniformWithConfiguration(
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_6),
                getResources().getDimensionPixelSize(R.dimen.podcast_text_size_t4), 1, TypedValue.COMPLEX_UNIT_PX);
        // Made visible again here because an earlier bind with a null badge may have left the view
        // gone.
        setVisibility(VISIBLE);
    }
}
