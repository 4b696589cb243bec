/*
 * Value object holding two Template references, create and createAndBind, on top of the SOAObject
 * state. equals, hashCode and compareTo each combine these two fields with the superclass result,
 * and compareTo checks create first, then createAndBind, then falls back to SOAObject. The nested
 * Builder gathers values and build copies them into a new Shard through the setters, filling the
 * inherited fields first. All fields stay mutable through the public setters.
 */
package BrabeNix.v1_0;

import ZalleDor.v1_0.SOAObject;

import java.util.Arrays;

public class Shard extends SOAObject {

    /**
     * Hash of the class name, mixed into hashCode so a Shard tends to hash differently from
     * another SOAObject with the same inherited state.
     */
    private static final int classNameHashCode = internalHashCodeCompute("BrabeNix.v1_0.Shard");
    private Template create;
    private Template createAndBind;

    public Shard() {

    }

    public static Builder builder() {
        return new Builder();
    }

    private static boolean internalEqualityCheck(Object lhs, Object rhs) {
        // Null-safe equality: two nulls are equal, null against a non-null value is not.
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    private static int internalHashCodeCompute(Object... objects) {
        // Arrays.hashCode counts a null element as 0, so null fields are fine here.
        return Arrays.hashCode(objects);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    @Deprecated
    public int compareTo(@Deprecated SOAObject other) {
        // A null argument gives -1 and any non-Shard gives 1, so Shards order before both.
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else if (!(other instanceof Shard)) {
            return 1;
        }

        Shard that = (Shard)other;
        {
            Template lhs = getCreate();
            Template rhs = that.getCreate();
            // Reference check first: the same object or two nulls skip straight to the next field.
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        // Example: hash codes 5 and 9 give -1; 9 and 5 give 1.
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }
        {
            Template lhs = getCreateAndBind();
            Template rhs = that.getCreateAndBind();
            if (lhs != rhs) {
                if (lhs == null) {
                    return -1;
                } else if (rhs == null) {
                    return 1;
                } else if (lhs instanceof Comparable) {
                    int cmp = ((Comparable)lhs).compareTo(rhs);
                    if (cmp != 0) {
                        return cmp;
                    }
                } else {
                    if (!lhs.equals(rhs)) {
                        int lhsCode = lhs.hashCode();
                        int rhsCode = rhs.hashCode();
                        if (lhsCode < rhsCode) {
                            return -1;
                        } else if (lhsCode > rhsCode) {
                            return 1;
                        }
                    }
                }
            }
        }

        // Ties on both templates are broken by SOAObject's own ordering.
        return super.compareTo(other);
    }

    @Override
    public boolean equals(Object obj) {
        // Also returns false for null, since null is never an instance of Shard.
        if (!(obj instanceof Shard)) {
            return false;
        }
        Shard that = (Shard)obj;
        return super.equals(obj) &&
                internalEqualityCheck(getCreate(), that.getCreate()) &&
                internalEqualityCheck(getCreateAndBind(), that.getCreateAndBind());
    }

    public Template getCreate() {
        return create;
    }

    public Template getCreateAndBind() {
        return createAndBind;
    }

    @Override
    public int hashCode() {
        // Argument order matters: Arrays.hashCode weights each position differently, so swapping
        // two fields changes the result.
        return internalHashCodeCompute(super.hashCode(),
                classNameHashCode,
                getCreate(),
                getCreateAndBind());
    }

    public void setCreate(Template create) {
        this.create = create;
    }

    public void setCreateAndBind(Template createAndBind) {
        this.createAndBind = createAndBind;
    }

    /**
     * Collects field values before any Shard exists; each with-method returns this builder for
     * chaining.
     */
    public static class Builder extends SOAObject.Builder {

        protected Template create;
        protected Template createAndBind;

        public Shard build() {
            Shard obj = new Shard();
            // populate runs on the fresh object, so each call to build gives a separate Shard
            // holding the builder's current values.
            populate(obj);
            return obj;
        }

        protected void populate(Shard obj) {
            // Inherited fields are filled by the parent builder before this class's two templates.
            super.populate(obj);
            obj.setCreate(create);
            obj.setCreateAndBind(createAndBind);
        }

        public Builder withCreate(Template value) {
            this.create = value;
            return this;
        }

        public Builder withCreateAndBind(Template value) {
            this.createAndBind = value;
            return this;
        }

    }
}
