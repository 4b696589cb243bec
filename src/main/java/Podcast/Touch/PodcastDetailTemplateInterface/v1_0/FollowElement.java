/*
 * Models a follow control on a template element: an id, a map of descriptions, and two lists of
 * Method actions, one run on follow and one on unfollow. Values come in through the setters or
 * through the nested Builder. The Builder lets the parent builder fill the inherited fields first,
 * then sets these four. equals, hashCode and compareTo all take the inherited result into account
 * along with the four fields. Getters and setters keep the exact list and map references they are
 * given, so changing a list after setting it also changes the element.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v1_0;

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
     * Hash of the class name, computed once and mixed into hashCode so that other TemplateElement
     * types, such as HeaderElement, with matching values tend to hash apart. As Arrays.hashCode of
     * a one-element array, it equals 31 plus the name's own hash.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElement");
    private List<Method> onUnFollow;
    private Map<String, String> descriptions;
    private List<Method> onFollow;
    private String id;

    public List<Method> getOnUnFollow() {
        return this.onUnFollow;
    }

    public void setOnUnFollow(List<Method> onUnFollow) {
        this.onUnFollow = onUnFollow;
    }

    public Map<String, String> getDescriptions() {
        return this.descriptions;
    }

    public void setDescriptions(Map<String, String> descriptions) {
        this.descriptions = descriptions;
    }

    public List<Method> getOnFollow() {
        return this.onFollow;
    }

    public void setOnFollow(List<Method> onFollow) {
        this.onFollow = onFollow;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode folds the values left to right, starting from 1: each step is 31 times
        // the running hash plus the next value's hash, with null counting as 0. Position therefore
        // matters, and an element whose four fields are all null hashes from the parent hash and
        // class-name hash alone.
        return internalHashCodeCompute(super.hashCode(), FollowElement.classNameHashCode, getOnUnFollow(), getDescriptions(), getOnFollow(), getId());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FollowElement)) {
            return false;
        }
        final FollowElement typedO = ((FollowElement) o);
        // Each field goes through internalEqualityCheck, so two null fields count as equal. The
        // lists and map are compared with their own equals, which for List and Map compares
        // contents.
        return (((
        ((
        ((super.equals(o))
        && (internalEqualityCheck(getOnUnFollow(), typedO.getOnUnFollow())))
        && (internalEqualityCheck(getDescriptions(), typedO.getDescriptions())))
        && (internalEqualityCheck(getOnFollow(), typedO.getOnFollow())))
        && (internalEqualityCheck(getId(), typedO.getId())))));
    }

    @Deprecated
    @Override
    public int compareTo(@Deprecated SOAObject o) {
        // Ordering rules: a null argument gives -1, the identical reference 0, and any other
        // SOAObject type 1. Otherwise fields are compared in the order onUnFollow, descriptions,
        // onFollow, id, and the first difference decides.
        if (o == null) {
            return -1;
        }
        if (o == this) {
            return  0;
        }
        if (!(o instanceof FollowElement)) {
            return  1;
        }
        final FollowElement typedT = ((FollowElement) o);
        List<Method> lOnUnFollow = this.getOnUnFollow();
        List<Method> rOnUnFollow = typedT.getOnUnFollow();
        // Identical references, including both null, skip to the next field; a null list sorts
        // before a non-null one.
        if (lOnUnFollow != rOnUnFollow) {
            if (lOnUnFollow == null) {
                return -1;
            }
            if (rOnUnFollow == null) {
                return  1;
            }
            // A list that is not Comparable falls back to hash-code order. Unequal lists with
            // equal hash codes count as tied here, and ordering moves on to descriptions.
            if (lOnUnFollow instanceof Comparable) {
                int value = ((Comparable) lOnUnFollow).compareTo(rOnUnFollow);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lOnUnFollow.equals(rOnUnFollow)) {
                    int elValue = lOnUnFollow.hashCode();
                    int erValue = rOnUnFollow.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        Map<String, String> lDescriptions = this.getDescriptions();
        Map<String, String> rDescriptions = typedT.getDescriptions();
        if (lDescriptions != rDescriptions) {
            if (lDescriptions == null) {
                return -1;
            }
            if (rDescriptions == null) {
                return  1;
            }
            // Same scheme as the action lists: null first, then Comparable order if the map
            // supports it, otherwise hash-code order with hash ties passed on to onFollow.
            if (lDescriptions instanceof Comparable) {
                int value = ((Comparable) lDescriptions).compareTo(rDescriptions);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lDescriptions.equals(rDescriptions)) {
                    int elValue = lDescriptions.hashCode();
                    int erValue = rDescriptions.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        List<Method> lOnFollow = this.getOnFollow();
        List<Method> rOnFollow = typedT.getOnFollow();
        if (lOnFollow != rOnFollow) {
            if (lOnFollow == null) {
                return -1;
            }
            if (rOnFollow == null) {
                return  1;
            }
            if (lOnFollow instanceof Comparable) {
                int value = ((Comparable) lOnFollow).compareTo(rOnFollow);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lOnFollow.equals(rOnFollow)) {
                    int elValue = lOnFollow.hashCode();
                    int erValue = rOnFollow.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        String lId = this.getId();
        String rId = typedT.getId();
        if (lId != rId) {
            if (lId == null) {
                return -1;
            }
            if (rId == null) {
                return  1;
            }
            // String is Comparable, so ids order lexicographically by character: "Ab" against "ab"
            // gives 'A' (65) minus 'a' (97) = -32.
            if (lId instanceof Comparable) {
                int value = ((Comparable) lId).compareTo(rId);
                if (value!= 0) {
                    return value;
                }
            } else {
                if (!lId.equals(rId)) {
                    int elValue = lId.hashCode();
                    int erValue = rId.hashCode();
                    if (elValue < erValue) {
                        return -1;
                    }
                    if (elValue > erValue) {
                        return  1;
                    }
                }
            }
        }
        // Only when all four fields tie does the inherited TemplateElement ordering decide.
        @Deprecated
        int value = super.compareTo(o);
        return value;
    }

    public static FollowElement.Builder builder() {
        return new FollowElement.Builder();
    }

    private static boolean internalEqualityCheck(Object left, Object right) {
        return ((left == right)||((left!= null)&&left.equals(right)));
    }

    private static int internalHashCodeCompute(Object... objects) {
        return Arrays.hashCode(objects);
    }

    /**
     * Fluent builder whose with* methods only record values, without validation; any field left
     * unset becomes null on the built element.
     */
    public static class Builder
            extends TemplateElement.Builder
    {

        protected List<Method> onUnFollow;
        protected Map<String, String> descriptions;
        protected List<Method> onFollow;
        protected String id;

        /**
         * super.populate runs first so inherited fields are set before this level's four; a
         * subclass builder can extend the chain the same way.
         */
        protected void populate(FollowElement result) {
            super.populate(result);
            result.setOnUnFollow(onUnFollow);
            result.setDescriptions(descriptions);
            result.setOnFollow(onFollow);
            result.setId(id);
        }

        public FollowElement.Builder withOnUnFollow(List<Method> onUnFollow) {
            this.onUnFollow = onUnFollow;
            return this;
        }

        public FollowElement.Builder withDescriptions(Map<String, String> descriptions) {
            this.descriptions = descriptions;
            return this;
        }

        public FollowElement.Builder withOnFollow(List<Method> onFollow) {
            this.onFollow = onFollow;
            return this;
        }

        public FollowElement.Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Each call creates a fresh FollowElement, so one builder can produce several elements,
         * all sharing the same list and map references.
         */
        public FollowElement build() {
            final FollowElement result = new FollowElement();
            populate(result);
            return result;
        }

    }

}
