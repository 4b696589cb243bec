/*
 * Android activity that, on creation, runs the base setup and then shows the activity_test_util
 * layout as its screen; it keeps no state and handles no input.
 */
package com.amazon.mp3.activity.util.testUtil;

import android.app.Activity;
import android.os.Bundle;

import com.amazon.mp4.R;

public class TestUtilActivity extends Activity {
    @SuppressWarnings("unused")
    private static final String TAG = "TestUtilActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_test_util);
    }

}
