/*
 * Dagger factory that produces a ContactImportProvider by calling ConnectModule's provider method
 * with a Context from its provider. Each get call invokes the module method again.
 */
package com.amazon.mp3.connect.dagger;

import android.content.Context;

import com.amazon.music.connect.contacts.ContactImportProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectModule_ProvideContactImportAppInterfaceFactory implements Factory<ContactImportProvider> {
  private final ConnectModule module;

  private final Provider<Context> contextProvider;

  public ConnectModule_ProvideContactImportAppInterfaceFactory(ConnectModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  /**
   * Fetches the Context from the provider on every call, then delegates to the static method.
   */
  @Override
  public ContactImportProvider get() {
    return provideContactImportAppInterface(module, contextProvider.get());
  }

  /**
   * The static creator stores the module and provider. Nothing is provided until get is called.
   */
  public static ConnectModule_ProvideContactImportAppInterfaceFactory create(ConnectModule module,
      Provider<Context> contextProvider) {
    return new ConnectModule_ProvideContactImportAppInterfaceFactory(module, contextProvider);
  }

  /**
   * Fails with an error if the module method returns null, because the provided binding may not be
   * null.
   */
  public static ContactImportProvider provideContactImportAppInterface(ConnectModule instance,
      Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideContactImportAppInterface(context));
  }
}
