/*
 * Holds a purchase offer's currency, price, owned flag and delivery restrictions in mutable fields
 * set through plain setters with no checks, so any of them may be null. equals, hashCode and
 * compareTo all read the same four fields through the getters, so objects that are equal also
 * compare as 0 and hash alike. The list setter keeps the caller's list reference, so later changes
 * to that list alter this object's equality, hash and ordering.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;
import java.util.List;

public class Purchase implements Comparable<Purchase> {
    /**
     * Hash of the class name, mixed into every hashCode so the result depends on the type as well
     * as on the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.Purchase");

    private String currency;
    private List<String> deliveryRestrictions;
    private Boolean owned;
    private String price;

    /**
     * Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise
     * the first value's equals decides.
     */
    private static boolean internalEqualityCheck(Object v1, Object v2) {
        return v1 == v2 || (v1 != null && v1.equals(v2));
    }

    /**
     * Arrays.hashCode starts from 1 and folds each value in as 31 * running hash + element hash,
     * with a null element counting as 0.
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Orders by currency, then delivery restrictions, then price, then owned, and returns at the
     * first field that differs. Within a field, null sorts before non-null. Comparable values use
     * their own compareTo, so currency "EUR" against "USD" gives String's negative result at once.
     * Other unequal values are ordered by hash code, and a hash tie passes the decision to the
     * next field. A null argument sorts after this object.
     */
    @SuppressWarnings({
            "checkstyle:MagicNumber",
            "PMD.AvoidDuplicateLiterals",
            "PMD.MatchingMethods"})
    @Deprecated
    @Override
    public int compareTo(@Deprecated Purchase input) {
        if (input == null) {
            return -1;
        }
        if (input == this) {
            return 0;
        }

        {
            final Object a = getCurrency();
            final Object b = input.getCurrency();
            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    int result = ((Comparable)a).compareTo(b);
                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHash = a.hashCode();
                    int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    } else if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }

        {
            final Object a = getDeliveryRestrictions();
            final Object b = input.getDeliveryRestrictions();
            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    int result = ((Comparable)a).compareTo(b);
                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHash = a.hashCode();
                    int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    } else if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }

        {
            final Object a = getPrice();
            final Object b = input.getPrice();
            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    int result = ((Comparable)a).compareTo(b);
                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHash = a.hashCode();
                    int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    } else if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }

        {
            // Boolean is Comparable, so false sorts before true, and a null owned sorts before
            // both.
            final Object a = isOwned();
            final Object b = input.isOwned();
            if (a != b) {
                if (a == null) {
                    return -1;
                } else if (b == null) {
                    return 1;
                } else if (a instanceof Comparable) {
                    int result = ((Comparable)a).compareTo(b);
                    if (result != 0) {
                        return result;
                    }
                } else if (!a.equals(b)) {
                    int aHash = a.hashCode();
                    int bHash = b.hashCode();
                    if (aHash < bHash) {
                        return -1;
                    } else if (aHash > bHash) {
                        return 1;
                    }
                }
            }
        }

        // All four fields matched or tied, so the two objects count as equal in order.
        return 0;
    }

    @Override
    public boolean equals(Object input) {
        // Also rejects null, since instanceof is false for null; an instance of a subclass still
        // passes.
        if (!(input instanceof Purchase)) {
            return false;
        }
        Purchase i = (Purchase)input;
        return 
               internalEqualityCheck(getCurrency(), i.getCurrency())
            && internalEqualityCheck(getDeliveryRestrictions(), i.getDeliveryRestrictions())
            && internalEqualityCheck(getPrice(), i.getPrice())
            && internalEqualityCheck(isOwned(), i.isOwned()); 
    }

    public String getCurrency() {
        return this.currency;
    }
  
    public List<String> getDeliveryRestrictions() {
        return this.deliveryRestrictions;
    }
  
    public String getPrice() {
        return this.price;
    }
  
    @Override
    public int hashCode() {
        // With all four fields null the result is (31 + class-name hash) * 31^4, computed with int
        // overflow.
        return internalHashCodeCompute(
            classNameHashCode,
            getCurrency(),
            getDeliveryRestrictions(),
            getPrice(),
            isOwned()
        );
    }
  
    public Boolean isOwned() {
        return this.owned;
    }
  
    public void setCurrency(String currency) {
        this.currency = currency;
    }
  
    public void setDeliveryRestrictions(List<String> deliveryRestrictions) {
        this.deliveryRestrictions = deliveryRestrictions;
    }
  
    public void setOwned(Boolean owned) {
        this.owned = owned;
    }
  
    public void setPrice(String price) {
        this.price = price;
    }
}
