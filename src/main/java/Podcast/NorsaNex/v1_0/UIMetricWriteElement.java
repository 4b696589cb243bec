/*
 * Holds one UI metric record as a mutable set of 21 optional String and Integer fields on top of
 * WriteElement, and gives that record value semantics. A nested Builder gathers values through
 * chained with-calls; build() makes a fresh element, lets the parent builder fill its part, then
 * copies each field in through the setters. equals, hashCode and compareTo all read the same 21
 * fields through the getters, in one fixed order, and each also defers to the parent: equals and
 * hashCode start with the parent, compareTo ends with it. Any field may be null; two nulls count
 * as equal, and a null sorts before any value.
 */
package Podcast.NorsaNex.v1_0;

import TorviLor.v1_0.WriteElement;

import java.util.Arrays;

/**
 * Instances are built either by the Builder or by the no-argument constructor plus setters.
 * Nothing is final, so an element can change after build().
 */
public class UIMetricWriteElement
    extends WriteElement
{

    /**
     * Computed once when the class loads, as Arrays.hashCode over a one-element array holding the
     * class-name literal, which is 31 plus that string's hash. It is mixed into every hashCode.
     * Because it is built from a fixed literal and not from getClass(), any subclass gets the same
     * value.
     */
    private final static int classNameHashCode = internalHashCodeCompute("Podcast.NorsaNex.v1_0.UIMetricWriteElement");
    /**
     * All 21 fields use String or boxed Integer, so an unset field stays null and not 0 or "". No
     * setter checks or trims its value, so empty strings and negative numbers are stored as given.
     */
    private String actionType;
    /**
     * Compared by Integer's natural numeric order in compareTo, so a container index of -1 sorts
     * before 0. A null index sorts before both.
     */
    private Integer containerIndex;
    private String containerInstId;
    private String containerType;
    private String contentName;
    private String contentSrc;
    private String detailPageItemId;
    private String detailPageItemIdType;
    private String entityId;
    private String entityIdType;
    private Integer entityPos;
    private String entityType;
    /**
     * The code keeps no link between firstViewableIndex and lastViewableIndex. A first index
     * larger than the last is stored and compared like any other pair.
     */
    private Integer firstViewableIndex;
    private String interactionType;
    private Integer lastViewableIndex;
    private String metricsPreset;
    /**
     * This is an Integer like the index fields, so compareTo orders it numerically. It is the
     * fourth sort key.
     */
    private Integer numItemsAccessible;
    private String pageType;
    private String refMarker;
    private String referer;
    private String signalType;

    /**
     * Returns a new, empty Builder on each call, so two callers never share pending values. Every
     * field of that builder starts as null.
     */
    public static UIMetricWriteElement.Builder builder() {
        return new UIMetricWriteElement.Builder();
    }

    /**
     * Null-aware equality used by equals for each field. Same reference, or both null, gives true
     * at once. If lhs is null and rhs is not, the null check stops the call and gives false.
     * Otherwise lhs.equals(rhs) decides; for String and Integer that is a value comparison, so two
     * separate Integer objects both holding 500 count as equal.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * The varargs are packed into an Object[] and handed to Arrays.hashCode. That starts at 1,
     * multiplies by 31 and adds each element's hash, with null adding 0, so argument order
     * matters. Two arguments with hashes 5 and 7 give (31*1+5)*31+7 = 1123, while 7 then 5 give
     * 1183.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Orders elements field by field in a fixed key order. The first field that differs decides
     * the result, and if all 21 fields tie, the parent's compareTo decides. Only the sign of the
     * result carries meaning. String comparisons can return any magnitude, so callers must not
     * test for exactly -1 or 1.
     */
    @Deprecated
    public int compareTo(@Deprecated WriteElement o) {
        // A null argument gives -1, so from this side an element sorts before null and no
        // exception is thrown.
        if (o == null) {
            return -1;
        } else {
            // This identity shortcut returns 0 without reading any field, and it also skips the
            // parent's comparison.
            if (o == this) {
                return 0;
            }
            // A WriteElement that is not a UIMetricWriteElement gives 1 from this side, so it
            // sorts before this element. Its fields are never read.
            if (!(o instanceof UIMetricWriteElement)) {
                return 1;
            }
            // The instanceof test above guarantees this cast succeeds, so other's getters can be
            // read.
            UIMetricWriteElement other = ((UIMetricWriteElement) o);
            // signalType is the first and strongest sort key. Two elements whose signal types
            // differ are ordered by that alone, whatever their other fields hold.
            String lhs = this.getSignalType();
            String rhs = other.getSignalType();
            // This is a reference test, not a value test. Both null, or the very same String
            // object, skips this key. Equal but separate strings go on to compareTo, which returns
            // 0, so the loop moves on to the next key.
            if (lhs!= rhs) {
                // A null on this side sorts first. With this.signalType null and other's set to
                // "x", the result is -1.
                if (lhs == null) {
                    return -1;
                }
                // Mirrors the check above: a value on this side against a null on the other gives
                // 1.
                if (rhs == null) {
                    return 1;
                }
                // String implements Comparable, so its lexicographic order decides. "a" against
                // "c" returns -2, not -1, and "b" against "ab" returns 1 because the first
                // characters already differ.
                if (lhs instanceof Comparable) {
                    int value = ((Comparable) lhs).compareTo(rhs);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    // For values that do not implement Comparable, this branch orders unequal
                    // values by hash code. Unequal values whose hashes tie fall through to the
                    // next key, with no decision made here.
                    if (!lhs.equals(rhs)) {
                        int leftHash = lhs.hashCode();
                        int rightHash = rhs.hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // contentSrc is the second key. It only counts when the signal types are equal or both
            // null.
            String lhs1 = this.getContentSrc();
            String rhs1 = other.getContentSrc();
            if (lhs1!= rhs1) {
                if (lhs1 == null) {
                    return -1;
                }
                if (rhs1 == null) {
                    return 1;
                }
                if (lhs1 instanceof Comparable) {
                    int value = ((Comparable) lhs1).compareTo(rhs1);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs1 .equals(rhs1)) {
                        int leftHash = lhs1 .hashCode();
                        int rightHash = rhs1 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // firstViewableIndex is the third key. Integer's compareTo returns -1, 0 or 1, so
            // indexes 3 and 7 give -1.
            Integer lhs2 = this.getFirstViewableIndex();
            Integer rhs2 = other.getFirstViewableIndex();
            // Because the test uses references, two separate Integer objects both holding 1000
            // pass it. They then reach compareTo, which returns 0, and the comparison goes on to
            // numItemsAccessible.
            if (lhs2!= rhs2) {
                if (lhs2 == null) {
                    return -1;
                }
                if (rhs2 == null) {
                    return 1;
                }
                if (lhs2 instanceof Comparable) {
                    int value = ((Comparable) lhs2).compareTo(rhs2);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs2 .equals(rhs2)) {
                        int leftHash = lhs2 .hashCode();
                        int rightHash = rhs2 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // numItemsAccessible is the fourth key, compared numerically with null first.
            Integer lhs3 = this.getNumItemsAccessible();
            Integer rhs3 = other.getNumItemsAccessible();
            if (lhs3!= rhs3) {
                if (lhs3 == null) {
                    return -1;
                }
                if (rhs3 == null) {
                    return 1;
                }
                if (lhs3 instanceof Comparable) {
                    int value = ((Comparable) lhs3).compareTo(rhs3);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs3 .equals(rhs3)) {
                        int leftHash = lhs3 .hashCode();
                        int rightHash = rhs3 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // containerInstId is the fifth key. Its lexicographic order is case-sensitive, so "B"
            // sorts before "a".
            String lhs4 = this.getContainerInstId();
            String rhs4 = other.getContainerInstId();
            if (lhs4!= rhs4) {
                if (lhs4 == null) {
                    return -1;
                }
                if (rhs4 == null) {
                    return 1;
                }
                if (lhs4 instanceof Comparable) {
                    int value = ((Comparable) lhs4).compareTo(rhs4);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs4 .equals(rhs4)) {
                        int leftHash = lhs4 .hashCode();
                        int rightHash = rhs4 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // detailPageItemIdType comes before detailPageItemId: the ID type is compared first,
            // and the ID itself only becomes a key further down.
            String lhs5 = this.getDetailPageItemIdType();
            String rhs5 = other.getDetailPageItemIdType();
            if (lhs5!= rhs5) {
                if (lhs5 == null) {
                    return -1;
                }
                if (rhs5 == null) {
                    return 1;
                }
                if (lhs5 instanceof Comparable) {
                    int value = ((Comparable) lhs5).compareTo(rhs5);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs5 .equals(rhs5)) {
                        int leftHash = lhs5 .hashCode();
                        int rightHash = rhs5 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // entityPos is the seventh key and the third Integer key, so positions 2 and 10 order
            // numerically, as 2 then 10.
            Integer lhs6 = this.getEntityPos();
            Integer rhs6 = other.getEntityPos();
            if (lhs6!= rhs6) {
                if (lhs6 == null) {
                    return -1;
                }
                if (rhs6 == null) {
                    return 1;
                }
                if (lhs6 instanceof Comparable) {
                    int value = ((Comparable) lhs6).compareTo(rhs6);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs6 .equals(rhs6)) {
                        int leftHash = lhs6 .hashCode();
                        int rightHash = rhs6 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // actionType is the eighth key. Keys here follow this method's own order, not the
            // order in which the fields are declared.
            String lhs7 = this.getActionType();
            String rhs7 = other.getActionType();
            if (lhs7!= rhs7) {
                if (lhs7 == null) {
                    return -1;
                }
                if (rhs7 == null) {
                    return 1;
                }
                if (lhs7 instanceof Comparable) {
                    int value = ((Comparable) lhs7).compareTo(rhs7);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs7 .equals(rhs7)) {
                        int leftHash = lhs7 .hashCode();
                        int rightHash = rhs7 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // detailPageItemId is the ninth key, reached only when the eight keys before it all
            // tie.
            String lhs8 = this.getDetailPageItemId();
            String rhs8 = other.getDetailPageItemId();
            if (lhs8!= rhs8) {
                if (lhs8 == null) {
                    return -1;
                }
                if (rhs8 == null) {
                    return 1;
                }
                if (lhs8 instanceof Comparable) {
                    int value = ((Comparable) lhs8).compareTo(rhs8);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs8 .equals(rhs8)) {
                        int leftHash = lhs8 .hashCode();
                        int rightHash = rhs8 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // refMarker is the tenth key, compared as a plain string.
            String lhs9 = this.getRefMarker();
            String rhs9 = other.getRefMarker();
            if (lhs9!= rhs9) {
                if (lhs9 == null) {
                    return -1;
                }
                if (rhs9 == null) {
                    return 1;
                }
                if (lhs9 instanceof Comparable) {
                    int value = ((Comparable) lhs9).compareTo(rhs9);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs9 .equals(rhs9)) {
                        int leftHash = lhs9 .hashCode();
                        int rightHash = rhs9 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // entityType is the eleventh key. Note that entityId and entityIdType come later, so
            // elements with equal types but different ids are split only further down.
            String lhs10 = this.getEntityType();
            String rhs10 = other.getEntityType();
            if (lhs10!= rhs10) {
                if (lhs10 == null) {
                    return -1;
                }
                if (rhs10 == null) {
                    return 1;
                }
                if (lhs10 instanceof Comparable) {
                    int value = ((Comparable) lhs10).compareTo(rhs10);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs10 .equals(rhs10)) {
                        int leftHash = lhs10 .hashCode();
                        int rightHash = rhs10 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // lastViewableIndex is the twelfth key, compared numerically and separately from
            // firstViewableIndex far above.
            Integer lhs11 = this.getLastViewableIndex();
            Integer rhs11 = other.getLastViewableIndex();
            if (lhs11!= rhs11) {
                if (lhs11 == null) {
                    return -1;
                }
                if (rhs11 == null) {
                    return 1;
                }
                if (lhs11 instanceof Comparable) {
                    int value = ((Comparable) lhs11).compareTo(rhs11);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs11 .equals(rhs11)) {
                        int leftHash = lhs11 .hashCode();
                        int rightHash = rhs11 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // containerIndex is the thirteenth key. Negative values sort before zero by numeric
            // order.
            Integer lhs12 = this.getContainerIndex();
            Integer rhs12 = other.getContainerIndex();
            if (lhs12!= rhs12) {
                if (lhs12 == null) {
                    return -1;
                }
                if (rhs12 == null) {
                    return 1;
                }
                if (lhs12 instanceof Comparable) {
                    int value = ((Comparable) lhs12).compareTo(rhs12);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs12 .equals(rhs12)) {
                        int leftHash = lhs12 .hashCode();
                        int rightHash = rhs12 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // entityIdType is the fourteenth key.
            String lhs13 = this.getEntityIdType();
            String rhs13 = other.getEntityIdType();
            if (lhs13!= rhs13) {
                if (lhs13 == null) {
                    return -1;
                }
                if (rhs13 == null) {
                    return 1;
                }
                if (lhs13 instanceof Comparable) {
                    int value = ((Comparable) lhs13).compareTo(rhs13);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs13 .equals(rhs13)) {
                        int leftHash = lhs13 .hashCode();
                        int rightHash = rhs13 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // containerType is the fifteenth key.
            String lhs14 = this.getContainerType();
            String rhs14 = other.getContainerType();
            if (lhs14!= rhs14) {
                if (lhs14 == null) {
                    return -1;
                }
                if (rhs14 == null) {
                    return 1;
                }
                if (lhs14 instanceof Comparable) {
                    int value = ((Comparable) lhs14).compareTo(rhs14);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs14 .equals(rhs14)) {
                        int leftHash = lhs14 .hashCode();
                        int rightHash = rhs14 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // entityId is the sixteenth key. It is compared as text, so "10" sorts before "9".
            String lhs15 = this.getEntityId();
            String rhs15 = other.getEntityId();
            if (lhs15!= rhs15) {
                if (lhs15 == null) {
                    return -1;
                }
                if (rhs15 == null) {
                    return 1;
                }
                if (lhs15 instanceof Comparable) {
                    int value = ((Comparable) lhs15).compareTo(rhs15);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs15 .equals(rhs15)) {
                        int leftHash = lhs15 .hashCode();
                        int rightHash = rhs15 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // referer is the seventeenth key.
            String lhs16 = this.getReferer();
            String rhs16 = other.getReferer();
            if (lhs16!= rhs16) {
                if (lhs16 == null) {
                    return -1;
                }
                if (rhs16 == null) {
                    return 1;
                }
                if (lhs16 instanceof Comparable) {
                    int value = ((Comparable) lhs16).compareTo(rhs16);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs16 .equals(rhs16)) {
                        int leftHash = lhs16 .hashCode();
                        int rightHash = rhs16 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // pageType is the eighteenth key.
            String lhs17 = this.getPageType();
            String rhs17 = other.getPageType();
            if (lhs17!= rhs17) {
                if (lhs17 == null) {
                    return -1;
                }
                if (rhs17 == null) {
                    return 1;
                }
                if (lhs17 instanceof Comparable) {
                    int value = ((Comparable) lhs17).compareTo(rhs17);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs17 .equals(rhs17)) {
                        int leftHash = lhs17 .hashCode();
                        int rightHash = rhs17 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // contentName is the nineteenth key.
            String lhs18 = this.getContentName();
            String rhs18 = other.getContentName();
            if (lhs18!= rhs18) {
                if (lhs18 == null) {
                    return -1;
                }
                if (rhs18 == null) {
                    return 1;
                }
                if (lhs18 instanceof Comparable) {
                    int value = ((Comparable) lhs18).compareTo(rhs18);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs18 .equals(rhs18)) {
                        int leftHash = lhs18 .hashCode();
                        int rightHash = rhs18 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // interactionType is the twentieth key.
            String lhs19 = this.getInteractionType();
            String rhs19 = other.getInteractionType();
            if (lhs19!= rhs19) {
                if (lhs19 == null) {
                    return -1;
                }
                if (rhs19 == null) {
                    return 1;
                }
                if (lhs19 instanceof Comparable) {
                    int value = ((Comparable) lhs19).compareTo(rhs19);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs19 .equals(rhs19)) {
                        int leftHash = lhs19 .hashCode();
                        int rightHash = rhs19 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // metricsPreset is the last field key. Past it, every field of this class is tied.
            String lhs20 = this.getMetricsPreset();
            String rhs20 = other.getMetricsPreset();
            if (lhs20!= rhs20) {
                if (lhs20 == null) {
                    return -1;
                }
                if (rhs20 == null) {
                    return 1;
                }
                if (lhs20 instanceof Comparable) {
                    int value = ((Comparable) lhs20).compareTo(rhs20);
                    if (value!= 0) {
                        return value;
                    }
                } else {
                    if (!lhs20 .equals(rhs20)) {
                        int leftHash = lhs20 .hashCode();
                        int rightHash = rhs20 .hashCode();
                        if (leftHash < rightHash) {
                            return -1;
                        } else {
                            if (leftHash > rightHash) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // This is reached only when all 21 fields tie, by equal values or by both being null.
            // The parent class then decides the order, for example by the fields it holds itself.
            return super.compareTo(o);
        }
    }

    /**
     * Uses the same fields, and the same null rules, as compareTo and hashCode, so two equal
     * elements also hash alike. The test is instanceof, not a class comparison, so a subclass
     * instance can be equal to a plain one when all of these fields match.
     */
    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false without a separate null
        // check.
        if (!(other instanceof UIMetricWriteElement)) {
            return false;
        }
        UIMetricWriteElement rhs = ((UIMetricWriteElement) other);
        // The && chain stops at the first false. The parent's equals runs first, and fields are
        // then checked in compareTo's key order, so a mismatch on signalType skips the other 20
        // checks.
        return (((((((((((((((((((((super.equals(rhs)&&internalEqualityCheck(this.getSignalType(), rhs.getSignalType()))&&internalEqualityCheck(this.getContentSrc(), rhs.getContentSrc()))&&internalEqualityCheck(this.getFirstViewableIndex(), rhs.getFirstViewableIndex()))&&internalEqualityCheck(this.getNumItemsAccessible(), rhs.getNumItemsAccessible()))&&internalEqualityCheck(this.getContainerInstId(), rhs.getContainerInstId()))&&internalEqualityCheck(this.getDetailPageItemIdType(), rhs.getDetailPageItemIdType()))&&internalEqualityCheck(this.getEntityPos(), rhs.getEntityPos()))&&internalEqualityCheck(this.getActionType(), rhs.getActionType()))&&internalEqualityCheck(this.getDetailPageItemId(), rhs.getDetailPageItemId()))&&internalEqualityCheck(this.getRefMarker(), rhs.getRefMarker()))&&internalEqualityCheck(this.getEntityType(), rhs.getEntityType()))&&internalEqualityCheck(this.getLastViewableIndex(), rhs.getLastViewableIndex()))&&internalEqualityCheck(this.getContainerIndex(), rhs.getContainerIndex()))&&internalEqualityCheck(this.getEntityIdType(), rhs.getEntityIdType()))&&internalEqualityCheck(this.getContainerType(), rhs.getContainerType()))&&internalEqualityCheck(this.getEntityId(), rhs.getEntityId()))&&internalEqualityCheck(this.getReferer(), rhs.getReferer()))&&internalEqualityCheck(this.getPageType(), rhs.getPageType()))&&internalEqualityCheck(this.getContentName(), rhs.getContentName()))&&internalEqualityCheck(this.getInteractionType(), rhs.getInteractionType()))&&internalEqualityCheck(this.getMetricsPreset(), rhs.getMetricsPreset()));
    }

    /**
     * All getters hand back the stored reference with no copy or default. equals, hashCode and
     * compareTo read fields only through these getters, so a subclass that overrides one also
     * changes how elements compare and hash.
     */
    public String getActionType() {
        return actionType;
    }

    public Integer getContainerIndex() {
        return containerIndex;
    }

    public String getContainerInstId() {
        return containerInstId;
    }

    public String getContainerType() {
        return containerType;
    }

    public String getContentName() {
        return contentName;
    }

    public String getContentSrc() {
        return contentSrc;
    }

    public String getDetailPageItemId() {
        return detailPageItemId;
    }

    public String getDetailPageItemIdType() {
        return detailPageItemIdType;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getEntityIdType() {
        return entityIdType;
    }

    /**
     * This may return null. Callers that unbox it into an int will throw NullPointerException when
     * the position was never set.
     */
    public Integer getEntityPos() {
        return entityPos;
    }

    public String getEntityType() {
        return entityType;
    }

    public Integer getFirstViewableIndex() {
        return firstViewableIndex;
    }

    public String getInteractionType() {
        return interactionType;
    }

    public Integer getLastViewableIndex() {
        return lastViewableIndex;
    }

    public String getMetricsPreset() {
        return metricsPreset;
    }

    public Integer getNumItemsAccessible() {
        return numItemsAccessible;
    }

    public String getPageType() {
        return pageType;
    }

    public String getRefMarker() {
        return refMarker;
    }

    public String getReferer() {
        return referer;
    }

    public String getSignalType() {
        return signalType;
    }

    /**
     * Mixes the parent's hash, the class-name hash and all 21 field values, in compareTo's order,
     * through Arrays.hashCode. Null fields add 0 at their place. The result changes whenever any
     * setter changes a field, so an element stored as a HashMap key or in a HashSet must not be
     * changed while it is held there.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getSignalType(), getContentSrc(), getFirstViewableIndex(), getNumItemsAccessible(), getContainerInstId(), getDetailPageItemIdType(), getEntityPos(), getActionType(), getDetailPageItemId(), getRefMarker(), getEntityType(), getLastViewableIndex(), getContainerIndex(), getEntityIdType(), getContainerType(), getEntityId(), getReferer(), getPageType(), getContentName(), getInteractionType(), getMetricsPreset());
    }

    /**
     * Setters store the value as given, null included, and never check it. They are also what
     * Builder.populate calls, so any logic added here would run during build() as well.
     */
    public void setActionType(String value) {
        this.actionType = value;
    }

    public void setContainerIndex(Integer value) {
        this.containerIndex = value;
    }

    public void setContainerInstId(String value) {
        this.containerInstId = value;
    }

    public void setContainerType(String value) {
        this.containerType = value;
    }

    public void setContentName(String value) {
        this.contentName = value;
    }

    public void setContentSrc(String value) {
        this.contentSrc = value;
    }

    public void setDetailPageItemId(String value) {
        this.detailPageItemId = value;
    }

    public void setDetailPageItemIdType(String value) {
        this.detailPageItemIdType = value;
    }

    public void setEntityId(String value) {
        this.entityId = value;
    }

    public void setEntityIdType(String value) {
        this.entityIdType = value;
    }

    public void setEntityPos(Integer value) {
        this.entityPos = value;
    }

    public void setEntityType(String value) {
        this.entityType = value;
    }

    /**
     * Stores the index with no bound check against lastViewableIndex or numItemsAccessible.
     */
    public void setFirstViewableIndex(Integer value) {
        this.firstViewableIndex = value;
    }

    public void setInteractionType(String value) {
        this.interactionType = value;
    }

    public void setLastViewableIndex(Integer value) {
        this.lastViewableIndex = value;
    }

    public void setMetricsPreset(String value) {
        this.metricsPreset = value;
    }

    /**
     * Stores the count as given. Null is allowed, and so are negative numbers.
     */
    public void setNumItemsAccessible(Integer value) {
        this.numItemsAccessible = value;
    }

    public void setPageType(String value) {
        this.pageType = value;
    }

    public void setRefMarker(String value) {
        this.refMarker = value;
    }

    public void setReferer(String value) {
        this.referer = value;
    }

    /**
     * This changes the first sort key, so calling it on an element already placed in a sorted
     * collection can break that collection's order.
     */
    public void setSignalType(String value) {
        this.signalType = value;
    }

    /**
     * Collects values for a UIMetricWriteElement before it exists. It extends the parent builder,
     * so the parent's own values, such as the id set through withId, are filled in by
     * super.populate during build().
     */
    public static class Builder
        extends WriteElement.Builder
    {

        /**
         * The fields are protected, not private, so a Builder subclass can read or preset them
         * before populate copies them. Each starts as null, and an unset field reaches the element
         * as null.
         */
        protected String actionType;
        protected Integer containerIndex;
        protected String containerInstId;
        protected String containerType;
        protected String contentName;
        protected String contentSrc;
        protected String detailPageItemId;
        protected String detailPageItemIdType;
        protected String entityId;
        protected String entityIdType;
        protected Integer entityPos;
        protected String entityType;
        protected Integer firstViewableIndex;
        protected String interactionType;
        protected Integer lastViewableIndex;
        protected String metricsPreset;
        protected Integer numItemsAccessible;
        protected String pageType;
        protected String refMarker;
        protected String referer;
        protected String signalType;

        /**
         * Each call makes a brand-new element, so one builder can produce several. Values set by
         * later with-calls show up only in elements built after those calls. Elements built
         * earlier are not changed.
         */
        public UIMetricWriteElement build() {
            UIMetricWriteElement acObj = new UIMetricWriteElement();
            populate(acObj);
            return acObj;
        }

        /**
         * Copies the builder's values onto an existing element through its public setters. It is
         * kept separate from build() so that a subclass builder can create its own element type
         * and still reuse this copying.
         */
        protected void populate(UIMetricWriteElement acObj) {
            // The parent populate runs first, so the parent's fields are in place before this
            // class's 21 setters run. The setters only touch this class's own fields.
            super.populate(acObj);
            // The setters are called in compareTo's key order, not in declaration order. The order
            // has no effect on the result, because each setter writes a separate field.
            acObj.setSignalType(signalType);
            acObj.setContentSrc(contentSrc);
            acObj.setFirstViewableIndex(firstViewableIndex);
            acObj.setNumItemsAccessible(numItemsAccessible);
            acObj.setContainerInstId(containerInstId);
            acObj.setDetailPageItemIdType(detailPageItemIdType);
            acObj.setEntityPos(entityPos);
            acObj.setActionType(actionType);
            acObj.setDetailPageItemId(detailPageItemId);
            acObj.setRefMarker(refMarker);
            acObj.setEntityType(entityType);
            acObj.setLastViewableIndex(lastViewableIndex);
            acObj.setContainerIndex(containerIndex);
            acObj.setEntityIdType(entityIdType);
            acObj.setContainerType(containerType);
            acObj.setEntityId(entityId);
            acObj.setReferer(referer);
            acObj.setPageType(pageType);
            acObj.setContentName(contentName);
            acObj.setInteractionType(interactionType);
            acObj.setMetricsPreset(metricsPreset);
        }

        /**
         * Each with-method overwrites the pending value and returns this same builder for
         * chaining. Calling withActionType twice keeps only the second value, and passing null
         * clears a value set earlier.
         */
        public UIMetricWriteElement.Builder withActionType(String value) {
            this.actionType = value;
            return this;
        }

        public UIMetricWriteElement.Builder withContainerIndex(Integer value) {
            this.containerIndex = value;
            return this;
        }

        public UIMetricWriteElement.Builder withContainerInstId(String value) {
            this.containerInstId = value;
            return this;
        }

        public UIMetricWriteElement.Builder withContainerType(String value) {
            this.containerType = value;
            return this;
        }

        public UIMetricWriteElement.Builder withContentName(String value) {
            this.contentName = value;
            return this;
        }

        public UIMetricWriteElement.Builder withContentSrc(String value) {
            this.contentSrc = value;
            return this;
        }

        public UIMetricWriteElement.Builder withDetailPageItemId(String value) {
            this.detailPageItemId = value;
            return this;
        }

        public UIMetricWriteElement.Builder withDetailPageItemIdType(String value) {
            this.detailPageItemIdType = value;
            return this;
        }

        public UIMetricWriteElement.Builder withEntityId(String value) {
            this.entityId = value;
            return this;
        }

        public UIMetricWriteElement.Builder withEntityIdType(String value) {
            this.entityIdType = value;
            return this;
        }

        public UIMetricWriteElement.Builder withEntityPos(Integer value) {
            this.entityPos = value;
            return this;
        }

        public UIMetricWriteElement.Builder withEntityType(String value) {
            this.entityType = value;
            return this;
        }

        public UIMetricWriteElement.Builder withFirstViewableIndex(Integer value) {
            this.firstViewableIndex = value;
            return this;
        }

        /**
         * Delegates storage of the id to the parent builder, but returns this builder typed as
         * UIMetricWriteElement.Builder. That lets a chain such as
         * builder().withId(x).withPageType(y) keep reaching this class's methods after withId.
         */
        public UIMetricWriteElement.Builder withId(String value) {
            super.withId(value);
            return this;
        }

        public UIMetricWriteElement.Builder withInteractionType(String value) {
            this.interactionType = value;
            return this;
        }

        public UIMetricWriteElement.Builder withLastViewableIndex(Integer value) {
            this.lastViewableIndex = value;
            return this;
        }

        public UIMetricWriteElement.Builder withMetricsPreset(String value) {
            this.metricsPreset = value;
            return this;
        }

        /**
         * Like the other with-methods, this accepts null and any int value. The check, if any, is
         * left to whatever reads the built element.
         */
        public UIMetricWriteElement.Builder withNumItemsAccessible(Integer value) {
            this.numItemsAccessible = value;
            return this;
        }

        public UIMetricWriteElement.Builder withPageType(String value) {
            this.pageType = value;
            return this;
        }

        public UIMetricWriteElement.Builder withRefMarker(String value) {
            this.refMarker = value;
            return this;
        }

        public UIMetricWriteElement.Builder withReferer(String value) {
            this.referer = value;
            return this;
        }

        /**
         * Sets the value that becomes the first sort key of the built element. As with all
         * with-methods, nothing happens to any element until build() is called.
         */
        public UIMetricWriteElement.Builder withSignalType(String value) {
            this.signalType = value;
            return this;
        }

    }

}
