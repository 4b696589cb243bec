package com.amazon.podcast.sharing;

/**
 * Sharable Element of type Podcast Show.
 */

public class SharePodcastShowElement {

    /**
     * Same shape as the episode element but a distinct type, so the sharing provider can tell a
     * show share from an episode share.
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
    public SharePodcastShowElement(String id, String title, String description, String label, String prompt,
                                   String imageUrl, String deeplinkUrl, String metricsEntityType) {
        // Values are stored as given with no validation; a null id, title or URL reaches the
        // sharing provider unchanged.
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
