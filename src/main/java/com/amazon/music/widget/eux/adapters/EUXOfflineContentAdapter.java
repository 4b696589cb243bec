/*
 * Builds the empty-state view shown when no offline content is available, with four possible
 * layouts. getView first checks whether the library already holds music; if it does, the view
 * offers a download button that opens the library. Otherwise getView sets the
 * available-to-download header itself, then picks the browse, store or plain helper from the
 * subscription and store flags, and those three helpers leave that header as it is. The helpers
 * are protected, so a subclass can override any layout, and every listener reads the shared
 * launcher field when tapped.
 */
package com.amazon.music.widget.eux.adapters;

import android.content.Context;
import android.view.View;

import com.amazon.music.widget.eux.EUXConfiguration;
import com.amazon.music.widget.eux.EUXLauncher;
import com.amazon.music.widget.eux.EarlyUserExperienceView;
import com.amazon.music.widget.eux.R;

/**
 * Early User Experience adapter for Unavailable Offline Content.
 *
 */
public class EUXOfflineContentAdapter implements EUXAdapter {

    private final Context context;
    /**
     * Replaced on each getView call and read by every click handler at click time, so all views
     * from this adapter navigate using the latest launcher.
     */
    private EUXLauncher euxLauncher;

    public EUXOfflineContentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Leaves the header set by getView in place and hides the button. Note that it also passes the
     * subtext string as the button text.
     */
    protected EarlyUserExperienceView getEUXView(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_downloaded_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_empty_recently_downloaded_subtext);
        earlyUserExperienceView.hideButton();
        return earlyUserExperienceView;
    }

    /**
     * Does not set a header; it depends on getView having already set the available-to-download
     * header before calling it.
     */
    protected EarlyUserExperienceView getEUXViewWithBrowseNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_library_recently_downloaded_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_explore_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchHome();
            }
        });
        return earlyUserExperienceView;
    }

    /**
     * The only helper that sets its own header, since getView calls it before any header is
     * applied; its button opens the library, not the store or home.
     */
    protected EarlyUserExperienceView getEUXViewWithLibraryNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_downloaded_music_header);
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_downloaded_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_download_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchLibrary();
            }
        });
        return earlyUserExperienceView;
    }

    /**
     * Like the browse helper, this one depends on the header set in getView and only changes the
     * subtext and button, which opens the store.
     */
    protected EarlyUserExperienceView getEUXViewWithStoreNavigation(EarlyUserExperienceView earlyUserExperienceView) {
        earlyUserExperienceView.setSubtextText(R.string.dmusic_empty_recently_downloaded_purchase_subtext);
        earlyUserExperienceView.setButtonText(R.string.dmusic_button_buy_text);
        earlyUserExperienceView.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euxLauncher.launchStore();
            }
        });
        return earlyUserExperienceView;
    }

    @Override
    public EarlyUserExperienceView getView(EUXConfiguration euxConfiguration) {
        // Stored before any helper runs so the listeners they attach have a launcher to
        // dereference when clicked; a null configuration throws here.
        euxLauncher = euxConfiguration.euxLauncher;

        EarlyUserExperienceView earlyUserExperienceView = new EarlyUserExperienceView(context);
        earlyUserExperienceView.setImageDrawableResource(R.drawable.eux_record_andante_blue);
        // Music already in the library takes priority over both subscription and store flags:
        // hasMusicInLibrary=true with hasSubscription=true still yields the download button that
        // launches the library.
        if (euxConfiguration.hasMusicInLibrary) {
            return getEUXViewWithLibraryNavigation(earlyUserExperienceView);
        } else {
            // Set here once for the three remaining branches, because their helpers do not set a
            // header themselves.
            earlyUserExperienceView.setHeaderText(R.string.dmusic_empty_music_available_to_download_header);
            if (euxConfiguration.hasSubscription) {
                return getEUXViewWithBrowseNavigation(earlyUserExperienceView);
            } else if (euxConfiguration.isStoreSupported) {
                return getEUXViewWithStoreNavigation(earlyUserExperienceView);
            } else {
                return getEUXView(earlyUserExperienceView);
            }
        }
    }
}
