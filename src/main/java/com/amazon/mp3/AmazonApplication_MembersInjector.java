/*
 * Supplies an AmazonApplication with its DispatchingAndroidInjector through Dagger's
 * MembersInjector contract. The provider given to the constructor or to create is asked for a
 * value on each injectMembers call, and the static helper writes that value straight into the
 * instance's mAndroidInjector field.
 */
package com.amazon.mp3;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AmazonApplication_MembersInjector
    implements MembersInjector<AmazonApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> mAndroidInjectorProvider;

  public AmazonApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> mAndroidInjectorProvider) {
    this.mAndroidInjectorProvider = mAndroidInjectorProvider;
  }

  @Override
  public void injectMembers(AmazonApplication instance) {
    injectMAndroidInjector(instance, mAndroidInjectorProvider.get());
  }

  public static MembersInjector<AmazonApplication> create(
      Provider<DispatchingAndroidInjector<Object>> mAndroidInjectorProvider) {
    return new AmazonApplication_MembersInjector(mAndroidInjectorProvider);
  }

  /**
   * Assigns the field directly with no check, so a null argument is stored as is.
   */
  public static void injectMAndroidInjector(AmazonApplication instance,
      DispatchingAndroidInjector<Object> mAndroidInjector) {
    instance.mAndroidInjector = mAndroidInjector;
  }
}
