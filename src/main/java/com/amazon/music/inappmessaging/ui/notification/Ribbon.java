package com.amazon.music.inappmessaging.ui.notification;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.inappmessaging.R;

/**
 * Ribbon is an {@link android.widget.RelativeLayout} with some message to Tracker and two optional actions.
 *
 * <pre>{@code
 * <com.amazon.music.inappmessaging.ui.notification.Ribbon
 *           android:id="@+id/rb"
 *           android:layout_width="match_parent"
 *           android:layout_height="60dp"
 *           android:layout_gravity="top"
 *           ribbonAction1="@drawable/rb_action_1"
 *           ribbonAction2="@drawable/rb_action_2"
 *           ribbonHeaderText="test test test test test test test test test test test test "
 *           ribbonHeaderSize="30px"
 *           ribbonHeaderColor="#FF0000"/>
 * }</pre>
 */
public class Ribbon extends RelativeLayout {

    /**
     * Fallback when ribbonHeaderSize is absent; it is applied with COMPLEX_UNIT_PX, so it is 20
     * raw pixels regardless of screen density.
     */
    private static final int DEFAULT_HEADER_SIZE_PX = 20;
    private static final int DEFAULT_HEADER_COLOR = Color.parseColor("#FFFFFF");
    private static final int DEFAULT_SEPARATOR_COLOR = Color.parseColor("#BDBDBD");
    /**
     * Sentinel for "no resource id"; real resource ids are positive, so isActionAttrValid only
     * accepts values above this.
     */
    private static final int INVALID_ACTION = -1;

    /**
     * Duration of the Ribbon notity some important message to Tracker.
     */
    public enum Duration {
        /**
         * Values are seconds; RibbonAnimator multiplies by 1000, so SHORT waits 5000 ms.
         * INDEFINITE reuses -1 only as a marker and is never scheduled.
         */
        SHORT(5), LONG(10), INDEFINITE(INVALID_ACTION);

        int time;

        Duration(int time) {
            this.time = time;
        }
    }

    private ImageView action1;
    private ImageView action2;
    private ImageView separator;
    private TextView headerText;

    private String headerTextAttr;
    private int headerSizePxAttr;
    private int headerColorAttr;
    private int separatorColorAttr;
    private int action1Attr;
    private int action2Attr;

    public Ribbon(Context context) {
        this(context, null);
    }

    /**
     * Constructor that initializes the {@link Ribbon} by reading in configuration attributes.
     * The Ribbon widget is initialized with the following steps:
     * <ul>
     *     <li>Header Text is set from {@code ribbonHeaderText} and Header Text Color from {@code ribbonHeaderColor}</li>
     *     <li>Header Size(PX) is set from {@code ribbonHeaderSize}</li>
     *     <li>First action is set from {@code ribbonAction1}. resource id for the drawable to use as the src of the first button.</li>
     *     <li>Second action is set from {@code ribbonAction2}. resource id for the drawable to use as the background of the second button.</li>
     * </ul>
     *
     * @param context The {@link Context} where the {@link Ribbon} is used.
     * @param set attrs The attributes of the XML tag that is initializing the {@link Ribbon}.
     */
    public Ribbon(Context context, AttributeSet set) {
        super(context, set);

        // With no AttributeSet (the Context-only constructor), the header size and colors fall back
        // to the defaults, the text stays null and the action ids are left unset.
        if (set != null) {
            // Load attributes in the root view
            TypedArray attrs = getContext().obtainStyledAttributes(set, R.styleable.Ribbon);

            headerTextAttr      = attrs.getString(R.styleable.Ribbon_ribbonHeaderText);
            headerSizePxAttr    = attrs.getDimensionPixelSize(R.styleable.Ribbon_ribbonHeaderSize, DEFAULT_HEADER_SIZE_PX);
            headerColorAttr     = attrs.getColor(R.styleable.Ribbon_ribbonHeaderColor, DEFAULT_HEADER_COLOR);
            separatorColorAttr  = attrs.getColor(R.styleable.Ribbon_ribbonSeparatorColor, DEFAULT_SEPARATOR_COLOR);
            action1Attr         = attrs.getResourceId(R.styleable.Ribbon_ribbonAction1, INVALID_ACTION);
            action2Attr         = attrs.getResourceId(R.styleable.Ribbon_ribbonAction2, INVALID_ACTION);

            // The TypedArray must be recycled once values are copied out; nothing may read from it
            // afterwards.
            attrs.recycle();
        } else {
            headerSizePxAttr    = DEFAULT_HEADER_SIZE_PX;
            headerColorAttr     = DEFAULT_HEADER_COLOR;
            separatorColorAttr  = DEFAULT_SEPARATOR_COLOR;
            action1Attr         = INVALID_ACTION;
            action2Attr         = INVALID_ACTION;
        }

        // Inflation happens after the attributes are read, because every bind step applies those
        // fields to the inflated children.
        bindView();
    }

