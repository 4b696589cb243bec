package com.amazon.mp3.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.amazon.mp3.util.extensions.ContextKt;

import java.util.ArrayList;

/**
 * In order to gather more user permissions, subclass this activity.
 *
 * For example, create a class IamNotARealFeatureActivity which extends this class and
 *
 * launch it using the method startGrantPermissionsActivity(mContext,
 * IamNotARealFeatureActivity.class, PERMISSION_LIST).
 *
 * For single permission request:
 * Launch it using the method requestIfNotGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE,
 * new PermissionResultReceiver() { onGranted() {} onDenied(String[] deniedPermissions) {}
 * });
 *
 * Result codes: 1 means granted, -2 means denied, 0 means the dialog was cancelled.
 */
public class GrantPermissionActivity extends AppCompatActivity {
    private static final String TAG = "GrantPermissionActivity";
    /**
     * Preference file shared by every subclass; first-request flags and dialog counters are stored
     * here by key.
     */
    protected static final String SHARED_PREF_NAME = "com.amazon.mp3_" + GrantPermissionActivity.class.getSimpleName();
    public static final String INTENT_EXTRA_PERMISSIONS_TO_GRANT = GrantPermissionActivity.class.getSimpleName() + ".PERMISSIONS_TO_GRANT";
    public static final String INTENT_EXTRA_RESULT_CALLBACK = GrantPermissionActivity.class.getSimpleName() + ".RESULT_CALLBACK";
    /**
     * Prebuilt result for the case where nothing needed requesting: result code 1 with an empty
     * denied list.
     */
    protected static final Bundle ALL_GRANTED_SUCCESS_BUNDLE;

    static {
        ALL_GRANTED_SUCCESS_BUNDLE = new Bundle(1);
        ALL_GRANTED_SUCCESS_BUNDLE.putStringArray("DENIED_PERMISSIONS", new String[] {});
    }

    protected PermissionResultReceiver mPermissionResultCallback;
    protected boolean mLaunchedExternalSettings = false;

    /**
     * Parcelable so it can travel in the launching Intent; only the wrapped ResultReceiver is
     * written, and the copy rebuilt from the parcel forwards send() back to the original, where
     * onGranted/onDenied run.
     */
    public static class PermissionResultReceiver implements Parcelable {
        protected final ResultReceiver mResultReceiver;

        public static final Creator<PermissionResultReceiver> CREATOR = new Creator<PermissionResultReceiver>() {
            @Override
            public PermissionResultReceiver createFromParcel(Parcel in) {
                return new PermissionResultReceiver(ResultReceiver.CREATOR.createFromParcel(in));
            }

            @Override
            public PermissionResultReceiver[] newArray(int size) {
                return new PermissionResultReceiver[size];
            }
        };

        protected PermissionResultReceiver() {
            // Callbacks run on the main thread by default.
            this(new Handler(Looper.getMainLooper()));
        }

