/*
 * A MusicEntity that also carries a list of entities, a list of images and one container Entity.
 * equals, hashCode and compareTo add these three fields on top of the inherited ones. compareTo
 * checks entities, then images, then the container, returns at the first difference, and defers to
 * the parent ordering only when all three tie.
 */
package com.amazon.musicensembleservice.brush;

import java.util.Arrays;
import java.util.List;

public class PlaybackContainer extends MusicEntity {
    /**
     * Mixed into hashCode together with the parent hash and the three fields.
     */
    private static final int classNameHashCode = internalHashCodeCompute("com.amazon.musicensembleservice.brush.PlaybackContainer");
    /**
     * All three fields start as null and keep whatever reference their setter was given.
     */
    private List<Entity> entities;
    private List<Image> images;
    private Entity container;

    private static boolean internalEqualityCheck(Object first, Object second) {
        return first == second || first != null && first.equals(second);
    }

    private static int internalHashCodeCompute(Object... values) {
        return Arrays.hashCode(values);
    }

    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity that) {
        // A null argument sorts after this instance.
        if (that == null) {
            return -1;
        } else if (that == this) {
            return 0;
        } else if (!(that instanceof PlaybackContainer)) {
            return 1;
        } else {
            PlaybackContainer other = (PlaybackContainer)that;
            List mine = this.getEntities();
            List theirs = other.getEntities();
            int result;
            // For each field, the same references (or both null) tie, and a null on this side
            // sorts first. A field that implements Comparable uses its own compareTo. Otherwise,
            // unequal values are ordered by hashCode: hashes 3 and 8 give -1, and unequal values
            // with equal hashes tie.
            if (mine != theirs) {
                if (mine == null) {
                    return -1;
                }

                if (theirs == null) {
                    return 1;
                }

                if (mine instanceof Comparable) {
                    result = ((Comparable)mine).compareTo(theirs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!mine.equals(theirs)) {
                    result = mine.hashCode();
                    int otherHash = theirs.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }

                    if (result > otherHash) {
                        return 1;
                    }
                }
            }

            mine = this.getImages();
            theirs = other.getImages();
            if (mine != theirs) {
                if (mine == null) {
                    return -1;
                }

                if (theirs == null) {
                    return 1;
                }

                if (mine instanceof Comparable) {
                    result = ((Comparable)mine).compareTo(theirs);
                    if (result != 0) {
                        return result;
                    }
                } else if (!mine.equals(theirs)) {
                    result = mine.hashCode();
                    int otherHash = theirs.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }

                    if (result > otherHash) {
                        return 1;
                    }
                }
            }

            // The container is compared last, by its own compareTo if it is Comparable, and by
            // hash otherwise.
            Entity myContainer = this.getContainer();
            Entity theirContainer = other.getContainer();
            if (myContainer != theirContainer) {
                if (myContainer == null) {
                    return -1;
                }

                if (theirContainer == null) {
                    return 1;
                }

                if (myContainer instanceof Comparable) {
                    result = ((Comparable)myContainer).compareTo(theirContainer);
                    if (result != 0) {
                        return result;
                    }
                } else if (!myContainer.equals(theirContainer)) {
                    result = myContainer.hashCode();
                    int otherHash = theirContainer.hashCode();
                    if (result < otherHash) {
                        return -1;
                    }

                    if (result > otherHash) {
                        return 1;
                    }
                }
            }

            // Reached only when entities, images and container all tie.
            return super.compareTo(that);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PlaybackContainer)) {
            return false;
        } else {
            PlaybackContainer other = (PlaybackContainer)obj;
            // The inherited fields must match first. Then the two lists and the container are
            // compared with null-safe equality.
            return super.equals(obj) && internalEqualityCheck(this.getEntities(), other.getEntities()) && internalEqualityCheck(this.getImages(), other.getImages()) && internalEqualityCheck(this.getContainer(), other.getContainer());
        }
    }

    public Entity getContainer() {
        return this.container;
    }

    public List<Entity> getEntities() {
        return this.entities;
    }

    public List<Image> getImages() {
        return this.images;
    }

    @Override
    public int hashCode() {
        // Changing the order or membership of these values changes every hash.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getEntities(), this.getImages(), this.getContainer());
    }

    /**
     * Keeps the reference as given, so later changes to that Entity affect this object's equality
     * and hash.
     */
    public void setContainer(Entity container) {
        this.container = container;
    }

    public void setEntities(List<Entity> entities) {
        this.entities = entities;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
