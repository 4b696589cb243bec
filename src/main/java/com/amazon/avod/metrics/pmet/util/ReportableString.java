package com.amazon.avod.metrics.pmet.util;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.google.common.base.Preconditions;
import com.google.common.base.Strings;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * A wrapper {@link String} that implements {@link MetricParameter} using the wrapped {@link String}.
 * This class can only report valid, non-null and non-empty Strings. If an invalid String is
 * provided, a valid reportable String will be used instead as specified by the parameters.
 *
 * This class is thread safe.
 */
public class ReportableString implements MetricParameter {
    private final String mValue;

    /**
     * Creates a new ReportableString
     * @param stringToCheck The String to check, report valid values
     * @param stringWhitelist The whitelist of possible values that this ReportableString may
     *                        contain. If the given stringToCheck is not in the whitelist, it will
     *                        not be reported, and the invalidReportValue will be reported instead.
     *                        This set must not contain null or empty Strings.
     * @param invalidReportValue The value to report if the given stringToCheck is not found in the
     *                           stringWhitelist. Must not be null or empty.
     */
    public ReportableString(@Nonnull final String stringToCheck,
                            @Nonnull final Set<String> stringWhitelist,
                            @Nonnull final String invalidReportValue) {
        Preconditions.checkNotNull(stringWhitelist, "whitelist");
        // A null stringToCheck is not rejected here; it falls through to invalidReportValue unless
        // the set itself contains null.
        mValue = stringWhitelist.contains(stringToCheck) ? stringToCheck : invalidReportValue;
        // Checked after the choice, so an empty invalidReportValue only fails when it is actually
        // picked; an allowed value passes even if invalidReportValue is empty.
        Preconditions.checkState(!Strings.isNullOrEmpty(mValue), "ReportableString cannot report a null/empty value");
    }

    @Override
    public String toReportableString() {
        // Fixed at construction and never changed, so every report of this instance gives the same
        // string.
        return mValue;
    }
}
