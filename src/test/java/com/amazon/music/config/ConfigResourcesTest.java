/*
 * Pins a config module's string resource to its expected value and checks that the module's R id
 * equals the app's merged R id for the same name.
 */
package com.amazon.music.config;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigResourcesTest {
    @Test
    public void handWrittenIdReadsTheStringItIsPinnedTo() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("com.amazon.music.config", context.getString(R.string.CONFIG_SHARED_PREFERENCE_KEY));
        // Both R classes must hold the same id, or code looking the key up through either class
        // would read different resources.
        assertEquals(R.string.CONFIG_SHARED_PREFERENCE_KEY, com.amazon.mp4.R.string.CONFIG_SHARED_PREFERENCE_KEY);
    }
}
