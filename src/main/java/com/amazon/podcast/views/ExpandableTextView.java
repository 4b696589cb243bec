/*
 * Shows text cut to a set number of lines with a tappable suffix that toggles between collapsed
 * and expanded. After new text, a one-shot global layout listener measures where the last kept
 * line ends, stores it in lineEndIndex and re-renders; until then the text shows untrimmed. Every
 * render goes through getTrimmedText, and a tap on the span it adds flips isCollapsed and renders
 * again.
 */
package com.amazon.podcast.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.amazon.podcast.R;
import com.amazonaws.util.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ExpandableTextView extends EmberTextView {
  private final Logger logger = LoggerFactory.getLogger("ExpandableTextView");

  private int colorClickableText;
  private final ExpandClickableSpan expandSpan;
  private CharSequence trimCollapsedText;
  private CharSequence trimExpandedText;
  private int trimLines;
  private CharSequence text;
  private TextView.BufferType bufferType;
  private boolean isCollapsed = true;
  /**
   * Offset where the last kept line ends: 0 means not yet measured, -1 means no trimming is
   * needed, and a positive value turns trimming on.
   */
  private int lineEndIndex;

  public ExpandableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    TypedArray typedArray =
        context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
    int trimCollapsedTextId =
        typedArray.getResourceId(
            R.styleable.ExpandableTextView_trimCollapsedText, R.string.podcast_read_more);
    int trimExpandedTextId =
        typedArray.getResourceId(
            R.styleable.ExpandableTextView_trimExpandedText, R.string.podcast_read_less);
    trimCollapsedText = getResources().getString(trimCollapsedTextId);
    trimExpandedText = getResources().getString(trimExpandedTextId);
    trimLines = typedArray.getInt(R.styleable.ExpandableTextView_trimLines, 6);
    colorClickableText =
        typedArray.getColor(
            R.styleable.ExpandableTextView_colorClickableText, ContextCompat.getColor(context, R.color.primary_glass_4));
    isCollapsed = typedArray.getBoolean(R.styleable.ExpandableTextView_isCollapsed, true);
    typedArray.recycle();

    expandSpan = new ExpandClickableSpan();

    onGlobalLayoutLineEndIndex();
    setText();
  }

  /**
   * The toggle span covers the whole built text, so a tap anywhere in it flips the state; the "...
   * " plus label suffix gets the primary color, and each URL span gets a URLSpanNoUnderline with
   * the same URL over the same range.
   */
  private CharSequence addClickableSpan(
      SpannableStringBuilder builder, CharSequence trimText, int builderLayoutEndIndex) {
    builder.setSpan(expandSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    builder.setSpan(
        new ForegroundColorSpan(getResources().getColor(R.color.primary)),
        builderLayoutEndIndex,
        builderLayoutEndIndex + "... ".length() + trimText.length(),
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    URLSpan[] urlSpans = builder.getSpans(0, builder.length(), URLSpan.class);
    for (URLSpan span : urlSpans) {
      int spanStart = builder.getSpanStart(span);
      int spanEnd = builder.getSpanEnd(span);
      URLSpanNoUnderline noUnderline = new URLSpanNoUnderline(span.getURL(), getResources());
      builder.setSpan(noUnderline, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    return builder;
  }

  private CharSequence getDisplayableText() {
    return getTrimmedText(text);
  }

  /**
   * Returns the text unchanged until lineEndIndex is positive. Collapsed text is cut only when the
   * current layout has more lines than trimLines.
   */
  private CharSequence getTrimmedText(CharSequence text) {
    if (text != null && lineEndIndex > 0) {
      if (isCollapsed) { // collapsed state
        if (getLayout().getLineCount() > trimLines) {
          text = updateCollapsedText(text);
        }
      } else { // expanded state
        text = updateExpandedText(text);
      }
    }

    return text;
  }

  /**
   * The listener stays registered while the text is blank and removes itself on the first layout
   * that has text, so it measures once and stops.
   */
  private void onGlobalLayoutLineEndIndex() {
    getViewTreeObserver()
        .addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                if (StringUtils.isBlank(text)) {
                  return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                refreshLineEndIndex();
                ExpandableTextView.this.setText();
              }
            });
  }

  /**
   * trimLines 0 keeps only the first line; with trimLines 6 and a ten-line layout the end of the
   * sixth line, getLineEnd(5), is stored; at six lines or fewer, -1 turns trimming off. If the
   * call throws, the error is logged and the old value stays.
   */
  private void refreshLineEndIndex() {
    try {
      if (trimLines == 0) {
        lineEndIndex = getLayout().getLineEnd(0);
      } else if (trimLines > 0 && getLineCount() > trimLines) {
        lineEndIndex = getLayout().getLineEnd(trimLines - 1);
      } else {
        lineEndIndex = -1;
      }
    } catch(Exception e) {
      logger.error("Error about Expandable TextView", e);
    }
  }

  private void setText() {
    super.setText(getDisplayableText(), bufferType);
    // LinkMovementMethod lets the clickable and URL spans receive taps; the transparent highlight
    // keeps a tap from leaving a colored selection.
    setMovementMethod(LinkMovementMethod.getInstance());
    setHighlightColor(Color.TRANSPARENT);
  }

  private CharSequence updateCollapsedText(CharSequence text) {
    // Leaves room for the suffix: with lineEndIndex 300 and a 9-character label, 300 - (4 + 9 + 1)
    // = 286 characters are kept, and adding "... " and the label gives 299, one short of the line
    // end. Math.max guards a line end shorter than the suffix.
    int trimEndIndex = lineEndIndex - (4 + trimCollapsedText.length() + 1);
    trimEndIndex = Math.min(trimEndIndex, text.length());
    SpannableStringBuilder builder =
        new SpannableStringBuilder(text, 0, Math.max(0, trimEndIndex))
            .append("... ")
            .append(trimCollapsedText);

    return addClickableSpan(builder, trimCollapsedText, Math.max(0, trimEndIndex));
  }

  private CharSequence updateExpandedText(CharSequence text) {
    int trimEndIndex = text.length();
    SpannableStringBuilder builder =
        new SpannableStringBuilder(text, 0, trimEndIndex)
            .append("... ")
            .append(trimExpandedText);

    return addClickableSpan(builder, trimExpandedText, trimEndIndex);
  }

  public void setColorClickableText(int colorClickableText) {
    this.colorClickableText = colorClickableText;
  }

  @Override public void setText(CharSequence text, TextView.BufferType type) {
    this.text = text;
    bufferType = type;
    // Resetting to 0 and adding a listener makes the next layout measure the new text; when it is
    // already 0 no listener is added here.
    if (lineEndIndex != 0) {
      lineEndIndex = 0;
      onGlobalLayoutLineEndIndex();
    }

    setText();
  }

  public void setTrimCollapsedText(CharSequence trimCollapsedText) {
    this.trimCollapsedText = trimCollapsedText;
  }

  public void setTrimExpandedText(CharSequence trimExpandedText) {
    this.trimExpandedText = trimExpandedText;
  }

  /**
   * Takes effect only after the line end is measured again, which the shown code does after the
   * first layout following new text.
   */
  public void setTrimLines(int trimLines) {
    this.trimLines = trimLines;
  }

  /**
   * A tap re-renders with the stored lineEndIndex without measuring again; the span paints its
   * text in colorClickableText.
   */
  private class ExpandClickableSpan extends ClickableSpan {
    @Override public void onClick(View widget) {
      isCollapsed = !isCollapsed;

      setText();
    }

    @Override public void updateDrawState(TextPaint ds) {
      ds.setColor(colorClickableText);
    }
  }
}
