/*
 * Shows a message block with an icon, a primary text, a secondary text and one action button, and
 * dispatches the button's methods when it is tapped. The constructor inflates the layout and finds
 * the child views. bind shows each text only when it is not blank, builds an accessibility
 * description from the shown texts, and sets up the button or hides it.
 */
package com.amazon.music.curate.skyfire.views.galleryTemplate;

import Touch.WidgetsInterface.v1_0.MessageElement;
import Touch.WidgetsInterface.v1_0.TextButtonElement;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.music.curate.R;
import com.amazon.music.curate.skyfire.bootstrap.CurateBootstrapProviders;
import com.amazon.music.curate.skyfire.views.EmberTextView;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

import org.apache.commons.lang3.StringUtils;

public final class MessageView extends LinearLayout {

    private final MethodsDispatcher methodsDispatcher;
    private final LifecycleOwner lifecycleOwner;
    private final String ownerId;
    private final CurateBootstrapProviders curateBootstrapProviders;
    private ImageView messageIcon;
    private EmberTextView primaryText;
    private EmberTextView secondaryText;
    private EmberTextView messageButtonText;

    public MessageView(@NonNull final Context context, final String ownerId,
                       final MethodsDispatcher methodsDispatcher,
                       final LifecycleOwner lifecycleOwner,
                       final CurateBootstrapProviders curateBootstrapProviders) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.lifecycleOwner = lifecycleOwner;
        this.curateBootstrapProviders = curateBootstrapProviders;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.library_message_view, this);
        messageIcon = findViewById(R.id.message_view_icon);
        primaryText = findViewById(R.id.message_view_primary_text);
        secondaryText = findViewById(R.id.message_view_secondary_text);
        messageButtonText = findViewById(R.id.message_view_explore_button);
    }

    public void bind(final MessageElement element) {
        // Collects the shown texts in order, with no separator, for the button's content
        // description; for example, message "No songs", sub-message "Add some" and button
        // "Explore" give "No songsAdd someExplore".
        final StringBuilder contentDescription = new StringBuilder();
        // Blank text hides the view, so a recycled view does not keep text from an earlier element.
        if (StringUtils.isNotBlank(element.message())) {
            primaryText.setText(element.message());
            primaryText.setVisibility(View.VISIBLE);
            contentDescription.append(element.message());
        } else {
            primaryText.setVisibility(View.GONE);
        }
        // Handled like the primary text: blank hides the view, otherwise the text is shown and
        // appended to the description.
        if (StringUtils.isNotBlank(element.subMessage())) {
            secondaryText.setText(element.subMessage());
            contentDescription.append(element.subMessage());
            secondaryText.setVisibility(View.VISIBLE);
        } else {
            secondaryText.setVisibility(View.GONE);
        }
        // There is one button view, so with several button elements each pass overwrites its text
        // and listener and the last element wins; its content description also holds every earlier
        // button's text, because the builder keeps growing.
        if (element.buttons() != null && !element.buttons().isEmpty()) {
            for (final TextButtonElement textButtonElement : element.buttons()) {
                messageButtonText.setText(textButtonElement.text());
                messageButtonText.setVisibility(View.VISIBLE);
                contentDescription.append(textButtonElement.text());
                messageButtonText.setContentDescription(contentDescription.toString());
                messageButtonText.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        methodsDispatcher.dispatchMethods(ownerId, textButtonElement.onItemSelected());
                    }

                });
            }
        } else {
            // With no buttons the view is hidden and its listener cleared, so a reused view
            // dispatches nothing from an earlier element.
            messageButtonText.setVisibility(View.GONE);
            messageButtonText.setOnClickListener(null);
        }

    }

}
