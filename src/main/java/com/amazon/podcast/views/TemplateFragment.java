/*
 * Hosts a single template-driven view inside a fragment and rebinds it as new templates arrive.
 * createTemplate or createAndBindTemplate only stores state and must run before the fragment is
 * created, because a fresh onCreate registers the owner through the stored OwnerRegistration.
 * onCreateView then builds the view with TemplateFactory, binds it and dispatches the template's
 * onCreated methods, and also its onBound methods when createAndBindTemplate was used. On save,
 * the setup goes into TemplateCache keyed by the owner id, and only that id goes into the Bundle
 * so onCreate can look the setup up and replay it.
 */
package com.amazon.podcast.views;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.BindTemplateMethod;
import BrabeNix.v1_0.Template;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.R;
import com.amazon.podcast.TemplateCache;
import com.amazon.podcast.TemplateCacheEntry;
import com.amazon.podcast.bootstrap.ActionBarProvider;
import com.amazon.podcast.views.contextMenu.ContextMenus;
import com.amazon.podcast.views.galleryTemplate.GalleryTemplateView;
import com.amazon.podcast.views.ptcPodcastsTemplate.PTCBottomSheet;
import com.amazon.podcast.views.refinements.CheckBoxRefinementOptions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TemplateFragment extends Fragment {
  private static final Logger logger = LoggerFactory.getLogger(TemplateFragment.class.getSimpleName());

  private String ownerId;
  private RelativeLayout viewContainer;
  private OwnerRegistration ownerRegistration;
  private Template template;
  private boolean hidePodcastActionBar;
  /**
   * True only when set up through createAndBindTemplate; it decides whether onCreateView also
   * dispatches onBound, and it is carried through the cache so a restore replays the same setup
   * method.
   */
  private boolean isCreatedAndBind;
  private ActionBarProvider actionBarProvider;
  /**
   * Assigned in onCreateView before the first TemplateContext is built, so template views created
   * there receive the child manager.
   */
  private FragmentManager mChildFragmentManager;
  private MethodsDispatcher methodsDispatcher;
  /**
   * The cast expects every view produced by TemplateFactory to implement ViewBinder.
   */
  private void bindView(View view, Template template) {
    ((ViewBinder) view).bind(template, hidePodcastActionBar);
  }

  /**
   * Builds a new context on each call, bundling this fragment's collaborators so TemplateFactory
   * can hand them to the template views.
   */
  private TemplateContext getTemplateContext() {
    return new TemplateContext(
      ownerId, getContext(), this, getFragmentManager(), mChildFragmentManager,
      ownerRegistration, methodsDispatcher, actionBarProvider);
  }

  public void bindTemplate(String targetOwnerId, BindTemplateMethod bindTemplateMethod) {
    // A target id that extends this fragment's id names a nested owner inside the current view.
    // For example, with owner "p1", the target "p1.x" is forwarded to the child view, while "p1"
    // or "q2" is rebound here.
    if (!targetOwnerId.equals(ownerId) && targetOwnerId.startsWith(ownerId)) {
      ((ViewBinder) viewContainer.getChildAt(0)).handleTemplateMethod(targetOwnerId, bindTemplateMethod);
      return;
    }

    Template template = bindTemplateMethod.getTemplate();
    // A different template class needs a different view, so the old view is replaced. The same
    // class reuses the existing view and only rebinds its data.
    if (template.getClass() != this.template.getClass()) {
      viewContainer.removeAllViews();
      View templateView = TemplateFactory.fromTemplate(template, getTemplateContext());
      viewContainer.addView(templateView);
      bindView(templateView, template);
    } else {
      bindView(viewContainer.getChildAt(0), template);
    }

    // onBound is dispatched after binding. The stored template is then replaced, so later class
    // comparisons and saves use the new one.
    methodsDispatcher.dispatch(ownerId, template.getOnBound());
    this.template = template;
  }

  /**
   * Differs from createTemplate only by setting isCreatedAndBind, so onBound also fires when
   * onCreateView builds the view.
   */
  public void createAndBindTemplate(String ownerId, Template template, boolean hidePodcastActionBar,
        ActionBarProvider actionBarProvider, MethodsDispatcher methodsDispatcher,
        OwnerRegistration ownerRegistration) {
    this.ownerId = ownerId;
    this.template = template;
    this.hidePodcastActionBar = hidePodcastActionBar;
    this.actionBarProvider = actionBarProvider;
    this.methodsDispatcher = methodsDispatcher;
    this.ownerRegistration = ownerRegistration;
    this.isCreatedAndBind = true;
  }

  public void createTemplate(String ownerId, Template template, boolean hidePodcastActionBar,
        ActionBarProvider actionBarProvider, MethodsDispatcher methodsDispatcher,
        OwnerRegistration ownerRegistration) {
    this.ownerId = ownerId;
    this.template = template;
    this.hidePodcastActionBar = hidePodcastActionBar;
    this.actionBarProvider = actionBarProvider;
    this.methodsDispatcher = methodsDispatcher;
    this.ownerRegistration = ownerRegistration;
    this.isCreatedAndBind = false;
  }

  public String getOwnerId() {
    return ownerId;
  }

  public Template getTemplate() {
    return template;
  }

  /**
   * Returns early before onCreateView has set viewContainer. The child view must be a BaseView.
   */
  public void handleOnViewed() {
    if (viewContainer == null) {
      return;
    }
    ((BaseView) viewContainer.getChildAt(0)).handleOnViewed();
  }

  /**
   * Unlike bindTemplate, this always forwards to the child view without comparing owner ids.
   */
  public void handleTemplateMethod(String targetOwnerId, Method method) {
    ((ViewBinder) viewContainer.getChildAt(0)).handleTemplateMethod(targetOwnerId, method);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (viewContainer == null) {
      return;
    }
    ((ViewBinder) viewContainer.getChildAt(0)).onConfigurationChanged();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (savedInstanceState == null) { // Not restoring from a destroyed state.
      ownerRegistration.registerOwner(ownerId);

      // Hide the provided action bar unless the podcast action bar is hidden.
      if (actionBarProvider != null && actionBarProvider.actionBar() != null && !hidePodcastActionBar) {
        actionBarProvider.actionBar().hide();
      }

      return;
    }

    // A recreated instance has empty fields, so the saved id is used to look up the entry written
    // by onSaveInstanceState.
    String ownerId = savedInstanceState.getString("ownerId");

    final TemplateCacheEntry cacheEntry = TemplateCache.INSTANCE.read(ownerId);
    // With no entry the fields stay unset, and onCreateView then returns the bare layout because
    // methodsDispatcher is null.
    if (cacheEntry == null) {
      logger.debug("cache is null");
      return;
    }

    Template template = cacheEntry.getTemplate();
    logger.debug("cache restored for template {}", template.getClass().getSimpleName());

    boolean isCreateAndBind = cacheEntry.isCreateAndBind();
    boolean hideActionBar = cacheEntry.isHideActionBar();

    // Replays the original setup method, so onBound behaviour survives recreation.
    if (isCreateAndBind) {
      createAndBindTemplate(
          ownerId,
          cacheEntry.getTemplate(),
          hideActionBar,
          cacheEntry.getActionBarProvider(),
          cacheEntry.getMethodsDispatcher(),
          cacheEntry.getOwnerRegistration());
    } else {
      createTemplate(
          ownerId,
          cacheEntry.getTemplate(),
          hideActionBar,
          cacheEntry.getActionBarProvider(),
          cacheEntry.getMethodsDispatcher(),
          cacheEntry.getOwnerRegistration());
    }

    // Hide the provided action bar unless the podcast action bar is hidden.
    if (actionBarProvider != null && actionBarProvider.actionBar() != null && !hideActionBar) {
      actionBarProvider.actionBar().hide();
    }

    // Registration comes after the restore because ownerRegistration is only available once it is
    // read from the cache entry.
    ownerRegistration.registerOwner(ownerId);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.podcast_template_fragment, container, false);

    // Without a dispatcher, the inflated root is returned empty and viewContainer stays null. The
    // null checks in handleOnViewed, onConfigurationChanged and showActionBar cover this case.
    if (methodsDispatcher == null) {
      return root;
    }

    viewContainer = root.findViewById(R.id.view_container);
    if (template != null) {
      mChildFragmentManager = getChildFragmentManager();
      View templateView = TemplateFactory.fromTemplate(template, getTemplateContext());
      bindView(templateView, template);
      // onCreated is dispatched after binding and before the view is attached to the container.
      methodsDispatcher.dispatch(ownerId, template.getOnCreated());
      if (isCreatedAndBind) {
        methodsDispatcher.dispatch(ownerId, template.getOnBound());
      }
      viewContainer.addView(templateView);
    }
    // Returns the inner container rather than the inflated root.
    return viewContainer;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // ownerRegistration is null when the fragment was never set up or a restore found no cache
    // entry.
    if (ownerRegistration == null) {
      return;
    }
    ownerRegistration.deregisterOwner(ownerId);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Dismisses any pop-ups these views may have opened, so none outlive the paused screen.
    ContextMenus.dismissContextMenuPopUp();
    CheckBoxRefinementOptions.dismissRefinementOptionsPopUp();
    PTCBottomSheet.dismissPTCBottomSheetPopup();
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // With no template, nothing is cached and no owner id goes into the Bundle.
    if (template == null) {
      logger.debug("onSaveInstanceState, template is null");
      return;
    }

    // The entry keeps the template together with the live collaborators, while only the owner id,
    // the cache key, goes into the Bundle.
    TemplateCacheEntry cacheEntry = new TemplateCacheEntry(
      template,
      hidePodcastActionBar,
      isCreatedAndBind,
      false,
      actionBarProvider,
      methodsDispatcher,
      ownerRegistration);

    TemplateCache.INSTANCE.write(ownerId, cacheEntry);
    String templateType = template.getClass().getSimpleName();
    logger.debug("onSaveInstanceState called. Saving template {}", templateType);
    outState.putString("ownerId", ownerId);
  }

  public void showActionBar() {
    if (viewContainer == null) {
      return;
    }
    View root = viewContainer.getChildAt(0);
    // Only gallery views can show the action bar; any other child view is ignored.
    if (root instanceof GalleryTemplateView) {
      ((GalleryTemplateView) root).showActionBar();
    }
  }
}
