/*
 * Represents a report-event reply with no fields. Every instance equals every other, and all
 * instances share one hash code derived from the class name.
 */
package com.amazon.cirrus.libraryservice.v3;

import java.util.Arrays;

public class ReportEventResponse implements Comparable<ReportEventResponse> {

    private static final int classNameHashCode = internalHashCodeCompute(ReportEventResponse.class.getName());

    private static int internalHashCodeCompute(Object... objs) {
        return Arrays.hashCode(objs);
    }

    @SuppressWarnings("deprecation")
    @Override
    @Deprecated
    public int compareTo(@Deprecated final ReportEventResponse other) {
        // Any non-null other compares as equal (0); a null other gives -1.
        if (other == null) {
            return -1;
        }
        return 0;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || !(o instanceof ReportEventResponse)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return ReportEventResponse.internalHashCodeCompute(ReportEventResponse.classNameHashCode);
    }

}
