package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.exception.CirrusBaseException;

/**
 * Thrown when the customer is not eligible for an offer.
 */
public class IneligibleOfferException extends CirrusBaseException {

}
