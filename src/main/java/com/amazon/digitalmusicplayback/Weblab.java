package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

/**
 * A weblab used for A/B testing. It has an identifier, an explanation, a set of treatments and
 * the name of the treatment used by default.
 *
 * <p>See {@link WeblabClient}.
 */
public final class Weblab {

  final String identifier;
  final String explanation;
  final ArrayList<WeblabTreatment> treatments;
  final String defaultTreatment;

  /**
   * The treatments list is kept by reference rather than copied. Later changes the caller makes to
   * that list show up through getTreatments.
   */
  public Weblab(
      String identifier,
      String explanation,
      ArrayList<WeblabTreatment> treatments,
      String defaultTreatment) {
    this.identifier = identifier;
    this.explanation = explanation;
    this.treatments = treatments;
    this.defaultTreatment = defaultTreatment;
  }

  /**
   * Get the default treatment name.
   */
  public String getDefaultTreatment() {
    return defaultTreatment;
  }

  public String getExplanation() {
    return explanation;
  }

  public String getIdentifier() {
    return identifier;
  }

  /**
   * Returns the stored list itself, so any change made through it also changes this weblab.
   */
  public ArrayList<WeblabTreatment> getTreatments() {
    return treatments;
  }

  @Override
  public String toString() {
    return "Weblab{"
        + "identifier="
        + identifier
        + ("," + "explanation=" + explanation)
        + ("," + "treatments=" + treatments)
        + ("," + "defaultTreatment=" + defaultTreatment)
        + "}";
  }
}
