package com.amazon.podcast.sharing;

/**
 * Sharable Element of type Podcast Episode.
 */

public class SharePodcastEpisodeElement {

    /**
     * Immutable value holder; every field is set once in the constructor and no argument is
     * checked, so any of them may be null.
     */
    private final String id;
    private final String title;
    private final String description;
    private final String label;
    private final String prompt;
    private final String imageUrl;
    private final String deeplinkUrl;
    private final String metricsEntityType;

    /**
     * Constructor.
     *
     * @param id Id
     * @param title Title
     * @param description description
     * @param label label
     * @param prompt prompt
     * @param imageUrl Image URL
     * @param deeplinkUrl deeplink URL,
     * @param metricsEntityType metrics entity type
     */
    public SharePodcastEpisodeElement(String id, String title, String description, String label, String prompt,
                                      String imageUrl, String deeplinkUrl, String metricsEntityType) {
        // Fields are stored exactly as given, with no trimming or defaulting; callers pass the
        // metrics entity type that routed the share here.
        this.id = id;
        this.title = title;
        this.description = description;
        this.label = label;
        this.prompt = prompt;
        this.imageUrl = imageUrl;
        this.deeplinkUrl = deeplinkUrl;
        this.metricsEntityType = metricsEntityType;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getMetricsEntityType() {
        return metricsEntityType;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTitle() {
        return title;
    }
}
