/*
 * Hosts one React Native module in a plain activity, chosen by the string and Bundle extras of the
 * starting intent. The initializer comes from the shared registry when the intent carries a
 * registry key, and a new default one is created otherwise; its instance manager drives the root
 * view. The host lifecycle callbacks forward to that manager, and onDestroy also unmounts the app
 * and detaches the provider's toolbar. Permission requests from JavaScript store a listener, and
 * results are held in a Runnable and replayed in onResume after the manager has resumed.
 */
package com.amazon.mp3.reactnativecore;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.amazon.mp3.reactnativemodule.provider.ToolbarProvider;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.facebook.soloader.SoLoader;

/**
 * Base Activity for all react native views in the app.
 */
public class AmazonReactActivity extends AppCompatActivity implements PermissionAwareActivity {
    /**
     * Intent extra keys: the module name is required, the props Bundle is optional, and the
     * initializer key must be a ReactInitializerRegistry.Key.
     */
    public static String ModuleNameExtra = "MODULE_NAME";
    public static String InitialPropsExtra = "INITIAL_PROPS";
    public static String ReactInitializerNameExtra = "REACT_INITIALIZER_NAME";

    private ReactInstanceManager mReactInstanceManager = null;
    private ReactInitializer reactInitializer = null;
    private ReactInitializerRegistry.Key reactInitializerName = null;
    private ReactRootView mReactRootView = null;
    private Toolbar toolbar = null;

    private final String TAG = AmazonReactActivity.class.getSimpleName();
    private Runnable reactNativePermissionsCallback = null;
    private PermissionListener permissionsListener = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Native libraries have to be loaded before any React views are created below.
        SoLoader.init(this, false);

        Bundle extras = getIntent().getExtras();
        String moduleName = extras.getString(ModuleNameExtra);

        // An absent extra is null and fails the instanceof check, so no cast is attempted without
        // a key.
        if(extras.get(ReactInitializerNameExtra) instanceof ReactInitializerRegistry.Key) {
            reactInitializerName = (ReactInitializerRegistry.Key) extras.get(ReactInitializerNameExtra);
            // A key with no registered entry leaves reactInitializer null, which the fallback
            // below handles.
            reactInitializer = ReactInitializerRegistry.Registry.get(reactInitializerName);
        }

        if(reactInitializer == null) {
            Log.w(TAG, "could not locate reactInitializer, using default");
            reactInitializer = new ReactInitializer(getApplication());
        }

        // Returning here leaves the instance manager and root view null, so the lifecycle methods
        // skip their React calls and the activity shows no content.
        if ( moduleName == null || moduleName.isEmpty()) {
            Log.e(TAG,"moduleName was empty or null");
            return;
        }

        mReactRootView = new ReactRootView(this);
        mReactInstanceManager = reactInitializer.getReactInstanceManager();
        Bundle launchProperties = extras.getBundle(InitialPropsExtra);

        mReactRootView.startReactApplication(
                mReactInstanceManager,
                moduleName,
                launchProperties
        );

        // The inflated layout must be a LinearLayout, because the toolbar is later added to it by
        // index.
        LinearLayout activityLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.react_activity, null);
        setContentView(activityLayout);
        View rootView = findViewById(R.id.react_frame_layout);
        ((FrameLayout) rootView).addView(mReactRootView);


        ToolbarProvider toolbarProvider = reactInitializer.getToolbarProvider();
        if(toolbarProvider != null && toolbarProvider.getToolbar() != null) {
            toolbar = toolbarProvider.getToolbar();
            // Index 0 puts the toolbar above the frame that holds the React root view.
            activityLayout.addView(toolbar, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostDestroy(this);
        }
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }
        // The toolbar comes from a provider and may be added again by a later activity; a view
        // that still has a parent cannot be added to another layout, so it is detached here.
        if(toolbar != null && toolbar.getParent() instanceof ViewGroup) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(toolbar != null) {
            // The listener is set in onPostCreate because the toolbar is known only once onCreate
            // has finished; tapping navigation closes the activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mReactInstanceManager != null) {
            mReactInstanceManager.onHostResume(this);
        }

        // A stored permission result runs once, after onHostResume, and is then cleared so it is
        // not delivered twice.
        if(reactNativePermissionsCallback != null) {
            reactNativePermissionsCallback.run();
        }
        reactNativePermissionsCallback = null;
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        this.permissionsListener = listener;
        // Runtime permission requests exist only from API 23; below that, no request is made here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is not delivered at once but queued for onResume, which follows the
        // permission dialog, so the listener runs after React has resumed.
        reactNativePermissionsCallback = new Runnable() {
            @Override
            public void run() {
                if (permissionsListener != null
                        && permissionsListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                    // A listener that returns true is finished and is dropped; one that returns
                    // false stays for later results.
                    permissionsListener = null;
                }
            }
        };
    }
}