    /**
     * Bind the two actions of the {@link Ribbon}
     */
    private void bindAction(View root) {
        // These casts assume the notification_ribbon layout declares these ids as ImageViews; a
        // missing id leaves the field null and later setters throw.
        action1 = (ImageView) root.findViewById(R.id.ribbon_action_1);
        action2 = (ImageView) root.findViewById(R.id.ribbon_action_2);

        bindAction1();
        bindAction2();
    }

    /**
     * Bind the left action 1 of the {@link Ribbon}
     */
    private void bindAction1() {
        if (isActionAttrValid(action1Attr)){
            // The first action takes the drawable as its image source, while the second takes it
            // as its background.
            action1.setImageResource(action1Attr);
        }
    }

    /**
     * Bind the right action 2 of the {@link Ribbon}
     */
    private void bindAction2() {
        if (isActionAttrValid(action2Attr)) {
            action2.setBackgroundResource(action2Attr);
        }
    }

    /**
     * Bind the left header text of the {@link Ribbon}
     */
    private void bindHeader(View root) {
        headerText = (TextView) root.findViewById(R.id.ribbon_header);
        headerText.setText(headerTextAttr);
        // Size is taken as raw pixels because getDimensionPixelSize has already converted dp or sp
        // to px.
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerSizePxAttr);
        headerText.setTextColor(headerColorAttr);
    }

    /**
     * Bind the middle separator
     */
    private void bindSeparator(View root) {
        separator = (ImageView) root.findViewById(R.id.ribbon_separator);
        separator.setBackgroundColor(separatorColorAttr);
    }

    /**
     * Bind our view with Notification XML and set default state.
     */
    private void bindView() {
        // Attaching to this view makes the returned root the Ribbon itself, so the lookups below
        // search its children.
        View superView = LayoutInflater.from(getContext()).inflate(R.layout.notification_ribbon, this, true);

        bindHeader(superView);
        bindSeparator(superView);
        // Actions are bound last; the order only matters in that each step needs the inflated
        // root.
        bindAction(superView);
    }

    /**
     * Check wether the action attribute is set or not
     */
    private boolean isActionAttrValid(int attr) {
        // Zero also counts as unset, so the fallback for a missing context-only constructor is
        // treated as "no action".
        return attr > INVALID_ACTION;
    }

    /**
     * Set an OnClickListener object onto the header and the first action of this {@link Ribbon}
     * and show the first action.
     *
     * @param listener
     *            The {@link OnClickListener} that will receive click events.
     *
     * @return the current {@link Ribbon} instance
     */
    public Ribbon setAction1(OnClickListener listener) {
        // The header shares the first listener, so tapping the text behaves like tapping action 1.
        headerText.setOnClickListener(listener);
        action1.setVisibility(VISIBLE);
        action1.setOnClickListener(listener);
        return this;
    }

    /**
     * Set an OnClickListener object onto the second action of this {@link Ribbon}
     * and show the second action and the separator.
     *
     * @param listener
     *            The {@link OnClickListener} that will receive click events.
     *
     * @return the current {@link Ribbon} instance
     */
    public Ribbon setAction2(OnClickListener listener) {
        action2.setOnClickListener(listener);
        action2.setVisibility(VISIBLE);
        // The separator is shown only with action 2, keeping it from dividing the header from an
        // empty slot.
        separator.setVisibility(VISIBLE);
        return this;
    }

    /**
     * Set the text of the header.
     *
     * @param text the Header Text
     *
     * @return the current {@link Ribbon} instance.
     */
    public Ribbon setHeaderText(String text) {
        headerText.setText((headerTextAttr = text));

        // headerTextAttr is updated too, so the stored value stays in sync with what is displayed.
        return this;
    }
}
