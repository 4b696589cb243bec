/*
 * Plain data holder for one weblab's name, treatment, allocation version and type.
 */
package com.amazon.music.inappmessaging.internal.model;

public class Weblab {

  public String name;
  public String treatment;
  public String allocationVersion;
  public String type;
}
