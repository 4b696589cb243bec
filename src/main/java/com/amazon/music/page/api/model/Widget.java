package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Page widget
 */
public class Widget  implements Serializable {

    /**
     * Every field stays null when the JSON lacks its key, so all getters may return null.
     */
    @SerializedName("button")
    private Button button = null;
    @SerializedName("blockRef")
    private String blockRef = null;
    @SerializedName("renderingType")
    private RenderingType renderingType = null;
    @SerializedName("subtitle")
    private String subtitle = null;
    @SerializedName("id")
    private String id = null;
    @SerializedName("title")
    private String title = null;
    @SerializedName("content")
    private WidgetContent content = null;
    /**
     * Gson builds this list from JSON names matching the WidgetTag constants; a name with no
     * matching constant is not mapped through fromValue.
     */
    @SerializedName("tags")
    private List<WidgetTag> tags = null;

    /**
     * Returns reference to the dynamic content loading block
     * @return block reference
     */
    public String getBlockRef() {
        return blockRef;
    }

    /**
     * Returns button (action) to be displayed on the provided widget
     * @return widget button action. null if widget does not have button
     */
    public Button getButton() {
        return button;
    }

    /**
     * Returns widget rendering type
     * @return rendering type
     */
    public RenderingType getRenderingType() {
        return renderingType;
    }

    /**
     * Returns widget content
     * @return content
     */
    public WidgetContent getContent() {
        return content;
    }

    /**
     * Returns subtitle for widget
     * @return subtitle or null
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Returns widget tags
     * @return tags or null
     */
    public List<WidgetTag> getTags() {
        return tags;
    }

    /**
     * Returns widget id
     * @return widget id
     */
    public String getId() {
        return id;
    }

    /**
     * Returns string name of the widget
     * @return title
     */
    public String getTitle() {
        return title;
    }

}
