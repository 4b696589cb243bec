package com.amazon.digitalmusicplayback;

/** A treatment of a weblab, holding its value and an explanation.
 * @see Weblab
 */
public final class WeblabTreatment {

  final String stringValue;
  final String explanation;

  /**
   * The value and explanation are stored unchecked; toString prints null for a missing field.
   */
  public WeblabTreatment(String stringValue, String explanation) {
    this.stringValue = stringValue;
    this.explanation = explanation;
  }

  public String getExplanation() {
    return explanation;
  }

  public String getStringValue() {
    return stringValue;
  }

  @Override
  public String toString() {
    return "WeblabTreatment{"
        + "stringValue="
        + stringValue
        + ("," + "explanation=" + explanation)
        + "}";
  }
}
