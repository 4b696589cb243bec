package com.amazon.musicensembleservice.brush;

import java.util.Arrays;

/**
 * A mutable value type of four optional string fields layered over Entity; equality, hashing and
 * ordering all combine these fields with the Entity state, so a field added here must be added to
 * all three.
 */
public class MusicEntity extends Entity {
    /**
     * If present, MusicEntity's provide a short description of a Section Group or an Item in a Section Group.
     */
    private String label;

    /**
     * MusicEntity's should have a primaryTitle which can be an Album title, Track title, Artist name or Playlist title
     * for example.
     */
    private String primaryTitle;

    /**
     * MusicEntity's will often have a secondaryTitle which differs depending on the type.  For example an Album
     * will have an Atist name, A Playlist will have an account ID, a Track will have an Artist name
     */
    private String secondaryTitle;

    /**
     * MusicEntity's can have a tertiaryTitle such as an album title for a track.
     */
    private String tertiaryTitle;

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Arrays.hashCode gives a fixed result for the same values in the same order and treats null
     * elements as zero, so absent titles still hash.
     */
    private static int internalHashCodeCompute(Object... objectsToHash) {
        return Arrays.hashCode(objectsToHash);
    }

    /**
     * Mixed into every hash so that a MusicEntity and another Entity subclass with the same Entity
     * state still tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute(MusicEntity.class.getName());

    /**
     * Fields are compared in the order primaryTitle, tertiaryTitle, secondaryTitle, label, which
     * differs from the declaration order; changing it changes sort results.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated Entity other) {
        // A null argument sorts after this one, instead of throwing as Comparable usually would.
        if(other == null) return -1;
        //noinspection ObjectEquality
        if(other == this) return 0;
        // Any Entity that is not a MusicEntity sorts before this one, so the order between
        // different subclasses depends on which side makes the call.
        if(!(other instanceof MusicEntity)) return 1;
        final MusicEntity casted = (MusicEntity) other;
        {
            // The reference check is only a shortcut; equal strings held in different objects
            // still go through the comparison below.
            if(this.getPrimaryTitle() != casted.getPrimaryTitle()) {
                //other is explicitly not null
                if(this.getPrimaryTitle() == null) return -1;
                if(casted.getPrimaryTitle() == null) return 1;
                // A String is always Comparable, so the hash code branch below never runs for
                // these fields.
                if(this.getPrimaryTitle() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getPrimaryTitle()).compareTo(casted.getPrimaryTitle());
                    if(result != 0) return result;
                } else {
                    if(!this.getPrimaryTitle().equals(casted.getPrimaryTitle())) {
                        int result = ((Integer)this.getPrimaryTitle().hashCode()).compareTo(casted.getPrimaryTitle().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
        {
            if(this.getTertiaryTitle() != casted.getTertiaryTitle()) {
                //other is explicitly not null
                if(this.getTertiaryTitle() == null) return -1;
                if(casted.getTertiaryTitle() == null) return 1;
                if(this.getTertiaryTitle() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getTertiaryTitle()).compareTo(casted.getTertiaryTitle());
                    if(result != 0) return result;
                } else {
                    if(!this.getTertiaryTitle().equals(casted.getTertiaryTitle())) {
                        int result = ((Integer)this.getTertiaryTitle().hashCode()).compareTo(casted.getTertiaryTitle().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
        {
            if(this.getSecondaryTitle() != casted.getSecondaryTitle()) {
                //other is explicitly not null
                if(this.getSecondaryTitle() == null) return -1;
                if(casted.getSecondaryTitle() == null) return 1;
                if(this.getSecondaryTitle() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getSecondaryTitle()).compareTo(casted.getSecondaryTitle());
                    if(result != 0) return result;
                } else {
                    if(!this.getSecondaryTitle().equals(casted.getSecondaryTitle())) {
                        int result = ((Integer)this.getSecondaryTitle().hashCode()).compareTo(casted.getSecondaryTitle().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
        {
            if(this.getLabel() != casted.getLabel()) {
                //other is explicitly not null
                if(this.getLabel() == null) return -1;
                if(casted.getLabel() == null) return 1;
                if(this.getLabel() instanceof Comparable<?>) { // You should be the same type as me or be derived from my type.
                    int result = ((Comparable<String>)this.getLabel()).compareTo(casted.getLabel());
                    if(result != 0) return result;
                } else {
                    if(!this.getLabel().equals(casted.getLabel())) {
                        int result = ((Integer)this.getLabel().hashCode()).compareTo(casted.getLabel().hashCode());
                        if(result < 0) return -1;
                        if(result > 0) return 1;
                    }
                }
            }
        }
    
        // Ties on all four fields fall back to the Entity ordering, which settles on the shared
        // state.
        return super.compareTo(other);

    }


    /**
     * Any subclass instance passes the instanceof check, so equals can be asymmetric with
     * subclasses that add fields of their own.
     */
    @Override
    public boolean equals(Object other) {
        if(!(other instanceof MusicEntity)) return false;
        final MusicEntity casted = (MusicEntity) other;
        return super.equals(other)
            && internalEqualityCheck(this.getPrimaryTitle(), casted.getPrimaryTitle())
            && internalEqualityCheck(this.getTertiaryTitle(), casted.getTertiaryTitle())
            && internalEqualityCheck(this.getSecondaryTitle(), casted.getSecondaryTitle())
            && internalEqualityCheck(this.getLabel(), casted.getLabel());
    }

    /**
    If present, MusicEntity's provide a short description of a Section Group or an Item in a Section Group.
    
    */
    public String getLabel() {
        return this.label;
    }

    /**
    MusicEntity's should have a primaryTitle which can be an Album title, Track title, Artist name or Playlist title for example.
    
    */
    public String getPrimaryTitle() {
        return this.primaryTitle;
    }

    /**
    MusicEntity's will often have a secondaryTitle which differs depending on the type.  For example an Album will have an Atist name, A Playlist will have an account ID, a Track will have an Artist name
    
    */
    public String getSecondaryTitle() {
        return this.secondaryTitle;
    }

    /**
    MusicEntity's can have a tertiaryTitle such as an album title for a track.
    
    */
    public String getTertiaryTitle() {
        return this.tertiaryTitle;
    }

    /**
     * The order of the values must match the order used in equals so that equal objects produce
     * equal hashes.
     */
    @Override
    public int hashCode() {
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getPrimaryTitle(), this.getTertiaryTitle(), this.getSecondaryTitle(), this.getLabel());
    }

    /**
    If present, MusicEntity's provide a short description of a Section Group or an Item in a Section Group.
    
    */
    public void setLabel(final String label) {
        this.label = label;
    }

    /**
    MusicEntity's should have a primaryTitle which can be an Album title, Track title, Artist name or Playlist title for example.
    
    */
    public void setPrimaryTitle(final String primaryTitle) {
        this.primaryTitle = primaryTitle;
    }

    /**
    MusicEntity's will often have a secondaryTitle which differs depending on the type.  For example an Album will have an Atist name, A Playlist will have an account ID, a Track will have an Artist name
    
    */
    public void setSecondaryTitle(final String secondaryTitle) {
        this.secondaryTitle = secondaryTitle;
    }

    /**
    MusicEntity's can have a tertiaryTitle such as an album title for a track.
    
    */
    public void setTertiaryTitle(final String tertiaryTitle) {
        this.tertiaryTitle = tertiaryTitle;
    }
}
