/*
 * Serializable base type whose only contract is to supply a URL string through getUrl.
 */
package com.amazon.mp3.web.webtarget;

import java.io.Serializable;

public abstract class WebTarget implements Serializable {
    public abstract String getUrl();
}
