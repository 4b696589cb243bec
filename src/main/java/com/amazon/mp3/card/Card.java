package com.amazon.mp3.card;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.mp3.R;
import com.amazon.ui.foundations.styles.FontStyle;
import com.amazon.ui.foundations.utils.FontUtil;

import java.util.List;

/**
 * Class use to display content as a Card
 *
 * @param <T> the item type
 * @param <A> the adapter type
 */
public class Card<T, A extends CardAdapter<T>> extends LinearLayout {

    private static final String TAG = "Card";

    private A mAdapter;
    private TextView mHeader;
    private TextView mSubHeader;
    private View mFooter;
    private LayoutManager mLayoutManager;
    private OnItemClickListener<T> mOnItemClickListener;

    /**
     * Create a new card using the default Card configuration
     *
     * @param context  the associated context
     * @param attrSet  the associated set of attributes
     */
    public Card(final Context context, final AttributeSet attrSet) {
            super(context, attrSet);
                final CardConfiguration cardConfig = getDefaultConfiguration(context, attrSet);
                init(context, cardConfig);
    }

    /**
     * Create a new card using the provided configuration
     *
     * @param context           the associated context
     * @param cardConfig        Configuration used to render the card
     */
    public Card(final Context context, final CardConfiguration cardConfig) {
        super(context);
        init(context, cardConfig);
    }

    private CardConfiguration getDefaultConfiguration(final Context context, final AttributeSet attrSet) {
        CardLayout layout;
        String headerText = null;

        // The attributes are read by index, so these numbers must match the order of the
        // attributes in the NewCard styleable.
        TypedArray arr = context.obtainStyledAttributes(attrSet, R.styleable.NewCard);

        try {

            // header
            final int headerId = arr.getResourceId(4, -1);

            // -1 means no header resource was set, and the header text stays null.
            if (headerId != -1) {
                headerText = context.getString(headerId);
            }

            // layout type
            final CardLayoutType type = CardLayoutType.fromValue(arr.getInteger(1, 0));

            if (type == CardLayoutType.GRID) {

                // card columns and cell space
                final int cardColumns = arr.getInteger(0, 1);
                final float cellSpace = arr.getDimension(3, 0);

                layout = new GridCardLayout(cardColumns, cellSpace);
            } else {

                layout = new CardLayout(type);
            }

        } finally {
            arr.recycle();
        }

        // A card created from XML never has a subheader or a style.
        return new CardConfiguration(headerText, null, layout);
    }

    /**
     * Initializes the underlying layout.
     */
    private void init(final Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.new_card, this);

