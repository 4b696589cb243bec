package Podcast.Touch.GalleryTemplateInterface.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/**
 * The content element used in  template.
**/
public class BarkerItemElement extends TemplateElement
{
    /**
     * The URI for the image for full screen rendering
    **/
    private String backgroundImageLarge;
    /**
     * The URI for the image for half screen rendering
    **/
    private String backgroundImageSmall;
    /**
     * The URI for the image
    **/
    private String image;
    /**
     * The label for the content.
    **/
    private String label;
    /**
     * The action(s) that should happen on selection of the element.
    **/
    private List<Method> onItemSelected;
    /**
     * The primary text for the content.
    **/
    private String primaryText;
    /**
     * The secondary text for the content.
    **/
    private String secondaryText;
    
    /**
     * The hash code for the classname.
    **/
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElement");
    
    /**
     * No-args Constructor.
    **/
    public BarkerItemElement() { }
    
    
    /**
     * get the instance of the Builder.
    **/
    public static Builder builder() {
        // Each call returns a fresh Builder, so values set on one builder never leak into another.
        return new Builder();
    }
    
    /**
     * Check if the object matches.
     * 
     * @param currentObject first object
     * @param objectToCompare object to compare
     * @return true if two objects match
    **/
    private static boolean internalEqualityCheck(final Object currentObject,final Object objectToCompare) {
        // Two nulls count as equal, and a null current object never equals a non-null one, so no
        // field here can cause a NullPointerException.
        return (((currentObject == objectToCompare)||((currentObject!= null)&&currentObject.equals(objectToCompare))));
    }
    
    /**
     * compute the hash code for some array of Objects.
     * 
     * @param value to array of objects
     * @return hash code
    **/
    private static int internalHashCodeCompute(final Object... value) {
        // Arrays.hashCode treats null elements as 0, so null fields still hash without throwing.
        return Arrays.hashCode(value);
    }
    
