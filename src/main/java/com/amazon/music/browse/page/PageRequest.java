package com.amazon.music.browse.page;

import com.amazon.music.browse.BrowseContentSelector;
import com.amazon.music.browse.LocaleResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.Validate;

/**
 * Represents a set of data points needed to retrieve a page from the brush service
 * Use {@link PageRequest.Builder} to create a new PageRequest
 *
 */
public class PageRequest {
    private final BrowseContentSelector browseContentSelector;
    private final String deviceId;
    private final String deviceType;
    private final String browseId;
    private final int count;
    private final List<String> contentFeatures;
    private final String locale;
    private final String musicRequestIdentityContextToken;
    private final boolean isStub;
    private final boolean isExplicitFilterEnabled;
    private final String nextToken;
    private final String uri;
    private final String musicTerritory;
    private final String upsellContent;

    private PageRequest(
            Builder builder) {
        this.browseContentSelector = builder.browseContentSelector;
        // The locale is resolved when the request is built, not when it is set; it is null if none
        // was given or the resolver returns null.
        Locale resolved = LocaleResolver.resolveLocale(builder.locale);
        this.locale = resolved == null ? null : resolved.toString();
        this.deviceId = builder.deviceId;
        this.deviceType = builder.deviceType;
        this.isStub = builder.isStub;
        this.isExplicitFilterEnabled = builder.isExplicitFilterEnabled;
        this.count = builder.count;
        this.nextToken = builder.nextToken;
        this.uri = builder.uri;
        this.musicTerritory = builder.musicTerritory;
        // The request shares the builder's list rather than copying it, so features added to the
        // builder after build() also show up in requests built earlier.
        this.contentFeatures = builder.contentFeatures;
        this.upsellContent = builder.upsellContent;
        this.browseId = builder.browseId;
        this.musicRequestIdentityContextToken = builder.musicRequestIdentityContextToken;
    }

    public String getBrowseId() {
        return browseId;
    }

    public List<String> getContentFeatures() {
        return contentFeatures;
    }

