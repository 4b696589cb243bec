package BrabeNix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method to create a template.
 **/
@SuppressWarnings("all")
public class CreateTemplateMethod extends Method {
    
    /**
     * Computed once from the fully qualified class name, so instances of different method classes
     * with equal fields tend to hash differently.
     */
    private static final int classNameHashCode = internalHashCodeCompute("BrabeNix.v1_0.CreateTemplateMethod");
    
    /**
     * <b>Description:</b> Provides screen mode of requested template.
     * <p>
     * <b>Constraints:</b> <i>optional</i>
     */
    private String screenMode;
    
    /**
     * <b>Description:</b> Gets template to create
     * <p>
     * <b>Constraints:</b> <i>optional</i>
     */
    private Template template;

    
    /**
     * Extends Method.Builder so queue and forced are set by the parent populate, while this class
     * adds screenMode and template.
     */
    public static class Builder extends Method.Builder
    {
        /**
         * <b>Description:</b> Provides screen mode of requested template.
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         */
        protected String screenMode;
        
        /**
         * <b>Description:</b> Gets template to create
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         */
        protected Template template;

        protected void populate(CreateTemplateMethod obj) {
            // Parent fields are copied first, then the two fields of this class.
            super.populate(obj);
                    obj.setScreenMode(this.screenMode);
                    obj.setTemplate(this.template);
        }
        
        public CreateTemplateMethod build() {
            CreateTemplateMethod instance = new CreateTemplateMethod();
            populate(instance);
            return instance;
        }

        /**
         * <b>Description</b> Hint to determine if a command needs to be forced.
         *
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         *
         * @param forced If command has to be forced
         */
        @Override
        public Builder withForced(Boolean forced) {
            // Overridden only to narrow the return type, so chained calls keep this Builder and
            // can still reach withScreenMode and withTemplate.
            super.withForced(forced);
            return this;
        }

        /**
         * <b>Description</b> Queue Identifier for this command.
         *
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         *
         * @param queue This parameter provides queue identifier for this
         * command.
         */
        @Override
        public Builder withQueue(Queue queue) {
            super.withQueue(queue);
            return this;
        }

        public Builder() {}
        
        /**
         * <b>Description:</b> Provides screen mode of requested template.
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         * 
         * @param  screenMode
         */
        public Builder withScreenMode(final String screenMode) {
            this.screenMode = screenMode;
            return this;
        }
        
        /**
         * <b>Description:</b> Gets template to create
         * <p>
         * <b>Constraints:</b> <i>optional</i>
         * 
         * @param  template
         */
        public Builder withTemplate(final Template template) {
            this.template = template;
            return this;
        }
    }
    
    public static CreateTemplateMethod.Builder builder() {
        return new CreateTemplateMethod.Builder();
    }

    /**
     * Ordering puts a null argument after this object and any other method type before it; for the
     * same type it compares screenMode, then template, then the inherited fields.
     */
    @Override
    @Deprecated
    public int compareTo(final @Deprecated SOAObject obj) {
        if (obj == null) {
            return -1;
        }
        if (obj == this) {
            return 0;
        }
        if (!(obj instanceof CreateTemplateMethod )) {
            return 1;
        }
        
        final CreateTemplateMethod rhs = (CreateTemplateMethod) obj;
        
        {
            final String lhs = this.getScreenMode();
            final String rhs2 = rhs.getScreenMode();
            // Reference check first: the same object or both null counts as equal and moves on to
            // the next field.
            if (lhs != rhs2) {
                // A null field sorts before a non-null one.
                if (lhs == null) {
                    return -1;
                } else if (rhs2 == null) {
                    return 1;
                } else if (lhs instanceof Comparable<?>) {
                    final int val = ((Comparable) lhs).compareTo(rhs2);
                    if (val != 0) {
                        return val;
                    }
                } else if (!lhs.equals(rhs2)) {
                    // Non-comparable unequal values are ordered by hash code; equal hashes fall
                    // through as if the values were equal.
                    final int lhsHash = lhs.hashCode();
                    final int rhsHash = rhs2.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }

        }
        
        {
            final Template lhs = this.getTemplate();
            final Template rhs2 = rhs.getTemplate();
            if (lhs != rhs2) {
                if (lhs == null) {
                    return -1;
                } else if (rhs2 == null) {
                    return 1;
                } else if (lhs instanceof Comparable<?>) {
                    final int val = ((Comparable) lhs).compareTo(rhs2);
                    if (val != 0) {
                        return val;
                    }
                } else if (!lhs.equals(rhs2)) {
                    final int lhsHash = lhs.hashCode();
                    final int rhsHash = rhs2.hashCode();
                    if (lhsHash < rhsHash) {
                        return -1;
                    } else if (lhsHash > rhsHash) {
                        return 1;
                    }
                }
            }

        }
        // Ties on both fields are settled by the inherited queue and forced comparison.
        return super.compareTo(obj);
    }

    private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        return lhs==rhs || (lhs!=null && lhs.equals(rhs));
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof also returns false for null, so equals(null) is false without a separate
        // check.
        if(!(o instanceof CreateTemplateMethod )) {
            return false;
        }
        
        final CreateTemplateMethod rhs = (CreateTemplateMethod )o;
        return super.equals(o) && internalEqualityCheck(this.getScreenMode(), rhs.getScreenMode()) && 
                internalEqualityCheck(this.getTemplate(), rhs.getTemplate())
             ;
    }

    /**
     * <b>Description:</b> Provides screen mode of requested template.
     * <p>
     * <b>Constraints:</b> <i>optional</i>
     */
    public String getScreenMode(){
        return screenMode;
    }

    /**
     * <b>Description:</b> Gets template to create
     * <p>
     * <b>Constraints:</b> <i>optional</i>
     */
    public Template getTemplate(){
        return template;
    }

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public int hashCode() {
        // Mixes the parent hash, the class-name hash and both fields; a null field hashes as 0
        // through Arrays.hashCode.
        return internalHashCodeCompute(super.hashCode(), classNameHashCode,  
                this.getScreenMode(),
                this.getTemplate()
            );
    }
    
    /**
     * <b>Description:</b> Provides screen mode of requested template.
     * <p>
     * <b>Constraints:</b> <i>optional</i>
     * 
     * @param  screenMode
     */
    public void setScreenMode(final String screenMode) {
        this.screenMode = screenMode;
    }
    
    /**
     * <b>Description:</b> Gets template to create
     * <p>
     * <b>Constraints:</b> <i>optional</i>
     * 
     * @param  template
     */
    public void setTemplate(final Template template) {
        this.template = template;
    }

}
