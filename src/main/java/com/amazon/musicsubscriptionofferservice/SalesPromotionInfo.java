/*
 * Holds one sales promotion's seven optional fields as a mutable bean and gives it value
 * semantics. The JSON deserializer in this package fills it through the setters, and equals and
 * compareTo read it back through the getters rather than the fields. equals, hashCode and
 * compareTo all work over the same seven fields. hashCode uses exactly the fields that equals
 * checks, so equal objects hash alike. compareTo orders by those fields in a fixed sequence.
 */
package com.amazon.musicsubscriptionofferservice;

import java.util.Arrays;
import java.util.Date;

public class SalesPromotionInfo
    implements Comparable<SalesPromotionInfo>
{
    /**
     * Compared first in compareTo, so it outranks every other field in the ordering. DateRange's
     * own compareTo is used when it is Comparable; otherwise an equals and hashCode fallback
     * applies.
     */
    private DateRange effective;
    private String savingsMessage;
    /**
     * Boxed so it can be absent. In compareTo a null here sorts before any number, and a value of
     * 3 sorts before 5 through Integer.compareTo.
     */
    private Integer residualUses;
    private String subscriptionBillingMessage;
    /**
     * Compared after the two message fields and residualUses, and before the title and id, using
     * Date's ordering by instant.
     */
    private Date expiryDate;
    private String promotionTitle;
    /**
     * Compared last, so it only breaks ties once all six other fields have come out even.
     */
    private String promotionId;
    
    /**
     * Orders lexicographically over effective, savingsMessage, residualUses,
     * subscriptionBillingMessage, expiryDate, promotionTitle and promotionId, in that sequence. It
     * returns at the first field whose comparison is nonzero, and returns 0 only when every field
     * ties. Within each field a null sorts before a non-null value. For example, with equal
     * effective ranges and savingsMessage "A" against "B", String.compareTo returns -1 and the
     * later fields are never read.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final SalesPromotionInfo o) {
        // A null argument counts as greater, so this object sorts ahead of it and no exception is
        // thrown.
        if (o == null) {
            return -1;
        } else if (o == this) {
            return 0;
        } else {
            final DateRange lEffective = this.getEffective();
            final DateRange rEffective = o.getEffective();
            // Reference check. When both are null or both are the same object, comparison moves
            // straight to the next field; distinct references go on to the null checks and a real
            // comparison.
            if (lEffective != rEffective) {
                if (lEffective == null) {
                    return -1;
                } else if (rEffective == null) {
                    return 1;
                } else {
                    // DateRange's ordering is used when it implements Comparable. A nonzero result
                    // decides the whole comparison, and zero falls through to savingsMessage.
                    if (lEffective instanceof Comparable<?>) {
                        @SuppressWarnings("unchecked")
                        final Comparable<DateRange> left =
                            (Comparable<DateRange>) lEffective;
                        
                        @SuppressWarnings("deprecation")
                        final int intermediateResult = left.compareTo(rEffective);
                        
                        if (intermediateResult != 0) {
                            return intermediateResult;
                        }
                    } else {
                        // Without a natural ordering, unequal ranges are ordered by hashCode. If
                        // the hash codes happen to match, the ranges count as tied and the next
                        // field decides.
                        if (!lEffective.equals(rEffective)) {
                            final int left = lEffective.hashCode();
                            final int right = rEffective.hashCode();
                            if (left < right) {
                                return -1;
                            } else if (left > right) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // Second key; a null message sorts before any text, and text uses String's
            // lexicographic order.
            final String lSavingsMessage = this.getSavingsMessage();
            final String rSavingsMessage = o.getSavingsMessage();
            if (lSavingsMessage != rSavingsMessage) {
                if (lSavingsMessage == null) {
                    return -1;
                } else if (rSavingsMessage == null) {
                    return 1;
                } else {
                    if (lSavingsMessage instanceof Comparable<?>) {
                        @SuppressWarnings("unchecked")
                        final Comparable<String> left =
                            (Comparable<String>) lSavingsMessage;
                        
                        @SuppressWarnings("deprecation")
                        final int intermediateResult = left.compareTo(rSavingsMessage);
                        
                        if (intermediateResult != 0) {
                            return intermediateResult;
                        }
                    } else {
                        if (!lSavingsMessage.equals(rSavingsMessage)) {
                            final int left = lSavingsMessage.hashCode();
                            final int right = rSavingsMessage.hashCode();
                            if (left < right) {
                                return -1;
                            } else if (left > right) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // Distinct Integer objects with the same value, such as two separately boxed 200s,
            // pass the reference check, but compareTo returns 0, so the comparison goes on to the
            // next field.
            final Integer lResidualUses = this.getResidualUses();
            final Integer rResidualUses = o.getResidualUses();
            if (lResidualUses != rResidualUses) {
                if (lResidualUses == null) {
                    return -1;
                } else if (rResidualUses == null) {
                    return 1;
                } else {
                    if (lResidualUses instanceof Comparable<?>) {
                        @SuppressWarnings("unchecked")
                        final Comparable<Integer> left =
                            (Comparable<Integer>) lResidualUses;
                        
                        @SuppressWarnings("deprecation")
                        final int intermediateResult = left.compareTo(rResidualUses);
                        
                        if (intermediateResult != 0) {
                            return intermediateResult;
                        }
                    } else {
                        if (!lResidualUses.equals(rResidualUses)) {
                            final int left = lResidualUses.hashCode();
                            final int right = rResidualUses.hashCode();
                            if (left < right) {
                                return -1;
                            } else if (left > right) {
                                return 1;
                            }
                        }
                    }
                }
            }
            final String lSubscriptionBillingMessage = this.getSubscriptionBillingMessage();
            final String rSubscriptionBillingMessage = o.getSubscriptionBillingMessage();
            if (lSubscriptionBillingMessage != rSubscriptionBillingMessage) {
                if (lSubscriptionBillingMessage == null) {
                    return -1;
                } else if (rSubscriptionBillingMessage == null) {
                    return 1;
                } else {
                    if (lSubscriptionBillingMessage instanceof Comparable<?>) {
                        @SuppressWarnings("unchecked")
                        final Comparable<String> left =
                            (Comparable<String>) lSubscriptionBillingMessage;
                        
                        @SuppressWarnings("deprecation")
                        final int intermediateResult =
                            left.compareTo(rSubscriptionBillingMessage);
                        
                        if (intermediateResult != 0) {
                            return intermediateResult;
                        }
                    } else {
                        if (!lSubscriptionBillingMessage
                            .equals(rSubscriptionBillingMessage)) {
                            final int left =
                                lSubscriptionBillingMessage.hashCode();
                            final int right =
                                rSubscriptionBillingMessage.hashCode();
                            if (left < right) {
                                return -1;
                            } else if (left > right) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // A null expiry sorts before any set expiry; set ones are ordered by instant.
            final Date lExpiryDate = this.getExpiryDate();
            final Date rExpiryDate = o.getExpiryDate();
            if (lExpiryDate != rExpiryDate) {
                if (lExpiryDate == null) {
                    return -1;
                } else if (rExpiryDate == null) {
                    return 1;
                } else {
                    if (lExpiryDate instanceof Comparable<?>) {
                        @SuppressWarnings("unchecked")
                        final Comparable<Date> left = (Comparable<Date>) lExpiryDate;
                        
                        @SuppressWarnings("deprecation")
                        final int intermediateResult = left.compareTo(rExpiryDate);
                        
                        if (intermediateResult != 0) {
                            return intermediateResult;
                        }
                    } else {
                        if (!lExpiryDate.equals(rExpiryDate)) {
                            final int left = lExpiryDate.hashCode();
                            final int right = rExpiryDate.hashCode();
                            if (left < right) {
                                return -1;
                            } else if (left > right) {
                                return 1;
                            }
                        }
                    }
                }
            }
            final String lPromotionTitle = this.getPromotionTitle();
            final String rPromotionTitle = o.getPromotionTitle();
            if (lPromotionTitle != rPromotionTitle) {
                if (lPromotionTitle == null) {
                    return -1;
                } else if (rPromotionTitle == null) {
                    return 1;
                } else {
                    if (lPromotionTitle instanceof Comparable<?>) {
                        @SuppressWarnings("unchecked")
                        final Comparable<String> left = (Comparable<String>) lPromotionTitle;
                        
                        @SuppressWarnings("deprecation")
                        final int intermediateResult = left.compareTo(rPromotionTitle);
                        
                        if (intermediateResult != 0) {
                            return intermediateResult;
                        }
                    } else {
                        if (!lPromotionTitle.equals(rPromotionTitle)) {
                            final int left = lPromotionTitle.hashCode();
                            final int right = rPromotionTitle.hashCode();
                            if (left < right) {
                                return -1;
                            } else if (left > right) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // Final tie-breaker after the six fields above.
            final String lPromotionId = this.getPromotionId();
            final String rPromotionId = o.getPromotionId();
            if (lPromotionId != rPromotionId) {
                if (lPromotionId == null) {
                    return -1;
                } else if (rPromotionId == null) {
                    return 1;
                } else {
                    if (lPromotionId instanceof Comparable<?>) {
                        @SuppressWarnings("unchecked")
                        final Comparable<String> left = (Comparable<String>) lPromotionId;
                        
                        @SuppressWarnings("deprecation")
                        final int intermediateResult = left.compareTo(rPromotionId);
                        
                        if (intermediateResult != 0) {
                            return intermediateResult;
                        }
                    } else {
                        if (!lPromotionId.equals(rPromotionId)) {
                            final int left = lPromotionId.hashCode();
                            final int right = rPromotionId.hashCode();
                            if (left < right) {
                                return -1;
                            } else if (left > right) {
                                return 1;
                            }
                        }
                    }
                }
            }
            // All seven fields tied.
            return 0;
        }
    }
    
    /**
     * Compares the same seven fields with internalEqualityCheck and stops at the first mismatch.
     * An argument that is not a SalesPromotionInfo, including null, fails the instanceof test and
     * yields false.
     */
    @Override
    public boolean equals(final Object o) {
        if (o instanceof SalesPromotionInfo) {
            final SalesPromotionInfo x = (SalesPromotionInfo) o;
            return (internalEqualityCheck(this.getEffective(), x.getEffective()) &&
                    internalEqualityCheck(this.getSavingsMessage(), x.getSavingsMessage()) &&
                    internalEqualityCheck(this.getResidualUses(), x.getResidualUses()) &&
                    internalEqualityCheck(
                            this.getSubscriptionBillingMessage(),
                            x.getSubscriptionBillingMessage()) &&
                    internalEqualityCheck(this.getExpiryDate(), x.getExpiryDate()) &&
                    internalEqualityCheck(this.getPromotionTitle(), x.getPromotionTitle()) && internalEqualityCheck(
                            this.getPromotionId(),
                            x.getPromotionId()));
        }
        return false;
    }
    
    /**
     * Gets the value of the effective property.
     * 
     * @return possible object is {@link DateRange}
     */
    public DateRange getEffective() {
        return effective;
    }
    
    /**
     * Gets the value of the expiryDate property.
     * 
     * @return possible object is {@link Date}
     */
    public Date getExpiryDate() {
        return expiryDate;
    }
    
    /**
     * Gets the value of the promotionId property.
     * 
     * @return possible object is {@link String}
     */
    public String getPromotionId() {
        return promotionId;
    }
    
    /**
     * Gets the value of the promotionTitle property.
     * 
     * @return possible object is {@link String}
     */
    public String getPromotionTitle() {
        return promotionTitle;
    }
    
    /**
     * Gets the value of the residualUses property.
     * 
     * @return possible object is {@link Integer}
     */
    public Integer getResidualUses() {
        return residualUses;
    }
    
    /**
     * Gets the value of the savingsMessage property.
     * 
     * @return possible object is {@link String}
     */
    public String getSavingsMessage() {
        return savingsMessage;
    }
    
    /**
     * Gets the value of the subscriptionBillingMessage property.
     * 
     * @return possible object is {@link String}
     */
    public String getSubscriptionBillingMessage() {
        return subscriptionBillingMessage;
    }
    
    /**
     * Hashes the class-name seed followed by the seven fields through Arrays.hashCode. Equal
     * objects get equal codes only while this field list matches the one in equals, so a field
     * added to one must be added to the other.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(
                classNameHashCode,
                this.getEffective(),
                this.getSavingsMessage(),
                this.getResidualUses(),
                this.getSubscriptionBillingMessage(),
                this.getExpiryDate(),
                this.getPromotionTitle(),
                this.getPromotionId());
    }
    
    /**
     * Sets the value of the effective property.
     * 
     * @param value allowed object is {@link DateRange}
     */
    public void setEffective(final DateRange value) {
        this.effective = value;
    }
    
    /**
     * Sets the value of the expiryDate property.
     * 
     * @param value allowed object is {@link Date}
     */
    public void setExpiryDate(final Date value) {
        this.expiryDate = value;
    }
    
    /**
     * Sets the value of the promotionId property.
     * 
     * @param value allowed object is {@link String}
     */
    public void setPromotionId(final String value) {
        this.promotionId = value;
    }
    
    /**
     * Sets the value of the promotionTitle property.
     * 
     * @param value allowed object is {@link String}
     */
    public void setPromotionTitle(final String value) {
        this.promotionTitle = value;
    }
    
    /**
     * Sets the value of the residualUses property.
     * 
     * @param value allowed object is {@link Integer}
     */
    public void setResidualUses(final Integer value) {
        this.residualUses = value;
    }
    
    /**
     * Sets the value of the savingsMessage property.
     * 
     * @param value allowed object is {@link String}
     */
    public void setSavingsMessage(final String value) {
        this.savingsMessage = value;
    }
    
    /**
     * Sets the value of the subscriptionBillingMessage property.
     * 
     * @param value allowed object is {@link String}
     */
    public void setSubscriptionBillingMessage(final String value) {
        this.subscriptionBillingMessage = value;
    }
    
    /**
     * Null-tolerant per-field equality. The same reference or both null gives true, and a null
     * left side against a non-null right gives false. Otherwise the left value's equals decides.
     */
    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        if (lhs == rhs) {
            return true;
        } else if (lhs == null) {
            return false;
        } else {
            return lhs.equals(rhs);
        }
    }
    
    /**
     * Arrays.hashCode starts from 1 and folds each element as 31 * acc + its hash, with a null
     * element contributing 0.
     */
    private static int internalHashCodeCompute(final Object... objects) {
        return Arrays.hashCode(objects);
    }
    
    /**
     * Computed once at class initialization from the fully qualified class name, so it is the same
     * for every instance. With a one-element array it works out to 31 plus the name string's
     * hashCode.
     */
    private static final int classNameHashCode =
        internalHashCodeCompute(
                "com.amazon.musicsubscriptionofferservice.SalesPromotionInfo");
}
