/*
 * Holds a rating summary: an average, a total and a count per star level, each boxed so it can be
 * null. equals and hashCode use all seven fields. compareTo walks the fields in a fixed order
 * (threeStar, average, total, fiveStar, twoStar, oneStar, fourStar) and returns at the first
 * difference, so it is not an ordering by average or by star level. Nothing here checks that total
 * matches the star counts or that average lies in any range.
 */
package com.amazon.music.storeservice.model;

import java.util.Arrays;

public class Review
    implements Comparable<Review>
{

/**
 * A one-element Arrays.hashCode, which is 31 plus the string's hash; it is the first value hashed
 * in hashCode.
 */
private static final int classNameHashCode = internalHashCodeCompute("com.amazon.music.storeservice.model.Review");
    private Integer threeStar;
    private Double average;
    private Integer total;
    private Integer fiveStar;
    private Integer twoStar;
    private Integer oneStar;
    private Integer fourStar;

    private static int internalHashCodeCompute(Object... o) {
        return Arrays.hashCode(o);
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe: two nulls count as equal, and one null against a value counts as unequal.
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Review)) {
            return false;
        }
        Review that = ((Review) o);
        // Compares field by field and stops at the first mismatch; for average, Double.equals
        // treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching Double.compareTo below.
        return ((((((internalEqualityCheck(getThreeStar(), that.getThreeStar())&&internalEqualityCheck(getAverage(), that.getAverage()))&&internalEqualityCheck(getTotal(), that.getTotal()))&&internalEqualityCheck(getFiveStar(), that.getFiveStar()))&&internalEqualityCheck(getTwoStar(), that.getTwoStar()))&&internalEqualityCheck(getOneStar(), that.getOneStar()))&&internalEqualityCheck(getFourStar(), that.getFourStar()));
    }

    public Double getAverage() {
        return average;
    }

    public Integer getFiveStar() {
        return fiveStar;
    }

    public Integer getFourStar() {
        return fourStar;
    }

    public Integer getOneStar() {
        return oneStar;
    }

    public Integer getThreeStar() {
        return threeStar;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getTwoStar() {
        return twoStar;
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals, so equal reviews hash alike; argument order
        // changes the result, and nulls hash as 0.
        return internalHashCodeCompute(classNameHashCode, getThreeStar(), getAverage(), getTotal(), getFiveStar(), getTwoStar(), getOneStar(), getFourStar());
    }

    public void setAverage(Double value) {
        average = value;
    }

    public void setFiveStar(Integer value) {
        fiveStar = value;
    }

    public void setFourStar(Integer value) {
        fourStar = value;
    }

    public void setOneStar(Integer value) {
        oneStar = value;
    }

    public void setThreeStar(Integer value) {
        threeStar = value;
    }

    public void setTotal(Integer value) {
        total = value;
    }

    public void setTwoStar(Integer value) {
        twoStar = value;
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated
    Review o) {
        // A null argument sorts after this review.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return 0;
        }
        // != compares references, so the field is skipped only when both are null or the same
        // object; equal values in different objects go on to compareTo, get 0 and fall through to
        // the next field.
        if (getThreeStar() != o.getThreeStar()) {
            // A missing count sorts before any present one, so null against 0 returns -1.
            if (getThreeStar() == null) {
                return -1;
            }
            if (o.getThreeStar() == null) {
                return 1;
            }
            if (getThreeStar() instanceof Comparable) {
                // Numeric comparison: threeStar 3 against 7 gives a negative result and ends the
                // comparison.
                int comparisonOutcome = ((Comparable) getThreeStar()).compareTo(o.getThreeStar());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getThreeStar().equals(o.getThreeStar())) {
                    int thisHashCode = getThreeStar().hashCode();
                    int otherHashCode = o.getThreeStar().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Average matters only after threeStar ties. For example, with threeStar 5 on both sides
        // and average 4.2 against 3.9, Double.compareTo returns 1, so this review sorts after.
        if (getAverage() != o.getAverage()) {
            if (getAverage() == null) {
                return -1;
            }
            if (o.getAverage() == null) {
                return 1;
            }
            if (getAverage() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getAverage()).compareTo(o.getAverage());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getAverage().equals(o.getAverage())) {
                    int thisHashCode = getAverage().hashCode();
                    int otherHashCode = o.getAverage().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // total is compared third, ahead of every remaining star count.
        if (getTotal() != o.getTotal()) {
            if (getTotal() == null) {
                return -1;
            }
            if (o.getTotal() == null) {
                return 1;
            }
            if (getTotal() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getTotal()).compareTo(o.getTotal());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getTotal().equals(o.getTotal())) {
                    int thisHashCode = getTotal().hashCode();
                    int otherHashCode = o.getTotal().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // fiveStar is reached only when threeStar, average and total all tie.
        if (getFiveStar() != o.getFiveStar()) {
            if (getFiveStar() == null) {
                return -1;
            }
            if (o.getFiveStar() == null) {
                return 1;
            }
            if (getFiveStar() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getFiveStar()).compareTo(o.getFiveStar());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getFiveStar().equals(o.getFiveStar())) {
                    int thisHashCode = getFiveStar().hashCode();
                    int otherHashCode = o.getFiveStar().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // twoStar comes after fiveStar, so the field order does not follow the star levels.
        if (getTwoStar() != o.getTwoStar()) {
            if (getTwoStar() == null) {
                return -1;
            }
            if (o.getTwoStar() == null) {
                return 1;
            }
            if (getTwoStar() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getTwoStar()).compareTo(o.getTwoStar());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getTwoStar().equals(o.getTwoStar())) {
                    int thisHashCode = getTwoStar().hashCode();
                    int otherHashCode = o.getTwoStar().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // oneStar is consulted only after five earlier fields tie.
        if (getOneStar() != o.getOneStar()) {
            if (getOneStar() == null) {
                return -1;
            }
            if (o.getOneStar() == null) {
                return 1;
            }
            if (getOneStar() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getOneStar()).compareTo(o.getOneStar());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getOneStar().equals(o.getOneStar())) {
                    int thisHashCode = getOneStar().hashCode();
                    int otherHashCode = o.getOneStar().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // fourStar is the last tie-breaker; a difference here alone decides the result.
        if (getFourStar() != o.getFourStar()) {
            if (getFourStar() == null) {
                return -1;
            }
            if (o.getFourStar() == null) {
                return 1;
            }
            if (getFourStar() instanceof Comparable) {
                int comparisonOutcome = ((Comparable) getFourStar()).compareTo(o.getFourStar());
                if (comparisonOutcome!= 0) {
                    return comparisonOutcome;
                }
            } else {
                if (!getFourStar().equals(o.getFourStar())) {
                    int thisHashCode = getFourStar().hashCode();
                    int otherHashCode = o.getFourStar().hashCode();
                    if (thisHashCode < otherHashCode) {
                        return -1;
                    } else {
                        if (thisHashCode > otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        // Every field tied (both null, the same reference or compareTo 0), so compareTo gives 0
        // exactly when equals would return true.
        return 0;
    }

}
