/*
 * Immutable record of one weblab lookup: the chosen treatment, whether it is to be reported as
 * overridden, and a short source label such as "Clamp".
 */
package com.amazon.avod.experiments;

import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

public class TreatmentFetchResult {
    public final WeblabTreatment treatment;
    public final boolean isConfigOverridden;
    public final String source;

    TreatmentFetchResult(final WeblabTreatment treatment,
                         final boolean isConfigOverridden,
                         final String source) {
        this.treatment = Preconditions.checkNotNull(treatment, "treatment");
        this.isConfigOverridden = isConfigOverridden;
        this.source = Preconditions.checkNotNull(source, "source");
    }

    @Override
    public String toString() {
        // With an empty class name the helper prints only the braced fields, e.g. {treatment=T1,
        // isOverride=true, source=Clamp}.
        return MoreObjects.toStringHelper("")
                .add("treatment", treatment)
                .add("isOverride", isConfigOverridden)
                .add("source", source)
                .toString();
    }
}