        mHeader = (TextView) findViewById(R.id.header);
        mSubHeader = (TextView) findViewById(R.id.subheader);
        mFooter = findViewById(R.id.see_more);
    }

    /**
     * Initializes the underlying layout and applies the provided {@link CardConfiguration}
     *
     * @param cardConfiguration the card configuration
     */
    private void init(final Context context, final CardConfiguration cardConfiguration) {

        init(context);

        if (cardConfiguration != null) {

            if (cardConfiguration.getHeaderText() != null) {
                mHeader.setText(cardConfiguration.getHeaderText());
            }

            if (cardConfiguration.getSubHeaderText() != null) {
                mSubHeader.setText(cardConfiguration.getSubHeaderText());
            }

            CardLayout cardLayout = cardConfiguration.getLayout();

            // With no layout in the configuration, mLayoutManager stays null and a later
            // setAdapter or populate throws.
            if (cardLayout != null) {
                // 2 is the position within this card at which the content is inserted
                switch (cardConfiguration.getLayout().getType()) {
                    case GRID:
                        // A GRID type must come from a GridCardLayout, or this cast fails.
                        GridCardLayout gridLayout = (GridCardLayout) cardLayout;
                        mLayoutManager = new GridLayoutManager(this,
                                2,
                                gridLayout.getCardColumns(),
                                gridLayout.getCellSpace());
                        break;
                    case PHOTOS:
                        mLayoutManager = new PhotosLayoutManager(this,
                                2);
                        break;
                    default:
                        mLayoutManager = new LinearLayoutManager(this,
                                2);
                        break;
                }
            }

            CardStyle cardStyle = cardConfiguration.getStyle();

            if (cardStyle != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.bottomMargin = cardStyle.getMarginBottom();
                setLayoutParams(params);
                // Only the side padding comes from the style; top and bottom padding are set to
                // zero.
                setPadding(cardStyle.getPaddingLeft(), 0, cardStyle.getPaddingRight(), 0);
            }
        }
    }

    private void setListeners(View view, final T item) {

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(item);
                }
            }
        });

        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {

                boolean result = false;
                if (mOnItemClickListener != null) {
                    // A long click is consumed only when a listener is set; otherwise it returns
                    // false so the event passes on.
                    mOnItemClickListener.onLongItemClick(view, item);
                    result = true;
                }

                return result;
            }
        });

        // get overflow button resource id
        int overflowMenuBtnResId = mAdapter.getOverflowMenuButtonResId();

        if (overflowMenuBtnResId != -1) {
            // Each item view must contain a view with this id, or findViewById returns null and
            // this call throws.
            view.findViewById(overflowMenuBtnResId).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            if (mOnItemClickListener != null) {
                                // The overflow button reports through onLongItemClick, passing the
                                // button rather than the item view.
                                mOnItemClickListener.onLongItemClick(view, item);
                            }
                        }
                    });
        }
    }

    /**
     * Gets the current adapter being used in this card
     *
     * @return adapter
     */
    public A getAdapter() {
        return mAdapter;
    }

    /**
     * Gets this card's header text
     *
     * @return header text
     */
    public CharSequence getHeaderText() {
        return mHeader.getText();
    }

    /**
     * Gets this card's subheader text
     *
     * @return subheader text
     */
    public CharSequence getSubeaderText() {
        return mSubHeader.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (mAdapter != null) {
            mAdapter.onAttachedToWindow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mAdapter != null) {
            mAdapter.onDetachedFromWindow();
        }
    }

    @Override
    public void onViewAdded(final android.view.View child) {
        super.onViewAdded(child);

        if (mAdapter == null) {
            return;
        }

        // Adding content views fires this, so the adapter gets an attach call for each added child
        // as well as the one from setAdapter; attach must be safe to repeat.
        mAdapter.onAttachedToWindow();
    }

    @Override
    public void onViewRemoved(final android.view.View child) {
        super.onViewRemoved(child);

        if (mAdapter == null) {
            return;
        }

        // clearAll removes each child, which sends one detach call per removed view to the adapter
        // already set.
        mAdapter.onDetachedFromWindow();
    }

    /**
     * Populates the card with the content associated to the provided adapter
     *
     * @param  adapter the adapter containing the data to display
     * @param  showFooter when set to true the footer will be shown
     */
    public void populate(final A adapter, final boolean showFooter) {

        // Fails if the adapter returns null data; an empty list hides the whole card.
        List<T> data = adapter.getData();
        setAdapter(adapter);
        setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
        setFooterVisibility(showFooter);
    }

    /**
     * Sets the adapter that will provide the content to render in this Card
     * @param adapter the adapter
     */
    public void setAdapter(final A adapter) {
        // Views are cleared while the old adapter is still set, so the detach calls go to the old
        // adapter before the new one is attached.
        mLayoutManager.clearAll();
        mAdapter = adapter;
        adapter.onAttachedToWindow();

        int position = 0;

        for (T item : adapter.getData()) {
            View view = adapter.createView();
            // Listeners are wired before binding, so mAdapter must already be the new adapter when
            // its overflow id is read.
            setListeners(view, item);
            adapter.bindView(position, item, view);
            mLayoutManager.addView(view);
            position++;
        }
    }

    public void setFooterClickListener(final OnClickListener onClickListener) {
        mFooter.setOnClickListener(onClickListener);
    }

    /**
     * Sets the visibility of the footer
     *
     * @param visible footer visibility
     */
    public void setFooterVisibility(final boolean visible) {
        mFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the header's FontStyle
     */
    public void setHeaderFontStyle(FontStyle fontStyle) {
        if (fontStyle != null) {
            FontUtil.INSTANCE.applyFontStyle(mHeader, fontStyle);
        }
    }

    /**
     * Sets the header text content
     *
     * @param content the header's content
     */
    public void setHeaderText(final CharSequence content) {
        mHeader.setText(content);
    }

    /**
     * Sets a listener used to notify when an item or the overflow menu is clicked.
     * @param onItemClickListener the listener
     */
    public void setOnItemClickListener(final OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Sets the subheader text content
     *
     * @param content the subheader's content
     */
    public void setSubHeaderText(final CharSequence content) {
        mSubHeader.setText(content);
    }

    /**
     * Listener used to notify when an item or the overflow menu is clicked.
     * @param <T> the item type
     */
    public interface OnItemClickListener<T> {

        /**
         * Called when an item is clicked
         *
         * @param item the item clicked
         */
        void onItemClick(final T item);

        /**
         * Called when a long click event occurs or if an overflow menu button is clicked
         *
         * @param view the view clicked
         * @param item the item clicked
         */
        void onLongItemClick(final View view, final T item);
    }
}
