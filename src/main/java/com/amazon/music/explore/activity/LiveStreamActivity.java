/*
 * Shows a live stream page built from a LiveStreamPlayerTemplate: each bind loads the stream URL
 * into the video view, sets the toolbar title, rebuilds the overflow menu and the call-to-action
 * widgets, and clears any error screen. The base class does not run the initial methods on resume;
 * onResume runs them itself, but only when explicit content is not filtered, and otherwise shows a
 * filter dialog whose two outcomes either load the page or close it. The video view calls back
 * into onShowFullScreen and onHideFullScreen, which save and later restore the window's system UI
 * flags and orientation. A lifecycle-observing emitter records watch metrics, and it receives the
 * artist and stream id through an external action.
 */
package com.amazon.music.explore.activity;

import CoreInterface.v1_0.Method;

import DrateNo.v1_0.TriggerExternalActionMethod;

import Touch.LiveStreamPlayerTemplateInterface.v1_0.ActionButtonElement;
import Touch.LiveStreamPlayerTemplateInterface.v1_0.DisplayGenericErrorMethod;
import Touch.LiveStreamPlayerTemplateInterface.v1_0.LiveStreamPlayerTemplate;
import Touch.LiveStreamPlayerTemplateInterface.v1_0.OverflowMenuElement;
import Touch.WidgetsInterface.v1_0.CallToActionElement;
import Touch.WidgetsInterface.v1_0.WidgetElement;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;

import com.amazon.music.explore.metrics.WatchedLiveStreamFlexEventEmitter;
import com.amazon.music.explore.providers.ExplicitFilterProvider;
import com.amazon.music.explore.views.livestream.LiveStreamVideoView;
import com.amazon.music.explore.widgets.views.CallToActionView;
import com.amazon.music.resources.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Activity for Live Stream player, which is based off of
 * LiveStreamPlayerTemplate.
 */

