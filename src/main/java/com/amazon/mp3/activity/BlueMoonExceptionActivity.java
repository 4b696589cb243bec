/*
 * Provides two request codes and a start intent with FLAG_ACTIVITY_NEW_TASK, while the activity
 * itself closes as soon as it is created.
 */
package com.amazon.mp3.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amazon.mp3.util.UniqueCodeUtil;

public class BlueMoonExceptionActivity extends BaseActivity {

    public static final int ACCOUNT_NOT_VERIFIED_EXCEPTION_REQUEST_CODE
            = UniqueCodeUtil.nextUniqueCode();

    public static final int DEVICE_AUTHORIZATION_EXCEPTION_REQUEST_CODE
            = UniqueCodeUtil.nextUniqueCode();

    public static Intent getStartIntent(Context context) {
        Intent intent = new Intent(context, BlueMoonExceptionActivity.class);
        // NEW_TASK allows the intent to be started from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes right after super.onCreate, so the activity never shows its own UI.
        finish();
    }
}
