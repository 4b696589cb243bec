/*
 * Shows a dismissible notification ribbon whose message, click actions and optional timeout come
 * from a RibbonNotificationElement. init inflates the layout and, when a runtime style sheet
 * exists, applies that sheet's second-layer background drawable. bind sets the message, makes the
 * ribbon visible and sends clicks through the MethodsDispatcher under the given ownerId. The
 * ribbon body and the forward button both dispatch the element's onItemSelected methods, while the
 * close button dispatches its own. A positive timeout posts a delayed task on the foreground
 * handler that hides the ribbon.
 */
package com.amazon.podcast.views;

import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.amazon.podcast.Handlers;
import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;

import java.util.concurrent.TimeUnit;

public class RibbonNotificationView extends RelativeLayout {
    private ImageView podcastRibbonNotificationBackgroundLayer2;
    private RelativeLayout podcastRibbonNotification;
    private ImageButton closeButton;
    private EmberTextView messageView;
    private ImageView forwardButton;

    public RibbonNotificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.podcast_ribbon_notification_view, this);
        podcastRibbonNotification = (RelativeLayout) findViewById(R.id.podcast_ribbon_notification);
        podcastRibbonNotificationBackgroundLayer2 = (ImageView) findViewById(R.id.podcast_ribbon_notification_background_layer2);
        // Without a style sheet, this layer keeps whatever background the layout gives it.
        if(Podcast.getRuntimeStyleSheet() != null) {
            podcastRibbonNotificationBackgroundLayer2.setBackground(getResources().getDrawable(
                            Podcast.getRuntimeStyleSheet().getPodcastRibbonNotificationBackgroundLayer2DrawableId()));
        }
        closeButton = (ImageButton) findViewById(R.id.podcast_ribbon_notification_close_button);
        messageView = (EmberTextView) findViewById(R.id.podcast_ribbon_notification_message);
        forwardButton = (ImageView) findViewById(R.id.podcast_ribbon_notification_forward_button);
    }

    public void bind(final RibbonNotificationElement ribbonNotificationElement, final MethodsDispatcher methodsDispatcher, final String ownerId) {
        // A null element leaves the view as it is, including its visibility and any listeners from
        // an earlier bind.
        if (ribbonNotificationElement == null) {
            return;
        }

        messageView.setText(ribbonNotificationElement.getMessage().getText());
        podcastRibbonNotification.setVisibility(View.VISIBLE);

        podcastRibbonNotification.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                methodsDispatcher.dispatch(ownerId, ribbonNotificationElement.getOnItemSelected());
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The close button only dispatches methods; this view does not hide itself here,
                // so hiding on close depends on what those methods do.
                methodsDispatcher.dispatch(ownerId, ribbonNotificationElement.getCloseButton().getOnItemSelected());
            }
        });

        // A null or zero timeout means the ribbon is never hidden automatically. For example, a
        // value of 5 is turned into 5000 ms by TimeUnit before the hide task is posted.
        if (ribbonNotificationElement.getTimeoutSeconds() != null && ribbonNotificationElement.getTimeoutSeconds() > 0) {
            final Runnable hideRibbonTask = new Runnable() {
                @Override
                public void run() {
                    if (podcastRibbonNotification != null) {
                        podcastRibbonNotification.setVisibility(View.GONE);
                    }
                }
            };
            Handlers.INSTANCE.getForeground().postDelayed(hideRibbonTask, TimeUnit.SECONDS.toMillis(ribbonNotificationElement.getTimeoutSeconds()));
        }

        forwardButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Dispatches the same methods as a click on the ribbon body, so the forward arrow
                // and the ribbon act alike.
                methodsDispatcher.dispatch(ownerId, ribbonNotificationElement.getOnItemSelected());
            }
        });
    }

}