    public int getCount() {
        return count;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getLocale() {
        return locale;
    }

    public String getMusicRequestIdentityContextToken() {
        return musicRequestIdentityContextToken;
    }

    public String getMusicTerritory() {
        return musicTerritory;
    }

    public String getNextToken() {
        return nextToken;
    }

    public BrowseContentSelector getRequestedContent() {
        return browseContentSelector;
    }

    public String getUpsellContent() {
        return upsellContent;
    }

    public String getUri() {
        return uri;
    }

    public boolean isExplicitFilterEnabled() {
        return isExplicitFilterEnabled;
    }

    public boolean isStub() {
        return isStub;
    }

    /*
     * PageRequest.Builder to create a new PageRequest
     */
    public static final class Builder {

        private final BrowseContentSelector browseContentSelector;
        private final String deviceId;
        private final String deviceType;
        private String uri;
        private String musicTerritory;
        /**
         * Left at 0 unless withCount is called; no range is checked, so 0 or negative counts are
         * sent as given.
         */
        private int count;
        private String nextToken;
        private Locale locale;
        private String upsellContent;
        private boolean isStub;
        private boolean isExplicitFilterEnabled;
        private List<String> contentFeatures = new ArrayList<>();
        private String browseId;
        private String musicRequestIdentityContextToken;

        /**
         * Empty or null deviceId, deviceType, uri or musicTerritory fail here with an exception.
         * The selector is not checked, so a null only fails later in UiPage.createRequest.
         */
        public Builder(
                BrowseContentSelector browseContentSelector,
                String deviceId,
                String deviceType,
                String musicTerritory,
                String uri) {
            Validate.notEmpty(deviceId, "deviceId must be non-empty");
            Validate.notEmpty(deviceType, "deviceType must be non-empty");
            Validate.notEmpty(uri, "uri must be non-empty");
            Validate.notEmpty(musicTerritory, "musicTerritory must be non-empty");

            this.browseContentSelector = browseContentSelector;
            this.deviceId = deviceId;
            this.deviceType = deviceType;
            this.uri = uri;
            this.musicTerritory = musicTerritory;
        }

        /**
         * Adds the feature once when toggle is true, and removes it when false. Only withMerch
         * uses this. The other with* methods only add, so passing false to them never clears a
         * feature added earlier.
         */
        private void toggleFeature(String feature, boolean toggle) {
            if (toggle) {
                if (!contentFeatures.contains(feature)) {
                    contentFeatures.add(feature);
                }
            } else {
                contentFeatures.remove(feature);
            }
        }

        /**
         * Build this and return a PageRequest
         *
         * @return A {@link PageRequest}
         */
        public PageRequest build() {
            // There is no validation here; all required checks run in the constructor and in
            // withLocale.
            return new PageRequest(this);
        }

        /**
         * Sets a boolean that will make this call a stub request.
         *
         * @param isStub
         * @return self
         */
        public Builder isStub(boolean isStub) {
            this.isStub = isStub;
            return this;
        }

        /**
         * Sets a boolean that will enable explicit content filtering for this request.
         *
         * @param isExplicitFilterEnabled
         * @return self
         */
        public Builder setIsExplicitFilterEnabled(boolean isExplicitFilterEnabled) {
            this.isExplicitFilterEnabled = isExplicitFilterEnabled;
            return this;
        }

        /**
         * When true, adds includeAmpShows to the request. This can be added along with other directives for home page.
         *
         * @param content
         *            Set to true to include amp shows section on detail pages
         * @return self
         */
        public Builder withAmpShows(boolean content) {
            // Only adds: calling with false after true keeps includeAmpShows in the list.
            if (content && !contentFeatures.contains("includeAmpShows")) {
                contentFeatures.add("includeAmpShows");
            }
            return this;
        }

        /**
         * When true, adds includeUpsellWidgets to the request.
         *
         * @param content
         *            Set to true to include upsell widgets
         * @return self
         */
        public Builder withArtistUpsellWidget(boolean content) {
            if (content && !contentFeatures.contains("includeUpsellWidgets")) {
                contentFeatures.add("includeUpsellWidgets");
            }
            return this;
        }

        /**
         * Set the browseId
         *
         * @param browseId
         * @return self
         */
        public Builder withBrowseId(String browseId) {
            this.browseId = browseId;
            return this;
        }

        /**
         * When true, adds bundesliga to the request.
         *
         * @param content
         *            Set to true if request is for Bundesliga content
         * @return self
         */
        public Builder withBundesligaContent(boolean content) {
            if (content && !contentFeatures.contains("bundesliga")) {
                contentFeatures.add("bundesliga");
            }
            return this;
        }

        /**
         * Set the count for next token pagination
         *
         * @param count
         * @return self
         */
        public Builder withCount(int count) {
            this.count = count;
            return this;
        }

        /**
         * When true, add allowDeepLinkURLInWidget values to the request. This will indicate that clients support deep
         * link URLs in widgets.
         *
         * @param content
         *            Set to true if clients support deep link URLs in widgets
         * @return self
         */
        public Builder withDeepLinkURLInWidget(boolean content) {
            if (content && !contentFeatures.contains("allowDeepLinkURLInWidget")) {
                contentFeatures.add("allowDeepLinkURLInWidget");
            }
            return this;
        }

        /**
         * When true, adds includeFacetedNavigation to the request.
         *
         * @param content
         *            Set to true to include FacetedNavigation in the response
         * @return self
         */
        public Builder withFacetedNavigation(boolean content) {
            if (content && !contentFeatures.contains("includeFacetedNavigation")) {
                contentFeatures.add("includeFacetedNavigation");
            }
            return this;
        }

        /**
         * When true and no featured play version was added yet, adds one featured play version to the request, chosen
         * by richFeaturedPlay and isPodcastContentEnable.
         *
         * @param content
         *            Set to true to include featured play content in the home page
         * @return self
         */
        public Builder withFeaturedPlay(boolean content, boolean richFeaturedPlay, boolean isPodcastContentEnable) {
            // Only one featured play version is ever added: if any of V3, V4Sub1, V6 or
            // V6NoPodcasts is present, later calls do nothing, even with different flags. For
            // example, calling (true, false, false) adds V3, and a later call with (true, true,
            // true) adds no V6.
            boolean shouldInclude = !(contentFeatures.contains("requestFeaturedPlayV3")
                    || contentFeatures.contains("requestFeaturedPlayV4Sub1")) && !(contentFeatures.contains("requestFeaturedPlayV6")
                    || contentFeatures.contains("requestFeaturedPlayV6NoPodcasts"));
            if (content && shouldInclude) {
                // rich with podcasts gives V6, rich without gives V4Sub1, plain with podcasts
                // gives V6NoPodcasts, and plain without gives V3.
                if (richFeaturedPlay) {
                    if (isPodcastContentEnable) {
                        contentFeatures.add("requestFeaturedPlayV6");
                    } else {
                        contentFeatures.add("requestFeaturedPlayV4Sub1");
                    }
                } else {
                    if (isPodcastContentEnable) {
                        contentFeatures.add("requestFeaturedPlayV6NoPodcasts");
                    } else {
                        contentFeatures.add("requestFeaturedPlayV3");
                    }
                }

            }
            return this;
        }

        /**
         * When true, add includeFollowArtistsWidget to the request. This will include follow artists widgets on home
         * page
         *
         * @param content
         *            Set to true to include follow artists widgets on detail pages
         * @return self
         */
        public Builder withFollowSuggestedArtistsWidget(boolean content) {
            if (content && !contentFeatures.contains("includeFollowArtistsWidget")) {
                contentFeatures.add("includeFollowArtistsWidget");
            }
            return this;
        }

        /**
         * When true, add includeLiveEvent to the request.
         *
         * @param content
         *            Set to true to include LiveEvent in the response
         * @return self
         */
        public Builder withLiveEvent(boolean content) {
            if (content && !contentFeatures.contains("includeLiveEvent")) {
                contentFeatures.add("includeLiveEvent");
            }
            return this;
        }

        /**
         * When true, adds includeLiveStream to the request.
         *
         * @param content
         *            Set to true to include live stream content in the home page
         * @return self
         */
        public Builder withLiveStreamContent(boolean content) {
            if (content && !contentFeatures.contains("includeLiveStream")) {
                contentFeatures.add("includeLiveStream");
            }
            return this;
        }

        /**
         * Locale for the PageRequest; language must be specified
         *
         * @throws IllegalArgumentException
         *             if the Locale's language is empty
         * @param locale
         * @return self
         */
        public Builder withLocale(Locale locale) {
            // A null locale or one with an empty language fails here. A builder that never calls
            // this keeps a null locale, which passes.
            Validate.notNull(locale);
            Validate.notEmpty(locale.getLanguage(), "Language must be specified in Locale");
            this.locale = locale;
            return this;
        }

        /**
         * When true, adds includeMerch to the request; when false, removes it. This will include extra merch details.
         *
         * @param content
         *            Set to true to include extra merch details
         * @return self
         */
        public Builder withMerch(boolean content) {
            // This is the only feature setter that can remove its feature again.
            toggleFeature("includeMerch", content);
            return this;
        }

        /**
         * Sets the music request identity context token for this request.
         *
         * @param musicRequestIdentityContextToken
         * @return self
         */
        public Builder withMusicRequestIdentityContextToken(String musicRequestIdentityContextToken) {
            this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
            return this;
        }

        /**
         * When true, adds audioShow to the request. This will include audio shows section.
         *
         * @param content
         *            Set to true to make the shows section populatable at IDP service
         * @return self
         */
        public Builder withMusicShowContent(boolean content) {
            if (content && !contentFeatures.contains("audioShow")) {
                contentFeatures.add("audioShow");
            }
            return this;
        }

        /**
         * Set the nextToken
         *
         * @param nextToken
         *            offset mark in the source data
         * @return self
         */
        public Builder withNextToken(String nextToken) {
            this.nextToken = nextToken;
            return this;
        }

        /**
         * When true, adds pinPodcastsInFacetedNavigation to the request. This indicate to return faceted navigation for
         * podcast pages that would be pinned in music library podcast section
         *
         * @param content
         *            Set to true to get faceted navigation for user created podcast pages
         * @return self
         */
        public Builder withPinPodcastsInFacetedNavigation(boolean content) {
            if (content && !contentFeatures.contains("pinPodcastsInFacetedNavigation")) {
                contentFeatures.add("pinPodcastsInFacetedNavigation");
            }
            return this;
        }

        /**
         * When true, adds podcast to the request. This will include podcast section.
         *
         * @param content
         *            Set to true to make the podcast section populatable at IDP service
         * @return self
         */
        public Builder withPodcastContent(boolean content) {
            if (content && !contentFeatures.contains("podcast")) {
                contentFeatures.add("podcast");
            }
            return this;
        }

        /**
         * When true, adds includePodcastCuratedContent to the request. This will include podcast curated content.
         *
         * @param content
         *            Set to true to include podcast curated content
         * @return self
         */
        public Builder withPodcastCuratedContent(boolean content) {
            if (content && !contentFeatures.contains("includePodcastCuratedContent")) {
                contentFeatures.add("includePodcastCuratedContent");
            }
            return this;
        }

        /**
         * Adds includePodcastEpisodeDescriptiveShoveler to the request. This will configure IDP to allow shoveler
         * item batches to contain episodes.
         *
         * @return self
         */
        public Builder withPodcastEpisodeDescriptiveShoveler() {
            // Takes no flag, so it can only add; repeated calls add the feature only once.
            if (!contentFeatures.contains("includePodcastEpisodeDescriptiveShoveler")) {
                contentFeatures.add("includePodcastEpisodeDescriptiveShoveler");
            }
            return this;
        }

        /**
         * When true, adds includePodcastExploreBites to the request. This will include podcast explore bites section on
         * home page.
         *
         * @param content
         *            Set to true to include podcast explore bites section on home page
         * @return self
         */
        public Builder withPodcastExploreBitesContent(boolean content) {
            if (content && !contentFeatures.contains("includePodcastExploreBites")) {
                contentFeatures.add("includePodcastExploreBites");
            }
            return this;
        }

        /**
         * Adds podcastSonicRush to the request.
         *
         * @return self
         */
        public Builder withPodcastSonicRush() {
            if (!contentFeatures.contains("podcastSonicRush")) {
                contentFeatures.add("podcastSonicRush");
            }
            return this;
        }

        /**
         * When true, adds includePodcastUserContent to the request. This will include user created podcasts section.
         *
         * @param content
         *            Set to true to make the shows section populatable at IDP service
         * @return self
         */
        public Builder withPodcastUserContent(boolean content) {
            if (content && !contentFeatures.contains("includePodcastUserContent")) {
                contentFeatures.add("includePodcastUserContent");
            }
            return this;
        }

        /**
         * When true, adds populateRecentlyPlayed to the request.
         *
         * @param content
         *            Set to true to have IDP already populate recently played with resume locations and other info
         * @return self
         */
        public Builder withRecentlyPlayed(boolean content) {
            if (content && !contentFeatures.contains("populateRecentlyPlayed")) {
                contentFeatures.add("populateRecentlyPlayed");
            }
            return this;
        }

        /**
         * Sets the type of content to be upsold to the customer. Only MUSIC_SUBSCRIPTION (any case) is accepted;
         * other values are ignored.
         *
         */
        public Builder withUpsellContent(String upsellContent) {
            // Any other value, including null, leaves the earlier upsell value in place instead of
            // clearing it. A matching value is stored in upper case, so "music_subscription" is
            // stored as "MUSIC_SUBSCRIPTION".
            if ("MUSIC_SUBSCRIPTION".equalsIgnoreCase(upsellContent)) {
                this.upsellContent = "MUSIC_SUBSCRIPTION";
            }
            return this;
        }

        /**
         * When true, adds allowVerticalItemBarkers values to the request. This will indicate that clients support
         * vertical item barkers for sub carousels.
         *
         * @param content
         *            Set to true if clients support vertical item barkers for sub carousels
         * @return self
         */
        public Builder withVerticalItemBarkers(boolean content) {
            if (content && !contentFeatures.contains("allowVerticalItemBarkers")) {
                contentFeatures.add("allowVerticalItemBarkers");
            }
            return this;
        }

        /**
         * When true, adds includeVideo to the request. This will include video section.
         *
         * @param content
         *            Set to true to make the video section populatable at IDP service
         * @return self
         */
        public Builder withVideo(boolean content) {
            if (content && !contentFeatures.contains("includeVideo")) {
                contentFeatures.add("includeVideo");
            }
            return this;
        }

        /**
         * When true, adds includeVideoStory to the request. This will include supersonic widget carousel in story cell.
         *
         * @param content
         *            Set to true to make the video story cell populatable at IDP service
         * @return self
         */
        public Builder withVideoStory(boolean content) {
            if (content && !contentFeatures.contains("includeVideoStory")) {
                contentFeatures.add("includeVideoStory");
            }
            return this;
        }

    }
}
