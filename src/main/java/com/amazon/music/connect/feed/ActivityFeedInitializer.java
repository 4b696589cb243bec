/*
 * Builds the React-based activity feed either as a separate activity or as an embedded fragment.
 * Both paths create a ReactInitializer whose identity provider is backed by the host activity's
 * FeedViewModel. They store it in ReactInitializerRegistry under the FEED key, replacing any
 * earlier entry, and pass that same key to the screen. Both paths also pass the "Feed" component
 * name and the default locale string under "locale".
 */
package com.amazon.music.connect.feed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.reactnativecore.AmazonReactActivity;
import com.amazon.mp3.reactnativecore.AmazonReactFragment;
import com.amazon.mp3.reactnativecore.ReactInitializer;
import com.amazon.mp3.reactnativecore.ReactInitializerRegistry;
import com.amazon.music.connect.R;

import java.util.Locale;

/**
 * Initializes and launches a React activity feed.
 */
public class ActivityFeedInitializer {
  private final String INITIAL_PROP_LOCALE = "locale";

  /**
   * Only the activity path inflates a toolbar, sets its title and registers it through
   * DefaultToolbarProvider, while the fragment path sets no toolbar provider.
   */
  private Intent getReactActivityIntent(FragmentActivity fragmentActivity) {
    final Intent intent = new Intent(fragmentActivity, AmazonReactActivity.class);

    final Toolbar toolbar = (Toolbar) LayoutInflater.from(fragmentActivity)
        .inflate(R.layout.activity_feed_react_toolbar, null);

    final TextView toolbarTitle = toolbar.findViewById(R.id.react_toolbar_title);
    toolbarTitle.setText(R.string.activity_feed_title);

    ReactInitializer reactInitializer = new ReactInitializer(fragmentActivity.getApplication());
    reactInitializer.setIdentityProvider(new DefaultReactIdentityProvider(fragmentActivity));
    reactInitializer.setToolbarProvider(new DefaultToolbarProvider(toolbar));
    ReactInitializerRegistry.Registry.put(ReactInitializerRegistry.Key.FEED, reactInitializer);

    final Bundle bundle = new Bundle();
    // The registry key, component name and initial props travel as intent extras, under the extra
    // names defined by the React activity class.
    bundle.putSerializable(AmazonReactActivity.ReactInitializerNameExtra,
                           ReactInitializerRegistry.Key.FEED);
    bundle.putString(AmazonReactActivity.ModuleNameExtra,
                     "Feed");

    final Bundle initialProps = new Bundle();
    // Locale.toString() gives forms such as en_US, so the feed receives the language and country
    // joined by an underscore.
    initialProps.putString(INITIAL_PROP_LOCALE, Locale.getDefault().toString());
    bundle.putBundle(AmazonReactActivity.InitialPropsExtra, initialProps);

    intent.putExtras(bundle);

    return intent;
  }

  public Fragment getReactFragment(FragmentActivity fragmentActivity) {
    Fragment fragment = null;

    Bundle launchOptions = new Bundle();
    launchOptions.putString(INITIAL_PROP_LOCALE, Locale.getDefault().toString());

    ReactInitializer reactInitializer = new ReactInitializer(fragmentActivity.getApplication());
    reactInitializer.setIdentityProvider(new DefaultReactIdentityProvider(fragmentActivity));
    ReactInitializerRegistry.Registry.put(ReactInitializerRegistry.Key.FEED, reactInitializer);

    AmazonReactFragment.Builder builder = new AmazonReactFragment.Builder()
        .setComponentName("Feed")
        .setLaunchOptions(launchOptions)
        .setReactInitializerRegistryKey(ReactInitializerRegistry.Key.FEED);

    // A new fragment is built on every call, and the registry entry is replaced each time as well.
    fragment = builder.build();
    return fragment;
  }

  public void startActivityFeed(FragmentActivity fragmentActivity) {
    fragmentActivity.startActivity(getReactActivityIntent(fragmentActivity));
  }
}
