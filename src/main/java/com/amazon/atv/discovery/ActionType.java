/*
 * Maps each action type to the string used for it in JSON, which getValue returns and forValue
 * looks up; that string need not match the constant name, as COLLECTION_REFRESH shows.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

public enum ActionType implements NamedEnum {

    NAVIGATIONAL("navigational"),

    COLLECTION_REFRESH("collectionItemsRefresh"),

    REMOVE("remove"),

    PAGINATION("pagination");

    private final String strValue;

    ActionType(final String strValue) {
        this.strValue = strValue;
    }

    public static ActionType forValue(final String strValue) {
        Preconditions.checkNotNull(strValue);
        for (final ActionType candidate : ActionType.values()) {
            if (candidate.strValue.equals(strValue)) {
                return candidate;
            }
        }

        // An unknown string gives null rather than an exception, while a null argument fails the
        // check above.
        return null;
    }

    @Override
    public String getValue() {
        return this.strValue;
    }
}
