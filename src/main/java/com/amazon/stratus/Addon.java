/*
 * Holds one add-on subscription record as eighteen mutable, nullable fields and gives it value
 * semantics. equals, hashCode and compareTo all walk the same eighteen fields in the same order,
 * so two instances that agree on every field are equal, hash alike and compare as 0. compareTo can
 * also return 0 for some values that equals tells apart, such as BigDecimal amounts that differ
 * only in scale. Two static helpers are shared: a null-safe equality test used by equals, and an
 * Arrays.hashCode wrapper used both by hashCode and for the class-name seed. Getters and setters
 * read and replace fields directly, with no validation or copying.
 */
package com.amazon.stratus;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Natural ordering is lexicographic over the fields in declaration order. The first field whose
 * values differ decides the result, and a null field sorts before a non-null one.
 */
public class Addon implements Comparable<Addon> {

    /**
     * autoRenew variable type:Boolean
     */
    private Boolean autoRenew;
    /**
     * plans variable type:java.util.List<Plan>
     */
    private List<Plan> plans;
    /**
     * isInSyncWithBaseSubscription variable type:Boolean
     */
    private Boolean isInSyncWithBaseSubscription;
    /**
     * startDate variable type:java.util.Date
     */
    private Date startDate;
    /**
     * nextBillAmount variable type:java.math.BigDecimal
     */
    private BigDecimal nextBillAmount;
    /**
     * baseCurrencyCode variable type:String
     */
    private String baseCurrencyCode;
    /**
     * cancelReason variable type:String
     */
    private String cancelReason;
    /**
     * planCategory variable type:String
     */
    private String planCategory;
    /**
     * empDetails variable type:EmpDetails
     */
    private EmpDetails empDetails;
    /**
     * addonId variable type:String
     */
    private String addonId;
    /**
     * hasOpenProblems variable type:Boolean
     */
    private Boolean hasOpenProblems;
    /**
     * nextBillDate variable type:java.util.Date
     */
    private Date nextBillDate;
    /**
     * endDate variable type:java.util.Date
     */
    private Date endDate;
    /**
     * graceDaysBeforeCancellation variable type:Long
     */
    private Long graceDaysBeforeCancellation;
    /**
     * tentativeEndDate variable type:java.util.Date
     */
    private Date tentativeEndDate;
    /**
     * contractPeriodStartDate variable type:java.util.Date
     */
    private Date contractPeriodStartDate;
    /**
     * status variable type:String
     */
    private String status;
    /**
     * isMFARequired variable type:Boolean
     */
    private Boolean isMFARequired;

    /**
     * com.amazon.stratus.Addon's class name's hashcode
     */
    private static final int classNameHashCode =
            internalHashCodeCompute("com.amazon.stratus.Addon");

    /**
     * null-safe equality comparison of two field values
     * @see Object#equals(Object)
     */
    private static boolean internalEqualityCheck(Object obj1, Object obj2) {
        // Reference equality is tested first, so the both-null case yields true without calling
        // equals and a null obj1 is never dereferenced. Example: (null, null) gives true; ("a",
        // null) gives "a".equals(null), which is false; (null, "a") gives false from the second
        // operand's null check.
        return (obj1 == obj2) ||
                (obj1 != null && obj1.equals(obj2));
    }

    /**
     * internal hashCode computation method that is common for all the class fields
     * @see Arrays#hashCode(Object[])
     */
    private static int internalHashCodeCompute(Object... fieldsToCompute) {
        // Arrays.hashCode starts from 1 and folds each element in as 31 * result + elementHash,
        // with a null element contributing 0, so element order changes the result. Example: a
        // one-element array holding a string s hashes to 31 + s.hashCode(), which is how
        // classNameHashCode is produced.
        return Arrays.hashCode(fieldsToCompute);
    }

