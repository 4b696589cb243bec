package com.amazon.avod.ads.api;

/**
 * An interface that represents attributes in an XML node.
 */
public interface Attribute extends Node {
  /**
   * Returns the name of the attribute.
   */
  public String getName();

  /**
   * Returns the value of the attribute.
   */
  public String getValue();
}
