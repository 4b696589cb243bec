/*
 * Models a Method that also carries a screen-mode string and a Template, with ordering, equality
 * and hashing that cover both on top of Method's own state. compareTo orders by screen mode, then
 * template, then the parent's ordering. equals and hashCode use the same two fields plus the
 * parent's result, so equal objects hash alike. The nested Builder collects values and copies them
 * onto a new instance in populate.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.Method;
import ZalleDor.v1_0.Queue;
import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

/**
 * Method that creates a Template and binds it, with a screen mode.
 */
public class CreateAndBindTemplateMethod extends Method {
  /**
   * This equals Arrays.hashCode of a one-element array, 31 + the name's hashCode. It is mixed into
   * hashCode so the result usually differs from that of another Method subclass with the same
   * field values.
   */
  private static final int classNameHashCode =
      internalHashCodeCompute("BrabeNix.v1_0.CreateAndBindTemplateMethod");

  /**
   * Screen mode
   */
  private String screenMode;
  /**
   * Template to create and bind
   */
  private Template template;

  @Override
  @Deprecated
  public int compareTo(@Deprecated final SOAObject other) {
    // A null argument returns -1, and an object of another class returns 1, before any field is
    // read.
    if (other == null) {
      return -1;
    } else if (other == this) {
      return 0;
    } else if (!(other instanceof CreateAndBindTemplateMethod)) {
      return 1;
    }
    
    final CreateAndBindTemplateMethod that = (CreateAndBindTemplateMethod)other;

    final String lhsScreenMode = this.getScreenMode();
    final String rhsScreenMode = that.getScreenMode();

    if (lhsScreenMode != rhsScreenMode) {

      // A null screen mode sorts before any non-null one; when both are null, the references match
      // and the comparison moves on to the template.
      if (lhsScreenMode == null) {
        return -1;
      } else if (rhsScreenMode == null) {
        return 1;
      }

      // String implements Comparable, so two non-null modes compare lexicographically. For
      // example, "full" against "window" gives a negative result and returns at once.
      if (lhsScreenMode instanceof Comparable<?>) {
        
        final int screenMode
          = ((Comparable<Object>) (Object) lhsScreenMode).compareTo(rhsScreenMode);

        if (screenMode != 0) {
          return screenMode;
        }

      } else if (!lhsScreenMode.equals(rhsScreenMode)) {

        final int x = lhsScreenMode.hashCode();
        final int y = rhsScreenMode.hashCode();

        if (x < y) {
          return -1;
        }
        
        if (x > y) {
          return 1;
        }

      }

    }

    final Template lhsTemplate = this.getTemplate();
    final Template rhsTemplate = that.getTemplate();

    if (lhsTemplate != rhsTemplate) {

      // Templates follow the same rule: null first, then compareTo when Template is Comparable.
      if (lhsTemplate == null) {
        return -1;
      } else if (rhsTemplate == null) {
        return 1;
      }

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
    // Equality needs the same class family, an equal parent state, and both fields equal under the
    // null-safe check below.
    return (other instanceof CreateAndBindTemplateMethod)
     && super.equals(other)
       && internalEqualityCheck(getScreenMode(), ((CreateAndBindTemplateMethod)other).getScreenMode())
       && internalEqualityCheck(getTemplate(), ((CreateAndBindTemplateMethod)other).getTemplate())
     ;
  }

  /**
   * A builder for constructing {@code CreateAndBindTemplateMethod} objects in a convenient and legible manner.
   */
  public static class Builder extends Method.Builder {
    
    protected String screenMode;

    protected Template template;

    /**
     * Builds a {@code CreateAndBindTemplateMethod}.
     * @return A new instance of a {@code CreateAndBindTemplateMethod}.
     */
    public CreateAndBindTemplateMethod build() {
      CreateAndBindTemplateMethod newInstance = new CreateAndBindTemplateMethod();
      populate(newInstance);
      return newInstance;
    }

    /**
     * Populates the properties of a {@code CreateAndBindTemplateMethod} without building the object.
     * Used when the instance is already created but needs populated in the case of parent classes.
     * @param instance The object to populate with this builders properties
     */
    protected void populate(final CreateAndBindTemplateMethod instance) {
      
      // The parent's fields are copied first, then this builder's own values; unset builder fields
      // copy null.
      super.populate(instance);
      
      instance.setScreenMode (screenMode);
      
      instance.setTemplate (template);
      
    }

    /**
     * These overrides return this builder's own type, so chained calls can still reach
     * withScreenMode and withTemplate.
     */
    @Override 
    public CreateAndBindTemplateMethod.Builder withForced(Boolean forced) {
      super.withForced(forced);
      return this;
    }

    @Override
    public CreateAndBindTemplateMethod.Builder withQueue(Queue queue) {
      super.withQueue(queue);
      return this;
    }

    public CreateAndBindTemplateMethod.Builder withScreenMode(String screenMode) {
      this.screenMode = screenMode;
      return this;
    }

    public CreateAndBindTemplateMethod.Builder withTemplate(Template template) {
      this.template = template;
      return this;
    }

}

  public static CreateAndBindTemplateMethod.Builder builder() {
    return new CreateAndBindTemplateMethod.Builder();
  }

  /**
   * Screen mode
   */
  public String getScreenMode(){
    return this.screenMode;
  }

/**
   * Screen mode
   */
  public void setScreenMode(final  String screenMode){
     this.screenMode= screenMode;

  }

  /**
   * Template to create and bind
   */
  public Template getTemplate(){
    return this.template;
  }

/**
   * Template to create and bind
   */
  public void setTemplate(final  Template template){
     this.template= template;

  }

  @Override
  public int hashCode() {
    // Arrays.hashCode folds each element as 31*h + element hash, counting null as 0. A null screen
    // mode or template therefore adds nothing beyond the multiply.
    return internalHashCodeCompute(super.hashCode(), CreateAndBindTemplateMethod.classNameHashCode, getScreenMode(), getTemplate());
  }

 private static int internalHashCodeCompute(final Object... objs) {
    return Arrays.hashCode(objs);
  }

 private static boolean internalEqualityCheck(final Object lhs, final Object rhs) {
    // This returns true when both values are null or the same reference; otherwise it delegates to
    // lhs.equals, and a null lhs with a non-null rhs gives false.
    return (lhs == rhs) || (lhs != null && lhs.equals(rhs));
  }
}
