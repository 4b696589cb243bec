/*
 * Holds the icon and title views of one peek row, and sets the title's typeface from a font asset
 * whose path is read from a string resource.
 */
package com.amazon.music.explore.views.swipeablePages.peek;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.explore.R;

public class PeekItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView image;
    public TextView text;

    public PeekItemViewHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.peek_image);
        text = itemView.findViewById(R.id.peek_title);

        setFontFamily();
    }

    private void setFontFamily() {
        // A new Typeface is loaded from the assets for each holder that is created.
        Typeface peekTextFont = Typeface.createFromAsset(
            text.getResources().getAssets(),
            text.getResources().getString(R.string.font_amazon_ember_bold)
        );
        text.setTypeface(peekTextFont);
    }
}
