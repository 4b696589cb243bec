/*
 * Listens for "avodoverrideconfig" broadcasts and edits the override SharedPreferences supplied by
 * its creator. An intent carrying both "key" and "value" stores that string, one carrying "remove"
 * deletes that key, and one with action "print" or "clear" lists or empties every entry. Each
 * handled intent ends with a dump of all current overrides to the error log. The receiver gets
 * broadcasts only after register has been called with a context.
 */
package amazon.android.config.internal;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.core.content.ContextCompat;

import com.amazon.avod.util.DLog;
import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

import java.util.Map;

/**
 * BroadcastReceiver for parsing client command line tool intents to override config values. Example command is
 *
 * adb shell "am broadcast -a avodoverrideconfig --es 'key' 'consts.usecase.coldstart.timeout_millis' --es 'value' '1'"
 */
public class ConfigOverrideBroadcastReceiver extends BroadcastReceiver {

    private final Supplier<SharedPreferences> mOverrideSupplier;
    public ConfigOverrideBroadcastReceiver(final Supplier<SharedPreferences> overridePreferences) {
        // Memoized so the preferences are fetched when the first broadcast is handled and reused
        // afterwards, rather than at construction.
        mOverrideSupplier = Suppliers.memoize(overridePreferences);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String key = intent.getStringExtra("key");
        final String value = intent.getStringExtra("value");
        // Both extras must be present; an intent with a key but no value falls through to the
        // remove and action checks, so "--es key x" alone does nothing unless it also names remove
        // or action.
        if (key != null && value != null) {
           putConfig(key, value);
           printOverrides();
        } else {
           final String keyToRemove = intent.getStringExtra("remove");
           if (keyToRemove != null) {
               deleteConfig(keyToRemove);
               printOverrides();
           } else {
               final String action = intent.getStringExtra("action");
               if (action != null) {
                   switch (action) {
                       case "print":
                            printOverrides();
                           break;
                       case "clear":
                            clear();
                            printOverrides();
                           break;
                       // Unknown actions only log usage help; an intent with none of key and
                       // value, remove or action is ignored without any log.
                       default:
                           DLog.errorf("ConfigOverride intent action unrecognized. Acceptable action commands are \"print\" and \"clear\"");
                           DLog.errorf("ConfigOverride Acceptable key action is --es key {key} --es value {value}");
                           DLog.errorf("ConfigOverride Acceptable remove action is --es remove {key}");
                   }
               }
           }
        }
    }

    public void register(final Context context) {
        // Only senders holding DUMP, such as the adb shell, may reach this receiver; other apps may not.
        ContextCompat.registerReceiver(context, this, new IntentFilter("avodoverrideconfig"),
                Manifest.permission.DUMP, null, ContextCompat.RECEIVER_EXPORTED);
    }

    private void clear() {
        DLog.errorf("ConfigOverride removing all overrides");
        // commit writes synchronously, so the printOverrides call that follows sees the change;
        // its boolean result is ignored.
        mOverrideSupplier.get().edit().clear().commit();
    }

    private void deleteConfig(final String key) {
        DLog.errorf("ConfigOverride removing override for key=%s", key);
        mOverrideSupplier.get().edit().remove(key).commit();
    }

    private void printOverrides() {
        // Values are listed as stored; putConfig only writes strings, but entries written by other
        // code keep their own types.
        Map<String, ?> overrides = mOverrideSupplier.get().getAll();

        DLog.errorf("------------------------ ConfigOverride Printing all config overrides ------------------------");
        for (Map.Entry<String, ?> entry : overrides.entrySet()) {
            DLog.errorf("ConfigOverride key: %s value: %s", entry.getKey(), entry.getValue());
        }
        DLog.errorf("------------------------ ConfigOverride Done printing all config overrides ------------------------");
    }

    private void putConfig(final String key, final String value) {
        DLog.errorf("ConfigOverride adding override for key=%s, value=%s", key, value);
        mOverrideSupplier.get().edit().putString(key, value).commit();
    }
}
