package com.amazon.podcast.views.defaultTemplate;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.Template;

import android.view.View;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.ActionBarView;
import com.amazon.podcast.views.BaseView;
import com.amazon.podcast.views.LoadingView;
import com.amazon.podcast.views.TemplateContext;

import java.util.List;

/** Default template view showing a loading view and an action bar. */
public final class DefaultTemplateView extends BaseView<Template> {

  private List<Method> onViewed;
  private LoadingView loadingView;
  private ActionBarView actionBarView;

  // region --------------------DefaultTemplateView constructor
  public DefaultTemplateView(TemplateContext context) {
    super(context);
    init();
  }
  // endregion

  // region --------------------OnConfigChangeListener
  @Override
  public void onConfigurationChanged() {
    // Do nothing
  }
  // endregion

  // region --------------------overriding template methods from BaseView
  @Override
  public void bind(Template template, boolean isSubpage) {
    // On a subpage the action bar is hidden and never shown again for this view, even if a later
    // bind is not a subpage.
    if (isSubpage) {
      actionBarView.setVisibility(View.GONE);
    }
    // Saved here and dispatched later by handleOnViewed, so bind must run before the view counts
    // as viewed.
    onViewed = template.getOnViewed();
  }

  @Override
  public void handleTemplateMethod(String methodName, Method method) {
    // Do nothing
  }

  @Override
  public void handleOnViewed() {
    // Passes the list as stored, which may be null if bind has not run yet.
    getMethodsDispatcher().dispatch(getOwnerId(), onViewed);
  }
  // endregion

  // region --------------------Init helper methods
  private void init() {
    // Load the contents from XML
    View item = inflate(getContext(), R.layout.podcast_default_template, this);

    // Set the layout background color to the runtime style sheet's base color.
    setBackgroundColor(Podcast.getRuntimeStyleSheet().getBaseColor());

    loadingView = item.findViewById(R.id.default_loading_view);
    // The default template only ever shows its loading state; nothing here hides it.
    loadingView.setVisibility(VISIBLE);

    actionBarView = item.findViewById(R.id.action_bar_view);
    actionBarView.bindBackButton(
        new OnClickListener() {
          @Override
          public void onClick(View view) {
            // The back button goes through BaseView's back handling instead of closing the page
            // here.
            handleBackPressed();
          }
        });

    // Add onViewed listener to the root view at the end when everything is set up
    addOnViewedListener(item);
  }
  // endregion
}
