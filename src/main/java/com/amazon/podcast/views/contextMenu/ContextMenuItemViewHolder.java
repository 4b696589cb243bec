/*
 * Base holder for a context menu row. It finds the icon, text and right caret views once, in the
 * constructor, and gives subclasses methods to set the row's image, text, click listener and
 * caret.
 */
package com.amazon.podcast.views.contextMenu;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.R;
import com.amazon.podcast.views.EmberTextView;

class ContextMenuItemViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final EmberTextView textView;
    private final ImageView rightCaret;

    public ContextMenuItemViewHolder(@NonNull final View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.podcast_context_menu_item_image);
        textView = itemView.findViewById(R.id.podcast_context_menu_item_text);
        rightCaret = itemView.findViewById(R.id.podcast_context_menu_item_chevron_caret_right);
    }

    public void bindClickerListener(final View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void bindImage(final int resId) {
        imageView.setImageResource(resId);
    }

    /**
     * Only when `showImage` is true is the text limited to one line, ellipsized at the end. When
     * it is false the line settings are left as they were, so a recycled holder keeps any earlier
     * one-line limit.
     */
    public void bindText(final String text, final boolean showImage) {
        textView.setText(text);

        if (!showImage) {
            return;
        }

        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Sets the chevron image and makes the caret visible.
     */
    public void showRightCaret() {
        rightCaret.setImageResource(R.drawable.ic_chevron_caretright);
        rightCaret.setVisibility(View.VISIBLE);
    }
}