    /**
     * compare the object with this object.
     * 
     * @param other to compare to this object
     * @return -1 / 1 / based on whether the object is less than / greater than this object
    **/
    @Override
    @Deprecated 
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument always sorts after this object, because the method returns -1 here.
        if (other == null) {
            return (- 1);
        }
        if (other == this) {
            return 0;
        }
        // Any other SOAObject type sorts before this one, so ordering across types depends only on
        // the type check and not on field values.
        if (!(other instanceof BarkerItemElement)) {
            return 1;
        }
        final BarkerItemElement eq = ((BarkerItemElement) other);
        // Fields are compared in this fixed order, which differs from the declaration order: small
        // background, image, secondary text, actions, large background, label, primary text.
        // Reordering the blocks changes the sort result. The != test is a reference check; equal
        // but distinct strings still fall through to compareTo, which returns 0.
        if (this.getBackgroundImageSmall()!= eq.getBackgroundImageSmall()) {
            // Null sorts before any non-null value for every field.
            if (this.getBackgroundImageSmall()== null) {
                return - 1;
            } else {
                if (eq.getBackgroundImageSmall()== null) {
                    return 1;
                }
                if (this.getBackgroundImageSmall()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getBackgroundImageSmall()).compareTo(eq.getBackgroundImageSmall());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    // This branch only runs for non-Comparable values. When hash codes tie for
                    // unequal values, the field is treated as equal and comparison moves on.
                    if (!this.getBackgroundImageSmall().equals(eq.getBackgroundImageSmall())) {
                        if (this.getBackgroundImageSmall().hashCode()< eq.getBackgroundImageSmall().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getBackgroundImageSmall().hashCode()> eq.getBackgroundImageSmall().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        if (this.getImage()!= eq.getImage()) {
            if (this.getImage()== null) {
                return - 1;
            } else {
                if (eq.getImage()== null) {
                    return 1;
                }
                if (this.getImage()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getImage()).compareTo(eq.getImage());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!this.getImage().equals(eq.getImage())) {
                        if (this.getImage().hashCode()< eq.getImage().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getImage().hashCode()> eq.getImage().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        if (this.getSecondaryText()!= eq.getSecondaryText()) {
            if (this.getSecondaryText()== null) {
                return - 1;
            } else {
                if (eq.getSecondaryText()== null) {
                    return 1;
                }
                if (this.getSecondaryText()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getSecondaryText()).compareTo(eq.getSecondaryText());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!this.getSecondaryText().equals(eq.getSecondaryText())) {
                        if (this.getSecondaryText().hashCode()< eq.getSecondaryText().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getSecondaryText().hashCode()> eq.getSecondaryText().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // A List is not Comparable, so action lists are ordered by hash code. Different lists with
        // the same hash code compare as equal at this step.
        if (this.getOnItemSelected()!= eq.getOnItemSelected()) {
            if (this.getOnItemSelected()== null) {
                return - 1;
            } else {
                if (eq.getOnItemSelected()== null) {
                    return 1;
                }
                if (this.getOnItemSelected()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getOnItemSelected()).compareTo(eq.getOnItemSelected());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!this.getOnItemSelected().equals(eq.getOnItemSelected())) {
                        if (this.getOnItemSelected().hashCode()< eq.getOnItemSelected().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getOnItemSelected().hashCode()> eq.getOnItemSelected().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        if (this.getBackgroundImageLarge()!= eq.getBackgroundImageLarge()) {
            if (this.getBackgroundImageLarge()== null) {
                return - 1;
            } else {
                if (eq.getBackgroundImageLarge()== null) {
                    return 1;
                }
                if (this.getBackgroundImageLarge()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getBackgroundImageLarge()).compareTo(eq.getBackgroundImageLarge());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!this.getBackgroundImageLarge().equals(eq.getBackgroundImageLarge())) {
                        if (this.getBackgroundImageLarge().hashCode()< eq.getBackgroundImageLarge().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getBackgroundImageLarge().hashCode()> eq.getBackgroundImageLarge().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        if (this.getLabel()!= eq.getLabel()) {
            if (this.getLabel()== null) {
                return - 1;
            } else {
                if (eq.getLabel()== null) {
                    return 1;
                }
                if (this.getLabel()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getLabel()).compareTo(eq.getLabel());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!this.getLabel().equals(eq.getLabel())) {
                        if (this.getLabel().hashCode()< eq.getLabel().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getLabel().hashCode()> eq.getLabel().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        if (this.getPrimaryText()!= eq.getPrimaryText()) {
            if (this.getPrimaryText()== null) {
                return - 1;
            } else {
                if (eq.getPrimaryText()== null) {
                    return 1;
                }
                if (this.getPrimaryText()instanceof Comparable) {
                    final int comparisonResult = ((Comparable) this.getPrimaryText()).compareTo(eq.getPrimaryText());
                    if (comparisonResult!= 0) {
                        return comparisonResult;
                    }
                } else {
                    if (!this.getPrimaryText().equals(eq.getPrimaryText())) {
                        if (this.getPrimaryText().hashCode()< eq.getPrimaryText().hashCode()) {
                            return - 1;
                        } else {
                            if (this.getPrimaryText().hashCode()> eq.getPrimaryText().hashCode()) {
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // The superclass fields only break ties after all of this class's fields match.
        final int superResult = super.compareTo(eq);
        if (superResult!= 0) {
            return superResult;
        }
        return 0;
    }
    
    /**
     * check if the object matches this object.
     * 
     * @param other is the object for comparison
     * @return true if the object matches
    **/
    @Override
    public boolean equals(final Object other) {
        // instanceof is false for null, so equals(null) returns false. A subclass instance can
        // pass this check, so equality may not be symmetric with a subclass that overrides equals.
        if (other instanceof BarkerItemElement) {
            final BarkerItemElement rhs = ((BarkerItemElement) other);
            // Compares the same seven fields as hashCode, plus super.equals, so equal objects
            // produce equal hash codes.
            return super.equals(rhs)&&internalEqualityCheck(this.getBackgroundImageSmall(), rhs.getBackgroundImageSmall())&&internalEqualityCheck(this.getImage(), rhs.getImage())&&internalEqualityCheck(this.getSecondaryText(), rhs.getSecondaryText())&&internalEqualityCheck(this.getOnItemSelected(), rhs.getOnItemSelected())&&internalEqualityCheck(this.getBackgroundImageLarge(), rhs.getBackgroundImageLarge())&&internalEqualityCheck(this.getLabel(), rhs.getLabel())&&internalEqualityCheck(this.getPrimaryText(), rhs.getPrimaryText());
        } else {
            return false;
        }
    }
    
    /**
     * get the Background Image Large.
     * 
     * @return BackgroundImageLarge is the URI for the image for full screen rendering
    **/
    public String getBackgroundImageLarge() {
        return backgroundImageLarge;
    }
    
    /**
     * get the Background Image Small.
     * 
     * @return BackgroundImageSmall is the URI for the image for half screen rendering
    **/
    public String getBackgroundImageSmall() {
        return backgroundImageSmall;
    }
    
    /**
     * get the Image.
     * 
     * @return Image is the URI for the image
    **/
    public String getImage() {
        return image;
    }
    
    /**
     * get the Label.
     * 
     * @return Label is the label for the content.
    **/
    public String getLabel() {
        return label;
    }
    
    /**
     * get the On Item Selected.
     * 
     * @return OnItemSelected is the action(s) that should happen on selection of the element.
    **/
    public List<Method> getOnItemSelected() {
        return onItemSelected;
    }
    
    /**
     * get the Primary Text.
     * 
     * @return PrimaryText is the primary text for the content.
    **/
    public String getPrimaryText() {
        return primaryText;
    }
    
    /**
     * get the Secondary Text.
     * 
     * @return SecondaryText is the secondary text for the content.
    **/
    public String getSecondaryText() {
        return secondaryText;
    }
    
    /**
     * get the hash code for the this object.
     * 
     * @return hash code
    **/
    @Override
    public int hashCode() {
        // Mixing in the class name hash stops an element of a different class with the same
        // inherited fields and nulls from hashing the same way. Every field compared in equals
        // must also appear here.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, this.getBackgroundImageSmall(), this.getImage(), this.getSecondaryText(), this.getOnItemSelected(), this.getBackgroundImageLarge(), this.getLabel(), this.getPrimaryText());
    }
    
    /**
     * set the Background Image Large.
     * 
     * @param backgroundImageLarge is the URI for the image for full screen rendering
    **/
    public void setBackgroundImageLarge(final String backgroundImageLarge) {
        this.backgroundImageLarge = backgroundImageLarge;
    }
    
    /**
     * set the Background Image Small.
     * 
     * @param backgroundImageSmall is the URI for the image for half screen rendering
    **/
    public void setBackgroundImageSmall(final String backgroundImageSmall) {
        this.backgroundImageSmall = backgroundImageSmall;
    }
    
    /**
     * set the Image.
     * 
     * @param image is the URI for the image
    **/
    public void setImage(final String image) {
        this.image = image;
    }
    
    /**
     * set the Label.
     * 
     * @param label is the label for the content.
    **/
    public void setLabel(final String label) {
        this.label = label;
    }
    
    /**
     * set the On Item Selected.
     * 
     * @param onItemSelected is the action(s) that should happen on selection of the element.
    **/
    public void setOnItemSelected(final List<Method> onItemSelected) {
        // The list is stored by reference, so changing it afterwards changes this element's
        // equality and hash code. Do not do that while the element is a key in a hash-based
        // collection.
        this.onItemSelected = onItemSelected;
    }
    
    /**
     * set the Primary Text.
     * 
     * @param primaryText is the primary text for the content.
    **/
    public void setPrimaryText(final String primaryText) {
        this.primaryText = primaryText;
    }
    
    /**
     * set the Secondary Text.
     * 
     * @param secondaryText is the secondary text for the content.
    **/
    public void setSecondaryText(final String secondaryText) {
        this.secondaryText = secondaryText;
    }
    
    /**
     * class of Builder for BarkerItemElement.
    **/
    public static class Builder
        extends TemplateElement.Builder
    {
        /**
         * The URI for the image for full screen rendering
        **/
        protected String backgroundImageLarge;
        /**
         * The URI for the image for half screen rendering
        **/
        protected String backgroundImageSmall;
        /**
         * The URI for the image
        **/
        protected String image;
        /**
         * The label for the content.
        **/
        protected String label;
        /**
         * The action(s) that should happen on selection of the element.
        **/
        protected List<Method> onItemSelected;
        /**
         * The primary text for the content.
        **/
        protected String primaryText;
        /**
         * The secondary text for the content.
        **/
        protected String secondaryText;
        
        public Builder() {
            super();
        }
        
        /**
         * get the Instance for BarkerItemElement.
         * 
         * @return builder instance for BarkerItemElement
        **/
        public BarkerItemElement build() {
            final BarkerItemElement barkerItemElementInstance = new BarkerItemElement();
            // build always creates a new instance, so one builder can produce several independent
            // elements, although they share the same onItemSelected list reference.
            populate(barkerItemElementInstance);
            return barkerItemElementInstance;
        }
        
        /**
         * populate the instance with values from builder.
         * 
         * @param barkerItemElementInstance is the instance which is being built
        **/
        protected void populate(final BarkerItemElement barkerItemElementInstance) {
            // The superclass fields are set first, so the fields written next cannot be
            // overwritten by super.populate.
            super.populate(barkerItemElementInstance);
            barkerItemElementInstance.setBackgroundImageSmall(backgroundImageSmall);
            barkerItemElementInstance.setImage(image);
            barkerItemElementInstance.setSecondaryText(secondaryText);
            barkerItemElementInstance.setOnItemSelected(onItemSelected);
            barkerItemElementInstance.setBackgroundImageLarge(backgroundImageLarge);
            barkerItemElementInstance.setLabel(label);
            barkerItemElementInstance.setPrimaryText(primaryText);
        }
        
        /**
         * set the <code>Background Image Large</code> to the value of <code>backgroundImageLarge</code>, return this Builder.
         * 
        **/
        public BarkerItemElement.Builder withBackgroundImageLarge(final String backgroundImageLarge) {
            this.backgroundImageLarge = backgroundImageLarge;
            return this;
        }
        
        /**
         * set the <code>Background Image Small</code> to the value of <code>backgroundImageSmall</code>, return this Builder.
         * 
        **/
        public BarkerItemElement.Builder withBackgroundImageSmall(final String backgroundImageSmall) {
            this.backgroundImageSmall = backgroundImageSmall;
            return this;
        }
        
        /**
         * set the <code>Image</code> to the value of <code>image</code>, return this Builder.
         * 
        **/
        public BarkerItemElement.Builder withImage(final String image) {
            this.image = image;
            return this;
        }
        
        /**
         * set the <code>Label</code> to the value of <code>label</code>, return this Builder.
         * 
        **/
        public BarkerItemElement.Builder withLabel(final String label) {
            this.label = label;
            return this;
        }
        
        /**
         * set the <code>On Item Selected</code> to the value of <code>onItemSelected</code>, return this Builder.
         * 
        **/
        public BarkerItemElement.Builder withOnItemSelected(final List<Method> onItemSelected) {
            this.onItemSelected = onItemSelected;
            return this;
        }
        
        /**
         * set the <code>Primary Text</code> to the value of <code>primaryText</code>, return this Builder.
         * 
        **/
        public BarkerItemElement.Builder withPrimaryText(final String primaryText) {
            this.primaryText = primaryText;
            return this;
        }
        
        /**
         * set the <code>Secondary Text</code> to the value of <code>secondaryText</code>, return this Builder.
         * 
        **/
        public BarkerItemElement.Builder withSecondaryText(final String secondaryText) {
            this.secondaryText = secondaryText;
            return this;
        }
        
    }
    
}
