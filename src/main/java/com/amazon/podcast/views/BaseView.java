/*
 * Base for template-driven views: keeps the TemplateContext it was built with and hands its
 * fragment managers, lifecycle owner, dispatcher and owner data to subclasses, which supply the
 * binding through ViewBinder. A back press tells the fragment underneath it is viewed, then pops
 * the back stack.
 */
package com.amazon.podcast.views;

import BrabeNix.v1_0.Template;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;

public abstract class BaseView<T extends Template> extends LinearLayout
    implements ViewBinder<T>, UiMetrics {
  private final TemplateContext templateContext;

  public BaseView(@NonNull TemplateContext context) {
    super(context.getContext());
    templateContext = context;
    setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  /**
   * Returns the fragment one below the top of the back stack, or null with fewer than two entries.
   * It uses that entry's name as a fragment tag, so it finds a fragment only when entries are
   * added under their fragment's tag.
   */
  private Fragment getPriorFragment() {
    FragmentManager fragmentManager = templateContext.getFragmentManager();
    if (fragmentManager.getBackStackEntryCount() < 2) {
      return null;
    }

    String fragmentTag =
        fragmentManager
            .getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 2)
            .getName();

    return fragmentManager.findFragmentByTag(fragmentTag);
  }

  private void handleOnViewedForBackPress() {
    Fragment fragment = getPriorFragment();

    if (fragment instanceof TemplateFragment) {
      ((TemplateFragment) fragment).handleOnViewed();
    }
  }

  public FragmentManager getChildFragmentManager() {
    return templateContext.getChildFragmentManager();
  }

  public LifecycleOwner getLifecycleOwner() {
    return templateContext.getLifecycleOwner();
  }

  public MethodsDispatcher getMethodsDispatcher() {
    return templateContext.getMethodsDispatcher();
  }

  public String getOwnerId() {
    return templateContext.getOwnerId();
  }

  public OwnerRegistration getOwnerRegistration() {
    return templateContext.getOwnerRegistration();
  }

  public TemplateContext getTemplateContext() {
    return templateContext;
  }

  /**
   * The prior fragment is looked up and notified before the pop is requested, while it is still
   * second from the top.
   */
  public void handleBackPressed() {
    handleOnViewedForBackPress();
    templateContext.getFragmentManager().popBackStack();
  }
}
