/*
 * Parses a comma-separated list of break type names into an immutable set, and prints that set
 * back as a comma-separated list.
 */
package com.amazon.avod.ads.parser.vmap;

import com.google.common.base.Joiner;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.Set;

public class VmapBreakType {
    private final Set<BreakType> mBreakTypes;
    
    VmapBreakType(final Set<BreakType> breakTypes) {
        mBreakTypes = breakTypes;
    }
    
    public static VmapBreakType parseXmlString(final String typeString) {
        final ImmutableSet.Builder<BreakType> typeSet = ImmutableSet.builder();
        
        // Names are trimmed and matched case-sensitively, and unknown names are dropped, so
        // "linear, Display,foo" gives just {linear}. An empty string gives an empty set, and
        // duplicate names collapse into one entry.
        for (final String type : typeString.split(",")) {
            try {
                typeSet.add(BreakType.valueOf(type.trim()));
            } catch (final IllegalArgumentException ex) {
                //ignore illegal break types
            }
        }
        return new VmapBreakType(typeSet.build());
    }
    
    @Override
    public String toString() {
        final List<String> typeNameList = Lists.newArrayListWithCapacity(BreakType.values().length);
        // Walks the enum in declaration order, so the output order is fixed: input
        // "display,linear" prints as "linear,display".
        for (final BreakType type : BreakType.values()) {
            if (mBreakTypes.contains(type)) {
                typeNameList.add(type.name());
            }
        }
        return Joiner.on(",").join(typeNameList);
    }
    
    public enum BreakType {
        linear,
        nonlinear,
        display;
    }
}
