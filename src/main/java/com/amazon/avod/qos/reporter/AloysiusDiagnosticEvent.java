package com.amazon.avod.qos.reporter;

import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

/**
 * Represents an Aloysius diagnostic event
 */
public class AloysiusDiagnosticEvent {
    private final String mValue;
    private final String mLabel;
    private final AloysiusDiagnosticsState mState;

    /**
     * @param label
     *            Label of the diagnostic event, truncated to 60 characters.
     * @param value
     *            Contains details about the diagnostic event, truncated to 200 characters.
     * @param state
     *            Current state of diagnostic.
     */
    public AloysiusDiagnosticEvent(String label, String value, AloysiusDiagnosticsState state) {
        // Longer text keeps its first limit - 3 characters and gains "...", so a 250-character
        // value becomes 197 characters plus "..." (200 total); text of exactly the limit is kept
        // as is.
        mValue = getCheckedFieldText(value, "value", 200);
        mLabel = getCheckedFieldText(label, "label", 60);
        mState = state;
    }

    private String getCheckedFieldText(final String input, final String fieldName, final int limit) {
        Preconditions.checkNotNull(fieldName, "fieldName");
        // A null label or value fails here with a NullPointerException naming the field, so the
        // event is never built with null text.
        Preconditions.checkNotNull(input, fieldName); // Check that the value isn't null

        String result = input;

        if (result.length() > limit) {
            DLog.devf("Diagnostic event %s field is greater than allowed %d characters, truncate the text", fieldName, limit);

            // Truncate the text and add a "..."
            result = result.substring(0, limit - 3) + "...";
        }

        return result;
    }

    public String getLabel() {
        return mLabel;
    }

    public AloysiusDiagnosticsState getState() {
        return mState;
    }

    public String getValue() {
        return mValue;
    }
}
