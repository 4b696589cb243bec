/*
 * Static MAP helpers that keep no state. One maps MAP registration error codes to string resource
 * ids for user messages. The other reads the device serial number from Android build information.
 */
package com.amazon.mp3.account.map;

import android.os.Build;

import com.amazon.identity.auth.device.api.MAPAccountManager;
import com.amazon.mp3.util.Log;
import com.amazon.mp3.util.PlatformUtil;
import com.amazon.mp3.util.ResourceUtil;
import com.amazon.mp4.R;

public class MAPUtil {

    private static final String TAG = MAPUtil.class.getSimpleName();

    /**
     * Reuses responseCode to hold the chosen resource id. For example, -1 yields
     * dmusic_sso_auth_error_111, and a code that RegistrationError.fromValue maps to
     * NETWORK_FAILURE yields the platform no-connection string id.
     */
    public static int convertMAPErrorCodeToMessageId(int responseCode) {
        if (responseCode == -1) {
            responseCode = R.string.dmusic_sso_auth_error_111;
        } else {
            try {
                // Codes are converted to the enum first. If that conversion throws
                // IndexOutOfBoundsException, the catch below leaves responseCode untouched, so the
                // raw code is returned.
                switch (MAPAccountManager.RegistrationError.fromValue(responseCode)) {
                    case AUTHENTICATION_FAILED:
                        responseCode = R.string.dmusic_sso_auth_error_112;
                        break;
                    case BAD_REQUEST:
                        responseCode = R.string.dmusic_sso_auth_error_113;
                        break;
                    case DEREGISTER_FAILED:
                        responseCode = R.string.dmusic_sso_auth_error_114;
                        break;
                    case PARSE_ERROR:
                        responseCode = R.string.dmusic_sso_auth_error_115;
                        break;
                    case REGISTER_FAILED:
                        responseCode = R.string.dmusic_sso_auth_error_116;
                        break;
                    case UNRECOGNIZED:
                        responseCode = R.string.dmusic_sso_auth_error_117;
                        break;
                    case NETWORK_FAILURE:
                        responseCode = ResourceUtil.getNoConnectionStringId();
                        break;
                    case CUSTOMER_NOT_FOUND:
                        responseCode = R.string.dmusic_auth_devicemaster_error_customer_not_found;
                        break;
                    case DUPLICATE_DEVICE_NAME:
                        responseCode = R.string.dmusic_auth_devicemaster_error_duplicate_account_name;
                        break;
                    // Both cases share one message, so the user sees the same text for an already
                    // registered device and an existing account.
                    case DEVICE_ALREADY_REGISTERED:
                    case ACCOUNT_ALREADY_EXISTS:
                        responseCode = R.string.dmusic_auth_devicemaster_error_device_already_registered;
                        break;
                    // Any other enum value gets the generic dmusic_sso_auth_error_118 message.
                    default:
                        responseCode = R.string.dmusic_sso_auth_error_118;
                }
            }
            catch (IndexOutOfBoundsException e) {
                //unexpected error code
            }
        }
        return responseCode;
    }

    /**
     * Returns the DeviceSerialNumber of the device, null if not obtainable. Uses Build.getSerial()
     * on Android O and above, Build.SERIAL otherwise.
     * @return device serial number
     */
    public static String getDeviceSerialNumber() {
        final String deviceSerialNumber;
        // Build.getSerial exists from Android O on and needs a phone-state permission; older
        // releases expose the static Build.SERIAL field instead.
        if (PlatformUtil.isVersionOrGreater(Build.VERSION_CODES.O)) {

            try {
                deviceSerialNumber = Build.getSerial();
            } catch (SecurityException e) {
                Log.error(TAG, "Cannot get Build.getSerial(). No READ_PHONE_STATE or READ_PRIVILEGED_PHONE_STATE " +
                        "permission granted: " + e.getMessage());
                return null;
            } catch (Exception e) {
                Log.error(TAG, "Cannot get Build.getSerial()", e);
                return null;
            }

        } else {
            deviceSerialNumber = Build.SERIAL;
        }

        return deviceSerialNumber;
    }
}
