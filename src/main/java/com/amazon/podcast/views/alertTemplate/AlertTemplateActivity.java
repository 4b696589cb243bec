/*
 * Shows a full-screen alert built from an AlertTemplate that was cached in TemplateCache under an
 * owner id. It runs the template's method lists when the alert is viewed or a button is pressed.
 * The owner id comes from the "ownerId" intent extra or the saved bundle, and bindFromCache looks
 * it up. createAndBindTemplate stores the template, dispatcher and registration in fields before
 * any view is bound. Each button dispatches its methods under that owner id and then finishes, and
 * onDestroy deletes the cache entry.
 */
package com.amazon.podcast.views.alertTemplate;

import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement;

import ZalleDor.v1_0.Method;

import BrabeNix.v1_0.Template;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.OwnerRegistration;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.RuntimeStyleSheet;
import com.amazon.podcast.TemplateCache;
import com.amazon.podcast.TemplateCacheEntry;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.views.EmberTextView;
import com.google.android.gms.common.util.CollectionUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlertTemplateActivity extends AppCompatActivity {

  @NonNull private static final Logger logger = LoggerFactory.getLogger("AlertTemplateActivity");
  @Nullable private MethodsDispatcher methodsDispatcher;
  @Nullable private String ownerId;
  @Nullable private OwnerRegistration ownerRegistration;
  /**
   * The viewed-method list already sent; while it is non-empty, handleOnViewed sends nothing
   * again, so a rebind from a new intent does not repeat it.
   */
  @Nullable private List<Method> onViewed;
  private ImageButton close;
  private Button positiveButton;
  private Button negativeButton;
  private EmberTextView titleView;
  private EmberTextView subTitleView;
  /**
   * Kept so onConfigurationChanged can rebind after the layout is rebuilt.
   */
  private AlertTemplate template;
  private RuntimeStyleSheet runtimeStyleSheet;
  private ImageView imageView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are inflated before any lookup, so with no owner id the bare layout still shows, with
    // a close button that finishes.
    initViews();

    Intent intent = getIntent();
    String ownerId = null;
    // The bundle is read only when there is no intent at all; an existing intent wins even if its
    // extra is null.
    if (intent != null) {
      ownerId = intent.getStringExtra("ownerId");
    } else if (savedInstanceState != null) {
      ownerId = savedInstanceState.getString("ownerId");
    }

    if (ownerId == null) {
      return;
    }

    bindFromCache(ownerId);
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (ownerId == null) {
      return;
    }

    if (template == null) {
      return;
    }

    // setContentView replaces every view, so they are found again and the template rebound;
    // handleOnViewed is not called, so viewed methods are not re-sent.
    initViews();
    bind(template);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (ownerId == null) {
      return;
    }

    TemplateCache.INSTANCE.delete(ownerId);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // setIntent makes later getIntent calls return this intent; the new owner's cached template
    // then replaces the one on screen.
    setIntent(intent);
    String ownerId = intent.getStringExtra("ownerId");
    bindFromCache(ownerId);
  }

  @Override
  protected void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (ownerId == null) {
      return;
    }
    outState.putString("ownerId", ownerId);
  }

  private void bind(@NonNull AlertTemplate template) {
    String imageUrl = template.getImage();
    if (!StringUtils.isBlank(imageUrl)) {
      // A digits-only string is used as a drawable resource id, so "12345" becomes
      // setImageResource(12345). Any other string goes to Picasso. A blank image leaves the view
      // as the layout set it.
      if (StringUtils.isNumeric(imageUrl)) {
        bindImage(Integer.parseInt(imageUrl));
      } else {
        bindImage(template.getImage());
      }
    }
    bindTexts(template.getTitle(), template.getSubtitle());
    bindPositiveButton(template.getPositiveButton());
    bindNegativeButton(template.getNegativeButton());
    bindCloseButton(template.getOnDismiss());
  }

  /**
   * Replaces the plain finish listener from initViews with one that first dispatches the
   * template's dismiss methods.
   */
  private void bindCloseButton(List<Method> methods) {
    close.setOnClickListener(v -> {
      methodsDispatcher.dispatch(ownerId, methods);
      finish();
    });
  }

  private void bindFromCache(@Nullable String ownerId) {
    if (ownerId == null) {
      return;
    }

    TemplateCacheEntry entry = TemplateCache.INSTANCE.read(ownerId);

    if (entry == null) {
      logger.debug("cache is null for ownerId {}", ownerId);
      return;
    }
    Template template = entry.getTemplate();

    logger.debug("cache restored for template {}", template.getClass().getSimpleName());
    // The cached template must be an AlertTemplate; any other type fails this cast.
    createAndBindTemplate(ownerId, (AlertTemplate) entry.getTemplate(), entry.getMethodsDispatcher(), entry.getOwnerRegistration());
  }

  private void bindImage(int imageId) {
    imageView.setImageResource(imageId);
  }

  private void bindImage(String imageUrl) {
    Picasso.get().load(imageUrl).into(imageView);
  }

  private void bindNegativeButton(NegativeButtonElement element) {
    // With no element, the button gets no text or listener and keeps the layout's visibility.
    if (element == null) {
      return;
    }

    negativeButton.setVisibility(View.VISIBLE);
    negativeButton.setText(element.getText());

    negativeButton.setOnClickListener(v -> {
      methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
      finish();
    });
  }

  private void bindPositiveButton(PositiveButtonElement element) {

    if (element == null) {
      return;
    }

    positiveButton.setVisibility(View.VISIBLE);
    positiveButton.setText(element.getText());
    positiveButton.setOnClickListener(v -> {
      methodsDispatcher.dispatch(ownerId, element.getOnItemSelected());
      finish();
    });
  }

  private void bindTexts(String title, String subTitle) {
    // A playback error containing "Cleartext" overrides the template's texts with the app's
    // cleartext-failure strings.
    String localizedException = Podcast.getPlayback().getExoplayerLocalizedException();
    if (StringUtils.isNotBlank(localizedException) && localizedException.contains("Cleartext")) {
      titleView.setText(getResources().getString(R.string.podcast_clear_text_failure_title));
      subTitleView.setText(getResources().getString(R.string.podcast_clear_text_failure_subtitle));
    } else {
      titleView.setText(title);
      subTitleView.setText(subTitle);
    }
  }

  private void createAndBindTemplate(@NonNull String ownerId, @NonNull AlertTemplate template,
      MethodsDispatcher methodsDispatcher, OwnerRegistration ownerRegistration) {
    // Fields are set first because the click listeners and handleOnViewed read ownerId and
    // methodsDispatcher from them.
    this.ownerId = ownerId;
    this.template = template;
    this.methodsDispatcher = methodsDispatcher;
    this.ownerRegistration = ownerRegistration;
    ownerRegistration.registerOwner(ownerId);
    bind(template);
    handleOnViewed(template);
  }

  private void handleOnViewed(@NonNull AlertTemplate template) {
    // Viewed methods are dispatched only while onViewed is null or empty and a dispatcher exists;
    // the list is stored first so it is not sent twice.
    if (CollectionUtils.isEmpty(onViewed) && methodsDispatcher != null) {
      this.onViewed = template.getOnViewed();
      methodsDispatcher.dispatch(ownerId, onViewed);
    }

  }

  private void initViews() {
    setContentView(R.layout.podcast_alert_template_view);
    imageView = findViewById(R.id.podcast_alert_view_image);
    close = findViewById(R.id.podcast_alert_view_close);
    runtimeStyleSheet = Podcast.getRuntimeStyleSheet();

    close.setOnClickListener(v -> finish());

    titleView = findViewById(R.id.podcast_alert_view_title);
    if (runtimeStyleSheet != null) {
      titleView.setTypeface(runtimeStyleSheet.getHeadline4TypeFace());
    }
    subTitleView = findViewById(R.id.podcast_alert_view_subtitle);
    // The feature gate picks which of two button pairs in the layout gets bound.
    if (PodcastFeatureGating.IS_SONIC_RUSH.isEnabled()) {
      negativeButton = findViewById(R.id.refresh_podcast_alert_view_negative_button);
      positiveButton = findViewById(R.id.refresh_podcast_alert_view_positive_button);
    } else {
      negativeButton = findViewById(R.id.podcast_alert_view_negative_button);
      positiveButton = findViewById(R.id.podcast_alert_view_positive_button);
    }
  }
}
