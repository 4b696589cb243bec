package Podcast.Touch.HorizontalRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * Model for a follow control: an id plus the Method lists to run on follow and on unfollow.
 */
@SuppressWarnings("checkstyle:linelength")
public class FollowElement extends TemplateElement {
    // Hash of the class name, mixed into hashCode()
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement");

    private String id;

    private List<Method> onFollow;

    private List<Method> onUnFollow;
    /**
     * Returns a new {@link Builder} that can be used to create a {@link FollowElement}.
     * @return a Builder of FollowElement
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
    * Internal method of the class to determine equality.
    *
    * @param elem1 the first element to be test
    * @param elem2 the second element to be test
    * @return boolean whether the two arguments are null or equal
    */
    private static boolean internalEqualityCheck(
        Object elem1,
        Object elem2
    ) {
        // Two nulls count as equal; a null and a non-null value never do.
        return elem1 == elem2 ||  (
            elem1 != null && elem1.equals(elem2)
        );
    }

    /**
    * In-house version of the Arrays hash code calculation.
    *
    * @param array the elements to hash
    * @return int hash value for the array elements
    */
    private static int internalHashCodeCompute(Object... array) {
        // Delegates to Arrays.hashCode, so null entries hash as 0 and the order of arguments
        // changes the result.
        return Arrays.hashCode(array);
    }
    /**
     * Compare two instances of FollowElement.
     * @param a,b two instances of FollowElement.
     *
     * @return -1, 0, 1 if a < b, equal, a > b.
     */
    @Override
    @Deprecated
    @SuppressWarnings("checkstyle:whitespaceAfter")
    public int compareTo(@Deprecated SOAObject a) {
        // A null argument sorts after this instance, since this returns -1.
        if (a == null) {
            return -1;
        }
        if (a == this) {
            return 0;
        }
        // Any non-FollowElement sorts before this instance, regardless of its fields.
        if (!(a instanceof FollowElement)) {
            return 1;
        }

        FollowElement b = (FollowElement) a;

        int cmp = 0;

        // The do/while(false) lets each field check break out early with the first non-zero
        // result; fields are compared in the order id, onFollow, onUnFollow.
        do {
            String lhsId, rhsId;
            lhsId = this.getId();
            rhsId = b.getId();

            // Identical references, including both null, fall through to the next field; a null
            // field sorts before a non-null one.
            if (lhsId == rhsId) { /*skip*/ }
            else if (lhsId == null) {
                cmp = -1;
                break;
            }
            else if (rhsId == null) {
                cmp = 1;
                break;
            }
            else  if (lhsId instanceof Comparable) {
                cmp = ((Comparable<String>)lhsId).compareTo(rhsId);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsId.equals(rhsId)) {
                // For values that are not Comparable but are unequal, hash codes give an order;
                // equal hashes fall through to the next field, so unequal values can compare as 0.
                int lhsHashCode = lhsId.hashCode();
                int rhsHashCode = rhsId.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            List<Method> lhsOnFollow, rhsOnFollow;
            lhsOnFollow = this.getOnFollow();
            rhsOnFollow = b.getOnFollow();

            if (lhsOnFollow == rhsOnFollow) { /*skip*/ }
            else if (lhsOnFollow == null) {
                cmp = -1;
                break;
            }
            else if (rhsOnFollow == null) {
                cmp = 1;
                break;
            }
            else  if (lhsOnFollow instanceof Comparable) {
                cmp = ((Comparable<List<Method>>)lhsOnFollow).compareTo(rhsOnFollow);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsOnFollow.equals(rhsOnFollow)) {
                int lhsHashCode = lhsOnFollow.hashCode();
                int rhsHashCode = rhsOnFollow.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }
            List<Method> lhsOnUnFollow, rhsOnUnFollow;
            lhsOnUnFollow = this.getOnUnFollow();
            rhsOnUnFollow = b.getOnUnFollow();

            if (lhsOnUnFollow == rhsOnUnFollow) { /*skip*/ }
            else if (lhsOnUnFollow == null) {
                cmp = -1;
                break;
            }
            else if (rhsOnUnFollow == null) {
                cmp = 1;
                break;
            }
            else  if (lhsOnUnFollow instanceof Comparable) {
                cmp = ((Comparable<List<Method>>)lhsOnUnFollow).compareTo(rhsOnUnFollow);
                if (cmp != 0) {
                    break;
                }
            }
            else if (!lhsOnUnFollow.equals(rhsOnUnFollow)) {
                int lhsHashCode = lhsOnUnFollow.hashCode();
                int rhsHashCode = rhsOnUnFollow.hashCode();

                if (lhsHashCode < rhsHashCode) {
                    cmp = -1;
                    break;
                }
                if (lhsHashCode > rhsHashCode) {
                    cmp = 1;
                    break;
                }
            }

        } while(false);

        if (cmp != 0) {
            return cmp;
        }
        // Only when all own fields tie does the TemplateElement comparison decide.
        return super.compareTo(a);
    }

    /**
     * Compare the two java instances for equality.
     * @param a an object to be test for equality
     * @return boolean True if two objects are equal; otherwise, false.
     */

    @Override
    public boolean equals(Object a) {
        // instanceof also rejects null, so equals(null) is false.
        if (!(a instanceof FollowElement)) {
            return false;
        }
        FollowElement b = (FollowElement) a;

        do {
            // Inherited TemplateElement fields must match before this class's own fields are
            // checked.
            if (!super.equals(a)) {
                break;
            }
            if (!internalEqualityCheck(this.getId(), b.getId())) {
                break;
            }
            if (!internalEqualityCheck(this.getOnFollow(), b.getOnFollow())) {
                break;
            }
            if (!internalEqualityCheck(this.getOnUnFollow(), b.getOnUnFollow())) {
                break;
            }

            return true;
        } while(false);

        return false;
    }

    /**
     * Getter for id property
     * @return the id parameter in FollowElement
     */
    public String getId() {
        return id;
    }

    /**
     * Getter for onFollow property
     * @return the onFollow parameter in FollowElement
     */
    public List<Method> getOnFollow() {
        return onFollow;
    }

    /**
     * Getter for onUnFollow property
     * @return the onUnFollow parameter in FollowElement
     */
    public List<Method> getOnUnFollow() {
        return onUnFollow;
    }

    /**
    * Returns the hashCode value for the FollowElement
    *
    * @return int hash value of FollowElement
    */

    @Override
    public int hashCode() {
        // Mixes the parent hash and the class-name hash with the fields, so a subclass with equal
        // fields still tends to hash differently.
        return internalHashCodeCompute(
            super.hashCode(),
            classNameHashCode,
            this.getId(),
            this.getOnFollow(),
            this.getOnUnFollow()
        );
    }
    /**
     * Setter for id property
     * @param val the value to set the id parameter in FollowElement
     */
    public void setId(String val) {
        this.id = val;
    }

    /**
     * Setter for onFollow property
     * @param val the value to set the onFollow parameter in FollowElement
     */
    public void setOnFollow(List<Method> val) {
        this.onFollow = val;
    }

    /**
     * Setter for onUnFollow property
     * @param val the value to set the onUnFollow parameter in FollowElement
     */
    public void setOnUnFollow(List<Method> val) {
        this.onUnFollow = val;
    }
    /**
     * Builder that can be used to create a {@link FollowElement}.
     */

    public static class Builder extends TemplateElement.Builder {
        protected String id;
        protected List<Method> onFollow;
        protected List<Method> onUnFollow;

        /**
         * Called to create a new instance of {@link FollowElement}.
         *
         * @return a new instance of {@link FollowElement}.
         */
        public FollowElement build() {
            FollowElement model = new FollowElement();
            // populate runs the parent's population first, then copies this class's fields; the
            // lists are passed by reference, not copied.
            populate(model);
            return model;
        }

        /**
         * Copies the builder's values into the given model; called from {@link #build()}.
         */
        protected void populate(FollowElement model) {
            super.populate(model);
            model.setId(this.id);
            model.setOnFollow(this.onFollow);
            model.setOnUnFollow(this.onUnFollow);
        }

        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        public Builder withOnFollow(List<Method> onFollow) {
            this.onFollow = onFollow;
            return this;
        }

        public Builder withOnUnFollow(List<Method> onUnFollow) {
            this.onUnFollow = onUnFollow;
            return this;
        }
    }
}
