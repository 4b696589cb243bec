/*
 * Dagger members injector that sets four fields of a LiveEventDetailFragment from their providers.
 * injectMembers calls get() on each provider once per call and hands the result to the matching
 * static helper, in a fixed order: sharing, chrome, style sheet, then subscription. Each static
 * helper writes straight to a package-visible field of the fragment, so one dependency can be set
 * on its own without building the whole injector.
 */
package com.amazon.music.alps.liveevent;

import com.amazon.music.alps.providers.ChromeProvider;
import com.amazon.music.alps.providers.SharingProvider;
import com.amazon.music.subscription.UserSubscription;
import com.amazon.music.views.library.styles.StyleSheet;

import dagger.MembersInjector;

import javax.inject.Provider;

import rx.Observable;

/**
 * Each field holds the Provider, not the value, so values are looked up only when injectMembers
 * runs.
 */
public final class LiveEventDetailFragment_MembersInjector implements MembersInjector<LiveEventDetailFragment> {
  private final Provider<SharingProvider> sharingProvider;
  private final Provider<ChromeProvider> chromeProvider;
  private final Provider<Observable<StyleSheet>> styleSheetObservable;
  private final Provider<UserSubscription> userSubscription;

  public LiveEventDetailFragment_MembersInjector(Provider<SharingProvider> sharingProvider,
      Provider<ChromeProvider> chromeProvider,
      Provider<Observable<StyleSheet>> styleSheetObservable,
      Provider<UserSubscription> userSubscription) {
    this.sharingProvider = sharingProvider;
    this.chromeProvider = chromeProvider;
    this.styleSheetObservable = styleSheetObservable;
    this.userSubscription = userSubscription;
  }

  @Override
  public void injectMembers(LiveEventDetailFragment instance) {
    // Every call pulls whatever each provider returns at that moment, so injecting the same
    // fragment twice can replace earlier values.
    injectSharingProvider(instance, sharingProvider.get());
    injectChromeProvider(instance, chromeProvider.get());
    injectStyleSheetObservable(instance, styleSheetObservable.get());
    injectUserSubscription(instance, userSubscription.get());
  }

  public static void injectSharingProvider(LiveEventDetailFragment instance,
      SharingProvider sharingProvider) {
    instance.sharingProvider = sharingProvider;
  }

  public static void injectChromeProvider(LiveEventDetailFragment instance,
      ChromeProvider chromeProvider) {
    instance.chromeProvider = chromeProvider;
  }

  public static void injectStyleSheetObservable(LiveEventDetailFragment instance,
      Observable<StyleSheet> styleSheetObservable) {
    instance.styleSheetObservable = styleSheetObservable;
  }

  public static void injectUserSubscription(LiveEventDetailFragment instance,
      UserSubscription userSubscription) {
    instance.userSubscription = userSubscription;
  }
}
