/*
 * Checks that the account-cache preferences from SharedPreferenceAccountCacheUtilsFactory read
 * back what was written while the raw preference file of the same name holds no plaintext. Writing
 * the raw file directly shows that the wrapper ignores values it cannot decode.
 */
package com.amazon.music.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferenceAccountCacheUtilsFactoryTest {

    @Test
    public void accountCacheValuesReadBackButAreNotStoredInPlainText() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = new SharedPreferenceAccountCacheUtilsFactory(app).getSharedPrefs("AccountCache");

        // `commit()` writes synchronously, so the raw file can be read right after.
        prefs.edit().putString("customerId", "A1CUSTOMER").putBoolean("isChild", true).commit();

        assertEquals("A1CUSTOMER", prefs.getString("customerId", null));
        assertEquals(true, prefs.getBoolean("isChild", false));
        // Opens the same file as plain SharedPreferences; the cast assumes the wrapper stores
        // values as Strings.
        String stored = (String) app.getSharedPreferences("AccountCache", Context.MODE_PRIVATE).getAll().get("customerId");
        assertFalse(stored.contains("A1CUSTOMER"));
    }

    @Test
    public void aValueWrittenWithoutEncryptionReadsAsMissing() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("AccountCache", Context.MODE_PRIVATE).edit().putString("customerId", "plain").commit();

        SharedPreferences prefs = new SharedPreferenceAccountCacheUtilsFactory(app).getSharedPrefs("AccountCache");

        // A plain value the wrapper cannot decode reads as absent, so the caller's default comes
        // back.
        assertEquals("default", prefs.getString("customerId", "default"));
    }
}
