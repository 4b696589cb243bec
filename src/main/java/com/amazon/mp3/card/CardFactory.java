package com.amazon.mp3.card;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.mp3.card.prime.PrimeCard;
import com.amazon.mp3.card.prime.StationCardAdapter;
import com.amazon.mp3.prime.browse.metadata.PrimeAlbum;
import com.amazon.mp3.prime.browse.metadata.PrimePlaylist;
import com.amazon.mp3.prime.browse.metadata.PrimeTrack;
import com.amazon.mp3.search.model.Station;
import com.amazon.mp4.R;

/**
 * Builds the card shells for each kind of Prime tile; the factory holds no state, so one instance
 * can serve any number of screens.
 */
public class CardFactory {

    public CardFactory() {
    }

    /**
     * Configure cards that display tiles in a grid.
     */
    private CardConfiguration buildHorizontalTileGridCardConfiguration(final Resources resources,
                                                                       final String primaryText,
                                                                       final String secondaryText) {
        // Grid and vertical cards share one style, so the bottom margin and side padding match
        // across every card on the page.
        final CardStyle style = getDefaultCardStyle(resources);

        // TODO set the number of columns based on screen density (is it possible?)
        final GridCardLayout layout = new GridCardLayout(
                resources.getInteger(R.integer.grid_tile_num_columns),
                resources.getDimensionPixelSize(R.dimen.prime_card_horiz_padding)
        );

        // A null secondary text means the card has no subtitle; only the album upsell card passes
        // one.
        final CardConfiguration configuration = new CardConfiguration(primaryText, secondaryText, layout, style);
        return configuration;
    }

    /**
     * Configure cards that display tiles vertically.
     */
    private CardConfiguration buildVerticalTileGroupCardConfiguration(final Resources resources,
                                                                      final String primaryText,
                                                                      final String secondaryText) {
        final CardStyle style = getDefaultCardStyle(resources);
        // A linear layout carries no column count or spacing, only its type.
        final CardLayout layout = new CardLayout(CardLayoutType.LINEAR);

        final CardConfiguration configuration = new CardConfiguration(primaryText, secondaryText, layout, style);
        return configuration;
    }

    /**
     * Get the standard style
     */
    private CardStyle getDefaultCardStyle(final Resources resources) {
        // This same padding is passed in as both left and right padding through the style.
        final int paddingHorizDimen = resources.getDimensionPixelSize(R.dimen.prime_card_horiz_padding);

        return new CardStyle(
                resources.getDimensionPixelSize(R.dimen.prime_browse_card_margin_bottom),
                paddingHorizDimen);
    }

    /*
     * The following sets of methods provide Card instances that can be used for different
     * types of Prime tiles: albums, stations, playlists, and tracks.
     * TODO: configuration is added to the card implementations but the layout of the separate
     * elements is managed by the adapter classes. We will either move that work into the CardLayout
     * implementations or we'll build a second layer of abstraction to handle it.
     */

    public PrimeCard<PrimeAlbum> buildAlbumsCard(final Context context) {
        final Resources resources = context.getResources();
        final String title =
                resources.getString(R.string.dmusic_recommended_prime_albums_card);
        // Albums and stations use the grid layout, while playlists and tracks use the vertical
        // layout.
        final CardConfiguration cardConfiguration =
                buildHorizontalTileGridCardConfiguration(resources, title, null);

        final PrimeCard<PrimeAlbum> primeCard = new PrimeCard<>(context, cardConfiguration);
        return primeCard;
    }

    /**
     * Same grid layout as the albums card, but with a subtitle under the upsell title.
     */
    public PrimeCard<PrimeAlbum> buildAlbumsUpsellCard(final Context context) {
        final Resources resources = context.getResources();
        final String title =
                resources.getString(R.string.dmusic_growth_browse_home_album_upsell_title);
        final String subtitle =
                resources.getString(R.string.dmusic_growth_browse_home_album_upsell_subtitle);
        final CardConfiguration cardConfiguration =
                buildHorizontalTileGridCardConfiguration(resources, title, subtitle);

        final PrimeCard<PrimeAlbum> primeCard = new PrimeCard<>(context, cardConfiguration);
        return primeCard;
    }

    public PrimeCard<PrimePlaylist> buildPlaylistsCard(final Context context) {
        final Resources resources = context.getResources();
        final String title =
                resources.getString(R.string.dmusic_recommended_prime_playlists_card);
        final CardConfiguration cardConfiguration =
                buildVerticalTileGroupCardConfiguration(resources, title, null);

        final PrimeCard<PrimePlaylist> primeCard =
                new PrimeCard<>(context, cardConfiguration);
        return primeCard;
    }

    /**
     * Stations use a plain Card with a StationCardAdapter instead of a PrimeCard.
     */
    public Card<Station, StationCardAdapter> buildStationsCard(final Context context) {
        final Resources resources = context.getResources();
        final String title =
                resources.getString(R.string.dmusic_recommended_prime_stations_card);
        final CardConfiguration cardConfiguration =
                buildHorizontalTileGridCardConfiguration(resources, title, null);

        final Card<Station, StationCardAdapter> primeCard =
                new Card<>(context, cardConfiguration);
        return primeCard;
    }

    public PrimeCard<PrimeTrack> buildTracksCard(final Context context) {
        // TODO: Fetch configuration from the browse model
        final Resources resources = context.getResources();
        final String title =
                resources.getString(R.string.dmusic_recommended_prime_songs_card);
        final CardConfiguration cardConfiguration =
                buildVerticalTileGroupCardConfiguration(resources, title, null);

        final PrimeCard<PrimeTrack> primeCard =
                new PrimeCard<>(context, cardConfiguration);
        return primeCard;
    }
}
