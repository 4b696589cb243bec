package com.amazon.music.views.library.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.FilterCollectionModel
import com.amazon.music.views.library.models.RefinementPillModel
import com.amazon.music.views.library.models.ScrollStateListener
import com.amazon.music.views.library.models.enums.RefinementListType
import com.amazon.music.views.library.recyclerview.adapters.UniversalAdapter
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.SpacerKey

class ExposedRefinementListView : NestedScrollView {

  /**
   * <pre>
   * Recycler view for refinement list
   * </pre>
   */
  val recyclerView: RecyclerView by lazy<RecyclerView> { findViewById<RecyclerView>(R.id.refinement_list_view) }

  /**
   * <pre>
   * Universal adapter
   * </pre>
   */
  private var adapter: UniversalAdapter? = null

  /**
   * <pre>
   * Spacing between the pills
   * </pre>
   */
  private var itemDecoration: ExposedRefinementListViewDecoration? = null

  /**
   * <pre>
   * Scroll offset of the recyclerview
   * </pre>
   */
  private var scrollOffset = 0

  /**
   * <pre>
   * Scroll state listener to recyclerview scrolls
   * </pre>
   */
  private var scrollStateListener: ScrollStateListener? = null

  /**
   * <pre>
   * List of refinement pills to be rendered
   * </pre>
   */
  private var refinements: List<RefinementPillModel>? = null


  /**
   * Constructor
   *
   * @param context [Context]
   */
  constructor(context: Context) : super(context) {


    LayoutInflater.from(context)
        .inflate(R.layout.dmmviewlibrary_exposed_refinements_list_view, this)

    layoutParams = RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )

    recyclerView.addOnScrollListener(onScrollListener)
  }

  /**
   * Clears the focused state
   *
   */
  fun clearFocusedState() {

    // Focus flags are changed in place, so setRefinements below sees the same list and only calls
    // notifyDataSetChanged instead of rebuilding the adapter items.
    refinements?.forEach {
      it.isFocused = false;
    }

    setRefinements(refinements)
  }

  /**
   * <pre>
   * Getter for [UniversalAdapter]
   * </pre>
   *
   * @return
   */
  fun getAdapter(): UniversalAdapter? {
    return if (recyclerView.adapter == null) null else recyclerView.adapter as UniversalAdapter
  }

  /**
   * <pre>
   * Setter for [UniversalAdapter]
   * </pre>
   *
   * @param adapter
   */
  fun setAdapter(adapter: UniversalAdapter?) {
    this.adapter = adapter
    recyclerView.adapter = adapter
  }

  /**
   * <pre>
   * Call back to notify recyclerview scroll states
   * </pre>
   *
   * @return
   */
  fun getScrollStateListener(): ScrollStateListener? {
    return scrollStateListener
  }

  fun setScrollStateListener(scrollStateListener: ScrollStateListener?) {
    this.scrollStateListener = scrollStateListener
  }

  /**
   * <pre>
   * Sets styles and recyclerview initializations
   * </pre>
   *
   * @param styleSheet
   */
  fun init(styleSheet: StyleSheet) {

    // The layout manager must be set here before setScrollState can restore anything, because
    // setScrollState acts only on a LinearLayoutManager.
    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    updateStyle(styleSheet, RefinementListType.FILTER)
  }

  /**
   * <pre>
   * Sets focused state for the pills
   * </pre>
   *
   * @param model
   */
  fun setFocusedState(model: FilterCollectionModel) {
    // Matching is by content equality with the given model. When no list is set or no pill
    // matches, nothing changes.
    val index: Int? = refinements?.indexOfFirst { it.content == model }
    if (index == null || index == -1) return

    refinements?.get(index)?.isFocused = true

    setRefinements(refinements)
  }

  /**
   * <pre>
   * Sets refinements
   * </pre>
   *
   * @param refinements
   */
  fun setRefinements(refinements: List<RefinementPillModel>?) {

    // A null list is ignored, so the previous refinements stay shown and stay stored.
    if (null == refinements) return
    // Equality here is list equality, which covers the same list mutated in place. A different
    // list with equal elements also only triggers a refresh.
    if (this.refinements == refinements) {
      adapter?.notifyDataSetChanged()
    } else {
      adapter?.clear()
      adapter?.addItems(refinements)
    }
    this.refinements = refinements
  }

  /**
   * <pre>
   * sets scroll state to recyclerview
   * </pre>
   *
   * @param scrollOffset
   */
  fun setScrollState(scrollOffset: Int) {
    val layoutManager = recyclerView.layoutManager
    if (layoutManager is LinearLayoutManager) {
      // The list is horizontal, so the offset is restored by placing item 0 at a negative offset.
      // For example, 120 puts the first pill 120 px left of the start.
      layoutManager.scrollToPositionWithOffset(0, -scrollOffset)
    }
    this.scrollOffset = scrollOffset
  }

  override fun setVisibility(visibility: Int) {
    // GONE also collapses the height to 0, and any other state restores WRAP_CONTENT. Layout is
    // requested only when the height actually changes.
    val height = if (View.GONE == visibility) 0 else ViewGroup.LayoutParams.WRAP_CONTENT
    if (layoutParams.height != height) {
      layoutParams.height = height
      requestLayout()
    }
    super.setVisibility(visibility)
  }

  /**
   * <pre>
   * Updates the style sheet to recyclerview decoration
   * </pre>
   *
   * @param styleSheet
   * @param refinementListType
   */
  fun updateStyle(styleSheet: StyleSheet, refinementListType: RefinementListType) {

    styleSheet.getSpacerInPixels(SpacerKey.SMALL)
        ?.let {
          // Only vertical padding takes the small spacer. Horizontal padding is kept, and nothing
          // changes when the spacer is missing.
          setPadding(paddingLeft, it, paddingRight, it)
        }

    // The old decoration is removed first. Otherwise repeated updateStyle calls would stack
    // offsets.
    itemDecoration?.let(recyclerView::removeItemDecoration)

    itemDecoration = ExposedRefinementListViewDecoration(styleSheet, refinementListType)

    itemDecoration?.let(recyclerView::addItemDecoration)

    val bottomMargin: Int = when (refinementListType) {
      RefinementListType.FILTER -> styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
      RefinementListType.NAVIGATION -> 0
    }

    // The bottom margin is applied only when the current params support margins. The
    // RecyclerView.LayoutParams set in the constructor do.
    if (layoutParams is ViewGroup.MarginLayoutParams) {
      (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottomMargin
    }
  }

  //Scroll offset is tracked to retain the recyclerview state
  private val onScrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      super.onScrolled(recyclerView, dx, dy)
      // Only horizontal deltas are summed. Because the value is accumulated, it stays valid only
      // if setScrollState restores the same origin.
      scrollOffset += dx
      if (null != scrollStateListener) {
        scrollStateListener!!.onScrollStateUpdated(scrollOffset)
      }
    }
  }
}
