/*
 * Holds a template element with an id, two lists of Method values for follow and unfollow, and a
 * map of string descriptions, on top of the fields of TemplateElement. Instances are built either
 * with the no-argument constructor and setters or with the nested Builder, whose build() creates a
 * fresh object and fills it through populate. equals, hashCode and the deprecated compareTo all
 * look at the same four fields together with the base class, so a new field has to be added to all
 * three and to the Builder.
 */
package Podcast.Desktop.PodcastDetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class FollowElement extends TemplateElement {
    /**
     * Hash of the class name string, set once in the static block and mixed into every hashCode
     * result.
     */
    private static final int classNameHashCode;
    private String id;
    private List<Method> onFollow;
    private Map<String, String> descriptions;
    private List<Method> onUnFollow;

    public FollowElement() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Method> getOnFollow() {
        return this.onFollow;
    }

    public void setOnFollow(List<Method> onFollow) {
        this.onFollow = onFollow;
    }

    public Map<String, String> getDescriptions() {
        return this.descriptions;
    }

    public void setDescriptions(Map<String, String> descriptions) {
        this.descriptions = descriptions;
    }

    public List<Method> getOnUnFollow() {
        return this.onUnFollow;
    }

    public void setOnUnFollow(List<Method> onUnFollow) {
        this.onUnFollow = onUnFollow;
    }

    public static FollowElement.Builder builder() {
        return new FollowElement.Builder();
    }

    /**
     * Orders by id, then onFollow, then descriptions, then onUnFollow, and returns at the first
     * field that differs. If all four match, the base class decides. A null argument gives -1, the
     * same instance gives 0, and any object that is not a FollowElement gives 1.
     */
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (other instanceof FollowElement) {
            FollowElement lhs = (FollowElement)other;
            Object x = this.getId();
            Object y = lhs.getId();
            // Identical references, including two nulls, count as a tie and move on to the next
            // field. Otherwise a null field sorts first, so a null id against "a" returns -1.
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                // Comparable values such as the String id use their natural order, so id "apple"
                // against "banana" returns a negative number. A result of 0 moves on to the next
                // field.
                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            x = this.getOnFollow();
            y = lhs.getOnFollow();
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            x = this.getDescriptions();
            y = lhs.getDescriptions();
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            x = this.getOnUnFollow();
            y = lhs.getOnUnFollow();
            if (x != y) {
                if (x == null) {
                    return -1;
                }

                if (y == null) {
                    return 1;
                }

                if (x instanceof Comparable) {
                    int retval = ((Comparable)x).compareTo(y);
                    if (retval != 0) {
                        return retval;
                    }
                } else if (!x.equals(y)) {
                    int xhash = x.hashCode();
                    int yhash = y.hashCode();
                    if (xhash < yhash) {
                        return -1;
                    }

                    if (xhash > yhash) {
                        return 1;
                    }
                }
            }

            // All four fields tie, so the inherited TemplateElement state decides the order.
            return super.compareTo(other);
        } else {
            return 1;
        }
    }

    /**
     * Two nulls are equal and a null against a non-null is not. Otherwise the left value's equals
     * decides.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || lhs != null && lhs.equals(rhs);
    }

    /**
     * Arrays.hashCode starts at 1 and folds in each element as 31 * h plus its hash, counting null
     * as 0. For a single element a, the result is 31 + a.hashCode().
     */
    private static int internalHashCodeCompute(Object... fields) {
        return Arrays.hashCode(fields);
    }

    /**
     * Equal only to another FollowElement whose base state and all four fields match under the
     * null-tolerant check. A null argument fails the instanceof test and returns false.
     */
    public boolean equals(Object rhs) {
        if (!(rhs instanceof FollowElement)) {
            return false;
        } else {
            FollowElement other = (FollowElement)rhs;
            return super.equals(rhs) && internalEqualityCheck(this.getId(), other.getId()) && internalEqualityCheck(this.getOnFollow(), other.getOnFollow()) && internalEqualityCheck(this.getDescriptions(), other.getDescriptions()) && internalEqualityCheck(this.getOnUnFollow(), other.getOnUnFollow());
        }
    }

    /**
     * Combines the base hash, the class-name hash and the same four fields equals compares, in a
     * fixed order.
     */
    public int hashCode() {
        return internalHashCodeCompute(new Object[]{super.hashCode(), classNameHashCode, this.getId(), this.getOnFollow(), this.getDescriptions(), this.getOnUnFollow()});
    }

    static {
        classNameHashCode = internalHashCodeCompute(new Object[]{"Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElement"});
    }

    /**
     * Each with method stores one value and returns this for chaining. build() can be called more
     * than once, and each call returns a new FollowElement that shares the same list and map
     * references.
     */
    public static class Builder extends TemplateElement.Builder {
        protected String id;
        protected List<Method> onFollow;
        protected Map<String, String> descriptions;
        protected List<Method> onUnFollow;

        public Builder() {
        }

        public FollowElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        public FollowElement.Builder withOnFollow(List<Method> onFollow) {
            this.onFollow = onFollow;
            return this;
        }

        public FollowElement.Builder withDescriptions(Map<String, String> descriptions) {
            this.descriptions = descriptions;
            return this;
        }

        public FollowElement.Builder withOnUnFollow(List<Method> onUnFollow) {
            this.onUnFollow = onUnFollow;
            return this;
        }

        public FollowElement build() {
            FollowElement result = new FollowElement();
            this.populate(result);
            return result;
        }

        /**
         * Fills the base fields first through the parent builder, then the four fields here. Lists
         * and maps are assigned by reference, so later changes to a collection passed in show up
         * in every element built from it.
         */
        protected void populate(FollowElement result) {
            super.populate(result);
            result.setId(this.id);
            result.setOnFollow(this.onFollow);
            result.setDescriptions(this.descriptions);
            result.setOnUnFollow(this.onUnFollow);
        }
    }
}
