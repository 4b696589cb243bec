/*
 * Shows the settings upsell message and nothing else. On creation it builds an event for the
 * SETTINGS_UPSELL trigger, tags it with the settings page metric value, and asks
 * DynamicMessagingManager to display it with this activity as the dialog listener. Dismissing the
 * dialog finishes the activity, so the activity lasts no longer than the message.
 */
package com.amazon.mp3.activity.settings;

import android.content.DialogInterface;
import android.os.Bundle;

import com.amazon.mp3.activity.BaseActivity;
import com.amazon.mp3.inappmessaging.DynamicMessagingManager;
import com.amazon.music.inappmessaging.external.DynamicMessageDialogFragmentListener;
import com.amazon.music.inappmessaging.external.model.DynamicMessageEvent;
import com.amazon.music.inappmessaging.external.model.DynamicMessageMetricsAttributes;
import com.amazon.music.inappmessaging.external.model.Trigger;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

public class SettingsDynamicUpsellFragmentActivity extends BaseActivity implements DynamicMessageDialogFragmentListener
{
    //for debugging
    public static final String TAG = SettingsDynamicUpsellFragmentActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        DynamicMessagingManager manager = new DynamicMessagingManager(this);
        // The second metrics attribute is left null; only the page type is supplied.
        DynamicMessageMetricsAttributes metricsAttributes = new DynamicMessageMetricsAttributes(
                PageType.SETTINGS.getMetricValue(), null);

        DynamicMessageEvent event = new DynamicMessageEvent(Trigger.SETTINGS_UPSELL);
        // The display happens only once subscribe() is called, and its result is not used here.
        manager.displayDynamicMessage(this, event, metricsAttributes).subscribe();
    }

    @Override
    public void onDismissClickEvent(DialogInterface dialogInterface){
        // Closing the message also closes this activity.
        finish();
    }

    @Override
    public void onShow(DialogInterface dialogInterface){

    }
}
