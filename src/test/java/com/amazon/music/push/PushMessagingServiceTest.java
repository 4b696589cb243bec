/*
 * Feeds data messages straight into the push service, then reads the posted notifications and
 * their content intents from Robolectric shadows. Each intent is replayed into the open-handler
 * activity to see where it leads. The tests cover three cases: a message with a deeplink, one
 * whose deeplink names another locale plus a notification type that must be rewritten or dropped,
 * and one with no deeplink. Every test builds its own service with create(), and notifications are
 * read from the application's notification manager.
 */
package com.amazon.music.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.music.push.activity.NotificationOpenHandlerActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushMessagingServiceTest {

    @Test
    public void aDeliveredPushShowsANotificationThatOpensItsDeeplink() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();

        // The title, body and deeplink come only from the message's data keys; the message carries
        // no separate notification payload.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("pinpoint.campaign.campaign_id", "c-1")
                .addData("pinpoint.deeplink", "music.amazon.com/albums/B01")
                .addData("pinpoint.notification.title", "New album")
                .addData("pinpoint.notification.body", "Listen now")
                .build());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("New album", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Listen now", n.extras.getString(Notification.EXTRA_TEXT));
        // The content intent does not open the link directly. It targets the open-handler
        // activity, which the test then starts with the saved intent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationOpenHandlerActivity.class.getName(), open.getComponent().getClassName());

        NotificationOpenHandlerActivity activity =
                Robolectric.buildActivity(NotificationOpenHandlerActivity.class, open).create().get();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The deeplink has no scheme in the data; the handler opens it as an ACTION_VIEW with an
        // http scheme added, then finishes itself.
        assertEquals(Uri.parse("http://music.amazon.com/albums/B01"), view.getData());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPushWrittenForAnotherLocaleIsRewrittenForTheDeviceOrDropped() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        // The link's query names a locale other than the device's, a customer name with an encoded
        // space, and a notification type that each call appends.
        String link = "music.amazon.com/profiles/c9?locale=de_DE&custname=Ana%20B&notificationtype=";

        service.onMessageReceived(push(link + "CUSTOMER_FOLLOW"));
        service.onMessageReceived(push(link + "UNKNOWN_TYPE"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Of the two pushes, only the known follow type posts a notification. The unknown type is
        // dropped rather than shown with the data's own text.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The known type's title and body are rebuilt from the device's strings, with the customer
        // name taken from the link and its %20 decoded, replacing the data's text entirely.
        assertEquals("New follower", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ana B is now following you", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPushWithoutADeeplinkIsShownAndOpensTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();

        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm")
                .addData("pinpoint.campaign.campaign_id", "c-3")
                .addData("pinpoint.notification.title", "Weekly mix")
                .addData("pinpoint.notification.body", "Ready for you")
                .build());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Weekly mix", n.extras.getString(Notification.EXTRA_TITLE));
        NotificationOpenHandlerActivity activity = Robolectric.buildActivity(NotificationOpenHandlerActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).create().get();
        // Without a deeplink, the open handler starts the launcher activity instead of a view
        // intent.
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Builds a follow-type push whose title and body are in the other locale, so a notification
     * still showing them would mean no rewrite happened.
     */
    private static RemoteMessage push(String deeplink) {
        return new RemoteMessage.Builder("sender@fcm")
                .addData("pinpoint.campaign.campaign_id", "c-2")
                .addData("pinpoint.deeplink", deeplink)
                .addData("pinpoint.notification.title", "Neuer Follower")
                .addData("pinpoint.notification.body", "Ana B folgt dir")
                .build();
    }
}
