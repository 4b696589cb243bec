/*
 * Shows a titled vertical list of item rows built from a descriptive showcase element. init
 * inflates the layout, gives the title the runtime style sheet's headline typeface and gives the
 * RecyclerView a vertical LinearLayoutManager. setOwnerId and setMethodsDispatcher must be called
 * before bind, because bind hands both to a new HorizontalRowItemsAdapter and uses them to
 * dispatch the element's onViewed methods. A null element, or a null or empty item list, makes
 * bind return without touching the views.
 */
package com.amazon.podcast.views.descriptiveShowcase;

import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement;

import ZalleDor.v1_0.Method;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

import java.util.List;

/** Descriptive Showcase widget View. */
public class DescriptiveShowcaseElementView extends LinearLayout {

  /**
   * ownerId and methodsDispatcher stay null until their setters run; bind reads both when it
   * creates the adapter and dispatches onViewed.
   */
  private String ownerId;
  private MethodsDispatcher methodsDispatcher;
  private HorizontalRowItemsAdapter adapter;
  private List<HorizontalItemElement> items;
  private RecyclerView recyclerView;
  private View view;
  private EmberTextView titleView;

  public DescriptiveShowcaseElementView(Context context) {
    super(context);
    init();
  }

  public DescriptiveShowcaseElementView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public void bind(DescriptiveShowcaseElement descriptiveShowcaseElement) {
    if (descriptiveShowcaseElement == null) {
      return;
    }

    this.items = descriptiveShowcaseElement.getItems();
    if (items == null || items.isEmpty()) {
      return;
    }

    // A new adapter is created on every bind, so rows from a previous element are replaced rather
    // than merged.
    adapter = new HorizontalRowItemsAdapter(getResources(), ownerId, methodsDispatcher);
    recyclerView.setAdapter(adapter);
    titleView.setText(descriptiveShowcaseElement.getTitle());
    adapter.bind(this.items);
    if (this.items.size() > 0) {
      titleView.setVisibility(View.VISIBLE);
      view.setVisibility(View.VISIBLE);
    }
    // Dispatched at bind time; bindOnViewed skips a null or empty method list.
    bindOnViewed(descriptiveShowcaseElement.getOnViewed());
  }

  private void init() {
    // inflate with this as the root returns this view itself, so view and this LinearLayout are
    // the same object.
    view = inflate(getContext(), R.layout.descriptive_showcase_view, this);
    titleView = findViewById(R.id.podcast_descriptive_showcase_title);
    titleView.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
    recyclerView = view.findViewById(R.id.podcast_descriptive_showcase_recycler_view);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(linearLayoutManager);
  }

  private void bindOnViewed(List<Method> onViewed) {
    if (onViewed != null && !onViewed.isEmpty()) {
      methodsDispatcher.dispatch(ownerId, onViewed);
    }
  }

  public void setMethodsDispatcher(MethodsDispatcher methodsDispatcher) {
    this.methodsDispatcher = methodsDispatcher;
  }

  public void setOwnerId(String ownerId) {
    this.ownerId = ownerId;
  }
}
