/*
 * Inflates a layout holding a background image, a foreground icon and an optional label, and binds
 * it to an icon button element. Both constructors run init first, because the sizing and image
 * calls that follow work on the child views it looks up. The attribute constructor takes the size
 * and icon drawable from styled XML attributes. bind loads the icon URL with Picasso, shows a
 * label only for labeled elements, and sends clicks on the inner button to the dispatcher under
 * the owner id.
 */
package com.amazon.music.skyfire.ui.widgets.views;

import Touch.WidgetsInterface.v1_0.IconButtonElement;
import Touch.WidgetsInterface.v1_0.LabeledIconButtonElement;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.amazon.music.skyfire.ui.R;
import com.squareup.picasso.Picasso;

public class IconButtonView extends LinearLayout {

    private ImageView buttonBackground;
    private ImageView buttonImage;
    private TextView buttonLabel;
    private RelativeLayout button;

    /**
     * Sets up the view in code with an explicit size in pixels; init must come before
     * setButtonSize, which changes the layout params of the inflated children.
     */
    public IconButtonView(Context context, int buttonSize) {
        super(context);
        init(context);
        setButtonSize(buttonSize);
    }

    public IconButtonView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IconButtonView, 0, 0);

        int buttonSizeAttribute;
        try {
            // A missing size attribute reads as 0, which shrinks both the background and the icon
            // to zero width and height.
            buttonSizeAttribute = typedArray.getDimensionPixelSize(R.styleable.IconButtonView_iconButtonSize, 0);
            buttonImage.setImageDrawable(typedArray.getDrawable(R.styleable.IconButtonView_imageSrc));
            setButtonSize(buttonSizeAttribute);
            // Clears any click listener on the outer layout; the clicks that bind wires up go to
            // the inner button instead.
            setOnClickListener(null);
        } finally {
            // Recycling in finally hands the TypedArray back even if reading an attribute throws.
            typedArray.recycle();
        }
    }

    private void init(Context context) {
        inflate(context, R.layout.icon_button, this);

        button = (RelativeLayout) findViewById(R.id.icon_button);
        buttonBackground = (ImageView) findViewById(R.id.icon_button_background);
        buttonImage = (ImageView) findViewById(R.id.icon_button_image);
        buttonLabel = (TextView) findViewById(R.id.icon_button_label);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * A null or empty label uses GONE rather than INVISIBLE, so the label takes no space under the
     * button.
     */
    private void setLabel(String labelText) {
        if(labelText != null && !"".equals(labelText)) {
            buttonLabel.setText(labelText);
            buttonLabel.setVisibility(View.VISIBLE);
        } else {
            buttonLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The label is only set for labeled elements; for other elements it keeps whatever text and
     * visibility it already had. Each call replaces the inner button's click listener with one
     * bound to this element and owner id.
     */
    public void bind(IconButtonElement iconButtonElement, final String ownerId, final MethodsDispatcher methodsDispatcher) {
        setImage(iconButtonElement.icon());

        if(iconButtonElement instanceof LabeledIconButtonElement) {
            LabeledIconButtonElement labeledIconButtonElement = (LabeledIconButtonElement)iconButtonElement;
            setLabel(labeledIconButtonElement.label());
        }

        button.setOnClickListener((View v) -> methodsDispatcher.dispatchMethods(ownerId, iconButtonElement.onItemSelected()));
    }

    public TextView getLabel() {
        return buttonLabel;
    }

    public void setButtonContentDescription(String description) {
        button.setContentDescription(description);
    }

    /**
     * The icon is always half the background's side, using integer division: 48 gives a 24 icon
     * and 49 gives 24 as well.
     */
    public void setButtonSize(int buttonSizeAttribute) {
        buttonBackground.getLayoutParams().width = buttonSizeAttribute;
        buttonBackground.getLayoutParams().height = buttonSizeAttribute;

        buttonImage.getLayoutParams().width = buttonSizeAttribute / 2;
        buttonImage.getLayoutParams().height = buttonSizeAttribute / 2;
    }


    /**
     * A missing URL hides the inner button, which holds both the background and the icon, while
     * the label keeps its own visibility.
     */
    public void setImage(String imageUrl) {
        if(imageUrl != null && !"".equals(imageUrl)) {
            Picasso.get().load(imageUrl).into(buttonImage);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
