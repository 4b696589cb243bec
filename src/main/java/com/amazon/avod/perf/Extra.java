package com.amazon.avod.perf;

import com.amazon.avod.util.Preconditions2;
import com.google.common.collect.ImmutableList;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * A single extra that can be used to calculate a metric.
 */
public class Extra {
    /** The name to assign to this extra. */
    private final String mName;

    /** Additional data associated with an {@link Extra} instance. */
    private final ImmutableList<String> mExtraData;

    /**
     * Creates a new {@link Extra} with the given name and no extra data.
     *
     * @param name Name of the extra.
     */
    public Extra(@Nonnull final String name) {
        this(name, ImmutableList.<String>of());
    }

    /**
     * Creates a new {@link Extra} with the given name and extra data.
     *
     * @param name Name of the extra.
     * @param extraData Additional data of the extra.
     */
    public Extra(@Nonnull final String name, @Nonnull final ImmutableList<String> extraData) {
        // Only reported weakly; a null name does not throw.
        Preconditions2.checkNotNullWeakly(name, "name");
        // Substitutes the text "null" so toString and later use never see a null name.
        mName = (name == null ? "null" : name);
        // Not checked for null.
        mExtraData = extraData;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Extra[%s]", mName);
    }
}
