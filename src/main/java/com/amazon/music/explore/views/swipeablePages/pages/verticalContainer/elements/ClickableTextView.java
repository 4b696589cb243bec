/*
 * Shows a tappable block of text with an optional link icon after it, inside a swipeable page, in
 * a regular variant and a "stage" variant. Callers must run setup or setupForStage first: they
 * inflate the layout for the style and look up the main text view, the upper split view and the
 * link button, which every other method uses. For PRIMARY text that lays out over several lines, a
 * layout listener that runs once moves every line except the last into the upper view, so the main
 * view keeps only the final line. Taps on the text or the icon pass their method lists to the
 * dispatcher under the owner id.
 */
package com.amazon.music.explore.views.swipeablePages.pages.verticalContainer.elements;

import CoreInterface.v1_0.Method;

import Touch.SwipeablePagesTemplateInterface.v1_0.ClickableTextElement.Style;
import Touch.SwipeablePagesTemplateInterface.v1_0.IconLinkElement;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazon.music.explore.R;
import com.amazon.music.explore.utils.NoOpLongClickListener;
import com.amazon.music.explore.views.swipeablePages.SwipeablePagesStyleSheet;
import com.amazon.music.explore.views.swipeablePages.pages.SwipeablePageRelativeLayout;
import com.amazon.music.skyfire.platform.MethodsDispatcher;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ClickableTextView extends SwipeablePageRelativeLayout {
    /**
     * Appended to stage text cut at maxChars, so the shown string can be up to three characters
     * longer than maxChars.
     */
    private static final String ELLIPSES = "...";

    private final String ownerId;
    private final Context context;
    private final MethodsDispatcher methodsDispatcher;
    private final Resources resources;
    private final Style style;

    /**
     * Main text view; after a split it holds only the last laid-out line.
     */
    private TextView clickableText;
    /**
     * Upper half of a split, holding every line except the last; it stays GONE until a split
     * happens.
     */
    private TextView partitionedClickableText;
    private ImageButton link;
    /**
     * Pixel size of the link button; setLink loads the icon at half this size, so it must be set
     * before setLink runs.
     */
    private int linkSize;

    public ClickableTextView(String ownerId, Context context, MethodsDispatcher methodsDispatcher, Style style) {
        super(context);
        this.ownerId = ownerId;
        this.context = context;
        this.methodsDispatcher = methodsDispatcher;
        this.style = style;
        this.resources = getResources();
    }

    /**
     * On XL screens, CONTENT text uses the label size and adds lineSpacing pixels between lines
     * (multiplier 1), for both views so a split paragraph stays even.
     */
    private void checkXLBreakpoint() {
        if (SwipeablePagesStyleSheet.isXL(context) && style == Style.CONTENT) {
            int labelTextSize = resources.getDimensionPixelSize(R.dimen.swipeable_pages_label_text_size);
            int lineSpacing = resources.getDimensionPixelSize(R.dimen.swipeable_pages_line_spacing);
            partitionedClickableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            partitionedClickableText.setLineSpacing(lineSpacing, 1);
            clickableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
            clickableText.setLineSpacing(lineSpacing, 1);
        }
    }

    /**
     * Stage layouts are chosen per style; a style outside the five cases inflates nothing. The
     * regular branch maps CONTENT and SECONDARY to their own layouts and every other style to the
     * primary layout.
     */
    private void inflateView(boolean forStage) {
        if (forStage) {
            switch (style) {
                case PRIMARY:
                    inflate(context, R.layout.stage_swipeable_pages_primary_text_view, this);
                    break;
                case SECONDARY:
                    inflate(context, R.layout.stage_swipeable_pages_secondary_text_view, this);
                    break;
                case CONTENT:
                    inflate(context, R.layout.stage_swipeable_pages_content_view, this);
                    break;
                case PRIMARY_TITLE:
                    inflate(context, R.layout.stage_swipeable_pages_primary_title_text_view, this);
                    break;
                case DESCRIPTION:
                    inflate(context, R.layout.stage_swipeable_pages_description_text_view, this);
                    break;
            }
        } else {
            if (style == Style.CONTENT) {
                inflate(context, R.layout.swipeable_pages_content_view, this);
            } else if (style == Style.SECONDARY) {
                inflate(context, R.layout.swipeable_pages_secondary_text_view, this);
            } else {
                inflate(context, R.layout.swipeable_pages_primary_text_view, this);
            }
        }
    }

    /**
     * Stage split: it waits for the first layout so the real line breaks are known, then divides
     * the string at the start of the last line. With "Hello big world" wrapped as "Hello big " and
     * "world", getLineStart(1) is 10, so the upper view gets "Hello big " and the main view keeps
     * "world".
     */
    private void partitionClickableTextForLink(final String text, final List<Method> onItemSelected,
            final IconLinkElement icon) {
        clickableText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int lineCount = clickableText.getLineCount();
                if (lineCount > 1) {
                    // The index is valid for text because setTextForStage put this same string
                    // into clickableText just before adding the listener.
                    int index = clickableText.getLayout().getLineStart(lineCount - 1);
                    String partitionedText = text.substring(0, index);
                    String clickableLinkText = text.substring(index);
                    partitionedClickableText.setText(partitionedText);
                    setStylingForPartitionedClickableText();
                    partitionedClickableText.setOnClickListener(v -> {
                        methodsDispatcher.dispatchMethods(ownerId, onItemSelected);
                    });
                    partitionedClickableText.setVisibility(VISIBLE);
                    clickableText.setText(clickableLinkText);
                }
                // The link is set after the split, whether or not a split happened, so the icon
                // follows the final text.
                setLink(icon);
                // Removing the listener keeps the split to one run; otherwise each later layout
                // would split the already shortened text again.
                clickableText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * SECONDARY uses the bold face and every other style uses the condensed display face; both
     * views share it so the two halves of a split match.
     */
    private void setFontFamily() {
        Typeface fontFamily = style == Style.SECONDARY ? Typeface.createFromAsset(resources.getAssets(),
                resources.getString(R.string.font_amazon_ember_bold)) : Typeface
                .createFromAsset(resources.getAssets(),
                        resources.getString(R.string.font_amazon_ember_display_condensed));
        partitionedClickableText.setTypeface(fontFamily);
        clickableText.setTypeface(fontFamily);
    }

    private void setLinkStyle() {
        if (style == Style.CONTENT) {
            linkSize = resources.getDimensionPixelSize(R.dimen.medium_icon_button);
        } else {
            linkSize = resources.getDimensionPixelSize(R.dimen.small_icon_button);
        }
    }

    /**
     * The field is always set to the small icon size, while the link's height comes from the
     * argument, which setupForStage passes as the line height.
     */
    private void setLinkStyleForStage(int linkSize) {
        this.linkSize = resources.getDimensionPixelSize(R.dimen.small_icon_button);

        ViewGroup.LayoutParams linkLayoutParams = link.getLayoutParams();
        linkLayoutParams.height = linkSize;
    }

    /**
     * Copies width, face and size from the main view so the split halves read as one paragraph.
     */
    private void setStylingForPartitionedClickableText() {
        partitionedClickableText.setMaxWidth(clickableText.getMaxWidth());
        partitionedClickableText.setTypeface(clickableText.getTypeface());
        partitionedClickableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, clickableText.getTextSize());
        // Offset the last line and the link by the line spacing below the partitioned text
        ((RelativeLayout.LayoutParams) clickableText.getLayoutParams()).topMargin = (int) clickableText.getLineSpacingExtra();
        ((RelativeLayout.LayoutParams) link.getLayoutParams()).topMargin = (int) clickableText.getLineSpacingExtra();

        // setLineHeight exists only from API 28; older versions copy the extra spacing instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            partitionedClickableText.setLineHeight(clickableText.getLineHeight());
        } else {
            partitionedClickableText.setLineSpacing(clickableText.getLineSpacingExtra(), 1);
        }
    }

    /**
     * PRIMARY_TITLE gets the semi-bold face, DESCRIPTION the regular face, and every other stage
     * style the italic face.
     */
    private void setupFontFamilyForStage() {
        Typeface fontFamily;

        if (style == Style.PRIMARY_TITLE) {
            fontFamily = Typeface.createFromAsset(resources.getAssets(),
                    resources.getString(R.string.font_sharp_grotesk_semi_bold));
        } else if (style == Style.DESCRIPTION) {
            fontFamily = Typeface.createFromAsset(resources.getAssets(),
                    resources.getString(R.string.font_amazon_ember_regular));
        } else {
            fontFamily = Typeface.createFromAsset(resources.getAssets(),
                    resources.getString(R.string.font_sharp_grotesk_italic));
        }

        clickableText.setTypeface(fontFamily);
    }

    private void setupFontLineHeightForStage(int lineHeight, int textSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clickableText.setLineHeight(lineHeight);
        } else {
            // Before API 28 the line height is built from extra spacing: a line height of 32 px
            // with 24 px text adds 8 px per line.
            clickableText.setLineSpacing(lineHeight - textSize, 1);
        }
    }

    private void setupFontSizeForStage(int fontSize) {
        clickableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    /**
     * Only PRIMARY stage text is split, and only when its layout contains the upper view.
     */
    private boolean shouldPartitionTextForStage() {
        return partitionedClickableText != null && style == Style.PRIMARY;
    }

    private void updateTextViewGlobalLayoutListener(TextView tv) {
        final TextView textView = tv;
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Asks for one more layout pass after the next one, so text and size changes made
                // during the split take effect.
                textView.requestLayout();
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Measures at the maximum width with no height limit, so the count is known before the view is
     * attached; call setMaxWidth first so the measured width is the one intended.
     */
    public int getLineCount() {
        clickableText.measure(
                MeasureSpec.makeMeasureSpec(clickableText.getMaxWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return clickableText.getLineCount();
    }

    public Style getStyle() {
        return style;
    }

    /**
     * A null icon leaves the link as it is, while an element with an empty URL hides it. The
     * chevron shows until the image loads.
     */
    public void setLink(final IconLinkElement icon) {
        if (icon == null) {
            return;
        }

        String iconUrl = icon.icon();
        if (StringUtils.isEmpty(iconUrl)) {
            link.setVisibility(GONE);
        } else {
            link.setVisibility(VISIBLE);
            Picasso.get().load(iconUrl).placeholder(R.drawable.ic_chevron_right)
                    .resize(linkSize / 2, linkSize / 2)
                    .into(link);

            link.setOnClickListener(view -> {
                methodsDispatcher.dispatchMethods(ownerId, icon.onItemSelected());
            });
        }
    }

    /**
     * SECONDARY and CONTENT cap the main view. Other styles cap the upper half of a split instead, because
     * the main view then holds only the last line.
     */
    public void setMaxLines(Integer maxLines) {
        // A null value leaves the current line limit unchanged.
        if (maxLines != null) {
            if (style.equals(Style.SECONDARY) || style.equals(Style.CONTENT)) {
                clickableText.setMaxLines(maxLines);
            } else {
                partitionedClickableText.setMaxLines(maxLines);
            }
        }
    }

    public void setMaxWidth(int maxWidth) {
        partitionedClickableText.setMaxWidth(maxWidth);
        clickableText.setMaxWidth(maxWidth);
    }

    public void setMaxWidthForStage(int maxWidth) {
        clickableText.setMaxWidth(maxWidth);
    }

    /**
     * Regular path: empty text hides the main view; otherwise the text is shown and, after its
     * first layout, PRIMARY text over several lines is split like the stage path, with both halves
     * dispatching the same methods.
     */
    public void setText(final String text, final List<Method> onItemSelected) {
        if (StringUtils.isEmpty(text)) {
            clickableText.setVisibility(GONE);
        } else {
            clickableText.setText(text);
            clickableText.setVisibility(VISIBLE);
            clickableText.setOnClickListener(v -> {
                methodsDispatcher.dispatchMethods(ownerId, onItemSelected);
            });

            clickableText.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                // Waits for the upper view's own layout, then gives the main view the same pixel
                // size so the last line matches the lines above it.
                private void adjustFontSize() {
                    partitionedClickableText.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    float fontSize = partitionedClickableText.getTextSize();
                                    clickableText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                                    partitionedClickableText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            });
                }

                private void repartitionClickableText(int lineCount) {
                    // Same split as the stage path: everything before the start of the last line
                    // goes to the upper view and the rest stays in the main view.
                    int index = clickableText.getLayout().getLineStart(lineCount - 1);
                    String partitionedText = String.valueOf(text.subSequence(0, index));
                    int textLength = text.length();
                    String clickableLinkText = String.valueOf(text.subSequence(index, textLength));
                    partitionedClickableText.setText(partitionedText);
                    partitionedClickableText.setVisibility(VISIBLE);
                    partitionedClickableText.setOnClickListener(v -> {
                        methodsDispatcher.dispatchMethods(ownerId, onItemSelected);
                    });
                    updateTextViewGlobalLayoutListener(partitionedClickableText);
                    clickableText.setText(clickableLinkText);
                    clickableText.setVisibility(VISIBLE);
                    clickableText.setOnClickListener(v -> {
                        methodsDispatcher.dispatchMethods(ownerId, onItemSelected);
                    });
                }

                @Override
                public void onGlobalLayout() {
                    int lineCount = clickableText.getLineCount();

                    // Only PRIMARY text is split; SECONDARY and CONTENT keep all their lines in
                    // the main view, where setMaxLines caps them.
                    if (style.equals(Style.PRIMARY) && lineCount > 1) {
                        repartitionClickableText(lineCount);
                        adjustFontSize();
                    }

                    // Runs whether or not a split happened, then removes this listener so the
                    // check runs only once.
                    updateTextViewGlobalLayoutListener(clickableText);
                    clickableText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
    }

    /**
     * The link is set only when shouldPartitionText is true; the split and the link both need that
     * flag.
     */
    public void setTextForStage(String text, List<Method> onItemSelected, IconLinkElement icon, int maxChars, boolean shouldPartitionText) {
        if (StringUtils.isEmpty(text)) {
            clickableText.setVisibility(GONE);
        } else {
            // Cuts to maxChars and appends the ellipsis: a 14-character text with maxChars 10
            // becomes 10 characters plus "...".
            if (text.length() > maxChars) {
                String truncatedText = text.substring(0, maxChars) + ELLIPSES;
                text = truncatedText;
            }

            clickableText.setText(text);
            clickableText.setVisibility(VISIBLE);
            clickableText.setOnClickListener(v -> {
                methodsDispatcher.dispatchMethods(ownerId, onItemSelected);
            });
            // When the style allows a split, the link is set after layout by the split listener;
            // otherwise it is set right away.
            if (shouldPartitionTextForStage() && shouldPartitionText) {
                partitionClickableTextForLink(text, onItemSelected, icon);
            } else if (shouldPartitionText) {
                setLink(icon);
            }
        }
    }

    /**
     * Looks up the views after inflating, then sets the face, the link size and the XL sizes.
     * setLinkStyle must run before setLink so the icon resize has a size to use.
     */
    public void setup() {
        inflateView(false);
        // The upper view starts hidden and shows only once a split fills it.
        partitionedClickableText = (TextView) findViewById(R.id.swipeable_pages_partitioned_clickable_text);
        partitionedClickableText.setOnLongClickListener(new NoOpLongClickListener());
        partitionedClickableText.setVisibility(GONE);

        clickableText = (TextView) findViewById(R.id.swipeable_pages_clickable_text);
        clickableText.setOnLongClickListener(new NoOpLongClickListener());

        link = (ImageButton) findViewById(R.id.swipeable_pages_clickable_text_link);
        link.setOnLongClickListener(new NoOpLongClickListener());

        setFontFamily();
        setLinkStyle();
        checkXLBreakpoint();
    }

    /**
     * The stage text size and line height are in pixels. Long-press handlers on each view consume
     * long presses without acting on them.
     */
    public void setupForStage(int textSize, int lineHeight) {
        inflateView(true);

        clickableText = (TextView) findViewById(R.id.swipeable_pages_clickable_text);
        clickableText.setOnLongClickListener(new NoOpLongClickListener());

        partitionedClickableText = (TextView) findViewById(R.id.swipeable_pages_partitioned_clickable_text);
        // The upper view is set up only for PRIMARY, the one style where it is later filled.
        if (shouldPartitionTextForStage()) {
            partitionedClickableText.setOnLongClickListener(new NoOpLongClickListener());
            partitionedClickableText.setVisibility(GONE);
        }

        link = (ImageButton) findViewById(R.id.swipeable_pages_clickable_text_link);
        link.setOnLongClickListener(new NoOpLongClickListener());

        setLinkStyleForStage(lineHeight);
        setupFontSizeForStage(textSize);
        setupFontLineHeightForStage(lineHeight, textSize);
        setupFontFamilyForStage();
    }
}
