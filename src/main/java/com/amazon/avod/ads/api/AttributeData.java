/*
 * Immutable XML attribute name/value pair that always reports NodeType.Attribute; both strings are
 * checked non-null in the constructor, so the getters never return null.
 */
package com.amazon.avod.ads.api;

import com.google.common.base.Preconditions;

/**
 * The attribute data of an node containing information.
 */
public class AttributeData implements Attribute {
  private final String mName;
  private final String mValue;

  public AttributeData(final String name, final String value) {
    mName = Preconditions.checkNotNull(name, "name");
    mValue = Preconditions.checkNotNull(value, "value");
  }

  @Override
  public String getName() {
    return mName;
  }

  @Override
  public NodeType getNodeType() {
    return NodeType.Attribute;
  }

  @Override
  public String getValue() {
    return mValue;
  }
}
