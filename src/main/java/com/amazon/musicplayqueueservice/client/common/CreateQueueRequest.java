/*
 * Holds the settings of a create-queue request as mutable fields with plain getters and setters,
 * layered on whatever state AbstractClientRequest carries. equals, hashCode and compareTo all walk
 * the same ten fields in the same order: identifiers, targetId, playbackPreference,
 * timezoneOffset, isShuffled, startAt, identifierType, metricsContexts, identifier,
 * supportedFeatures. Each of them also brings in the superclass. equals and hashCode fold in
 * super's result, while compareTo asks super only when every field ties. Setters store the given
 * references as they are, so lists and maps passed in stay shared with the caller and later
 * changes to them show up here.
 */
package com.amazon.musicplayqueueservice.client.common;

import com.amazon.musicplayqueueservice.client.common.casting.StartAt;
import com.amazon.musicplayqueueservice.client.common.casting.Track;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CreateQueueRequest extends AbstractClientRequest {

    /**
     * Hash of the fully qualified class name, computed once at class load. With one argument
     * Arrays.hashCode gives 31 + name.hashCode(). It is mixed into hashCode so an instance's hash
     * depends on its class and not only on its field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicplayqueueservice.client.common.CreateQueueRequest");
    private String identifier;
    private String identifierType;
    /**
     * Standard List implementations are not Comparable, so compareTo orders this field by equals
     * and then hashCode rather than element by element.
     */
    private List<Track> identifiers;
    /**
     * Primitive, so it defaults to false and never goes through the null checks used for the other
     * fields.
     */
    private boolean isShuffled;
    /**
     * Nested map keyed by string. Like the list fields, it is compared through equals and
     * hashCode, since standard Map implementations are not Comparable.
     */
    private Map<String, Map<String,String>> metricsContexts;
    private String playbackPreference;
    private StartAt startAt;
    private List<String> supportedFeatures;
    private String targetId;
    private String timezoneOffset;

    /**
     * Null-tolerant equality: the same reference, including two nulls, is equal, and otherwise
     * left's equals decides. For example (null, null) is true through ==, (null, "a") is false,
     * and ("a", null) is false because String.equals(null) is false.
     */
    private static boolean internalEqualityCheck(final Object leftObj, final Object rightObj) {
        return leftObj == rightObj || (leftObj != null && leftObj.equals(rightObj));
    }

    /**
     * Arrays.hashCode starts at 1 and for each element computes 31 * result + (element == null ? 0
     * : element.hashCode()), so null fields count as 0 and argument order matters. For the single
     * argument "x" the result is 31 * 1 + 120 = 151.
     */
    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    /**
     * Orders requests field by field in the same order as equals, returning at the first field
     * that differs. Some arguments are settled before any field is read. A null argument gives -1
     * and the same reference gives 0. Any AbstractClientRequest that is not a CreateQueueRequest
     * gives 1.
     */
    @Deprecated
    @Override
    public int compareTo(@Deprecated final AbstractClientRequest object) {
        if (object == null) {
            return -1;
        } else if (object == this) {
            return 0;
        } else if (!(object instanceof CreateQueueRequest)) {
            return 1;
        } else {
            final CreateQueueRequest that = (CreateQueueRequest) object;
            {
                // Every reference field follows this pattern. Identical references, including both
                // null, tie; a null on this side gives -1 and a null on the other side gives 1.
                // Comparable values such as String use their natural order, and other unequal
                // values are ordered by hashCode. Two unequal values with the same hashCode tie
                // here, and the comparison moves on to the next field.
                Object left = getIdentifiers();
                Object right = that.getIdentifiers();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        // Raw, unchecked call: the other side is passed as is, and the
                        // Comparable's own compareTo decides how it treats the argument's type.
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        // Fallback for values with no natural order. For example, two lists whose
                        // hash codes are 10 and 20 give -1, while equal lists skip this branch and
                        // the next field is checked.
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                // targetId is a String, so String.compareTo applies. With all earlier fields tied,
                // "a" against "b" returns a negative value at once and later fields are never
                // read.
                Object left = getTargetId();
                Object right = that.getTargetId();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                Object left = getPlaybackPreference();
                Object right = that.getPlaybackPreference();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                Object left = getTimezoneOffset();
                Object right = that.getTimezoneOffset();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                // Booleans cannot be null, so only a difference matters. XOR is true when exactly
                // one side is set, and the set side sorts after: this true and that false returns
                // 1, this false and that true returns -1.
                boolean left = isIsShuffled();
                boolean right = that.isIsShuffled();
                if (left ^ right) {
                    return (left)?1:-1;
                }
            }
            {
                Object left = getStartAt();
                Object right = that.getStartAt();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                Object left = getIdentifierType();
                Object right = that.getIdentifierType();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                Object left = getMetricsContexts();
                Object right = that.getMetricsContexts();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                Object left = getIdentifier();
                Object right = that.getIdentifier();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            {
                Object left = getSupportedFeatures();
                Object right = that.getSupportedFeatures();
                int result;
                if (left != right) {
                    if (left == null) {
                        return -1;
                    } else if (right == null) {
                        return 1;
                    } else if (left instanceof Comparable) {
                        result = ((Comparable)left).compareTo(right);
                        if (result != 0) {
                            return result;
                        }
                    } else if (!left.equals(right)) {
                        int leftHashCode = left.hashCode();
                        int rightHashCode = right.hashCode();
                        if (leftHashCode < rightHashCode) {
                            return -1;
                        } else if (leftHashCode > rightHashCode) {
                            return 1;
                        }
                    }
                }
            }
            // Reached only when all ten fields tie, so the inherited state acts as the final
            // tie-breaker.
            return super.compareTo(object);
        }
    }

    /**
     * null and any non-CreateQueueRequest fail the instanceof test and give false. Otherwise the
     * inherited state must match through super.equals before the ten fields are compared with the
     * null-tolerant check. The && chain stops at the first mismatch.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof CreateQueueRequest)) {
            return false;
        }
        CreateQueueRequest that = (CreateQueueRequest) other;
        return (super.equals(other)
                && internalEqualityCheck(getIdentifiers(), that.getIdentifiers())
                && internalEqualityCheck(getTargetId(), that.getTargetId())
                && internalEqualityCheck(getPlaybackPreference(), that.getPlaybackPreference())
                && internalEqualityCheck(getTimezoneOffset(), that.getTimezoneOffset())
                && internalEqualityCheck(isIsShuffled(), that.isIsShuffled())
                && internalEqualityCheck(getStartAt(), that.getStartAt())
                && internalEqualityCheck(getIdentifierType(), that.getIdentifierType())
                && internalEqualityCheck(getMetricsContexts(), that.getMetricsContexts())
                && internalEqualityCheck(getIdentifier(), that.getIdentifier())
                && internalEqualityCheck(getSupportedFeatures(), that.getSupportedFeatures())
                );
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getIdentifierType() {
        return identifierType;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this request, including its
     * hashCode.
     */
    public List<Track> getIdentifiers() {
        return identifiers;
    }

    public Map<String, Map<String, String>> getMetricsContexts() {
        return metricsContexts;
    }

    public String getPlaybackPreference() {
        return playbackPreference;
    }

    public StartAt getStartAt() {
        return startAt;
    }

    public List<String> getSupportedFeatures() {
        return supportedFeatures;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }

    @Override
    public int hashCode() {
        // Hashes the superclass hash, the class-name hash and exactly the fields equals compares,
        // in the same order. The boolean is boxed because Arrays.hashCode takes objects, and
        // Boolean.hashCode gives 1231 for true and 1237 for false.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getIdentifiers(), getTargetId(), getPlaybackPreference(), getTimezoneOffset(), Boolean.valueOf(isIsShuffled()), getStartAt(), getIdentifierType(), getMetricsContexts(), getIdentifier(), getSupportedFeatures());
    }

    public boolean isIsShuffled() {
        return isShuffled;
    }

    public void setIdentifier(final String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifierType(final String identifierType) {
        this.identifierType = identifierType;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list change
     * this request's equality and hash.
     */
    public void setIdentifiers(final List<Track> identifiers) {
        this.identifiers = identifiers;
    }

    public void setIsShuffled(final boolean isShuffled) {
        this.isShuffled = isShuffled;
    }

    /**
     * Stores the nested map as given, with the same shared-reference behaviour as setIdentifiers.
     */
    public void setMetricsContexts(final Map<String, Map<String, String>> metricsContexts) {
        this.metricsContexts = metricsContexts;
    }

    public void setPlaybackPreference(final String playbackPreference) {
        this.playbackPreference = playbackPreference;
    }

    public void setStartAt(final StartAt startAt) {
        this.startAt = startAt;
    }

    public void setSupportedFeatures(final List<String> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }

    public void setTargetId(final String targetId) {
        this.targetId = targetId;
    }

    public void setTimezoneOffset(final String timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

}
