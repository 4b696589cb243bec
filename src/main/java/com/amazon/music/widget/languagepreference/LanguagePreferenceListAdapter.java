/*
 * Renders a list of Language objects as tiles, each showing the language's native-script name and
 * display name, with one of two thumb-up images marking whether it is user-preferred. The adapter
 * keeps the exact list it was given rather than a copy. Tapping a tile therefore writes
 * setUserPreferred straight into those Language objects, and any other holder of the same list
 * sees the change. Binding sets the icons from the current flag, and a tap flips both the flag and
 * the icons on the bound holder without notifying the adapter.
 */
package com.amazon.music.widget.languagepreference;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.languagepreference.Language;
import com.amazon.music.widget.languagepreferenceView.R;

import java.util.ArrayList;
import java.util.List;

class LanguagePreferenceListAdapter extends RecyclerView.Adapter<LanguagePreferenceListAdapter.LanguageSelectionViewHolder> {
    /**
     * The empty starting list is always replaced by the constructor argument, so getItemCount
     * reads the caller's list directly.
     */
    List<Language> languages = new ArrayList<Language>();

    public LanguagePreferenceListAdapter(List<Language> languages) {
        this.languages = languages;
    }

    @Override
    public LanguageSelectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // only so the layout params resolve.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.language_horizontal_tile, parent, false);
        LanguageSelectionViewHolder languageSelectionViewHolder = new LanguageSelectionViewHolder(view);
        return languageSelectionViewHolder;
    }


    /**
     * Bind data into the view holder
     * @param languageSelectionViewHolder
     * @param position
     */

    @Override
    public void onBindViewHolder(final LanguageSelectionViewHolder languageSelectionViewHolder, int position) {
        final Language language = languages.get(position);
        languageSelectionViewHolder.nativeTextView.setText(language.getNativeScript());
        languageSelectionViewHolder.deviceTextView.setText(language.getDisplayName());

        // Both images are set in each branch because holders are recycled. A row last bound to a
        // preferred language would otherwise keep showing the highlight for an unpreferred one.
        if (language.getUserPreferred()) {
            languageSelectionViewHolder.thumbup.setVisibility(View.GONE);
            languageSelectionViewHolder.thumbupHighlight.setVisibility(View.VISIBLE);
        } else {
            languageSelectionViewHolder.thumbup.setVisibility(View.VISIBLE);
            languageSelectionViewHolder.thumbupHighlight.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind, capturing the Language for this
        // position, so a recycled row never toggles the language it showed before.
        languageSelectionViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPreferenceView(language, languageSelectionViewHolder);

            }
        });
    }

    /**
     * Updates the flag and the row's icons together so the tile changes at once without a rebind.
     * For example, tapping an unpreferred language hides thumbup, shows thumbupHighlight and sets
     * the flag to true; a second tap reverses all three.
     */
    private void setPreferenceView(Language language, LanguageSelectionViewHolder languageSelectionViewHolder){
        if (!language.getUserPreferred()) {
            languageSelectionViewHolder.thumbup.setVisibility(View.GONE);
            languageSelectionViewHolder.thumbupHighlight.setVisibility(View.VISIBLE);
            language.setUserPreferred(true);
        } else {
            languageSelectionViewHolder.thumbup.setVisibility(View.VISIBLE);
            languageSelectionViewHolder.thumbupHighlight.setVisibility(View.GONE);
            language.setUserPreferred(false);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }


    /**
     * Looks up each child view once per inflated row, so binding only sets text and visibility.
     */
    public class LanguageSelectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView nativeTextView;
        public final TextView deviceTextView;
        public final RelativeLayout container;
        public final ImageView thumbup, thumbupHighlight;


        public LanguageSelectionViewHolder(View view) {
            super(view);
            nativeTextView = (TextView) view.findViewById(R.id.nativeTextView);
            deviceTextView = (TextView) view.findViewById(R.id.deviceTextView);
            container = (RelativeLayout) view.findViewById(R.id.tile_container);
            thumbup = (ImageView) view.findViewById(R.id.thumup);
            thumbupHighlight = (ImageView) view.findViewById(R.id.thumbupHighlighted);
        }
    }
}
