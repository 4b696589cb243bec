/*
 * Fills the two injectable fields of a SelectionFragment, the style sheet provider and the element
 * binding provider, from two Providers. Unlike the other fragment injectors, both fields are set
 * through this class's own static helpers, and nothing is resolved until injectMembers calls
 * get().
 */
package com.amazon.music.skyfire.ui.fragment;

import com.amazon.music.skyfire.ui.providers.ElementBindingProvider;
import com.amazon.music.skyfire.ui.providers.StyleSheetProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectionFragment_MembersInjector implements MembersInjector<SelectionFragment> {
  private final Provider<StyleSheetProvider> styleSheetProvider;

  private final Provider<ElementBindingProvider> elementBindingProvider;

  public SelectionFragment_MembersInjector(
      Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider) {
    this.styleSheetProvider = styleSheetProvider;
    this.elementBindingProvider = elementBindingProvider;
  }

  public static MembersInjector<SelectionFragment> create(
      Provider<StyleSheetProvider> styleSheetProvider,
      Provider<ElementBindingProvider> elementBindingProvider) {
    return new SelectionFragment_MembersInjector(styleSheetProvider, elementBindingProvider);
  }

  /**
   * Assigns the field directly with no null check, so a null value is stored as it is; the field
   * must be visible within this package.
   */
  public static void injectElementBindingProvider(SelectionFragment instance,
      ElementBindingProvider elementBindingProvider) {
    instance.elementBindingProvider = elementBindingProvider;
  }

  public static void injectStyleSheetProvider(SelectionFragment instance,
      StyleSheetProvider styleSheetProvider) {
    instance.styleSheetProvider = styleSheetProvider;
  }

  /**
   * Resolves the style sheet Provider first and then the element binding Provider; if the second
   * get() throws, only the first field is set.
   */
  @Override
  public void injectMembers(SelectionFragment instance) {
    injectStyleSheetProvider(instance, styleSheetProvider.get());
    injectElementBindingProvider(instance, elementBindingProvider.get());
  }
}
