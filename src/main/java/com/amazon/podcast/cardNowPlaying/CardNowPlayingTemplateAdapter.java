/*
 * Feeds a RecyclerView a mixed list of now-playing cards and an optional taste-collection footer,
 * picking a card holder or a PTC widget holder for each item by the element's runtime type. Cards
 * arrive through addItems, which appends, or bindCards, which replaces the whole list, and
 * addPTCIngress appends a footer only while the feature gate is on. The owner id, dispatcher,
 * fragment manager and card size given at construction are shared by every card holder created
 * here. Recycled card holders get their about view hidden.
 */
package com.amazon.podcast.cardNowPlaying;

import Podcast.FollowInterface.v1_0.FooterElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElement;

import BrabeNix.v1_0.TemplateElement;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.R;
import com.amazon.podcast.deeplinks.DeeplinkMethods;
import com.amazon.podcast.featuregating.PodcastFeatureGating;
import com.amazon.podcast.views.PTCWidgetView;
import com.amazon.podcast.views.followsTemplate.PTCWidgetViewHolder;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/** Adapter for cards now playing. */
final class CardNowPlayingTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * Integer codes returned by getItemViewType and matched again in onCreateViewHolder: 0 for
   * cards, 1 for the footer.
   */
  private enum ViewType {
    card(0),
    ptcIngress(1);

    private final int value;

    ViewType(int value) {
      this.value = value;
    }
  }

  private final Resources resources;
  private final MethodsDispatcher methodsDispatcher;
  private final FragmentManager fragmentManager;
  private final LifecycleOwner lifecycleOwner;
  private final String ownerId;

  /**
   * Holds both CardElement and FooterElement entries.
   */
  private List<TemplateElement> items;
  private int cardWidth;
  private int cardHeight;

  public CardNowPlayingTemplateAdapter(
      final String ownerId,
      final Resources resources,
      final MethodsDispatcher methodsDispatcher,
      final FragmentManager fragmentManager,
      final LifecycleOwner lifecycleOwner,
      int cardWidth,
      int cardHeight) {
    this.ownerId = ownerId;
    this.resources = resources;
    this.methodsDispatcher = methodsDispatcher;
    this.fragmentManager = fragmentManager;
    this.lifecycleOwner = lifecycleOwner;
    this.cardWidth = cardWidth;
    this.cardHeight = cardHeight;
    items = new ArrayList<>();
  }

  /** Adds {@link CardElement} list to adapter. */
  public void addItems(final List<CardElement> list) {
    if (CollectionUtils.isEmpty(list)) {
      return;
    }
    // The size is read before addAll so the inserted range is reported exactly; for example 3
    // existing items plus 2 new ones notifies start 3, count 2.
    int insertionPoint = items.size();
    items.addAll(list);
    notifyItemRangeInserted(insertionPoint, list.size());
  }

  /** Adds a PTC ingress footer to the list when taste collection is enabled. */
  public void addPTCIngress() {
    // With the gate off nothing is added and no change is notified; with it on, each call appends
    // another footer at the current end.
    if (PodcastFeatureGating.TASTE_COLLECTION.isEnabled()) {
      items.add(
          FooterElement.builder()
              .withOnItemSelected(DeeplinkMethods.ptc(resources))
              .withText(resources.getString(R.string.podcast_ptc_lets_get_started))
              .build());
      notifyDataSetChanged();
    }
  }

  /** Bind cards to the adapter. */
  public void bindCards(final List<CardElement> list) {
    // Null or empty input leaves the current list, footer included, untouched.
    if (list == null || list.isEmpty()) {
      return;
    }
    // Copying into a new list drops any footer added earlier, and later appends never write into
    // the caller's list.
    items = new ArrayList<>(list);
    notifyDataSetChanged();
  }

  /** Returns an item at a position. */
  public TemplateElement getItem(int position) {
    // Out-of-range positions return null instead of throwing.
    if (position < 0 || position >= items.size()) {
      return null;
    }
    return items.get(position);
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  @Override
  public int getItemViewType(int position) {
    // Anything that is not a CardElement gets the footer type, and onBindViewHolder then casts it
    // to FooterElement.
    return items.get(position) instanceof CardElement
        ? ViewType.card.value
        : ViewType.ptcIngress.value;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    RecyclerView.ViewHolder holder;
    if (ViewType.card.value == viewType) {
      View view = inflater.inflate(R.layout.podcast_card_view, parent,false);
      holder = new CardNowPlayingViewHolder(
          view,
          resources,
          ownerId,
          methodsDispatcher,
          fragmentManager,
          cardWidth,
          cardHeight);
    } else {
      // The footer view is built in code rather than inflated, and both it and its first child are
      // set to fill the parent.
      PTCWidgetView ptcWidgetView = new PTCWidgetView(parent.getContext());
      final LinearLayout.LayoutParams layoutParams =
          new LinearLayout.LayoutParams(
              LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
      ptcWidgetView.setLayoutParams(layoutParams);
      ptcWidgetView.getChildAt(0).setLayoutParams(layoutParams);
      holder = new PTCWidgetViewHolder(ptcWidgetView, methodsDispatcher, ownerId);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof CardNowPlayingViewHolder) {
      CardElement card = (CardElement) items.get(position);
      final CardNowPlayingViewHolder cardViewHolder = (CardNowPlayingViewHolder) holder;
      // The lifecycle owner is set again on every bind, before the card data is applied.
      cardViewHolder.setLifecycleOwner(lifecycleOwner);
      cardViewHolder.bind(card);
    } else if (holder instanceof PTCWidgetViewHolder) {
      final FooterElement ptcIngressElement = (FooterElement) items.get(position);
      ((PTCWidgetViewHolder) holder).bind(ptcIngressElement, false);
    }
  }

  @Override
  public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    // Hiding the about view here keeps a reused holder from carrying it visible into the next card
    // it binds.
    if (holder instanceof CardNowPlayingViewHolder) {
      ((CardNowPlayingViewHolder)holder).setAboutViewVisibility(View.GONE);
    }
  }
}
