/*
 * Hosts the language list with done and clear-all buttons and a loading spinner, all inflated from
 * one layout into this LinearLayout. Construction only gives the RecyclerView a
 * LinearLayoutManager; rows appear only once setAvailableContentLanguage supplies languages. That
 * call shares one list between this view and a new adapter. Row taps and clear-all then mutate the
 * same Language objects that getSelectedLanguagePreference returns. Metrics are published as tap
 * interactions under the language preference page type.
 */
package com.amazon.music.widget.languagepreference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.music.events.UserInteractionAppEvent;
import com.amazon.music.events.types.InteractionType;
import com.amazon.music.languagepreference.Language;
import com.amazon.music.widget.languagepreferenceView.R;

import java.util.List;

public class LanguagePreferenceView extends LinearLayout {

    private Context contex;
    private RecyclerView languagePreferenceList;
    private TextView doneButton;

    private TextView clearAllButton;
    private LinearLayoutManager linearLayoutManager;
    private LanguagePreferenceListAdapter languagePreferenceListAdapter;
    private List<Language> languages;
    private ProgressBar loadingSpinner;

    public LanguagePreferenceView(Context context) {
        this(context, null);
    }

    public LanguagePreferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LanguagePreferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.contex = context;
        inflate(context, R.layout.language_selection_view, this);

        languagePreferenceList = (RecyclerView) this.findViewById(R.id.languagePreferenceList);
        doneButton = (TextView) this.findViewById(R.id.doneButton);
        clearAllButton = (TextView) this.findViewById(R.id.clearAllButton);
        loadingSpinner = (ProgressBar) this.findViewById(R.id.loading_spinner);

        linearLayoutManager = new LinearLayoutManager(contex);
        languagePreferenceList.setLayoutManager(linearLayoutManager);
    }

    /**
     * Returns the whole list passed in, preferred and unpreferred alike, with flags reflecting the
     * user's toggles; returns null before setAvailableContentLanguage is called.
     */
    public List<Language> getSelectedLanguagePreference(){
        return languages;
    }

    /**
     * The event name is the constant's toString, so DONE publishes "languagePreferenceDone".
     */
    public void sendUiClickMetric(final MetricConstants metricString) {
        UserInteractionAppEvent.builder(metricString.toString()).withPageType(MetricConstants.LANGUAGE_PREFERENCE_PAGE_TYPE.toString()).
        withInteractionType(InteractionType.TAP).publish();
    }

    /**
     * Each call builds a fresh adapter and reassigns both click listeners, so a later call
     * replaces the earlier list and handlers.
     */
    public void setAvailableContentLanguage(List<Language> languages, OnClickListener doneButtonClickListner) {
        this.languages = languages;
        languagePreferenceListAdapter = new LanguagePreferenceListAdapter(this.languages);
        languagePreferenceList.setAdapter(languagePreferenceListAdapter);

        clearAllButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (final Language language : LanguagePreferenceView.this.languages) {
                    language.setUserPreferred(false);
                }

                // Only the data flags were changed, so a full refresh rebinds every visible row
                // and brings its thumb icons in line.
                languagePreferenceListAdapter.notifyDataSetChanged();
                sendUiClickMetric(MetricConstants.CLEAR_ALL);
            }
        });

        doneButton.setOnClickListener(doneButtonClickListner);

        // The spinner is hidden only here, once the languages have arrived.
        loadingSpinner.setVisibility(View.GONE);
    }
}