    /**
     * @see Comparable#compareTo(Object)
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final Addon input) {
        // A null argument returns -1 rather than throwing, which places this instance before null.
        if (input == null) {
            return -1;
        }

        // The identity short-circuit skips all eighteen field comparisons when an object is
        // compared with itself.
        if (input == this) {
            return 0;
        }

        {
            // Every block below follows one pattern. Reference inequality filters out identical
            // references and the both-null case. A null on this side returns -1 and a null on the
            // input side returns 1. Otherwise the value's own compareTo decides, and only a
            // non-zero result returns; a tie moves on to the next block. autoRenew is read from
            // the field here, while equals and hashCode read it through isAutoRenew().
            Boolean fieldValue = autoRenew;
            Boolean argValue = input.autoRenew;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                // Boolean is Comparable, so this branch handles it. Boolean.compareTo puts false
                // before true: this false against input true returns -1, and the reverse returns
                // 1.
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<Boolean>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Plans are read through getPlans() rather than the field, so a subclass that
            // overrides that getter changes what is compared here. The other blocks read fields
            // directly.
            java.util.List<Plan> fieldValue = this.getPlans();
            java.util.List<Plan> argValue = input.getPlans();
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                // The List interface does not extend Comparable, and common implementations such
                // as ArrayList do not implement it. Such lists skip this branch and are ordered by
                // the equals-then-hash branch below.
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<java.util.List<Plan>>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    // Unequal lists are ordered by their hash codes, which List defines from its
                    // elements in order. If two unequal lists share a hash code, neither return
                    // fires and comparison continues with the next field. In that case the overall
                    // result is 0 when all later fields also tie.
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // This uses the same rule as autoRenew: a null value first, then false before true.
            Boolean fieldValue = this.isInSyncWithBaseSubscription;
            Boolean argValue = input.isInSyncWithBaseSubscription;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<Boolean>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Date.compareTo compares millisecond instants, so an earlier start date sorts first.
            // Two distinct Date objects holding the same instant pass the reference test but give
            // 0, so the comparison falls through to the next field.
            java.util.Date fieldValue = this.startDate;
            java.util.Date argValue = input.startDate;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<java.util.Date>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // BigDecimal.compareTo ignores scale: 2.0 against 2.00 gives 0, and the comparison
            // moves on to baseCurrencyCode. equals in this class uses BigDecimal.equals, which
            // treats those two values as different.
            java.math.BigDecimal fieldValue = this.nextBillAmount;
            java.math.BigDecimal argValue = input.nextBillAmount;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<java.math.BigDecimal>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // String.compareTo is case-sensitive and compares UTF-16 code units. "EUR" sorts
            // before "USD", and "USD" sorts before "usd" because 'U' is 85 and 'u' is 117, giving
            // -32.
            String fieldValue = this.baseCurrencyCode;
            String argValue = input.baseCurrencyCode;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<String>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // An empty string is non-null, so it sorts after a null cancelReason. It also sorts
            // before any non-empty reason, because String.compareTo returns the length difference
            // when one string is a prefix of the other: "" against "x" gives -1.
            String fieldValue = this.cancelReason;
            String argValue = input.cancelReason;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<String>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // planCategory uses the same case-sensitive lexicographic order as the other string
            // fields.
            String fieldValue = this.planCategory;
            String argValue = input.planCategory;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<String>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // If EmpDetails implements Comparable, its own ordering decides here. Otherwise
            // unequal values are ordered by hash code as with plans, and a hash tie passes control
            // to addonId.
            EmpDetails fieldValue = this.empDetails;
            EmpDetails argValue = input.empDetails;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<EmpDetails>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // addonId is reached only after the nine preceding fields all tie, so two records with
            // different ids can still be ordered by an earlier field such as startDate.
            String fieldValue = this.addonId;
            String argValue = input.addonId;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<String>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // hasOpenProblems follows the Boolean rule: a null value first, then false, then true.
            Boolean fieldValue = this.hasOpenProblems;
            Boolean argValue = input.hasOpenProblems;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<Boolean>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // nextBillDate is compared by instant, like startDate; a null nextBillDate sorts
            // before any set date.
            java.util.Date fieldValue = this.nextBillDate;
            java.util.Date argValue = input.nextBillDate;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<java.util.Date>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // endDate uses the same null-first, earlier-instant-first order.
            java.util.Date fieldValue = this.endDate;
            java.util.Date argValue = input.endDate;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<java.util.Date>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // Long values are compared numerically. The != test is reference inequality, so two
            // separate Long objects both holding 30 still enter this block, and compareTo then
            // returns 0.
            Long fieldValue = this.graceDaysBeforeCancellation;
            Long argValue = input.graceDaysBeforeCancellation;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<Long>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // tentativeEndDate is ordered like the other dates, and it only matters once all
            // earlier fields, including endDate, tie.
            java.util.Date fieldValue = this.tentativeEndDate;
            java.util.Date argValue = input.tentativeEndDate;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<java.util.Date>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // contractPeriodStartDate is ordered by instant and decides only after the fifteen
            // preceding fields tie.
            java.util.Date fieldValue = this.contractPeriodStartDate;
            java.util.Date argValue = input.contractPeriodStartDate;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<java.util.Date>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // status is compared as a case-sensitive string, so "Active" and "ACTIVE" order
            // differently rather than tying.
            String fieldValue = this.status;
            String argValue = input.status;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<String>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }
        {
            // isMFARequired is the final tiebreaker, using the Boolean rule of null, then false,
            // then true.
            Boolean fieldValue = this.isMFARequired;
            Boolean argValue = input.isMFARequired;
            if (fieldValue != argValue) {
                if (fieldValue == null) {
                    return -1;
                } else if (argValue == null) {
                    return 1;
                }
                if (fieldValue instanceof Comparable) {
                    @SuppressWarnings("unchecked")
                    final int c = ((Comparable<Boolean>)fieldValue).compareTo(argValue);
                    if (c != 0) {
                        return c;
                    }
                } else if(!fieldValue.equals(argValue)) {
                    final int thisNonGenericHashCode = fieldValue.hashCode();
                    final int inputNonGenericHashCode = argValue.hashCode();
                    if (thisNonGenericHashCode < inputNonGenericHashCode) {
                        return -1;
                    } else if (thisNonGenericHashCode > inputNonGenericHashCode) {
                        return 1;
                    }
                }
            }
        }

        // This is reached only when every block ties. That includes lists or EmpDetails values
        // that are unequal but share a hash code, and BigDecimal amounts that differ only in
        // scale.
        return 0;
    }

    /**
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(final Object input) {
        // instanceof is false for null, so equals(null) returns false. Subclass instances pass
        // this check, so an Addon and a subclass instance holding the same field values are equal
        // here.
        if (!(input instanceof Addon)) {
            return false;
        }

        final Addon argument = (Addon)input;
        // Fields are checked in the same order as compareTo, and && stops at the first mismatch.
        // autoRenew goes through isAutoRenew(), while the rest read fields directly. Lists use
        // List.equals, which compares elements pairwise in order, and BigDecimal uses equals,
        // where 2.0 and 2.00 differ.
        return
                internalEqualityCheck(this.isAutoRenew(),
                        argument.isAutoRenew()) &&
                internalEqualityCheck(this.plans,
                        argument.plans) &&
                internalEqualityCheck(this.isInSyncWithBaseSubscription,
                        argument.isInSyncWithBaseSubscription) &&
                internalEqualityCheck(this.startDate,
                        argument.startDate) &&
                internalEqualityCheck(this.nextBillAmount,
                        argument.nextBillAmount) &&
                internalEqualityCheck(this.baseCurrencyCode,
                        argument.baseCurrencyCode) &&
                internalEqualityCheck(this.cancelReason,
                        argument.cancelReason) &&
                internalEqualityCheck(this.planCategory,
                        argument.planCategory) &&
                internalEqualityCheck(this.empDetails,
                        argument.empDetails) &&
                internalEqualityCheck(this.addonId,
                        argument.addonId) &&
                internalEqualityCheck(this.hasOpenProblems,
                        argument.hasOpenProblems) &&
                internalEqualityCheck(this.nextBillDate,
                        argument.nextBillDate) &&
                internalEqualityCheck(this.endDate,
                        argument.endDate) &&
                internalEqualityCheck(this.graceDaysBeforeCancellation,
                        argument.graceDaysBeforeCancellation) &&
                internalEqualityCheck(this.tentativeEndDate,
                        argument.tentativeEndDate) &&
                internalEqualityCheck(this.contractPeriodStartDate,
                        argument.contractPeriodStartDate) &&
                internalEqualityCheck(this.status,
                        argument.status) &&
                internalEqualityCheck(this.isMFARequired,
                        argument.isMFARequired);
    }

    /**
     * @see Object#hashCode()
     */
    @Override
    public int hashCode() {
        // The class-name seed is hashed together with every field that equals compares, so equal
        // objects get equal hash codes. Dates and lists are held by reference, so replacing a
        // field or mutating a stored Date or list changes the hash code. An object changed this
        // way after being added to a hash-based collection may no longer be found there.
        return internalHashCodeCompute(classNameHashCode,
                isAutoRenew(),
                plans,
                isInSyncWithBaseSubscription,
                startDate,
                nextBillAmount,
                baseCurrencyCode,
                cancelReason,
                planCategory,
                empDetails,
                addonId,
                hasOpenProblems,
                nextBillDate,
                endDate,
                graceDaysBeforeCancellation,
                tentativeEndDate,
                contractPeriodStartDate,
                status,
                isMFARequired);
    }

