package com.amazon.podcast.views.ptcPodcastsTemplate;

import Podcast.Touch.PTCTemplateInterface.v1_0.GridElement;

/**
 * A class for providing helper functions to ensure grid item data is properly sectioned in list
 *
 */
final class PTCPodcastsTemplateSection {
    /**
     * Exactly one of element or title and subtitle is set, depending on the constructor used; the
     * others stay null.
     */
    private boolean isHeader;
    private GridElement element;
    private String title;
    private String subtitle;

    /**
     * Constructs the PodcastTemplateSection with a grid element
     *
     * @param gridElement the grid element for the section
     */
    public PTCPodcastsTemplateSection(GridElement gridElement) {
        // A grid section is never a header, because isHeader keeps its default of false.
        this.element = gridElement;
    }

    /**
     * Constructs a titled section
     *
     * @param title the title for the header
     * @param subtitle the subtitle for the header
     */
    public PTCPodcastsTemplateSection(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
        // Header sections carry no element, so getElement returns null for them.
        isHeader = true;
    }

    /**
     * Returns whether this item is a header
     *
     * @return true if this is a header section
     */
    public final boolean isHeader() {
        return isHeader;
    }

    /**
     * Returns the grid element of this section
     */
    public final GridElement getElement() {
        return element;
    }

    /**
     * Returns the subtitle of the section
     */
    public final String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns the title of the section
     */
    public final String getTitle() {
        return title;
    }
}
