package TorviLor.v1_0;

import java.util.Arrays;

/**
 * One operation: an optional condition, an id, and the element to write.
 */
public class OperationElement implements Comparable<OperationElement> {

    /**
     * Condition Element that specifies whether this element should be applied to the backend.
     */
    private ConditionElement condition;

    /**
     * Operation id for this operation.
     */
    private String id;

    /**
     * Element to be applied to the backend.
     */
    private WriteElement element;

    /**
     * Mutable builder; build() copies the current values into a new instance, so a single builder
     * can produce several elements.
     */
    static public class Builder {

        protected ConditionElement condition;

        protected String id;

        protected WriteElement element;

        /**
         * Build a OperationElement instance
         * @return OperationElement instance
         */
        public OperationElement build() {
            OperationElement _element = new OperationElement();

            populate(_element);

            return _element;
        }

        /**
         * Protected populate method used during build operation.
         * @param orig Original object to populate
         */
        protected void populate(OperationElement orig) {
            orig.setCondition(condition);
            orig.setId(id);
            orig.setElement(element);
        }

        /**
         * Specify the condition attribute for the OperationElement object created by the builder.
         * @param condition Condition Element that specifies whether this element should be applied to the backend.
         * @return this Builder instance, suitable for method chaining.
         */
        public Builder withCondition(ConditionElement condition) {
            this.condition = condition;
            return this;
        }

        /**
         * Specify the id attribute for the OperationElement object created by the builder.
         * @param id Operation id for this operation.
         * @return this Builder instance, suitable for method chaining.
         */
        public Builder withId(String id) {
            this.id = id;
            return this;
        }

        /**
         * Specify the element attribute for the OperationElement object created by the builder.
         * @param element Element to be applied to the backend.
         * @return this Builder instance, suitable for method chaining.
         */
        public Builder withElement(WriteElement element) {
            this.element = element;
            return this;
        }
    }

    /**
     * Orders by condition, then id, then element; a null field sorts before a non-null one.
     */
    @Override
    @Deprecated
    public int compareTo(@Deprecated final OperationElement other) {
        if (other == null) {
            return -1;
        } else if (other == this) {
            return 0;
        } else {
            ConditionElement _thisCondition = this.getCondition();
            ConditionElement _otherCondition = other.getCondition();
            // The reference check is a fast path: the same instance, or both null, moves on to the
            // next field.
            if (_thisCondition != _otherCondition) {
                if (_thisCondition == null) {
                    return -1;
                } else if (_otherCondition == null) {
                    return 1;
                } else {
                    // ConditionElement implements Comparable, so this branch always runs; every
                    // two non-null conditions compare as 0, and the order then rests on the id.
                    if (_thisCondition instanceof Comparable) {
                        final int comparison = ((Comparable)_thisCondition).compareTo(_otherCondition);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!_thisCondition.equals(_otherCondition)) {
                        final int _thisHashCode = _thisCondition.hashCode();
                        final int _otherHashCode = _otherCondition.hashCode();
                        if (_thisHashCode < _otherHashCode) {
                            return -1;
                        } else if (_thisHashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            String _thisId = this.getId();
            String _otherId = other.getId();
            if (_thisId != _otherId) {
                if (_thisId == null) {
                    return -1;
                } else if (_otherId == null) {
                    return 1;
                } else {
                    // A String is always Comparable, so ids are ordered lexicographically.
                    if (_thisId instanceof Comparable) {
                        final int comparison = ((Comparable)_thisId).compareTo(_otherId);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!_thisId.equals(_otherId)) {
                        final int _thisHashCode = _thisId.hashCode();
                        final int _otherHashCode = _otherId.hashCode();
                        if (_thisHashCode < _otherHashCode) {
                            return -1;
                        } else if (_thisHashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            WriteElement _thisElement = this.getElement();
            WriteElement _otherElement = other.getElement();
            if (_thisElement != _otherElement) {
                if (_thisElement == null) {
                    return -1;
                } else if (_otherElement == null) {
                    return 1;
                } else {
                    // If WriteElement is not Comparable, unequal elements are ordered by hashCode,
                    // and a hash collision is treated as a tie.
                    if (_thisElement instanceof Comparable) {
                        final int comparison = ((Comparable)_thisElement).compareTo(_otherElement);
                        if (comparison != 0) {
                            return comparison;
                        }
                    } else if (!_thisElement.equals(_otherElement)) {
                        final int _thisHashCode = _thisElement.hashCode();
                        final int _otherHashCode = _otherElement.hashCode();
                        if (_thisHashCode < _otherHashCode) {
                            return -1;
                        } else if (_thisHashCode > _otherHashCode) {
                            return 1;
                        }
                    }
                }
            }
            return 0;
        }
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * Equality is field by field, and null-safe through internalEqualityCheck.
     */
    @Override
    public boolean equals(final Object other) {
        if (!(other instanceof OperationElement)) {
            return false;
        }
        final OperationElement _o = (OperationElement)other;
        return (internalEqualityCheck(getCondition(), _o.getCondition())
                && internalEqualityCheck(getId(), _o.getId())
                && internalEqualityCheck(getElement(), _o.getElement()));
    }

    /**
     * True when both are null or the same reference; otherwise it defers to _this.equals.
     */
    private static boolean internalEqualityCheck(Object _this, Object _that) {
        return (_this == _that || (_this != null && _this.equals(_that)));
    }

    /**
     * Returns the condition attribute.
     * @return Condition Element that specifies whether this element should be applied to the backend.
     */
    public ConditionElement getCondition() {
        return condition;
    }

    /**
     * Returns the id attribute.
     * @return Operation id for this operation.
     */
    public String getId() {
        return id;
    }

    /**
     * Returns the element attribute.
     * @return Element to be applied to the backend.
     */
    public WriteElement getElement() {
        return element;
    }

    private static final int classNameHashCode = internalHashCodeCompute("TorviLor.v1_0.OperationElement");

    private static int internalHashCodeCompute(final Object... objs) {
        return Arrays.hashCode(objs);
    }

    @Override
    public int hashCode() {
        // The class-name hash goes in first, so instances of different classes with the same
        // fields are likely to hash differently.
        return internalHashCodeCompute(classNameHashCode, getCondition(), getId(), getElement());
    }

    /**
     * Updates this OperationElement condition attribute.
     * @param condition Condition Element that specifies whether this element should be applied to the backend.
     */
    public void setCondition(ConditionElement condition) {
        this.condition = condition;
    }

    /**
     * Updates this OperationElement id attribute.
     * @param id Operation id for this operation.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Updates this OperationElement element attribute.
     * @param element Element to be applied to the backend.
     */
    public void setElement(WriteElement element) {
        this.element = element;
    }
}