public class LiveStreamActivity
    extends BaseExploreActivity<LiveStreamPlayerTemplate>
    implements LiveStreamVideoView.FullScreenCallback {

  /**
   * Set in onCreate and set back to null in onDestroy right after it is destroyed.
   */
  private LiveStreamVideoView videoView;
  private LinearLayout widgetsLinearLayout;
  private Toolbar toolbar;
  /**
   * Non-null exactly while full screen is showing, and it doubles as the toggle state checked by
   * onShowFullScreen.
   */
  private View fullScreenView;
  private View errorView;
  /**
   * Saved on entering full screen and written back on leaving it.
   */
  private int originalSystemUiVisibility;
  private int originalOrientation;
  private WatchedLiveStreamFlexEventEmitter flexEventEmitter;
  /**
   * Kept from onCreateOptionsMenu so that a later bind can rebuild the items; it stays null until
   * the menu is created.
   */
  private Menu optionsMenu;

  private void bind(final LiveStreamPlayerTemplate template) {
    videoView.bindWithUrl(template.videoAndChat().url());

    final String title = template.titleBar().title();
    // isEmpty is true for both null and "", and either one hides the title instead of showing a
    // blank one.
    if (StringUtils.isEmpty(title)) {
      getSupportActionBar().setDisplayShowTitleEnabled(false);
    } else {
      toolbar.setTitle(title);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    // Rebuilds the menu items from the new template's overflow actions; with a null menu it only
    // defers to super.
    onPrepareOptionsMenu(optionsMenu);

    // Cleared first, so rebinding replaces the widgets instead of stacking a second set.
    widgetsLinearLayout.removeAllViews();
    for (final WidgetElement widgetElement : template.widgets()) {
      // Only call-to-action widgets are rendered; any other widget type is skipped.
      if (widgetElement instanceof CallToActionElement) {
        final CallToActionView callToActionView = new CallToActionView(getApplicationContext(),
            getMethodsDispatcher(), getOwnerId());
        widgetsLinearLayout.addView(callToActionView);
        callToActionView.bind((CallToActionElement) widgetElement);
      }
    }

    // A successful bind brings the content back after an earlier DisplayGenericErrorMethod showed
    // the error view.
    hideErrorView();
  }

  /**
   * The error view and the content are shown one at a time, so each of these two methods sets all
   * three views.
   */
  private void displayErrorView() {
    errorView.setVisibility(View.VISIBLE);
    videoView.setVisibility(View.GONE);
    widgetsLinearLayout.setVisibility(View.GONE);
  }

  private void hideErrorView() {
    errorView.setVisibility(View.GONE);
    videoView.setVisibility(View.VISIBLE);
    widgetsLinearLayout.setVisibility(View.VISIBLE);
  }

  private void init() {
    runInitialMethods();
  }

  /**
   * The flag stays on for as long as this window is shown; nothing in this class clears it.
   */
  private void keepScreenAlive() {
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  private void openExplicitFilterDialog() {
    final Resources resources = getResources();
    final String dialogTitle = resources.getString(R.string.dmusic_explicit_filter_unblock_content_title);
    final String dialogMessage = resources.getString(R.string.dmusic_explicit_filter_unblock_livestream_message);

    // Disabling the filter loads the page through the initial methods, and keeping it enabled
    // closes the activity.
    explicitFilterProvider.openBlockingExplicitFilterDialog(this, new ExplicitFilterProvider.ExplicitFilterDialogCallback() {
      @Override
      public void onDisabled() {
        init();
      }

      @Override
      public void onEnabled() {
        finish();
      }
    }, dialogTitle, dialogMessage);
  }

  @Override
  public void bindTemplate(final String methodId, final LiveStreamPlayerTemplate template) {
    // Both bind entry points end in bind, so a fresh template and a rebind refresh the UI in the
    // same way.
    super.bindTemplate(methodId, template);
    bind(template);
  }

  @Override
  public void createAndBindTemplate(final String methodId, final LiveStreamPlayerTemplate template) {
    super.createAndBindTemplate(methodId, template);
    bind(template);
  }

  @Override
  protected void handleExternalAction(final TriggerExternalActionMethod method) {
    final String actionName = method.name();

    // Pass the artist and stream id from the action context to the flex event emitter
    if ("SET_WATCHED_LIVE_STREAM_FLEX_EVENT_DATA".equals(actionName)) {
      // Null only before onCreate; the action is still consumed and is not passed to super.
      if (flexEventEmitter == null) {
        return;
      }
      // Context values are read as String, so a non-string value throws here. A missing key leaves
      // the emitter's earlier value unchanged.
      final String artistAsin = method.context().get("ARTIST_ASIN");
      if (artistAsin != null) {
        flexEventEmitter.setArtistAsin(artistAsin);
      }

      final String streamId = method.context().get("LIVE_STREAM_ID");
      if (streamId != null) {
        flexEventEmitter.setLiveStreamId(streamId);
      }
      return;
    }


    super.handleExternalAction(method);
  }

  @Override
  public void handleTemplateMethod(final String methodId, final Method method) {
    // handle generic error method to display error view
    if (method instanceof DisplayGenericErrorMethod) {
      displayErrorView();
      return;
    }
    super.handleTemplateMethod(methodId, method);
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(com.amazon.music.explore.R.layout.live_stream_view);

    videoView = findViewById(com.amazon.music.explore.R.id.video_view);
    widgetsLinearLayout = findViewById(com.amazon.music.explore.R.id.widgets_linear_layout);

    toolbar = findViewById(com.amazon.music.explore.R.id.toolbar);
    setSupportActionBar(toolbar);
    // The title stays hidden until bind supplies a non-empty one.
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar.setNavigationIcon(com.amazon.music.explore.R.drawable.ic_close);
    toolbar.setNavigationContentDescription("Close");
    // The close icon behaves exactly like the back button.
    toolbar.setNavigationOnClickListener(view -> onBackPressed());

    videoView.setFullScreenCallback(this);
    videoView.setDebug(buildInfoProvider.isDebug());

    errorView = findViewById(com.amazon.music.explore.R.id.error_view);
    // The error view starts hidden, so the video and widget area are visible before any template
    // arrives.
    hideErrorView();

    keepScreenAlive();

    flexEventEmitter = new WatchedLiveStreamFlexEventEmitter(metricsProvider);
    // The emitter receives this activity's lifecycle events from here on.
    getLifecycle().addObserver(flexEventEmitter);
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);

    // Inflate the menu; this adds items to the action bar if it is present
    optionsMenu = menu;
    getMenuInflater().inflate(com.amazon.music.explore.R.menu.empty_context, menu);
    // When a template is already bound, its overflow items show at once; otherwise the menu is
    // left empty.
    onPrepareOptionsMenu(menu);
    return true;
  }

  @Override
  public void onDestroy() {
    // Released before super so that the view is torn down while the activity is still valid.
    videoView.destroy();
    videoView = null;
    super.onDestroy();
  }

  @Override
  public void onHideFullScreen() {
    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
    decor.removeView(fullScreenView);
    fullScreenView = null;

    toolbar.setVisibility(View.VISIBLE);
    widgetsLinearLayout.setVisibility(View.VISIBLE);

    // Restores the flags and orientation captured in onShowFullScreen.
    getWindow().getDecorView().setSystemUiVisibility(originalSystemUiVisibility);
    setRequestedOrientation(originalOrientation);
  }

  @Override
  public boolean onMenuOpened(final int featureId, final Menu menu) {
    final LiveStreamPlayerTemplate template = getTemplate();
    // Only the action bar's overflow counts; the menu-level onItemSelected methods are dispatched
    // every time it opens, separately from the per-item methods.
    if (featureId == AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR && menu != null && template != null) {
      getMethodsDispatcher().dispatchMethods(getOwnerId(), template.titleBar().overflowMenu().onItemSelected());
    }
    return super.onMenuOpened(featureId, menu);
  }

  @Override
  public void onPause() {
    videoView.onPause();
    super.onPause();
  }

  @Override
  public boolean onPrepareOptionsMenu(final Menu menu) {
    if (menu == null) {
      return super.onPrepareOptionsMenu(menu);
    }
    // The menu is cleared on each prepare, because items are re-added every time and would
    // otherwise repeat.
    menu.clear();
    final LiveStreamPlayerTemplate template = getTemplate();
    if (template == null) {
      // Returning false without a template keeps the menu from showing.
      return false;
    }

    final OverflowMenuElement overflowMenuElement = template.titleBar().overflowMenu();
    for (int index = 0; index < overflowMenuElement.actions().size(); index++) {
      // Every overflow action must be an ActionButtonElement, or this throws. The list index
      // becomes the item id.
      final ActionButtonElement action = overflowMenuElement.actions().get(index);
      // The item id is the list index; for example, the third action gets id 2.
      menu.add(Menu.NONE, index, Menu.NONE, action.text()).setOnMenuItemClickListener(item -> {
        getMethodsDispatcher().dispatchMethods(getOwnerId(), action.onItemSelected());
        // Returning false leaves the click to the normal menu handling after the methods are
        // dispatched.
        return false;
      });
    }

    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onResume() {
    // If explicit content is filtered, block live stream content behind the filter dialog
    if (explicitFilterProvider.isExplicitContentFiltered()) {
      openExplicitFilterDialog();
    } else {
      init();
      videoView.onResume();
      // Disable wake word detection while the live stream is shown.
      wakeWordProvider.pauseWakeWordDetection();
    }
    // super runs last; the base will not run the initial methods again because
    // shouldRunInitialMethodsOnResume is false.
    super.onResume();
  }

  @Override
  public void onShowFullScreen(final View view, final WebChromeClient.CustomViewCallback customViewCallback) {
    // A second call while full screen is showing exits full screen instead of replacing the view.
    if (fullScreenView != null) {
      onHideFullScreen();
      return;
    }

    fullScreenView = view;

    // Captured before any change, so that onHideFullScreen can put back the exact previous state.
    originalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
    originalOrientation = getRequestedOrientation();

    toolbar.setVisibility(View.GONE);
    widgetsLinearLayout.setVisibility(View.GONE);

    // Lets the sensor rotate the screen, so the video can be watched in landscape.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

    FrameLayout decor = (FrameLayout) getWindow().getDecorView();
    decor.addView(fullScreenView, new FrameLayout.LayoutParams(
        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

    // With immersive sticky, the bars stay hidden and only reappear briefly after an edge swipe.
    getWindow().getDecorView().setSystemUiVisibility(
        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN); //hide status bar
  }

  @Override
  protected boolean shouldRunInitialMethodsOnResume() {
    return false;
  }
}
