package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.exception.CirrusBaseException;

/**
 * Thrown when an account is detected as fraudulent.
 */
public class FraudulentAccountException extends CirrusBaseException {

}
