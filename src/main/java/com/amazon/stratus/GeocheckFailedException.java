/*
 * Exception type adding no fields or behavior to its superclass.
 */
package com.amazon.stratus;

import com.amazon.cirrus.shared.model.exception.CirrusBaseException;

public class GeocheckFailedException extends CirrusBaseException {
}
