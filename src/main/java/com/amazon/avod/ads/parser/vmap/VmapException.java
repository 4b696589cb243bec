/*
 * XML pull parser exception that carries a VmapError, using the error's toString text as its
 * message.
 */
package com.amazon.avod.ads.parser.vmap;

import com.amazon.avod.ads.parser.parsers.VmapError;

import org.xmlpull.v1.XmlPullParserException;

public class VmapException extends XmlPullParserException {
    private final VmapError mVmapError;
    
    public VmapException(final VmapError vmapError) {
        super(vmapError.toString());
        mVmapError = vmapError;
    }
}
