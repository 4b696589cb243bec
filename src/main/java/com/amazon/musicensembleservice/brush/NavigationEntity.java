package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * A mutable navigation element of four optional strings over Entity; equals, hashCode and
 * compareTo must all cover the same fields.
 */
public class NavigationEntity extends Entity {
    /**
     * Represents the content type this navigation element refers to.
     */
    private String contentType;

    /**
     * User-visible title of the Navigation Element
     */
    private String title;

    /**
     * Id of the entity this particular element is referring to.
     */
    private String id;

    /**
     * Target object it will be redirected when client perform action on this Navigation Element
     */
    private String target;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    /**
     * Separates hashes from those of other Entity subclasses that share the same Entity state.
     */
    private static final int classNameHashCode = internalHashCodeCompute(NavigationEntity.class.getName());

    /**
     * Fields are compared in the order contentType, title, id, target, nulls first, with ties
     * falling back to Entity; a null argument sorts after this one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity other) {
        if(other == null) return -1;
        //noinspection ObjectEquality
        if(other == this) return 0;
        // A non-NavigationEntity sorts before this one, so ordering across different subclasses is
        // not symmetric.
        if(!(other instanceof NavigationEntity)) return 1;
        final NavigationEntity casted = (NavigationEntity) other;
        {
            if(this.getContentType() != casted.getContentType()) {
                //other is explicitly not null
                if(this.getContentType() == null) return -1;
                if(casted.getContentType() == null) return 1;
                // A String is always Comparable, so the hash code comparison in the else branch
                // does not run.
                if(this.getContentType() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getContentType()).compareTo(casted.getContentType());
                    if(result != 0) return result;
                } else {
                    if(!this.getContentType().equals(casted.getContentType())) {
                        int result = ((Integer)this.getContentType().hashCode()).compareTo(casted.getContentType().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
        {
            if(this.getTitle() != casted.getTitle()) {
                //other is explicitly not null
                if(this.getTitle() == null) return -1;
                if(casted.getTitle() == null) return 1;
                if(this.getTitle() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getTitle()).compareTo(casted.getTitle());
                    if(result != 0) return result;
                } else {
                    if(!this.getTitle().equals(casted.getTitle())) {
                        int result = ((Integer)this.getTitle().hashCode()).compareTo(casted.getTitle().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
        {
            if(this.getId() != casted.getId()) {
                //other is explicitly not null
                if(this.getId() == null) return -1;
                if(casted.getId() == null) return 1;
                if(this.getId() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getId()).compareTo(casted.getId());
                    if(result != 0) return result;
                } else {
                    if(!this.getId().equals(casted.getId())) {
                        int result = ((Integer)this.getId().hashCode()).compareTo(casted.getId().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
        {
            if(this.getTarget() != casted.getTarget()) {
                //other is explicitly not null
                if(this.getTarget() == null) return -1;
                if(casted.getTarget() == null) return 1;
                if(this.getTarget() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getTarget()).compareTo(casted.getTarget());
                    if(result != 0) return result;
                } else {
                    if(!this.getTarget().equals(casted.getTarget())) {
                        int result = ((Integer)this.getTarget().hashCode()).compareTo(casted.getTarget().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
    
        return super.compareTo(other);

    }


    @Override
    public boolean equals(Object other) {
        // Subclasses pass the instanceof check, so the comparison only covers the fields declared
        // here and in Entity.
        if(!(other instanceof NavigationEntity)) return false;
        final NavigationEntity casted = (NavigationEntity) other;
        return super.equals(other)
            && internalEqualityCheck(this.getContentType(), casted.getContentType())
            && internalEqualityCheck(this.getTitle(), casted.getTitle())
            && internalEqualityCheck(this.getId(), casted.getId())
            && internalEqualityCheck(this.getTarget(), casted.getTarget());
    }

    /**
    Represents the content type this navigation element refers to.
    
    */
    public String getContentType() {
        return this.contentType;
    }

    /**
    Id of the entity this particular element is referring to.
    
    */
    public String getId() {
        return this.id;
    }

    /**
    Target object it will be redirected when client perform action on this Navigation Element
    
    */
    public String getTarget() {
        return this.target;
    }

    /**
    User-visible title of the Navigation Element
    
    */
    public String getTitle() {
        return this.title;
    }

    /**
     * Uses the same fields as equals, so equal objects always produce equal hashes.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getContentType(), this.getTitle(), this.getId(), this.getTarget());
    }

    /**
    Represents the content type this navigation element refers to.
    
    */
    public void setContentType(final String contentType) {
        this.contentType = contentType;
    }

    /**
    Id of the entity this particular element is referring to.
    
    */
    public void setId(final String id) {
        this.id = id;
    }

    /**
    Target object it will be redirected when client perform action on this Navigation Element
    
    */
    public void setTarget(final String target) {
        this.target = target;
    }

    /**
    User-visible title of the Navigation Element
    
    */
    public void setTitle(final String title) {
        this.title = title;
    }
}
