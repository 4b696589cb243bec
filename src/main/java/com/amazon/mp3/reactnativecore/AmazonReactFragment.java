/*
 * Embeds a React Native component in a fragment through a ReactDelegate. The Builder passes a
 * component name, launch options and an optional registry key into fragment arguments; onCreate
 * reads them back, takes the initializer from the shared registry when the key matches, and builds
 * the delegate with the host from getReactNativeHost, which creates a default initializer when
 * none was found. onCreateView loads the app lazily, and the lifecycle and activity-result
 * callbacks forward to the delegate. Permission requests go through the fragment itself, and
 * permission checks are answered by the hosting activity.
 */
package com.amazon.mp3.reactnativecore;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.amazon.mp3.reactnativemodule.provider.IdentityProvider;
import com.facebook.react.ReactDelegate;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

/**
 * Because onCreate creates mReactDelegate, every other callback that uses it needs onCreate to
 * have run first.
 */
public class AmazonReactFragment extends Fragment implements PermissionAwareActivity {

    private String mainComponentName;
    private PermissionListener mPermissionListener;
    private ReactDelegate mReactDelegate;
    private IdentityProvider identityProvider;
    private ReactInitializer reactInitializer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The app is loaded only on the first call; a recreated view reuses the existing root
        // view.
        if (this.mReactDelegate.getReactRootView() == null) {
            this.mReactDelegate.loadApp();
        }

        return this.mReactDelegate.getReactRootView();
    }


    /**
     * Any unset field is passed on as null, and a null component name makes onCreate throw.
     */
    public static class Builder {
        String mComponentName = null;
        Bundle mLaunchOptions = null;
        ReactInitializerRegistry.Key reactInitializerRegistryKey;

        public AmazonReactFragment build() {
            return AmazonReactFragment.newInstance(
                    mComponentName,
                    mLaunchOptions,
                    reactInitializerRegistryKey
            );
        }

        public Builder setComponentName(String componentName) {
            mComponentName = componentName;

            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            mLaunchOptions = launchOptions;

            return this;
        }

        public Builder setReactInitializerRegistryKey(ReactInitializerRegistry.Key key) {
            reactInitializerRegistryKey = key;
            return this;
        }
    }

    /**
     * Values go into the arguments Bundle so they are available again when the fragment is
     * recreated; the key is stored as Serializable because it is an enum.
     */
    private static AmazonReactFragment newInstance(String componentName, Bundle launchOptions, ReactInitializerRegistry.Key reactInitializerName) {
        Bundle args = new Bundle();
        AmazonReactFragment fragment = new AmazonReactFragment();

        args.putString("arg_component_name", componentName);
        args.putBundle("arg_launch_options", launchOptions);
        args.putSerializable("arg_react_initializer_key", reactInitializerName);

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.mReactDelegate.onActivityResult(requestCode, resultCode, data, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String componentName = null;
        Bundle launchOptions = null;

        if (getArguments() != null) {
            componentName = getArguments().getString("arg_component_name");
            launchOptions = getArguments().getBundle("arg_launch_options");

            // A missing or differently typed value fails the instanceof check and leaves
            // reactInitializer null, so getReactNativeHost creates a default.
            if(getArguments().get("arg_react_initializer_key") instanceof ReactInitializerRegistry.Key) {
                ReactInitializerRegistry.Key key = (ReactInitializerRegistry.Key) getArguments().get("arg_react_initializer_key");
                reactInitializer = ReactInitializerRegistry.Registry.get(key);
            }
        }

        mainComponentName = componentName;

        // This is checked before the delegate is built, because the delegate needs a component
        // name to load.
        if (mainComponentName == null){

            throw new IllegalStateException("Cannot loadApp if component name is null");
        }
        this.mReactDelegate = new ReactDelegate(this.getActivity(), this.getReactNativeHost(), mainComponentName, launchOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mReactDelegate.onHostDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.mReactDelegate.onHostPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if(mPermissionListener != null && mPermissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            mPermissionListener = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mReactDelegate.onHostResume();
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        mPermissionListener = listener;
        // This calls Fragment's own two-argument request, so the result comes back to
        // onRequestPermissionsResult above, which consults the stored listener.
        requestPermissions(permissions, requestCode);
    }

    /**
     * Permission checks are answered by the hosting activity.
     */
    @Override
    public int checkPermission(String permission, int pid, int uid) {
        // The permission checks need an attached activity; requireActivity throws when the
        // fragment is detached.
        return requireActivity().checkPermission(permission, pid, uid);
    }

    @Override
    public int checkSelfPermission(String permission) {
        return requireActivity().checkSelfPermission(permission);
    }

    public String getMainComponentName() {
        return mainComponentName;
    }

    /**
     * A registry initializer is shared, so setting the identity provider here also changes that
     * shared object.
     */
    protected ReactNativeHost getReactNativeHost() {
        if(reactInitializer == null) {
            reactInitializer = new ReactInitializer(getActivity().getApplication());
        }

        if(identityProvider != null) {
            reactInitializer.setIdentityProvider(identityProvider);
        }
        return reactInitializer;
    }

}
