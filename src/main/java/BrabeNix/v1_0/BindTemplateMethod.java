package BrabeNix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method that binds a Template.
 */
public class BindTemplateMethod extends Method {
  private static final int classNameHashCode =
      internalHashCodeCompute("BrabeNix.v1_0.BindTemplateMethod");

  /**
   * Template to bind
   */
  private Template template;

  /**
   * Orders null before any other object, unrelated types after this one, then compares the
   * template and falls back to the inherited ordering when the templates tie.
   */
  @Override
  @Deprecated
  public int compareTo(@Deprecated final SOAObject other) {
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    } else if (!(other instanceof BindTemplateMethod)) {
      return 1;
    }
    
    final BindTemplateMethod that = (BindTemplateMethod)other;

    final Template lhsTemplate = this.getTemplate();
    final Template rhsTemplate = that.getTemplate();

    // Identical references, including both null, skip straight to the inherited comparison.
    if (lhsTemplate != rhsTemplate) {

      // A null template sorts before any non-null template.
      if (lhsTemplate == null) {
        return -1;
      } else if (rhsTemplate == null) {
        return 1;
      }

      // Templates that are not Comparable are ordered by hash code, so two unequal templates with
      // equal hash codes still tie here and fall through to the inherited comparison.
      if (lhsTemplate instanceof Comparable<?>) {
        
        final int template
          = ((Comparable) lhsTemplate).compareTo(rhsTemplate);

        if (template != 0) {
          return template;
        }

      } else if (!lhsTemplate.equals(rhsTemplate)) {

        final int x = lhsTemplate.hashCode();
        final int y = rhsTemplate.hashCode();

        if (x < y) {
          return -1;
        }
        
        if (x > y) {
          return 1;
        }

      }

    }

    return super.compareTo(other);
  }

  @Override
  public boolean equals(final Object other) {
    // Equality needs the same subtype, equal inherited state and an equal template, where two null
    // templates count as equal.
    return (other instanceof BindTemplateMethod)
     && super.equals(other)
       && internalEqualityCheck(getTemplate(), ((BindTemplateMethod)other).getTemplate())
     ;
  }

  /**
   * A builder for constructing {@code BindTemplateMethod} objects in a convenient and legible manner.
   */
  public static class Builder extends Method.Builder {
    
    protected Template template;

    /**
     * Builds a {@code BindTemplateMethod}.
     * @return A new instance of a {@code BindTemplateMethod}.
     */
    public BindTemplateMethod build() {
      BindTemplateMethod newInstance = new BindTemplateMethod();
      populate(newInstance);
      return newInstance;
    }

    /**
     * Populates the properties of a {@code BindTemplateMethod} without building the object.
     * Used when the instance is already created but needs populated in the case of parent classes.
     * @param instance The object to populate with this builders properties
     */
    protected void populate(final BindTemplateMethod instance) {
      
      // Inherited properties are set first, so the template is applied to an instance that already
      // holds the queue and forced values.
      super.populate(instance);
      
      instance.setTemplate (template);
      
    }

    @Override 
    public BindTemplateMethod.Builder withForced(Boolean forced) {
      super.withForced(forced);
      return this;
    }

    @Override
    public BindTemplateMethod.Builder withQueue(Queue queue) {
      super.withQueue(queue);
      return this;
    }

    public BindTemplateMethod.Builder withTemplate(Template template) {
      this.template = template;
      return this;
    }

}

  public static BindTemplateMethod.Builder builder() {
    return new BindTemplateMethod.Builder();
  }

  /**
   * Template to bind
   */
  public Template getTemplate(){
    return this.template;
  }

/**
   * Template to bind
   */
  public void setTemplate(final  Template template){
     this.template= template;

  }

  @Override
  public int hashCode() {
    // The class name hash is mixed in so that this type and a sibling method type with the same
    // inherited state tend to hash differently.
    return internalHashCodeCompute(super.hashCode(), BindTemplateMethod.classNameHashCode, getTemplate());
  }

 private static int internalHashCodeCompute(final Object... objs) {
    return Arrays.hashCode(objs);
  }

 private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    // Treats two nulls as equal and never calls equals on a null left side.
    return (lhs == rhs) || (lhs != null && lhs.equals(rhs));
  }
}
