/*
 * Shows a refinement panel that lists check-box options from a CheckBoxRefinementOptionElement and
 * reports the user's choice. The constructor inflates the layout and wires the adapter, and bind
 * then fills in the title, options and buttons and stores the listeners. When the adapter reports
 * a tap through onOptionSelected, pop-up mode hands the option to the listener and closes the
 * panel at once. Full-panel mode only enables Apply, which later passes the adapter's current
 * selection on. In full-panel mode the list height is recomputed each time the window becomes
 * visible, so the panel never grows taller than the screen.
 */
package com.amazon.podcast.views.refinements;

import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;
import com.amazon.podcast.Podcast;
import com.amazon.podcast.R;
import com.amazon.podcast.views.DividerItemDecorator;
import com.amazon.podcast.views.EmberTextView;
import com.google.android.material.button.MaterialButton;

final class CheckBoxRefinementOptionsView
        extends RelativeLayout
        implements CheckBoxRefinementOptionsAdapter.OnOptionSelectedListener {

    /**
     * Id of the option selected when bind ran; each newly tapped option is compared against it to
     * decide whether Apply is enabled.
     */
    private String initialSelection;

    private EmberTextView title;

    private EmberTextView reset;

    private EmberTextView dismiss;

    private View containerTopStroke;

    private RelativeLayout refinementLayout;

    private RelativeLayout innerContainer;

    private RecyclerView recyclerView;

    private CheckBoxRefinementOptionsAdapter adapter;

    private MaterialButton applyButton;

    private View bottomSpacer;

    /**
     * Set in bind; true means a tap applies the option and closes the panel, and the Apply and
     * dismiss buttons are hidden and list resizing is skipped.
     */
    private boolean isPopUp;

    private Resources resources;

    private DismissListener dismissListener;

    private CheckBoxRefinementOptionElement element;

    private CheckBoxRefinementEventsListener listener;

    /**
     * @param context
     *            Current context.
     */
    public CheckBoxRefinementOptionsView(Context context) {
        super(context);
        init();
    }

    private int getBottomSpacerHeight() {
        return resources.getDimensionPixelSize(R.dimen.podcast_spacer_medium);
    }

    /**
     * Height the list needs to show every item, where each row is an item plus a divider and one
     * bottom padding is added. For example, 4 items with a 56px row, a 1px divider and 16px
     * padding give (56 + 1) * 4 + 16 = 244px. Pop-up mode uses the medium item height instead of
     * the large one.
     */
    private int getRecyclerViewHeight(boolean isPopUp) {
        int smallListItemHeight = resources.getDimensionPixelSize(R.dimen.podcast_large_list_item_height);
        if (isPopUp) {
            smallListItemHeight = resources.getDimensionPixelSize(R.dimen.podcast_medium_list_item_height);
        }
        int dividerHeight = resources.getDimensionPixelSize(R.dimen.podcast_divider_height);
        int recyclerViewBottomPadding = resources.getDimensionPixelSize(R.dimen.podcast_spacer_medium);
        return ((smallListItemHeight + dividerHeight) * adapter.getItemCount()) + recyclerViewBottomPadding;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimension, so the result stays 0
        // and no status bar space is reserved.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Inflates the layout into this view and caches its children, so bind can write to them. The
     * adapter gets this view as its listener, which is how taps reach onOptionSelected.
     */
    private void init() {
        Context mContext = getContext();
        inflate(getContext(), R.layout.podcast_check_box_refinement_options_view, this);
        resources = getResources();
        refinementLayout = findViewById(R.id.podcast_refinement_layout);
        title = findViewById(R.id.podcast_refinement_title);
        title.setTypeface(Podcast.getRuntimeStyleSheet().getHeadline4TypeFace());
        reset = findViewById(R.id.podcast_refinement_reset_button);
        dismiss = findViewById(R.id.podcast_refinement_dismiss);
        containerTopStroke = findViewById(R.id.podcast_overlay_refinement_container_top_stroke);
        innerContainer = findViewById(R.id.podcast_refinement_options_container);
        recyclerView = findViewById(R.id.podcast_refinement_items_recycler_view);
        bottomSpacer = findViewById(R.id.podcast_pop_up_refinement_bottom_spacer);
        applyButton = findViewById(R.id.podcast_refinement_positive_button);
        ColorStateList applyButtonSelector =
                getResources().getColorStateList(Podcast.getRuntimeStyleSheet().getApplyButtonSelectorStateColorId());
        applyButton.setBackgroundTintList(applyButtonSelector);
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new CheckBoxRefinementOptionsAdapter(resources, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(linearLayoutManager);
        Drawable dividerDrawable = ContextCompat.getDrawable(mContext, R.drawable.visual_row_items_divider_view);
        DividerItemDecorator dividerItemDecorator = new DividerItemDecorator(dividerDrawable);
        recyclerView.addItemDecoration(dividerItemDecorator);
    }

    /**
     * Adds up the status bar, title, header, list and reset-button heights with their margins.
     * Only when that total reaches the screen height does it cap the list at the screen height
     * minus the title, header, margins and status bar, so the list scrolls inside the remaining
     * space.
     */
    private void resizeRecyclerView() {
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        final int statusBarHeight = getStatusBarHeight();
        final int refinementMargin = resources.getDimensionPixelSize(R.dimen.podcast_divider_height);
        final int refinementMarginBottom = resources.getDimensionPixelSize(R.dimen.podcast_spacer_medium);
        final int resetButtonHeight = resources.getDimensionPixelSize(R.dimen.podcast_button_small);
        final int resetMarginBottom = resources.getDimensionPixelSize(R.dimen.podcast_spacer_medium);
        int totalHeight = refinementMargin + getRecyclerViewHeight(isPopUp)
                + refinementMarginBottom + resetButtonHeight;
        int titleHeight = resources.getDimensionPixelSize(R.dimen.podcast_playback_speed_item_height);
        int titleMarginTop = resources.getDimensionPixelSize(R.dimen.podcast_spacer_small);
        int titleMarginBottom = resources.getDimensionPixelSize(R.dimen.podcast_spacer_small);
        totalHeight += statusBarHeight + titleMarginBottom;
        int headerItemHeight = resources.getDimensionPixelSize(R.dimen.podcast_playback_speed_item_height);
        totalHeight += headerItemHeight;
        totalHeight += titleHeight + titleMarginTop + resetMarginBottom;
        // Below the screen height the list keeps the height from the inflated layout.
        if (totalHeight >= displayMetrics.heightPixels) {
            int innerContainerHeight = displayMetrics.heightPixels - titleHeight - titleMarginTop - titleMarginBottom
                    - headerItemHeight - refinementMargin - statusBarHeight - resetMarginBottom;
            recyclerView.getLayoutParams().height = innerContainerHeight;
        }
    }

    private void updateApplyButtonState(CheckBoxRefinementOptionItemElement selectedOption) {
        // Re-picking the initial option disables Apply, so applying without a change is blocked. A
        // null initialSelection never matches, so any pick enables it.
        if (selectedOption.getId().equals(initialSelection)) {
            applyButton.setEnabled(false);
        } else {
            applyButton.setEnabled(true);
        }
    }

    /**
     * Must run before the user can tap an option, because onOptionSelected reads listener,
     * dismissListener and element, which are only set here. The adapter is given the same initial
     * selection, so its checked item and the Apply state start out in agreement.
     */
    public void bind(final String ownerId,
                     final boolean isPopUp,
                     final String initialSelection,
                     final MethodsDispatcher eventsDispatcher,
                     final DismissListener dismissListener,
                     final CheckBoxRefinementEventsListener listener,
                     final CheckBoxRefinementOptionElement element) {
        this.element = element;
        this.isPopUp = isPopUp;
        this.listener = listener;
        this.initialSelection = initialSelection;
        this.dismissListener = dismissListener;
        title.setText(element.getText());
        adapter.bind(element, eventsDispatcher, ownerId, initialSelection, isPopUp);
        reset.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Order is dispatch the reset event, close the panel, then tell the listener which
                // element was reset.
                eventsDispatcher.dispatch(ownerId, element.getOnReset());
                dismissListener.onDismissClicked();
                listener.onResetSelected(element);
            }
        });
        // Pop-up styling drops the top stroke, rounds the corners, adds side margins and removes
        // padding. Since a tap closes the pop-up, Apply and dismiss are hidden and a bottom spacer
        // takes their place.
        if (isPopUp) {
            containerTopStroke.setVisibility(View.GONE);
            refinementLayout.setBackground(resources.getDrawable(R.drawable.podcast_pop_up_corner_radius));
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) innerContainer.getLayoutParams();
            int resourceValue = getBottomSpacerHeight();
            layoutParams.setMarginStart(resourceValue);
            layoutParams.setMarginEnd(resourceValue);
            innerContainer.setPadding(0, 0, 0, 0);
            applyButton.setVisibility(View.GONE);
            dismiss.setVisibility(View.GONE);
            bottomSpacer.setVisibility(View.VISIBLE);
        } else {
            // Apply starts disabled and is enabled by updateApplyButtonState only once a tapped
            // option differs from the initial one.
            applyButton.setEnabled(false);
            applyButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    eventsDispatcher.dispatch(ownerId, element.getOnApply());
                    dismissListener.onDismissClicked();
                    // The listener gets whatever item the adapter holds as selected at click time,
                    // not the last option passed to onOptionSelected.
                    listener.onApply(adapter.getSelectedItem(), element);
                }
            });
            dismiss.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    eventsDispatcher.dispatch(ownerId, element.getOnDismiss());
                    dismissListener.onDismissClicked();
                }
            });
        }
    }

    @Override
    public void onOptionSelected(CheckBoxRefinementOptionItemElement option) {
        // In pop-up mode the choice is reported and the panel closed on every tap. In full-panel
        // mode nothing is reported until Apply is pressed.
        if (isPopUp) {
            listener.onOptionItemSelectedForPopUp(option, element);
            dismissListener.onDismissClicked();
        } else {
            updateApplyButtonState(option);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Pop-ups keep their layout height. A full panel recomputes its list height each time the
        // window becomes visible.
        if (isPopUp) {
            return;
        }
        if (visibility == VISIBLE) {
            resizeRecyclerView();
        }
    }

    /**
     * Called after a reset, an apply, a dismiss tap or a pop-up selection, so the owner can close
     * the panel.
     */
    interface DismissListener {
        void onDismissClicked();
    }
}
