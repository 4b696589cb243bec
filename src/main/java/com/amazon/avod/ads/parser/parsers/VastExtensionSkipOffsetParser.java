/*
 * Builds a skip offset, made of a time span and a show-timer flag, from a SkipOffset element. One
 * overload searches the direct children of an Extension node tree; the other reads a SkipOffset
 * element straight from the pull parser. Both default to a zero offset with the timer hidden,
 * accept showTimer only as true or false in any case, and turn the element's text into a span with
 * parseXmlTime.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.ads.api.Attribute;
import com.amazon.avod.ads.api.ElementNode;
import com.amazon.avod.ads.api.Node;
import com.amazon.avod.ads.api.NodeType;
import com.amazon.avod.ads.parser.vast.VastExtensionSkipOffset;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastExtensionSkipOffsetParser {

    /**
     * Scans every direct child without stopping. With several SkipOffset elements, the timer flag
     * changes only when a later element has the attribute, and the offset changes only when it has
     * text. So the result can mix values from different elements.
     */
    public static VastExtensionSkipOffset parse(final ElementNode extension) 
            throws XmlPullParserException {
        checkNotNull(extension, "extension");

        VastTimeSpan offset = VastTimeSpan.getZeroTimeSpan();
        boolean showTimer = false;

        List<Node> extensionChildren = extension.getChildren();

        for (int i = 0; i < extensionChildren.size(); i++) {
            if (NodeType.Element.equals(extensionChildren.get(i).getNodeType())) {
                ElementNode elementNode = (ElementNode) extensionChildren.get(i);
                if ("SkipOffset".equals(elementNode.getName())) {
                    List<Attribute> attrList = elementNode.getAttributes();
                    for (int j = 0; j < attrList.size(); j++) {
                        String attrName = attrList.get(j).getName();
                        String attrValue = attrList.get(j).getValue();
                        if ("showTimer".equals(attrName)) {
                            // Any value other than true or false in some case throws
                            // XmlPullParserException.
                            showTimer =  ParserUtils.parseBoolean(attrValue);
                        }
                    }
                
                    String skipOffsetValue = elementNode.getTextNode() != null 
                                              ? elementNode.getTextNode().getValue() : null;
                    if (skipOffsetValue != null) {
                        offset = VastTimeSpan.parseXmlTime(skipOffsetValue);
                    }
                }
            }
        }
        return new VastExtensionSkipOffset(offset, showTimer);
    }
    
    /* Parser to parse skipoffset within the extension tag in VAST XML */
    public static VastExtensionSkipOffset parse(final XmlPullParser parser) 
                throws XmlPullParserException, IOException {
        // Expects the parser on the SkipOffset start tag. The attributes have to be read before
        // getTextNode moves the cursor, and the method returns with the parser on </SkipOffset>.
        checkNotNull(parser, "parser");
        
        VastTimeSpan timeSpan = VastTimeSpan.getZeroTimeSpan();
        boolean showTimer = false;

        final int count = parser.getAttributeCount();
        String name, value;

        for (int i = 0; i < count; i++) {
            name = parser.getAttributeName(i);
            value = parser.getAttributeValue(i);

            if (name.equals("showTimer")) {
                showTimer = ParserUtils.parseBoolean(value);
            }
        }

        String offset = ParserUtils.getTextNode(parser, "SkipOffset");
        // An empty SkipOffset keeps the zero span, and the timer flag read above is still used.
        if (offset != null) {
            timeSpan = VastTimeSpan.parseXmlTime(offset);
        }

        return new VastExtensionSkipOffset(timeSpan, showTimer);
    }

    
}
