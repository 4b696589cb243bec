package com.amazon.mp3.card;

/**
 * Contains the configuration used to render a card
 *
 */
public class CardConfiguration {

    private final String headerText;
    private final String subHeaderText;
    private final CardLayout layout;
    private final CardStyle style;

    /**
     * Creates a new instance using the provided header text, subheader text
     * and layout, without a style
     */
    public CardConfiguration(final String headerText,
            final String subheaderText,
            final CardLayout layout) {
        // The style is null, so Card leaves its existing layout parameters and padding unchanged.
        this(headerText, subheaderText, layout, null);
    }

    /**
     * Creates a new instance using the provided header text, subheader text,
     * layout and style.
     */
    public CardConfiguration(final String headerText,
            final String subheaderText,
            final CardLayout layout,
            final CardStyle style) {
        // Every field may be null; Card skips a null header, subheader, layout or style, leaving
        // that part unchanged.
        this.headerText = headerText;
        this.subHeaderText = subheaderText;
        this.layout = layout;
        this.style = style;
    }

    public String getHeaderText() {
        return headerText;
    }

    public CardLayout getLayout() {
        return layout;
    }

    public CardStyle getStyle() {
        return style;
    }

    public String getSubHeaderText() {
        return subHeaderText;
    }

}
