/*
 * Shows an ingress button element as an icon and header text, and dispatches its methods on
 * demand. The element is bound once in the constructor; onClicked and onViewed dispatch the
 * element's onItemSelected and onViewed methods under the owner id. This class attaches neither
 * method to a listener, so the code that owns the view must call them.
 */
package com.amazon.music.explore.widgets.views;

import Touch.WidgetsInterface.v1_0.IngressButtonElement;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.music.explore.R;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.squareup.picasso.Picasso;

import org.apache.commons.lang3.StringUtils;

/**
 * IngressButtonView used to display IngressButtonElement widget elements
 */
public class IngressButtonView extends LinearLayout {
    private IngressButtonElement ingressButtonElement;
    private ImageView headerIcon;
    private TextView headerText;
    private MethodsDispatcher methodsDispatcher;
    private String ownerId;

    public IngressButtonView(
            final String ownerId,
            final Context context,
            final MethodsDispatcher methodsDispatcher,
            final IngressButtonElement ingressButtonElement) {
        super(context);
        this.ownerId = ownerId;
        this.methodsDispatcher = methodsDispatcher;
        this.ingressButtonElement = ingressButtonElement;
        // Runs last because init reads the element stored just above.
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.ingress_button_view, this);

        headerIcon = findViewById(R.id.ingress_header_icon);
        headerText = findViewById(R.id.ingress_header_text);

        setHeaderIcon(ingressButtonElement.icon());
        setHeaderText(ingressButtonElement.text());
    }

    private void setHeaderIcon(final String icon) {
        if (StringUtils.isNotEmpty(icon)) {
            // Picasso loads the image from the given string asynchronously, so the icon is made
            // visible before the image may have arrived.
            Picasso.get()
                    .load(icon)
                    .into(headerIcon);
            headerIcon.setVisibility(VISIBLE);
        } else {
            headerIcon.setVisibility(GONE);
        }
    }

    /**
     * Follows the same rule as the icon: null or empty text hides the view.
     */
    private void setHeaderText(final String headerText) {
        if (StringUtils.isNotEmpty(headerText)) {
            this.headerText.setText(headerText);
            this.headerText.setVisibility(VISIBLE);
        } else {
            this.headerText.setVisibility(GONE);
        }
    }

    public void onClicked() {
        methodsDispatcher.dispatchMethods(ownerId, ingressButtonElement.onItemSelected());
    }

    public void onViewed() {
        methodsDispatcher.dispatchMethods(ownerId, ingressButtonElement.onViewed());
    }
}
