/*
 * Holds the data of a follow control: a string-keyed descriptions map, an id, and two method lists
 * for following and unfollowing, on top of whatever TemplateElement carries. Instances are made
 * empty and filled by setters, as the deserializer does, or through the nested Builder. The
 * Builder's populate sets the parent's fields and then hands its own references to the new object.
 * equals, hashCode and compareTo each read the four fields through the getters and combine them
 * with the TemplateElement result.
 */
package Podcast.EpisodeOptionsInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FollowElement
    extends TemplateElement
{

    /**
     * Filled from a JSON object by the deserializer, so it stays null when the input has no
     * descriptions field.
     */
    private Map<String, String> descriptions;
    private String id;
    /**
     * Computed once at class load from the fully qualified class name and folded into every
     * hashCode, so each hash carries a value specific to this class alongside the field values.
     */
    private static final int classNameHashCode = internalHashCodeCompute(new Object[] {"Podcast.EpisodeOptionsInterface.v1_0.FollowElement"});
    private List<Method> onFollow;
    private List<Method> onUnFollow;

    /**
     * Returns a fresh builder on each call, so no state is shared between builders.
     */
    public static FollowElement.Builder builder() {
        return new FollowElement.Builder();
    }

    /**
     * True for the same reference, including both null; otherwise defers to lhs.equals, so a null
     * lhs against a non-null rhs is false.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return ((lhs == rhs)||((lhs!= null)&&lhs.equals(rhs)));
    }

    /**
     * Order-sensitive: Arrays.hashCode folds each element as 31 times the running hash plus the
     * element's hash, with null counted as 0.
     */
    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * This implementation is primarily suitable for {@link
     * SOAObject} objects that implement the interface
     * Comparable.  In other instances, this routine may return results that are
     * not consistent with the contract documented {@link
     * java.lang.Comparable#compareTo(T) Comparable.compareTo(T)}
     *
     * @param other the other object to which this object is being compared.
     * @return a negative integer, zero, or a positive integer if this object
     *         is less than, equal to, or greater than the specified object.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // This object ranks below null (-1) and above any object of another type (1).
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof FollowElement)) {
            return 1;
        } else {
            // Fields are compared in a fixed order: onUnFollow, descriptions, onFollow, id. The
            // first field that differs decides, and only a tie on all four hands over to
            // TemplateElement's comparison.
            FollowElement that = ((FollowElement) other);
            final List<Method> lhsOnUnFollow = this.getOnUnFollow();
            final List<Method> rhsOnUnFollow = that.getOnUnFollow();
            // Identical references, including both null, count as a tie and move on to the next
            // field; otherwise a null side ranks lower.
            if (lhsOnUnFollow!= rhsOnUnFollow) {
                if (lhsOnUnFollow == null) {
                    return -1;
                } else {
                    if (rhsOnUnFollow == null) {
                        return  1;
                    } else {
                        // A Comparable list uses its own order. Otherwise unequal lists are ranked
                        // by hashCode, e.g. hash 3 against hash 7 gives -1. Unequal lists with the
                        // same hash fall through as a tie to the next field.
                        if (lhsOnUnFollow instanceof Comparable<?>) {
                            int onUnFollowResult = ((Comparable)lhsOnUnFollow).compareTo(rhsOnUnFollow);
                            if (onUnFollowResult != 0) {
                                return onUnFollowResult;
                            }
                        } else {
                            if (!lhsOnUnFollow.equals(rhsOnUnFollow)) {
                                int that_hashCode = lhsOnUnFollow.hashCode();
                                int other_hashCode = rhsOnUnFollow.hashCode();
                                if (that_hashCode < other_hashCode) {
                                    return -1;
                                } else {
                                    if (that_hashCode > other_hashCode) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            final Map<String, String> lhsDescriptions = this.getDescriptions();
            final Map<String, String> rhsDescriptions = that.getDescriptions();
            if (lhsDescriptions!= rhsDescriptions) {
                if (lhsDescriptions == null) {
                    return -1;
                } else {
                    if (rhsDescriptions == null) {
                        return  1;
                    } else {
                        // Same rule for the map: null ranks below non-null, and a non-Comparable
                        // map is ranked by hashCode only when the two maps are unequal.
                        if (lhsDescriptions instanceof Comparable<?>) {
                            int descriptionsResult = ((Comparable)lhsDescriptions).compareTo(rhsDescriptions);
                            if (descriptionsResult != 0) {
                                return descriptionsResult;
                            }
                        } else {
                            if (!lhsDescriptions.equals(rhsDescriptions)) {
                                int that_hashCode = lhsDescriptions.hashCode();
                                int other_hashCode = rhsDescriptions.hashCode();
                                if (that_hashCode < other_hashCode) {
                                    return -1;
                                } else {
                                    if (that_hashCode > other_hashCode) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            final List<Method> lhsOnFollow = this.getOnFollow();
            final List<Method> rhsOnFollow = that.getOnFollow();
            if (lhsOnFollow!= rhsOnFollow) {
                if (lhsOnFollow == null) {
                    return -1;
                } else {
                    if (rhsOnFollow == null) {
                        return  1;
                    } else {
                        // The onFollow list follows the same tie, null and hashCode rules as
                        // onUnFollow.
                        if (lhsOnFollow instanceof Comparable<?>) {
                            int onFollowResult = ((Comparable)lhsOnFollow).compareTo(rhsOnFollow);
                            if (onFollowResult != 0) {
                                return onFollowResult;
                            }
                        } else {
                            if (!lhsOnFollow.equals(rhsOnFollow)) {
                                int that_hashCode = lhsOnFollow.hashCode();
                                int other_hashCode = rhsOnFollow.hashCode();
                                if (that_hashCode < other_hashCode) {
                                    return -1;
                                } else {
                                    if (that_hashCode > other_hashCode) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            final String lhsId = this.getId();
            final String rhsId = that.getId();
            if (lhsId!= rhsId) {
                if (lhsId == null) {
                    return -1;
                } else {
                    if (rhsId == null) {
                        return  1;
                    } else {
                        // String is Comparable, so ids are ranked lexicographically by
                        // String.compareTo, e.g. "a" against "b" gives a negative result; the
                        // hashCode branch is not reached for a String id.
                        if (lhsId instanceof Comparable<?>) {
                            int idResult = ((Comparable)lhsId).compareTo(rhsId);
                            if (idResult != 0) {
                                return idResult;
                            }
                        } else {
                            if (!lhsId.equals(rhsId)) {
                                int that_hashCode = lhsId.hashCode();
                                int other_hashCode = rhsId.hashCode();
                                if (that_hashCode < other_hashCode) {
                                    return -1;
                                } else {
                                    if (that_hashCode > other_hashCode) {
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // All four fields tie, so the parent's fields decide.
            return super.compareTo(that);
        }
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false; an instance of a subclass
        // also passes this check.
        if (!(other instanceof FollowElement)) {
            return false;
        }
        FollowElement that = ((FollowElement) other);
        // super.equals runs first, so the parent's fields must match before the four local fields
        // are compared with the null-safe helper.
        return (((((super.equals(that)&& internalEqualityCheck(this.getOnUnFollow(), that.getOnUnFollow()))&& internalEqualityCheck(this.getDescriptions(), that.getDescriptions()))&& internalEqualityCheck(this.getOnFollow(), that.getOnFollow()))&& internalEqualityCheck(this.getId(), that.getId())));
    }

    public Map<String, String> getDescriptions() {
        return descriptions;
    }

    public String getId() {
        return id;
    }

    public List<Method> getOnFollow() {
        return onFollow;
    }

    public List<Method> getOnUnFollow() {
        return onUnFollow;
    }

    @Override
    public int hashCode() {
        // Combines the parent hash, the class constant and the four fields that equals checks, in
        // that order; reordering the arguments changes every hash value.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnUnFollow(), getDescriptions(), getOnFollow(), getId());
    }

    /**
     * Each setter stores the reference it is given, so later changes made to that map or list
     * through another reference show up in this element.
     */
    public void setDescriptions(Map<String, String> value) {
        this.descriptions = value;
    }

    public void setId(String value) {
        this.id = value;
    }

    public void setOnFollow(List<Method> value) {
        this.onFollow = value;
    }

    public void setOnUnFollow(List<Method> value) {
        this.onUnFollow = value;
    }

    /**
     * Collects values through chained with-calls and applies them to a new FollowElement on each
     * build. One builder can therefore produce several elements that share the same list and map
     * references.
     */
    public static class Builder
        extends TemplateElement.Builder
    {

        protected Map<String, String> descriptions;
        protected String id;
        protected List<Method> onFollow;
        protected List<Method> onUnFollow;

        public FollowElement build() {
            FollowElement result = new FollowElement();
            populate(result);
            return result;
        }

        /**
         * Narrower overload of the parent's populate. Calling super.populate first sets the
         * TemplateElement fields before the four local setters run.
         */
        protected void populate(FollowElement instance) {
            super.populate(instance);
            instance.setOnUnFollow(onUnFollow);
            instance.setDescriptions(descriptions);
            instance.setOnFollow(onFollow);
            instance.setId(id);
        }

        /**
         * Each with-method replaces any earlier value and returns this builder for chaining; a
         * field never set stays null in the built element.
         */
        public FollowElement.Builder withDescriptions(Map<String, String> descriptions) {
            this.descriptions = descriptions;
            return this;
        }

        public FollowElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public FollowElement.Builder withOnFollow(List<Method> onFollow) {
            this.onFollow = onFollow;
            return this;
        }

        public FollowElement.Builder withOnUnFollow(List<Method> onUnFollow) {
            this.onUnFollow = onUnFollow;
            return this;
        }

    }

}
