package com.amazon.music.page.api.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holds one page of entities; nextToken is null once the last page has been returned.
 */
public class WidgetContent  implements Serializable {

    @SerializedName("entities")
    private List<Entity> entities = null;
    /**
     * Null marks that no further entities exist for this widget.
     */
    @SerializedName("nextToken")
    private String nextToken = null;

    public List<Entity> getEntities() {
        return entities;
    }

    /**
     * Returns token for the next set of entities within the widget
     * @return next token or null if there are no more entities
     */
    public String getNextToken() {
        return nextToken;
    }
}
