/*
 * Parses a contact-import link with ContactImportDeeplinkParser, hands the result to
 * ContactImportDestinationHandler, and checks the one activity start this causes on the
 * application. The account manager singleton is built only when get() throws
 * IllegalStateException, so the test runs whether or not an earlier test in the same process
 * already set it up.
 */
package com.amazon.mp3.navigation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.amazon.mp3.account.AccountManagerFactory;
import com.amazon.music.account.AccountManagerSingleton;
import com.amazon.music.connect.contacts.ContactImportWebViewActivity;
import com.amazon.music.destination.parser.ContactImportDeeplinkParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A /contact-import link opens the contact import page with its path and ref. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactImportDestinationHandlerTest {

    @Test
    public void contactImportLinkOpensTheImportPage() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            AccountManagerSingleton.get();
        } catch (IllegalStateException notYet) {
            AccountManagerSingleton.initialize(new AccountManagerFactory().buildAccountManager(app));
        }
        ContactImportDeeplinkParser parser = new ContactImportDeeplinkParser();
        // The handler gets the Application, not an Activity, so the start it makes is recorded on
        // the application's shadow.
        new ContactImportDestinationHandler().navigateTo(app,
                parser.parse(Uri.parse("https://music.amazon.com/contact-import/sync?ref_=dm_ci")));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ContactImportWebViewActivity.class.getName(), started.getComponent().getClassName());
        // The path segment after /contact-import/ becomes the "path" extra, and the ref_ query
        // value becomes "refTraceId".
        assertEquals("sync", started.getStringExtra("path"));
        assertEquals("dm_ci", started.getStringExtra("refTraceId"));
        // The flags are compared with equals, so NEW_TASK must be the only flag set. Starting an
        // activity from a non-activity context requires it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
