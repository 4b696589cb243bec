/*
 * Mutable value object carrying an eligibility verdict: a boxed eligible flag, a list of reason
 * strings, a list of DeviceEligibility entries and a boxed requiresAlternateDevice flag, all
 * nullable and set only through setters. equals and hashCode both read all four fields through the
 * getters, so instances with equal fields are equal and hash alike. compareTo walks the same four
 * fields in declaration order and returns at the first one that differs, ordering null before
 * non-null. EligibilitySerializer and EligibilityDeserializer convert it to and from JSON.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.List;

public class Eligibility
    implements Comparable<Eligibility>
{

    /**
     * Arrays.hashCode folds the arguments left to right as 31 * h + element hash, starting from 1,
     * with a null element adding 0, so the order of the arguments in hashCode is part of the
     * result.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return (Arrays.hashCode(objects));
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // True for the same reference, including both null, or when a non-null lhs equals rhs; a
        // null lhs against a non-null rhs gives false.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Computed once at class load from the fully qualified class name and fed into every hashCode,
     * so the type name takes part in the hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicsubscriptionofferservice.Eligibility");


    @Override
    public int hashCode() {
        return internalHashCodeCompute(classNameHashCode, this.isEligible(), this.getReasons(), this.getAlternateDevices(), this.isRequiresAlternateDevice());
    }

    @Override
    public boolean equals(Object rhs) {
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(rhs instanceof Eligibility)) {
            return (false);
        }
        Eligibility rhsCast = ((Eligibility) rhs);
        // Lists are compared with their own equals, which for standard List implementations means
        // the same size and equal elements in the same order.
        return  (((internalEqualityCheck(this.isEligible(), rhsCast.isEligible())&&internalEqualityCheck(this.getReasons(), rhsCast.getReasons()))&&internalEqualityCheck(this.getAlternateDevices(), rhsCast.getAlternateDevices()))&&internalEqualityCheck(this.isRequiresAlternateDevice(), rhsCast.isRequiresAlternateDevice()));
    }

    private Boolean eligible;
    private List<String> reasons;
    private List<DeviceEligibility> alternateDevices;
    private Boolean requiresAlternateDevice;

    public Boolean isEligible() {
        return eligible;
    }

    public void setEligible(Boolean eligible) {
        this.eligible = eligible;
    }

    public List<String> getReasons() {
        return reasons;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list change this object's
     * equals, hashCode and compareTo results.
     */
    public void setReasons(List<String> reasons) {
        this.reasons = reasons;
    }

    public List<DeviceEligibility> getAlternateDevices() {
        return alternateDevices;
    }

    public void setAlternateDevices(List<DeviceEligibility> alternateDevices) {
        this.alternateDevices = alternateDevices;
    }

    public Boolean isRequiresAlternateDevice() {
        return requiresAlternateDevice;
    }

    public void setRequiresAlternateDevice(Boolean requiresAlternateDevice) {
        this.requiresAlternateDevice = requiresAlternateDevice;
    }

    /**
     *
     * @param o         The eligibility that is being compared with.
     * @see             Comparable<Eligibility>
     * @return
     *      Returns 0 if all of its member data attributes are same.
     *      Returns -1 if o is null.
     *      Otherwise returns the ordering of the first differing attribute.
     */
    @Deprecated
    @Override
    public int compareTo(Eligibility o) {
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }

        // Compare eligible
        {
            Boolean lhs = this.isEligible();
            Boolean rhs = o.isEligible();
            // Identical references, including both null, skip to the next field; autoboxed
            // Booleans share the TRUE and FALSE instances, so equal flags usually end here.
            if (lhs != rhs) {
                // Null sorts first: null against TRUE returns -1, and TRUE against null returns 1.
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // Boolean orders false before true, so false against true returns a negative
                    // number; equal but distinct Boolean objects give 0 and move on to reasons.
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result ;
                    }
                } else if (!lhs.equals(rhs)) {
                    // Used only for a non-Comparable value: the hash codes set the order, and
                    // equal hash codes fall through to the next field.
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Compare reasons
        {
            List<String> lhs = this.getReasons();
            List<String> rhs = o.getReasons();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // The ArrayList built by EligibilityReasonsDeserializer is not Comparable, so
                    // such lists skip this branch and reach the hash code comparison.
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result ;
                    }
                } else if (!lhs.equals(rhs)) {
                    // Example: ["a"] against ["b"] hash to 31 + 97 = 128 and 31 + 98 = 129, so
                    // this returns -1.
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Compare alternateDevices
        {
            List<DeviceEligibility> lhs = this.getAlternateDevices();
            List<DeviceEligibility> rhs = o.getAlternateDevices();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    // Same rules as for reasons; the DeviceEligibility elements affect the order
                    // only through the list's equals and hashCode.
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result ;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Compare requiresAlternateDevice
        {
            Boolean lhs = this.isRequiresAlternateDevice();
            Boolean rhs = o.isRequiresAlternateDevice();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int result = ((Comparable) lhs).compareTo(rhs);
                    if (result != 0) {
                        return result ;
                    }
                } else if (!lhs.equals(rhs)) {
                    int lhsHashCode = lhs.hashCode();
                    int rhsHashCode = rhs.hashCode();
                    if (lhsHashCode < rhsHashCode) {
                        return -1;
                    } else if (lhsHashCode > rhsHashCode) {
                        return 1;
                    }
                }
            }
        }

        // Reached when every field matched, or when unequal non-Comparable values had equal hash
        // codes.
        return 0;
    }
}
