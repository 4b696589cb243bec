/*
 * Holds a follow control for a template: a string id, a map of description strings, and two lists
 * of Method values for the follow and unfollow actions. Instances are built in one of two ways:
 * the nested Builder copies its staged fields into a new object in build, or the matching
 * deserializer fills one through the setters. Equality, hashing and ordering all read the same
 * four fields and then defer to TemplateElement. A field added here has to be added to all three
 * to keep them consistent.
 */
package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"StaticInitializerReferencesSubClass"})
public class FollowElement extends TemplateElement {
    // Hash of the fully qualified class name, mixed into hashCode so that a FollowElement and
    // another TemplateElement type with equal field values are less likely to share a hash.
    private static final int classNameHashCode = internalHashCodeCompute(
        "Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement");
    private Map<String, String> descriptions;
    private String id;
    private List<Method> onFollow;
    private List<Method> onUnFollow;

    public static FollowElement.Builder builder() {
        return new FollowElement.Builder();
    }

    // Null-tolerant equality: two nulls are equal, a null and a non-null are not, and otherwise
    // the left value's equals decides.
    private static boolean internalEqualityCheck(Object a, Object b) {
        return (a == b) || ((a != null) && a.equals(b));
    }

    // Delegates to Arrays.hashCode, so the result depends on the order of the arguments as well as
    // their values.
    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    // Orders by id, then descriptions, then onFollow, then onUnFollow, and falls back to
    // TemplateElement's compareTo only when all four tie. A null argument sorts after this object,
    // and an argument that is not a FollowElement sorts before it.
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        if (other == null) {
            return -1;
        }
        if (other == this) {
            return 0;
        }
        if (!(other instanceof FollowElement)) {
            return 1;
        }
        FollowElement o = ((FollowElement) other);
        Object l;
        Object r;
        // compare id
        l = this.getId();
        r = o.getId();

        // Each field step follows the same pattern. Identical references, including two nulls,
        // move on to the next field. A null side sorts first. A Comparable value decides by its
        // own compareTo. Otherwise unequal values are ranked by hashCode, and equal hash codes
        // fall through to the next field.
        if (l != r) {
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            // For id this is String.compareTo, so an id "a" against "b" returns a negative number
            // and the later fields are never read.
            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }
        // compare descriptions
        l = this.getDescriptions();
        r = o.getDescriptions();

        if (l != r) {
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                // A map that is not Comparable but differs by equals is ranked by hash code; two
                // unequal maps with the same hash code give no decision here, and the comparison
                // continues with onFollow.
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }
        // compare onFollow
        l = this.getOnFollow();
        r = o.getOnFollow();

        if (l != r) {
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }
        // compare onUnFollow
        l = this.getOnUnFollow();
        r = o.getOnUnFollow();

        if (l != r) {
            if (l == null) {
                return -1;
            }
            if (r == null) {
                return 1;
            }

            if (l instanceof Comparable) {
                int result = ((Comparable) l).compareTo(r);
                if (result != 0) {
                    return result;
                }
            } else if (!l.equals(r)) {
                int ls = l.hashCode();
                int rs = r.hashCode();

                if (ls < rs) {
                    return -1;
                }

                if (ls > rs) {
                    return 1;
                }
            }
        }

        // Reached only when id, descriptions, onFollow and onUnFollow all tie.
        return super.compareTo(other);
    }

    // A null or non-FollowElement argument fails the instanceof test. Otherwise TemplateElement's
    // equals must agree before the four fields are checked null-safely.
    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FollowElement)) {
            return false;
        }
        FollowElement o = ((FollowElement) other);
        return (super.equals(other) && internalEqualityCheck(this.getId(), o.getId()) &&
            internalEqualityCheck(this.getDescriptions(), o.getDescriptions()) &&
            internalEqualityCheck(this.getOnFollow(), o.getOnFollow()) &&
            internalEqualityCheck(this.getOnUnFollow(), o.getOnUnFollow()));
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

    // Combines the parent hash, the class-name hash and the four fields, so objects that are equal
    // here get equal hashes as long as the parent's equals and hashCode agree.
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,
            this.getId(), this.getDescriptions(), this.getOnFollow(), this.getOnUnFollow());
    }

    // Stores the caller's map reference as is, so later changes to that map show through
    // getDescriptions and affect equals and hashCode.
    public void setDescriptions(Map<String, String> descriptions) {
        this.descriptions = descriptions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOnFollow(List<Method> onFollow) {
        this.onFollow = onFollow;
    }

    public void setOnUnFollow(List<Method> onUnFollow) {
        this.onUnFollow = onUnFollow;
    }

    // Stages the four fields. Each with method stores its argument and returns this builder so
    // calls can be chained, and fields never set stay null in the built object.
    @SuppressWarnings({"StaticInitializerReferencesSubClass", "SameReturnValue"})
    public static class Builder extends TemplateElement.Builder {
        protected Map<String, String> descriptions;
        protected String id;
        protected List<Method> onFollow;
        protected List<Method> onUnFollow;

        // Creates a fresh FollowElement on each call, so one builder can produce several instances
        // that share the same staged references.
        public FollowElement build() {
            FollowElement instance = new FollowElement();
            populate(instance);
            return instance;
        }

        // Lets TemplateElement.Builder fill the inherited fields first, then copies the four
        // staged fields onto the instance.
        protected void populate(FollowElement instance) {
            super.populate(instance);
            instance.setId(id);
            instance.setDescriptions(descriptions);
            instance.setOnFollow(onFollow);
            instance.setOnUnFollow(onUnFollow);
        }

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