    /**
     * The id is returned as stored and may be null, since no constructor or setter requires it.
     */
    public String getAddonId() {
        return addonId;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    /**
     * This returns the stored Date itself, so mutating it changes this object's equality, hash
     * code and ordering.
     */
    public Date getContractPeriodStartDate() {
        return contractPeriodStartDate;
    }

    public EmpDetails getEmpDetails() {
        return empDetails;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * The value is boxed and may be null; unboxing it into a long would throw
     * NullPointerException.
     */
    public Long getGraceDaysBeforeCancellation() {
        return graceDaysBeforeCancellation;
    }

    /**
     * The amount is returned with whatever scale it was set with, and that scale affects equals
     * and hashCode.
     */
    public BigDecimal getNextBillAmount() {
        return nextBillAmount;
    }

    public Date getNextBillDate() {
        return nextBillDate;
    }

    public String getPlanCategory() {
        return planCategory;
    }

    /**
     * This returns the stored list itself. Adding or removing plans through it alters the results
     * of equals, hashCode and compareTo.
     */
    public List<Plan> getPlans() {
        return plans;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStatus() {
        return status;
    }

    public Date getTentativeEndDate() {
        return tentativeEndDate;
    }

    /**
     * This may return null; unboxing the result into a boolean would throw NullPointerException.
     * equals and hashCode read autoRenew through this method.
     */
    public Boolean isAutoRenew() {
        return autoRenew;
    }

    public Boolean isHasOpenProblems() {
        return hasOpenProblems;
    }

    public Boolean isIsInSyncWithBaseSubscription() {
        return isInSyncWithBaseSubscription;
    }

    public Boolean isIsMFARequired() {
        return isMFARequired;
    }

    /**
     * Setters store the argument exactly as given, including null, with no validation.
     */
    public void setAddonId(String addonId) {
        this.addonId = addonId;
    }

    public void setAutoRenew(Boolean autoRenew) {
        this.autoRenew = autoRenew;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * The caller's Date reference is kept, so the caller's later changes to that Date show up
     * here.
     */
    public void setContractPeriodStartDate(Date contractPeriodStartDate) {
        this.contractPeriodStartDate = contractPeriodStartDate;
    }

    public void setEmpDetails(EmpDetails empDetails) {
        this.empDetails = empDetails;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * Any Long is accepted, including null, zero or negative values; nothing here checks the
     * range.
     */
    public void setGraceDaysBeforeCancellation(Long graceDaysBeforeCancellation) {
        this.graceDaysBeforeCancellation = graceDaysBeforeCancellation;
    }

    public void setHasOpenProblems(Boolean hasOpenProblems) {
        this.hasOpenProblems = hasOpenProblems;
    }

    public void setIsInSyncWithBaseSubscription(Boolean isInSyncWithBaseSubscription) {
        this.isInSyncWithBaseSubscription = isInSyncWithBaseSubscription;
    }

    public void setIsMFARequired(Boolean isMFARequired) {
        this.isMFARequired = isMFARequired;
    }

    /**
     * The scale is kept as passed, which affects equals and hashCode but not compareTo.
     */
    public void setNextBillAmount(BigDecimal nextBillAmount) {
        this.nextBillAmount = nextBillAmount;
    }

    public void setNextBillDate(Date nextBillDate) {
        this.nextBillDate = nextBillDate;
    }

    public void setPlanCategory(String planCategory) {
        this.planCategory = planCategory;
    }

    /**
     * The caller's list reference is kept, so later additions or removals by the caller change
     * this object's equality, hash code and ordering.
     */
    public void setPlans(List<Plan> plans) {
        this.plans = plans;
    }

    /**
     * The caller's Date reference is stored, so mutating it afterwards shifts this object's
     * ordering and hash code.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Like the other date setters, this stores the reference directly and accepts null, which then
     * sorts first in compareTo.
     */
    public void setTentativeEndDate(Date tentativeEndDate) {
        this.tentativeEndDate = tentativeEndDate;
    }
}
