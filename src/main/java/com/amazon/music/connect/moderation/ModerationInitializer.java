/*
 * Launches the React "Moderation" module in AmazonReactActivity, with the given entity data as its
 * initial props. Building the intent also creates a ReactInitializer bound to the activity's
 * application and identity, and puts it in the shared registry under the MODERATION key. The
 * intent extras carry that same key, so the registration and the extras must stay in step for the
 * activity to find the initializer.
 */
package com.amazon.music.connect.moderation;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.amazon.mp3.reactnativecore.AmazonReactActivity;
import com.amazon.mp3.reactnativecore.ReactInitializer;
import com.amazon.mp3.reactnativecore.ReactInitializerRegistry;
import com.amazon.music.connect.feed.DefaultReactIdentityProvider;

public class ModerationInitializer {
  private final Bundle entityData;

  public ModerationInitializer(Bundle entityData) {
    this.entityData = entityData;
  }

  private Intent getReactActivityIntent(FragmentActivity fragmentActivity) {
    Intent intent = new Intent(fragmentActivity, AmazonReactActivity.class);
    ReactInitializer reactInitializer = new ReactInitializer(fragmentActivity.getApplication());
    reactInitializer.setIdentityProvider(new DefaultReactIdentityProvider(fragmentActivity));
    ReactInitializerRegistry.Registry.put(ReactInitializerRegistry.Key.MODERATION, reactInitializer);
    Bundle bundle = new Bundle();
    bundle.putSerializable(
        AmazonReactActivity.ReactInitializerNameExtra, ReactInitializerRegistry.Key.MODERATION);
    bundle.putString(AmazonReactActivity.ModuleNameExtra, "Moderation");
    bundle.putBundle(AmazonReactActivity.InitialPropsExtra, entityData);

    intent.putExtras(bundle);
    return intent;
  }

  /**
   * Each call creates and registers a fresh initializer before it starts the activity.
   */
  public void startModeration(FragmentActivity fragmentActivity) {
    Intent intent = getReactActivityIntent(fragmentActivity);
    fragmentActivity.startActivity(intent);
  }
}
