package Podcast.Touch.PodcastDetailTemplateInterface.v2_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.SOAObject;

import BrabeNix.v1_0.TemplateElement;

import java.util.Arrays;
import java.util.List;

/** 
 * <p>
 * Target model name :- Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement
 * </p>
 * 
 */
public class ButtonElement extends TemplateElement {
    /**
     * Folded into hashCode so equal field values in different classes hash apart.
     */
    private static final int classNameHashCode = internalHashCodeCompute("Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement");
    /**
     * The builder and setter store the given list as is; later changes to that list show up here.
     */
    private List<Method> onItemSelected;

    private String text;

    /**
     * <p>
     * Constructor.
     * </p>
     * 
     */
    public ButtonElement(){
    }

    /**
     * getBuilder
     * @return Builder
     */
    public static ButtonElement.Builder builder(){
        return new ButtonElement.Builder();
    }

    /**
     * <p>
     * Builder for ButtonElement.
     * </p>
     * 
     */ 
    public static class Builder extends TemplateElement.Builder {
        /**
         * Builder fields left unset stay null and are copied into the object as null.
         */
        protected List<Method>  onItemSelected;

        protected String  text;

        /**
         * build(); returns object.
         * @return ButtonElement 
         */
        public ButtonElement build(){
            ButtonElement result = new ButtonElement();
            populate(result);
            return result;
        }

        /**
         * populates attributes, fields, maps into model object;
         * can be overridden in derived classes.
         * @param toBuild
         */
        protected void populate(final ButtonElement toBuild){
            // Parent fields are filled first, then this class's own fields.
            super.populate(toBuild);
            toBuild.setOnItemSelected(onItemSelected);
            toBuild.setText(text);
        }

        /**
         * withs Field: onItemSelected; Java name : onItemSelected
         * @param  onItemSelected
         * @return ButtonElement.Builder 
         */
        public ButtonElement.Builder withOnItemSelected(final List<Method>  onItemSelected){
            this.onItemSelected = onItemSelected;
            return this;
        }

        /**
         * withs Field: text; Java name : text
         * @param  text
         * @return ButtonElement.Builder 
         */
        public ButtonElement.Builder withText(final String  text){
            this.text = text;
            return this;
        }

    }

    private static int internalHashCodeCompute(Object... fields){
        return Arrays.hashCode(fields);
    }

    /**
     * Two nulls are equal; a null against a value is not.
     */
    private static boolean internalEqualityCheck(Object lhs, Object rhs){
        return lhs == rhs || (  lhs != null && lhs.equals(rhs));
    }

    /**
     * Orders nulls first, then by natural order when comparable, else by hash code.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object lhs, Object rhs){
        if (lhs == rhs){
            return 0;
        }
        if (lhs == null){
            return -1;
        }
        if (rhs == null){
            return 1;
        }
        // Only lhs is checked for Comparable; rhs must be of a type it can compare with, or a
        // ClassCastException follows.
        if (lhs instanceof Comparable){
            return ((Comparable) lhs).compareTo(rhs);
        }
        // Objects that are not Comparable order by hash code, so unequal objects whose hashes
        // collide compare as 0.
        if (!lhs.equals(rhs)){
            int lhsHash = lhs.hashCode();
            int rhsHash = rhs.hashCode();
            if (lhsHash < rhsHash){
                return -1;
            }
            if (lhsHash > rhsHash){
                return 1;
            }
        }
        return 0;
    }

    /**
     *{@inheritDoc}
     */ 
    @Deprecated
    @Override 
    public int compareTo(@Deprecated final SOAObject o){
        if (o == null){
            return  -1;
        }
        if (o == this){
            return 0;
        }
        // Objects of other types sort before this one.
        if (!(o instanceof ButtonElement)){
            return 1;
        }
        final ButtonElement compareObj = (ButtonElement) o;
        int compareValue;
        // Fields are compared in turn: onItemSelected, then text, then parent fields; the first
        // difference decides.
        compareValue = compare(getOnItemSelected(), compareObj.getOnItemSelected());
        if (compareValue != 0){
            return compareValue;
        }
        compareValue = compare(getText(), compareObj.getText());
        if (compareValue != 0){
            return compareValue;
        }
        return super.compareTo(o);

    }

    /**
     *{@inheritDoc}
     */ 
    @Override 
    public boolean equals(Object other){
        if (!(other instanceof ButtonElement)){
            return false;
        }
        final ButtonElement compareObj = (ButtonElement) other;
        // Parent fields must match as well as both own fields.
        return super.equals(other) &&
                           internalEqualityCheck(getOnItemSelected(), compareObj.getOnItemSelected()) &&
                           internalEqualityCheck(getText(), compareObj.getText());
    }

    /**
     * get Field: onItemSelected; Java name : onItemSelected.
     * @return List<Method>
     */ 
    public List<Method> getOnItemSelected(){
        return this.onItemSelected;
    }

    /**
     * get Field: text; Java name : text.
     * @return String
     */ 
    public String getText(){
        return this.text;
    }

    /**
     *{@inheritDoc}
     */ 
    public int hashCode(){
        // Uses the same fields as equals, so equal objects share a hash code.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode, getOnItemSelected(), getText());
    }

    /**
     * set Field: onItemSelected; Java name : onItemSelected.
     * @param onItemSelected
     */ 
    public void setOnItemSelected(final List<Method> onItemSelected){
        this.onItemSelected = onItemSelected;
    }

    /**
     * set Field: text; Java name : text.
     * @param text
     */ 
    public void setText(final String text){
        this.text = text;
    }
}
