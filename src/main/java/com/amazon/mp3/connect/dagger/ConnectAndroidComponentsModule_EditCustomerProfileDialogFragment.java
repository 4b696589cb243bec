/*
 * Registers, for Dagger's Android injection, a subcomponent that injects
 * EditCustomerProfileDialogFragment. Its factory is contributed to the injector-factory map, keyed
 * by the dialog fragment's class.
 */
package com.amazon.mp3.connect.dagger;

import com.amazon.mp3.customerprofile.EditCustomerProfileDialogFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(
  subcomponents = ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment.EditCustomerProfileDialogFragmentSubcomponent.class
)
public abstract class ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment {
  /**
   * Private so nobody creates instances. The module is used only for its annotations.
   */
  private ConnectAndroidComponentsModule_EditCustomerProfileDialogFragment() {}

  /**
   * The class key is EditCustomerProfileDialogFragment, so injecting that dialog looks up this
   * factory in the multibound map.
   */
  @Binds
  @IntoMap
  @ClassKey(EditCustomerProfileDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      EditCustomerProfileDialogFragmentSubcomponent.Factory builder);

  /**
   * This subcomponent's only job is member injection of the dialog fragment.
   */
  @Subcomponent
  public interface EditCustomerProfileDialogFragmentSubcomponent
      extends AndroidInjector<EditCustomerProfileDialogFragment> {
    /**
     * Dagger supplies the implementation that creates the subcomponent for each dialog instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditCustomerProfileDialogFragment> {}
  }
}
