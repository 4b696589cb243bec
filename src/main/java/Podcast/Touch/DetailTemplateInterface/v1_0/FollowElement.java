package Podcast.Touch.DetailTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Template element that carries the follow state id, the method lists run on follow and unfollow,
 * and descriptions keyed by follow state.
 */
@SuppressWarnings("unused")
public class FollowElement
    extends TemplateElement {

    /**
     * The hash of the class name goes into hashCode, so a FollowElement and a parent-class object
     * with the same fields hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.DetailTemplateInterface.v1_0.FollowElement");

    /**
     * The unique id used to set and get the current follow state.
     * */
    private String id;

    /**
     * The methods to invoke when unfollow is selected by the customer.
     * */
    private List<Method> onUnFollow;

    /**
     * The methods to invoke when follow is selected by the customer.
     * */
    private List<Method> onFollow;

    /**
     * Descriptions keyed by follow state.
     * */
    private Map<String, String> descriptions;

    public static FollowElement.Builder builder() {
        return new FollowElement.Builder();
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null value.
     */
    private static boolean internalEqualityCheck(Object left, Object right) {
        return ((left == right)||((left!= null)&&left.equals(right)));
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Compares the fields in a fixed order (id, onUnFollow, onFollow, descriptions) and returns at
     * the first difference. A null field sorts before a non-null one, and the parent class breaks
     * ties at the end.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject object) {
        // A null argument sorts after this object, and an object of another type sorts before it.
        if (object == null) {
            return -1;
        }
        if (object == this) {
            return 0;
        }
        if (!(object instanceof FollowElement)) {
            return 1;
        }
        FollowElement other = ((FollowElement) object);
        String lhsId = this.getId();
        String rhsId = other.getId();
        if (lhsId!= rhsId) {
            if (lhsId == null) {
                return -1;
            }
            if (rhsId == null) {
                return 1;
            }
            // String is Comparable, so ids are compared by their natural order and the hash branch
            // is never used for them.
            if (lhsId instanceof Comparable) {
                int result = ((Comparable) lhsId).compareTo(rhsId);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsId.equals(rhsId)) {
                    int lhsId1 = lhsId.hashCode();
                    int rhsId1 = rhsId.hashCode();
                    if (lhsId1 < rhsId1) {
                        return -1;
                    }
                    if (lhsId1 > rhsId1) {
                        return 1;
                    }
                }
            }
        }
        List<Method> lhsOnUnFollow = this.getOnUnFollow();
        List<Method> rhsOnUnFollow = other.getOnUnFollow();
        if (lhsOnUnFollow!= rhsOnUnFollow) {
            if (lhsOnUnFollow == null) {
                return -1;
            }
            if (rhsOnUnFollow == null) {
                return 1;
            }
            // List and Map are not Comparable, so unequal lists and maps are ordered by hash code.
            // If the two hashes are equal, the comparison moves on to the next field instead of
            // reporting a difference.
            if (lhsOnUnFollow instanceof Comparable) {
                int result = ((Comparable) lhsOnUnFollow).compareTo(rhsOnUnFollow);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsOnUnFollow.equals(rhsOnUnFollow)) {
                    int lhsOnUnFollow1 = lhsOnUnFollow.hashCode();
                    int rhsOnUnFollow1 = rhsOnUnFollow.hashCode();
                    if (lhsOnUnFollow1 < rhsOnUnFollow1) {
                        return -1;
                    }
                    if (lhsOnUnFollow1 > rhsOnUnFollow1) {
                        return 1;
                    }
                }
            }
        }
        List<Method> lhsOnFollow = this.getOnFollow();
        List<Method> rhsOnFollow = other.getOnFollow();
        if (lhsOnFollow!= rhsOnFollow) {
            if (lhsOnFollow == null) {
                return -1;
            }
            if (rhsOnFollow == null) {
                return 1;
            }
            if (lhsOnFollow instanceof Comparable) {
                int result = ((Comparable) lhsOnFollow).compareTo(rhsOnFollow);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsOnFollow.equals(rhsOnFollow)) {
                    int lhsOnFollow1 = lhsOnFollow.hashCode();
                    int rhsOnFollow1 = rhsOnFollow.hashCode();
                    if (lhsOnFollow1 < rhsOnFollow1) {
                        return -1;
                    }
                    if (lhsOnFollow1 > rhsOnFollow1) {
                        return 1;
                    }
                }
            }
        }
        Map<String, String> lhsDescriptions = this.getDescriptions();
        Map<String, String> rhsDescriptions = other.getDescriptions();
        if (lhsDescriptions!= rhsDescriptions) {
            if (lhsDescriptions == null) {
                return -1;
            }
            if (rhsDescriptions == null) {
                return 1;
            }
            if (lhsDescriptions instanceof Comparable) {
                int result = ((Comparable) lhsDescriptions).compareTo(rhsDescriptions);
                if (result!= 0) {
                    return result;
                }
            } else {
                if (!lhsDescriptions.equals(rhsDescriptions)) {
                    int lhsDescriptions1 = lhsDescriptions.hashCode();
                    int rhsDescriptions1 = rhsDescriptions.hashCode();
                    if (lhsDescriptions1 < rhsDescriptions1) {
                        return -1;
                    }
                    if (lhsDescriptions1 > rhsDescriptions1) {
                        return 1;
                    }
                }
            }
        }
        // If every field matches, the parent class decides the result, which keeps the order
        // consistent with equals.
        return super.compareTo(object);
    }

    @Override
    public boolean equals(Object other) {
        // instanceof lets a subclass instance pass this check. The parent's equals runs first, so
        // parent fields must match as well.
        if (!(other instanceof FollowElement)) {
            return false;
        }
        FollowElement rhs = ((FollowElement) other);
        return (((((super.equals(other)&&FollowElement.internalEqualityCheck(this.getId(), rhs.getId()))&&FollowElement.internalEqualityCheck(this.getOnUnFollow(), rhs.getOnUnFollow()))&&FollowElement.internalEqualityCheck(this.getOnFollow(), rhs.getOnFollow()))&&FollowElement.internalEqualityCheck(this.getDescriptions(), rhs.getDescriptions())));
    }

    /**
     * Descriptions keyed by follow state.
     * 
     * @return
     *     Descriptions keyed by follow state.
     * */
    public Map<String, String> getDescriptions() {
        return descriptions;
    }

    /**
     * The unique id used to set and get the current follow state.
     * 
     * @return
     *     The unique id used to set and get the current follow state.
     * */
    public String getId() {
        return id;
    }

    /**
     * The methods to invoke when follow is selected by the customer.
     * 
     * @return
     *     The methods to invoke when follow is selected by the customer.
     * */
    public List<Method> getOnFollow() {
        return onFollow;
    }

    /**
     * The methods to invoke when unfollow is selected by the customer.
     * 
     * @return
     *     The methods to invoke when unfollow is selected by the customer.
     * */
    public List<Method> getOnUnFollow() {
        return onUnFollow;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, plus the parent hash, so objects that are equal also
        // hash the same.
        return FollowElement.internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getId(), this.getOnUnFollow(), this.getOnFollow(), this.getDescriptions());
    }

    /**
     * Descriptions keyed by follow state.
     * 
     * @param descriptions
     *     Descriptions keyed by follow state.
     * */
    public void setDescriptions(Map<String, String> descriptions) {
        this.descriptions = descriptions;
    }

    /**
     * The unique id used to set and get the current follow state.
     * 
     * @param id
     *     The unique id used to set and get the current follow state.
     * */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * The methods to invoke when follow is selected by the customer.
     * 
     * @param onFollow
     *     The methods to invoke when follow is selected by the customer.
     * */
    public void setOnFollow(List<Method> onFollow) {
        this.onFollow = onFollow;
    }

    /**
     * The methods to invoke when unfollow is selected by the customer.
     * 
     * @param onUnFollow
     *     The methods to invoke when unfollow is selected by the customer.
     * */
    public void setOnUnFollow(List<Method> onUnFollow) {
        this.onUnFollow = onUnFollow;
    }

    /**
     * Builder fields are copied into the element by reference when build runs, so a list or map
     * passed in stays shared with the element.
     */
    public static class Builder
        extends TemplateElement.Builder {

        protected String id;
        protected List<Method> onUnFollow;
        protected List<Method> onFollow;
        protected Map<String, String> descriptions;

        public FollowElement build() {
            FollowElement result = new FollowElement();
            this.populate(result);
            return result;
        }

        /**
         * The parent populate runs first so the parent fields are set before this class's fields;
         * subclasses are expected to chain the same way.
         */
        protected void populate(FollowElement result) {
            super.populate(result);
            result.setId(this.id);
            result.setOnUnFollow(this.onUnFollow);
            result.setOnFollow(this.onFollow);
            result.setDescriptions(this.descriptions);
        }

        /**
         * Descriptions keyed by follow state.
         * */
        public FollowElement.Builder withDescriptions(Map<String, String> descriptions) {
            this.descriptions = descriptions;
            return this;
        }

        /**
         * The unique id used to set and get the current follow state.
         * */
        public FollowElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * The methods to invoke when follow is selected by the customer.
         * */
        public FollowElement.Builder withOnFollow(List<Method> onFollow) {
            this.onFollow = onFollow;
            return this;
        }

        /**
         * The methods to invoke when unfollow is selected by the customer.
         * */
        public FollowElement.Builder withOnUnFollow(List<Method> onUnFollow) {
            this.onUnFollow = onUnFollow;
            return this;
        }

    }

}
