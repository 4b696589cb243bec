/*
 * Marker exception with no members; its base class supplies all behaviour.
 */
package com.amazon.music.subscription;

import com.amazon.cirrus.shared.model.exception.CirrusBaseException;

public class EMPAmazonPriceMismatchException extends CirrusBaseException
{

}
