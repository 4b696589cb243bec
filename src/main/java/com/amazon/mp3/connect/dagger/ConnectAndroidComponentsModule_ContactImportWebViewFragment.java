/*
 * Registers, for Dagger's Android injection, a subcomponent that injects
 * ContactImportWebViewFragment. Its factory is bound into the map of injector factories, keyed by
 * the fragment class.
 */
package com.amazon.mp3.connect.dagger;

import com.amazon.music.connect.contacts.ContactImportWebViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ConnectAndroidComponentsModule_ContactImportWebViewFragment.ContactImportWebViewFragmentSubcomponent.class
)
public abstract class ConnectAndroidComponentsModule_ContactImportWebViewFragment {
  /**
   * The private constructor prevents instances. Dagger reads this class only through its
   * annotations.
   */
  private ConnectAndroidComponentsModule_ContactImportWebViewFragment() {}

  /**
   * Adds the subcomponent factory to the multibound map under the fragment's class key, so a
   * fragment of that class finds its injector there.
   */
  @Binds
  @IntoMap
  @ClassKey(ContactImportWebViewFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      ContactImportWebViewFragmentSubcomponent.Factory builder);

  /**
   * A subcomponent whose only job is to inject members into the fragment.
   */
  @Subcomponent
  public interface ContactImportWebViewFragmentSubcomponent
      extends AndroidInjector<ContactImportWebViewFragment> {
    /**
     * Dagger implements this factory. It builds the subcomponent for each fragment instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ContactImportWebViewFragment> {}
  }
}
