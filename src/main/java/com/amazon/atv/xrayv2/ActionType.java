package com.amazon.atv.xrayv2;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

/**
 * The possible types of actions.
 */
public enum ActionType implements NamedEnum {
    /**
     * Poll for updated data.
     */
    POLLING("polling"),
    /**
     * Take the user to another presentation.
     */
    NAVIGATIONAL("navigational"),
    /**
     * Refresh the items of a collection.
     */
    COLLECTION_REFRESH("collectionItemsRefresh"),
    /**
     * Removes an element from the view.
     */
    REMOVE("remove"),
    /**
     * Pagination of a view.
     */
    PAGINATION("pagination"),
    /**
     * A change to an element of the view.
     */
    CHANGE("change");

    private final String strValue;

    ActionType(final String strValue) {
        this.strValue = strValue;
    }

    /**
     * Returns an enum representation of the Action type for the given string.
     */
    public static ActionType forValue(final String strValue) {
        // Matching is exact and case-sensitive against the wire string, which can differ from the
        // constant name: COLLECTION_REFRESH matches only "collectionItemsRefresh".
        Preconditions.checkNotNull(strValue);
        for (ActionType type : ActionType.values()) {
            if (type.strValue.equals(strValue)) {
                return type;
            }
        }
        // An unknown string gives null and not an exception, so callers must handle null.
        return null;
    }

    @Override
    public String getValue() {
        return strValue;
    }
}
