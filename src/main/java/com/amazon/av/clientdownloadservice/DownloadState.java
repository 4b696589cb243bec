/*
 * Fixed set of download states, each carrying its JSON string, which NamedEnum.getValue returns.
 */
package com.amazon.av.clientdownloadservice;

import com.amazon.avod.util.json.NamedEnum;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public enum DownloadState implements NamedEnum {
    COMPLETE("COMPLETE"),
    INCOMPLETE("INCOMPLETE"),
    DELETED("DELETED")    ;

    @Nonnull private final String strValue;

    DownloadState(@Nonnull final String stringValue)
    {
        strValue = stringValue;
    }

    @Nullable
    public static DownloadState forValue(@Nonnull final String target)
    {
        Preconditions.checkNotNull(target);
        for (DownloadState e : DownloadState.values()) {
            if( e.strValue.equals(target) ) {
                return e;
            }
        }
        return null;
    }

    @Override
    @Nonnull
    public String getValue() { return strValue; }
}
