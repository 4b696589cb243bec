package com.amazon.digitalmusicplayback;

import java.util.ArrayList;

/**
 * Provides A/B testing capabilities. The WeblabClient declares the weblabs that the client may
 * use and returns the corresponding treatment when a weblab is triggered.
 *
 * <p>See {@link Weblab} for more information.
 * @see WeblabTreatment
 */
public abstract class WeblabClient {

  /**
   * Get the treatment name associated with the weblab identifier.
   * @param identifier - The weblab identifier.
   * @param triggered - The boolean that indicates if the weblab is triggered.
   * @return Treatment name for the weblab with the passed identifier
   */
  public abstract String getTreatmentAndRecordTrigger(String identifier, boolean triggered);

  /**
   * Define and register weblabs with the WeblabClient.
   * @param weblabs - List of weblabs to be declared to the client
   * @see Weblab
   */
  public abstract void declareWeblabs(ArrayList<Weblab> weblabs);
}
