package Podcast.Desktop.PodcastRowTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The object type definition for {@link Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement}
 *
 * FollowElement is template element for facilitating follow action on an item in the list
 */
public class FollowElement extends TemplateElement {

    /**
     * Mixed into every hash so a FollowElement and another template element with the same field
     * values still hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement");

    private String id;

    private List<Method> onFollow;

    private List<Method> onUnFollow;

    /**
     * Creates a builder for FollowElement.
     *
     * @return builder for FollowElement
     */
    public static Builder builder() {
        // Each call returns a fresh builder; builders are not shared between callers.
        return new Builder();
    }

    /**
     * Checks if the objects are the same or if they are equal.
     *
     * @param first  Object to be checked for equality
     * @param second Object to be checked for equality
     * @return true, if the objects are the same (including both null) or if first is not null and equals second.
     *         false otherwise
     */
    private static boolean internalEqualityCheck(Object first, Object second) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null value.
        return (first == second) || ((first != null) && first.equals(second));
    }

    /**
     * Computes the hashCode for FollowElement with object values.
     *
     * @return hashCode value
     */
    private static int internalHashCodeCompute(Object ... objectValues) {
        // Arrays.hashCode treats null entries as zero, so null fields hash without throwing.
        return Arrays.hashCode(objectValues);
    }

    /**
     * Order is id, then onFollow, then onUnFollow, then the superclass; the first field that
     * differs decides the result.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject rawOther) {
        // A null argument sorts after this element, so nulls go last.
        if (rawOther == null) {
            return -1;
        }
        if (rawOther == this) {
            return 0;
        }

        // Any other SOAObject type sorts before a FollowElement.
        if (!(rawOther instanceof FollowElement)) {
            return 1;
        }

        FollowElement other = (FollowElement) rawOther;
        String id = this.getId();
        String otherId = other.getId();
        // Reference check first, so two nulls or the same instance skip straight to the next
        // field.
        if (id != otherId) {
            // A null id sorts before a non-null one.
            if (id == null) {
                return -1;
            } else if (otherId == null) {
                return 1;
            } else if (id instanceof Comparable) {
                // String is always Comparable, so ids are compared lexically and the hash branch
                // below never runs for them.
                int temp = ((Comparable) id).compareTo(otherId);
                if (temp != 0) {
                    return temp;
                }
            } else if (!id.equals(otherId)) {
                int code = id.hashCode();
                int otherCode = otherId.hashCode();
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        List<Method> onFollow = this.getOnFollow();
        List<Method> otherOnFollow = other.getOnFollow();
        // Lists are not Comparable, so unequal lists fall to the hash branch, which orders them by
        // hashCode only.
        if (onFollow != otherOnFollow) {
            if (onFollow == null) {
                return -1;
            } else if (otherOnFollow == null) {
                return 1;
            } else if (onFollow instanceof Comparable) {
                int temp = ((Comparable) onFollow).compareTo(otherOnFollow);
                if (temp != 0) {
                    return temp;
                }
            } else if (!onFollow.equals(otherOnFollow)) {
                int code = onFollow.hashCode();
                int otherCode = otherOnFollow.hashCode();
                // Two unequal lists with equal hash codes compare as 0 here and the tie is left to
                // the next field.
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        List<Method> onUnFollow = this.getOnUnFollow();
        List<Method> otherOnUnFollow = other.getOnUnFollow();
        if (onUnFollow != otherOnUnFollow) {
            if (onUnFollow == null) {
                return -1;
            } else if (otherOnUnFollow == null) {
                return 1;
            } else if (onUnFollow instanceof Comparable) {
                int temp = ((Comparable) onUnFollow).compareTo(otherOnUnFollow);
                if (temp != 0) {
                    return temp;
                }
            } else if (!onUnFollow.equals(otherOnUnFollow)) {
                int code = onUnFollow.hashCode();
                int otherCode = otherOnUnFollow.hashCode();
                if (code < otherCode) {
                    return -1;
                } else if (code > otherCode) {
                    return 1;
                }
            }
        }

        // Only reached when all three fields tie; the inherited fields break the tie.
        return super.compareTo(rawOther);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object other) {
        // The instanceof test also rejects null before the cast.
        if (!(other instanceof FollowElement)) {
            return false;
        }
        FollowElement that = (FollowElement) other;
        // Fields are compared in the same order as in compareTo and hashCode, so the three methods
        // stay consistent.
        return super.equals(other)
            && internalEqualityCheck(this.getId(), that.getId())
            && internalEqualityCheck(this.getOnFollow(), that.getOnFollow())
            && internalEqualityCheck(this.getOnUnFollow(), that.getOnUnFollow())
            ;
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

    /**
     * Computes the hashCode for POJO FollowElement.
     *
     * @return hashCode value
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal elements get equal hash codes.
        return internalHashCodeCompute(
            super.hashCode()
            ,classNameHashCode
            ,this.getId()
            ,this.getOnFollow()
            ,this.getOnUnFollow()
        );
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The list is stored as given; later changes by the caller show through this element.
     */
    public void setOnFollow(List<Method> onFollow) {
        this.onFollow = onFollow;
    }

    public void setOnUnFollow(List<Method> onUnFollow) {
        this.onUnFollow = onUnFollow;
    }

    /**
     * FollowElementBuilder
     */
    public static class Builder extends TemplateElement.Builder {

        protected String id;

        protected List<Method> onFollow;

        protected List<Method> onUnFollow;

        /**
         * Builds FollowElement
         *
         * @return FollowElement
         */
        public FollowElement build() {
            FollowElement value = new FollowElement();
            // The superclass fields are set before this class's own fields.
            this.populate(value);
            return value;
        }

        /**
         * Populates FollowElement
         * @param value value
         */
        protected void populate(FollowElement value) {
            // Must run first so the inherited template fields are copied before the follow fields.
            super.populate(value);
            value.setId(id);
            value.setOnFollow(onFollow);
            value.setOnUnFollow(onUnFollow);
        }

        /**
         * Build FollowElement with id
         * @param id id
         * @return FollowElementBuilder
         */
        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Build FollowElement with onFollow
         * @param onFollow onFollow
         * @return FollowElementBuilder
         */
        public Builder withOnFollow(List<Method> onFollow) {
            this.onFollow = onFollow;
            return this;
        }

        /**
         * Build FollowElement with onUnFollow
         * @param onUnFollow onUnFollow
         * @return FollowElementBuilder
         */
        public Builder withOnUnFollow(List<Method> onUnFollow) {
            this.onUnFollow = onUnFollow;
            return this;
        }

    }

}
