/*
 * Builds podcast page URLs as strings with OkHttp's HttpUrl builder, and reads ids back out of
 * such URLs with Android's Uri parser. Every builder starts from the amazon.com host except
 * episodeForShare, which picks a host from the current music territory through getBaseUrl. Page
 * titles become path segments through getTitleForUrl. The search-results builders choose between a
 * play link and a plain link based on the playback mode derived from an entitlement list. The
 * territory-to-host map is the only shared state; it is written once in the static block and
 * afterwards only read.
 */
package com.amazon.podcast.deeplinks;

import android.net.Uri;

import com.amazon.podcast.Podcast;
import com.amazon.podcast.endpoints.MusicTerritory;
import com.amazon.podcast.redhoodPlus.SearchRedhoodPlusClientInterfaces;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import okhttp3.HttpUrl;

/**
 * Builds and parses the deeplink URLs used for podcast pages.
 */
public final class Deeplinks {
    /**
     * Matches runs of characters that are neither word characters nor whitespace, so
     * getTitleForUrl deletes punctuation such as "," or "!" and keeps letters, digits, underscores
     * and spaces. Without the UNICODE_CHARACTER_CLASS flag, \w covers only ASCII, so letters such
     * as "é" are removed as well.
     */
    private static final Pattern TITLE_PATTERN = Pattern.compile("([^\\w\\s])+");
    /**
     * Host for every builder here except episodeForShare, and the fallback host returned by
     * getBaseUrl.
     */
    private static final String BASE_REDHOOD_URL = "https://music.amazon.com";
    private static final String PODCASTS = "podcasts";
    private static final String LIBRARY = "library";
    private static final String RECENTLY_PLAYED = "recently-played";
    private static final String COMPLETED = "completed";
    private static final String DOWNLOADS = "downloads";
    private static final String EPISODES = "episodes";
    private static final String HEARTBEAT_FREQUENCIES = "writeAndReportFrequencies";
    private static final String JUMPBACKIN = "jumpBackIn";
    private static final String LATEST = "latest";
    private static final String PLAYLIST = "playlist";
    private static final String SHOWS = "shows";
    private static final String METADATA = "metadata";
    /**
     * Keyed by MusicTerritory value and read only by getBaseUrl; several territories share a host,
     * e.g. Ireland and Argentina use amazon.com and New Zealand uses amazon.com.au.
     */
    private static final Map<String, String> localeToUrlMapping = new HashMap<>();
    private static String PTC_PATH = "tastes";

    static {
        localeToUrlMapping.put(MusicTerritory.US.value, BASE_REDHOOD_URL);
        localeToUrlMapping.put(MusicTerritory.UK.value, "https://music.amazon.co.uk");
        localeToUrlMapping.put(MusicTerritory.GERMANY.value, "https://music.amazon.de");
        localeToUrlMapping.put(MusicTerritory.FRANCE.value, "https://music.amazon.fr");
        localeToUrlMapping.put(MusicTerritory.ITALY.value, "https://music.amazon.it");
        localeToUrlMapping.put(MusicTerritory.SPAIN.value, "https://music.amazon.es");
        localeToUrlMapping.put(MusicTerritory.IRELAND.value, BASE_REDHOOD_URL);
        localeToUrlMapping.put(MusicTerritory.BRAZIL.value, "https://music.amazon.com.br");
        localeToUrlMapping.put(MusicTerritory.MEXICO.value, "https://music.amazon.com.mx");
        localeToUrlMapping.put(MusicTerritory.JAPAN.value, "https://music.amazon.co.jp");
        localeToUrlMapping.put(MusicTerritory.AUSTRALIA.value, "https://music.amazon.com.au");
        localeToUrlMapping.put(MusicTerritory.NEW_ZEALAND.value, "https://music.amazon.com.au");
        localeToUrlMapping.put(MusicTerritory.INDIA.value, "https://music.amazon.in");
        localeToUrlMapping.put(MusicTerritory.CANADA.value, "https://music.amazon.ca");
        localeToUrlMapping.put(MusicTerritory.COLOMBIA.value, BASE_REDHOOD_URL);
        localeToUrlMapping.put(MusicTerritory.CHILE.value, BASE_REDHOOD_URL);
        localeToUrlMapping.put(MusicTerritory.UAE.value, "https://music.amazon.ae");
        localeToUrlMapping.put(MusicTerritory.SAUDIARABIA.value, "https://music.amazon.sa");
        localeToUrlMapping.put(MusicTerritory.EGYPT.value, "https://music.amazon.eg");
        localeToUrlMapping.put(MusicTerritory.ARGENTINA.value, BASE_REDHOOD_URL);
    }

