/*
 * Checks ActivityStacker's chaining: chainIntents joins a home intent and a page intent into one,
 * shouldGetNextActivityIntent tells whether a page is still pending on it, and
 * getNextActivityIntent returns that page with its extras. Reading the next intent once leaves
 * nothing pending on the same chained intent. A second test shows that intents naming the same
 * activity class cannot be chained.
 */
package com.amazon.mp3.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Links from outside: a deep link opens its page over home; the chained page is followed
 * exactly once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityStackerTest {

    @Test
    public void aChainedPageOpensOnceAfterTheFirstOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Platform activity classes serve only as two distinct component names; nothing is
        // started.
        Intent home = new Intent().setClassName(app, "android.app.Activity");
        Intent page = new Intent().setClassName(app, "android.app.ListActivity").putExtra("ref", "deeplink");
        ActivityStacker stacker = new ActivityStacker();

        Intent chained = stacker.chainIntents(home, page);

        // The same chained object is asked twice, true before getNextActivityIntent and false
        // after, so reading the next intent changes that intent's state.
        assertTrue(stacker.shouldGetNextActivityIntent(chained));
        Intent next = stacker.getNextActivityIntent(app, chained);
        assertEquals("android.app.ListActivity", next.getComponent().getClassName());
        assertEquals("deeplink", next.getStringExtra("ref"));
        assertFalse(stacker.shouldGetNextActivityIntent(chained));
    }

    @Test(expected = IllegalArgumentException.class)
    public void twoIntentsOfOneActivityCannotBeChained() {
        Application app = RuntimeEnvironment.getApplication();
        new ActivityStacker().chainIntents(new Intent().setClassName(app, "android.app.Activity"),
                new Intent().setClassName(app, "android.app.Activity"));
    }
}
