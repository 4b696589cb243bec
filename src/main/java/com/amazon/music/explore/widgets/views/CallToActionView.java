/*
 * Shows a call-to-action element as a title and a button whose click dispatches the element's
 * call-to-action methods under the owner id. The constructor inflates the layout and finds both
 * views, so bind can be called right after construction, and again later to show a different
 * element.
 */
package com.amazon.music.explore.widgets.views;

import Touch.WidgetsInterface.v1_0.CallToActionElement;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.explore.R;
import com.amazon.music.skyfire.platform.MethodsDispatcher;

/**
 * CallToActionView used to display CallToActionElement widget elements
 */
public class CallToActionView extends RelativeLayout {

    private TextView title;
    private Button button;
    private MethodsDispatcher methodsDispatcher;
    private String ownerId;

    public CallToActionView(final Context context,
                            final MethodsDispatcher methodsDispatcher,
                            final String ownerId) {
        super(context);
        this.methodsDispatcher = methodsDispatcher;
        this.ownerId = ownerId;
        // Must run before bind, which writes to the title and button found here.
        init(context);
    }

    private void init(final Context context) {
        View.inflate(context, R.layout.call_to_action, this);
        title = findViewById(R.id.call_to_action_title);
        button = findViewById(R.id.call_to_action_button);
    }

    /**
     * Allows binding of the view to the CallToActionElement object
     *
     * @param callToActionElement element whose title and call to action are shown
     */
    public void bind(final CallToActionElement callToActionElement) {
        title.setText(callToActionElement.title());
        button.setText(callToActionElement.callToAction().primaryText());
        // Each bind replaces the earlier click listener; the lambda keeps the element and reads
        // its call to action again at click time.
        button.setOnClickListener(v -> methodsDispatcher.dispatchMethods(ownerId,
                callToActionElement.callToAction().onItemSelected()));
    }
}