    public static String bookmarks() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(LIBRARY).addEncodedPathSegment(RECENTLY_PLAYED).build().uri().toString();
    }

    public static String completed() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder()
                .addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(LIBRARY)
                .addEncodedPathSegment(COMPLETED)
                .build().uri().toString();
    }

    /**
     * collectionId goes through addEncodedPathSegment, so percent escapes already in it are kept
     * rather than encoded a second time, unlike the ids in episode links, which use
     * addPathSegment.
     */
    public static String download(final String collectionId) {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder()
                .addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(LIBRARY)
                .addEncodedPathSegment(DOWNLOADS).addEncodedPathSegment(collectionId).build().uri().toString();
    }

    /**
     * Path is /podcasts/{podcastId}/episodes/{episodeId}/{titles}, where the last segment joins
     * both cleaned titles with no separator, e.g. "My Show" and "Ep 1" give MY-SHOWEP-1. Ids and
     * titles go through addPathSegment, which percent-encodes them.
     */
    public static String episode(final String podcastId, final String episodeId, final String podcastTitle, final String episodeTitle) {
        final String urlEpisodeTitle = getTitleForUrl(podcastTitle) + getTitleForUrl(episodeTitle);
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(EPISODES).
                addPathSegment(episodeId).
                addPathSegment(urlEpisodeTitle).build().uri().toString();
    }

    /**
     * Builds the episode path with do=play and sourcePage=SEARCH_RESULTS only when the entitlement
     * list yields the playback mode FULL_ACCESS. Any other mode, including null, falls back to
     * episodeForSearch, which carries sourcePage but no do parameter.
     */
    public static String episodeForPlaybackFromSearchResults(final String podcastId, final String episodeId, final String podcastTitle, final String episodeTitle, List<String> entitlementList) {
        String playbackMode = SearchRedhoodPlusClientInterfaces.getPlaybackMode(entitlementList);
        if ("FULL_ACCESS".equals(playbackMode)) {
            final String urlEpisodeTitle = getTitleForUrl(podcastTitle) + getTitleForUrl(episodeTitle);
            return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                    addEncodedPathSegment(PODCASTS).
                    addPathSegment(podcastId).
                    addPathSegment(EPISODES).
                    addPathSegment(episodeId).
                    addPathSegment(urlEpisodeTitle).
                    addEncodedQueryParameter("do", "play").
                    addEncodedQueryParameter("sourcePage", PodcastDeeplink.Source.SEARCH_RESULTS.name()).build().uri().toString();
        }
        return episodeForSearch(podcastId, episodeId, podcastTitle, episodeTitle);
    }

    /**
     * sourcePage is written as the name of PodcastDeeplink.Source.SEARCH_RESULTS, the same text
     * PodcastDeeplink.getSource reads back from the query.
     */
    public static String episodeForSearch(final String podcastId, final String episodeId, final String podcastTitle, final String episodeTitle) {
        final String urlEpisodeTitle = getTitleForUrl(podcastTitle) + getTitleForUrl(episodeTitle);
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(EPISODES).
                addPathSegment(episodeId).
                addPathSegment(urlEpisodeTitle).
                addQueryParameter("sourcePage", PodcastDeeplink.Source.SEARCH_RESULTS.name()).build().uri().toString();
    }

    public static String episodeForShare(String podcastId, String episodeId, String podcastTitle, String episodeTitle) {
        final String baseUrl = getBaseUrl();
        final String urlEpisodeTitle = getTitleForUrl(podcastTitle) + getTitleForUrl(episodeTitle);
        return HttpUrl.parse(baseUrl).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(EPISODES).
                addPathSegment(episodeId).
                addPathSegment(urlEpisodeTitle).build().uri().toString();
    }

    /**
     * Episode page link with do=play added as an already-encoded query parameter; both name and
     * value are plain ASCII, so the encoded variant changes nothing.
     */
    public static String episodePlay(String podcastId, String episodeId, String podcastTitle, String episodeTitle) {
        final String urlEpisodeTitle = getTitleForUrl(podcastTitle) + getTitleForUrl(episodeTitle);
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(EPISODES).
                addPathSegment(episodeId).
                addPathSegment(urlEpisodeTitle).
                addEncodedQueryParameter("do", "play").build().uri().toString();
    }

    /**
     * Reads the territory on every call, so a territory change takes effect on the next shared
     * link.
     */
    private static String getBaseUrl() {
        final String region = Podcast.getMusicTerritory();
        // Territories without a mapping fall back to amazon.com
        if (region != null && localeToUrlMapping.containsKey(region)) {
            return localeToUrlMapping.get(region);
        }
        return BASE_REDHOOD_URL;
    }
    /**
     * extract episode id from premade Deeplink
     * @param deeplinkUrl URL to check Path contains an Episode ID
     * @return the segment following "episodes" in the path, or an empty String if there is none
     */
    public static String getEpisodeIdFromDeeplink(String deeplinkUrl) {
        if (deeplinkUrl.isEmpty()){
            return "";
        }

        Uri deeplinkUri = Uri.parse(deeplinkUrl);
        if (deeplinkUri == null) {
            return "";
        }

        // Segments come decoded and without the host, e.g. [podcasts, P1, episodes, E1, TITLE] for
        // .../podcasts/P1/episodes/E1/TITLE.
        List<String> pathSegment = deeplinkUri.getPathSegments();

        int pathSize = pathSegment.size();

        // Stops one short of the end so get(i+1) stays in range; the first "episodes" segment
        // wins, giving E1 for the example above, and an "episodes" that ends the path yields "".
        for (int i = 0; i < pathSize-1; i++) {
            if (pathSegment.get(i).equals(EPISODES)) {
                return pathSegment.get(i+1);
            }
        }

        return "";
    }
    /**
     * extract podcast id from premade Deeplink
     * @param deeplinkUrl URL whose second path segment is the Podcast ID
     * @return the second path segment, or an empty String if there is none
     */
    public static String getPodcastIdFromDeeplink(String deeplinkUrl) {
        if (deeplinkUrl.isEmpty()){
            return "";
        }

        Uri deeplinkUri = Uri.parse(deeplinkUrl);
        if (deeplinkUri == null) {
            return "";
        }

        List<String> pathSegment = deeplinkUri.getPathSegments();

        // Takes index 1 whatever the first segment is, so .../podcasts/P1/TITLE gives P1, and a
        // path with a single segment gives "".
        if (pathSegment.size() >= 2) {
            return pathSegment.get(1);
        }

        return "";
    }

    /**
     * Uppercases, strips punctuation with TITLE_PATTERN, then turns each whitespace run into one
     * hyphen: "Hello,  World!" becomes HELLO-WORLD. Leading or trailing spaces become leading or
     * trailing hyphens; toUpperCase uses the default locale, and a null title throws
     * NullPointerException.
     */
    private static String getTitleForUrl(final String title) {
        return TITLE_PATTERN.matcher(title.toUpperCase()).replaceAll("").replaceAll("(\\s)+", "-");
    }

    public static String heartbeatFrequencies() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(HEARTBEAT_FREQUENCIES).build().uri().toString();
    }

    public static String jumpBackIn() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder()
                .addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(JUMPBACKIN)
                .build().uri().toString();
    }

    public static String latest() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder()
                .addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(LIBRARY)
                .addEncodedPathSegment(LATEST)
                .build().uri().toString();
    }

    /**
     * Appends ingressPage=facetedNavigation, the value PodcastDeeplink.getIngressPage later reads
     * back. addQueryParameter adds rather than replaces, so an existing ingressPage stays in the
     * query. Empty input returns "" without parsing.
     */
    public static String modifyUrlForFacetedNavigation(String deeplink){
        if (deeplink.isEmpty()){
            return "";
        }

        Uri deeplinkUri = Uri.parse(deeplink);
        if (deeplinkUri == null) {
            return "";
        }

        return HttpUrl.parse(deeplink).newBuilder()
            .addQueryParameter("ingressPage",
                "facetedNavigation").build().uri().toString();
    }

    public static String playlist() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder()
                .addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(LIBRARY)
                .addEncodedPathSegment(PLAYLIST)
                .build().uri().toString();
    }

    /**
     * Show page link /podcasts/{podcastId}/{TITLE}, with the same title cleaning as episode links
     * but only one title.
     */
    public static String podcast(final String podcastId, final String podcastTitle) {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(getTitleForUrl(podcastTitle)).build().uri().toString();
    }


    /**
     * Mirrors episodeForPlaybackFromSearchResults for a show: FULL_ACCESS gives do=featuredPlay
     * plus sourcePage, and any other mode gives the plain search link from podcastForSearch.
     */
    public static String podcastForPlaybackFromSearchResults(final String podcastId, final String podcastTitle, List<String> entitlementList) {
        String playbackMode = SearchRedhoodPlusClientInterfaces.getPlaybackMode(entitlementList);
        if ("FULL_ACCESS".equals(playbackMode)) {
            return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                    addEncodedPathSegment(PODCASTS).
                    addPathSegment(podcastId).
                    addPathSegment(getTitleForUrl(podcastTitle)).
                    addEncodedQueryParameter("do", "featuredPlay").
                    addEncodedQueryParameter("sourcePage", PodcastDeeplink.Source.SEARCH_RESULTS.name()).
                    build().
                    uri().
                    toString();
        }

        return podcastForSearch(podcastId, podcastTitle);
    }

    public static String podcastForSearch(final String podcastId, final String podcastTitle) {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(getTitleForUrl(podcastTitle)).
                addQueryParameter("sourcePage", PodcastDeeplink.Source.SEARCH_RESULTS.name()).
                build().uri().toString();
    }

    /**
     * sourcePage=browseHome is not a Source name, so PodcastDeeplink.getSource returns it as raw
     * query text.
     */
    public static String podcastHomeForBrowseHome() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().addEncodedPathSegment(PODCASTS)
                .addQueryParameter("sourcePage", "browseHome").build().uri().toString();
    }

    /**
     * Path is /podcasts/ followed by PTC_PATH, i.e. /podcasts/tastes.
     */
    public static String ptc() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder()
                .addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(PTC_PATH)
                .build().uri().toString();
    }

    /**
     * Uses addPathSegment and addQueryParameter even for the constants; for these plain ASCII
     * values they produce the same text as the encoded variants. podcastId lands under
     * /podcasts/library/playlist/.
     */
    public static String savedEpisodePlay(String podcastId) {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addPathSegment(PODCASTS).
                addPathSegment(LIBRARY).
                addPathSegment(PLAYLIST).
                addPathSegment(podcastId).
                addQueryParameter("do", "play").build().uri().toString();
    }

    public static String shows() {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder()
                .addEncodedPathSegment(PODCASTS)
                .addEncodedPathSegment(LIBRARY)
                .addEncodedPathSegment(SHOWS)
                .build().uri().toString();
    }

    /**
     * Unlike the other paths here, this one starts at /episodes rather than /podcasts, e.g.
     * /episodes/metadata/P1, with podcastId added as an already-encoded segment.
     */
    public static String syncEpisodeMetadataDeeplink(final String podcastId){
        String deeplink = HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(EPISODES).
                addEncodedPathSegment(METADATA).
                addEncodedPathSegment(podcastId).
                build().uri().toString();

        return deeplink;
    }

    /**
     * Same shape as the episode metadata link, but under /podcasts/metadata/{podcastId}.
     */
    public static String syncPodcastMetadataDeeplink(final String podcastId){
        String deeplink = HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addEncodedPathSegment(METADATA).
                addEncodedPathSegment(podcastId).
                build().uri().toString();

        return deeplink;
    }

    /**
     * Same episode path as episode, but with do=featuredPlay instead of do=play.
     */
    public static String top1RecommenderEpisodePlay(String podcastId, String episodeId, String podcastTitle, String episodeTitle) {
        final String urlEpisodeTitle = getTitleForUrl(podcastTitle) + getTitleForUrl(episodeTitle);
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(EPISODES).
                addPathSegment(episodeId).
                addPathSegment(urlEpisodeTitle).
                addEncodedQueryParameter("do", "featuredPlay").build().uri().toString();
    }

    /**
     * Show link with do=featuredPlay, matching the FULL_ACCESS branch of
     * podcastForPlaybackFromSearchResults but without its sourcePage.
     */
    public static String top1RecommenderShowPlay(final String podcastId, final String podcastTitle) {
        return HttpUrl.parse(BASE_REDHOOD_URL).newBuilder().
                addEncodedPathSegment(PODCASTS).
                addPathSegment(podcastId).
                addPathSegment(getTitleForUrl(podcastTitle)).
                addEncodedQueryParameter("do", "featuredPlay").build().uri().toString();
    }
}