        protected PermissionResultReceiver(Handler handler) {
            mResultReceiver = new ResultReceiver(handler) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Anything other than 1, whether -2 denied or 0 cancelled, is reported as a
                    // denial.
                    if (resultCode != 1) {
                        PermissionResultReceiver.this.onDenied(resultData.getStringArray("DENIED_PERMISSIONS"));
                    } else {
                        PermissionResultReceiver.this.onGranted();
                    }
                }
            };
        }

        protected PermissionResultReceiver(ResultReceiver resultReceiver) {
            mResultReceiver = resultReceiver;
        }

        /**
         * Called when permission is denied by user.
         */
        protected void onDenied(String[] deniedPermissions) {
            // Do nothing.
        }

        /**
         * Called when permission is granted by user.
         */
        protected void onGranted() {
            // Do nothing.
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel dest, int flags) {
            mResultReceiver.writeToParcel(dest, flags);
        }

        public final void send(int resultCode, Bundle resultData) {
            mResultReceiver.send(resultCode, resultData);
        }
    }

    public static boolean areAllGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!ContextKt.isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Keeps the order of the input; the list is empty when every permission is already held.
     */
    protected static ArrayList<String> getPermissionsToRequest(Context context, String[] permissions) {
        ArrayList<String> permissionsToRequest = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!ContextKt.isPermissionGranted(context, permission)) {
                permissionsToRequest.add(permission);
            }
        }
        return permissionsToRequest;
    }

    /**
     * Call this method to get all the necessary permissions or only those that
     * haven't been granted. If they've
     * already been all been granted, then you're good
     * to go.
     *
     * @param permissionResultCallback the callback to get the result of whether permissions have
     * been granted or denied.
     * @param permission The permission to check
     */
    public static void requestIfNotGranted(Context context, String permission, PermissionResultReceiver permissionResultCallback) {
        requestIfNotGranted(context, new String[]{permission}, permissionResultCallback);
    }

    /**
     * Call this method to get all the necessary permissions or only those that
     * haven't been granted. If they've
     * already been all been granted, then you're good
     * to go.
     *
     * @param permissionResultCallback the callback to get the result of whether permissions have
     * been granted or denied.
     * @param permissions              The list of permissions to check
     */
    public static void requestIfNotGranted(Context context, String[] permissions, PermissionResultReceiver permissionResultCallback) {
        ArrayList<String> ungrantedPermissions = getPermissionsToRequest(context, permissions);
        if (ungrantedPermissions.isEmpty()) {
            if (permissionResultCallback != null) {
                permissionResultCallback.send(1, ALL_GRANTED_SUCCESS_BUNDLE);
            }
            return;
        }
        startGrantPermissionsActivity(context, GrantPermissionActivity.class, ungrantedPermissions, permissionResultCallback);
    }

    protected static void startGrantPermissionsActivity(final Context context, Class grantPermissionActivityClass, ArrayList<String> permissions, PermissionResultReceiver permissionResultCallback) {
        Intent intent = new Intent(context, grantPermissionActivityClass);
        intent.putExtra(INTENT_EXTRA_PERMISSIONS_TO_GRANT, permissions.toArray(new String[permissions.size()]));
        // A non-Activity context has no task to start into, so a new task is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (permissionResultCallback != null) {
            intent.putExtra(INTENT_EXTRA_RESULT_CALLBACK, permissionResultCallback);
        }
        context.startActivity(intent);
    }
    /**
     * If the app settings have been opened, reports whether the permission is granted now and
     * finishes the activity. Otherwise does nothing.
     * @param permission The permission which has either been granted or failed to be granted
     */
    protected void checkIfPermissionGrantedAndFinish(String permission) {
        // Reports only the one given permission, even when several were requested.
        if (mLaunchedExternalSettings) {
            if (mPermissionResultCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("DENIED_PERMISSIONS", new String[]{permission});
                int resultCode = (ContextKt.isPermissionGranted(this, permission)) ? 1 : -2;
                mPermissionResultCallback.send(resultCode, bundle);
            }
            finish();
        }
    }

    /**
     * Check if the permission is requested for the first time or not.
     * @param permission The permission to check
     * @return True if permission is requested for the first time, false otherwise.
     */
    protected boolean isFirstTimeRequestingPermission(String permission) {
        final SharedPreferences sp = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a key that was never stored counts as the first time.
        return sp.getBoolean(permission, true);
    }

    /**
     * Store the permission as being requested.
     * @param permission The permission which has been requested
     */
    protected void markPermissionRequested(String permission) {
        final SharedPreferences sp = getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferenceEditor = sp.edit();
        sharedPreferenceEditor.putBoolean(permission, false);
        // Written with commit rather than apply, so the flag is stored before the permission
        // request that follows.
        sharedPreferenceEditor.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String[] ungrantedPermissions = intent.getStringArrayExtra(INTENT_EXTRA_PERMISSIONS_TO_GRANT);
        mPermissionResultCallback = intent.getParcelableExtra(INTENT_EXTRA_RESULT_CALLBACK);
        // The permissions array comes from the Intent, so on recreation the same set is passed
        // again.
        requestPermissions(savedInstanceState, ungrantedPermissions);
    }

    /**
     * Requests all permissions if they have not granted yet.
     * @param savedInstances null only if this activity does not yet exist
     * @param permissions requested - the list of permission to requested yet
     */
    protected void requestPermissions(Bundle savedInstances, String[] permissions) {
        // Do not request permission on recreation of existing instance;
        // for example, if screen orientation has changed and activity has been recreated
        if (savedInstances == null) {
            ActivityCompat.requestPermissions(this, permissions, /* code= */ 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionResultCallback != null) {
            // Assumes grantResults has the same length and order as permissions.
            final ArrayList<String> denied = new ArrayList<>(permissions.length);
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    denied.add(permissions[i]);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putStringArray("DENIED_PERMISSIONS", denied.toArray(new String[denied.size()]));
            // An empty result, which happens when the request is interrupted, counts as denied
            // rather than granted.
            int resultCode = permissions.length != 0 && denied.isEmpty() ? 1 : -2;
            mPermissionResultCallback.send(resultCode, bundle);
        }
        finish();
    }

    /**
     * Opens the settings for the application in the settings app wherein a user can grant
     * permissions.
     * @param context the calling context
     */
    protected void openSettings(final Context context) {
        Intent intent = new Intent();
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(uri);
        // NO_HISTORY and EXCLUDE_FROM_RECENTS keep the settings screen out of the back stack and
        // out of recents.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
        // Set after startActivity so the next onResume reports the outcome.
        mLaunchedExternalSettings = true;
    }

    /**
     * Displays a permissions dialog to the user, requesting that they grant the permission given
     * by providing a button
     * that kick's off the request.
     * @param shouldShowSettings whether the action button opens the app settings instead of
     * requesting the permissions directly
     * @param permissionsToRequest permissions that should be requested if the user presses ok
     * @param messageContentId the content id of the message to show
     * @param actionButtonMessageId the button's message id
     * @param permissionToCheck the permission reported as denied if the dialog is cancelled
     */
    protected void showPermissionsDialog(
            boolean shouldShowSettings,
            final String[] permissionsToRequest,
            int messageContentId,
            int actionButtonMessageId,
            final String permissionToCheck) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setOnCancelListener(dialogInterface -> {
            if (mPermissionResultCallback != null) {
                Bundle bundle = new Bundle();
                bundle.putStringArray("DENIED_PERMISSIONS", new String[]{permissionToCheck});
                // RESULT_CANCELED is 0, the cancelled code, which the receiver handles as a
                // denial.
                mPermissionResultCallback.send(Activity.RESULT_CANCELED, bundle);
            }
            finish();
        });
        builder.setMessage(messageContentId);
        builder.setPositiveButton(actionButtonMessageId, (dialogInterface, i) -> {
            if (shouldShowSettings) {
                openSettings(GrantPermissionActivity.this);
            } else {
                // After this request the result arrives in onRequestPermissionsResult, which
                // finishes the activity.
                ActivityCompat.requestPermissions(this, permissionsToRequest, 0);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
