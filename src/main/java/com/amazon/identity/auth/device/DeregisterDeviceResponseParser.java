/*
 * Parses the body of a device deregistration web response. Body bytes pile up in an XML buffer as
 * they arrive. When the body is complete, the buffer is parsed into a DOM document. The result is
 * a response object that carries a failure error only when the document holds an error element.
 */
package com.amazon.identity.auth.device;

import com.amazon.identity.kcpsdk.auth.DeregisterDeviceErrorType;
import com.amazon.identity.kcpsdk.common.ParseError;
import com.amazon.identity.kcpsdk.common.WebResponseParser;

import org.w3c.dom.Document;

public class DeregisterDeviceResponseParser extends WebResponseParser
{
    public final XmlBodyBuffer buffer;
    public DeregisterDeviceResponse response;

    public DeregisterDeviceResponseParser() {
        super("com.amazon.identity.kcpsdk.auth.DeregisterDeviceResponseParser");
        this.buffer = new XmlBodyBuffer();
    }

    @Override
    public void onBodyBytes(final byte[] bytes, final long length) {
        // The long length is cast to int, so each chunk must fit in int range. Bytes only
        // accumulate here, and nothing is parsed until onBodyComplete.
        this.buffer.outputStream.write(bytes, 0, (int)length);
    }

    @Override
    public Object getParsedResponse() {
        // Stays null until onBodyComplete has parsed a document, including when the body was
        // malformed.
        return this.response;
    }

    @Override
    public void onBodyComplete() {
        final Document document = this.buffer.parseDocument();
        // An unparseable body records a malformed-body parse error and leaves no response object.
        if (document == null) {
            this.setParseError(ParseError.ParseErrorMalformedBody);
            return;
        }
        final DeregisterDeviceResponse parsed = new DeregisterDeviceResponse();
        // Any error found in the document maps to the single generic failed error type. Otherwise
        // the response is returned with no error set.
        if (DocumentParser.findError(document) != null) {
            parsed.error = new DeregisterDeviceError(DeregisterDeviceErrorType.DeregisterDeviceErrorTypeFailed);
        }
        this.response = parsed;
    }
}
