/*
 * Reads one Extension element into a VastExtension, using one of two strategies chosen by a config
 * flag. With the flag on, the whole element is first parsed into a node tree. The skippable and
 * content-metadata helpers then read from that tree, and the tree's attributes, children and text
 * are kept in the result. With the flag off, the pull parser is walked directly and only values
 * for those two types are taken out; any other type keeps only the element's text. In both paths
 * the type and title attributes are read first, while the parser is still on the start tag.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.amazon.avod.ads.parser.parsers.ParserUtils.closingTagReached;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.ads.api.Attribute;
import com.amazon.avod.ads.api.ElementNode;
import com.amazon.avod.ads.config.AdsConfig;
import com.amazon.avod.ads.parser.vast.VastExtension;
import com.amazon.avod.ads.parser.vast.VastExtensionSkipOffset;
import com.amazon.avod.ads.parser.vast.VastExtensionType;
import com.amazon.avod.ads.parser.vast.VastTimeSpan;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastExtensionParser {


    public static VastExtension parse(final XmlPullParser parser) 
            throws XmlPullParserException, IOException {
        checkNotNull(parser, "parser");

        VastTimeSpan minAdLength = null;
        VastExtensionSkipOffset skipOffset = null;

        String textNode = null;
        String id = null;
        String type = null;
        String content = null;

        // Taken before anything moves the parser; after that, getName would describe a different
        // event.
        final String elementName = parser.getName();

        // parse attributes
        final int numAttr = parser.getAttributeCount();
        for (int i = 0; i < numAttr; i++) {
            String attrName = parser.getAttributeName(i);
            String attrValue = parser.getAttributeValue(i);
            if ("type".equals(attrName)) {
                type = attrValue;
            }

            if ("title".equals(attrName)) {
                // The title attribute, not an id attribute, is what becomes the extension's id.
                id = attrValue;
            }
        }

        // The tree parse reads up to the Extension end tag, so the helpers below work only on the
        // tree and never touch the parser again.
        if (AdsConfig.getInstance().shouldParseVastExtensionIntoDom()) {  // use DOM approach
            ElementNode extensionDom = VastManifestDomParser.parse(parser, "Extension");
            List<Attribute> attributeList = extensionDom.getAttributes();

            // Types other than these two get no skip data and no content. Their data is kept only
            // through the tree's children and text passed to the result.
            if (VastExtensionType.SKIPPABLE.equals(type)) {
                skipOffset = VastExtensionSkipOffsetParser.parse(extensionDom);
                minAdLength = VastExtensionMinAdLengthParser.parse(extensionDom);
            } else if (VastExtensionType.CONTENT_METADATA.equals(type)) {
                content = VastExtensionContentTypeParser.parse(extensionDom);
            }
            // The text string is passed as null here; in this path the text travels as the tree's
            // text node instead.
            return new VastExtension(type, null, minAdLength, skipOffset,  
                                    id, elementName, attributeList, 
                                    extensionDom.getChildren(), extensionDom.getTextNode(), content);

        } else {
            if (VastExtensionType.SKIPPABLE.equals(type)) {
                // These defaults (a zero offset with the timer hidden, and a zero minimum length)
                // stay in place when the matching child elements are missing.
                skipOffset = new VastExtensionSkipOffset(VastTimeSpan.getZeroTimeSpan(), false);
                minAdLength = VastTimeSpan.getZeroTimeSpan();

                // SkipOffset and MinAdLength may come in either order, and other children are
                // passed over. Both helpers return on their own end tag, so the next nextTag moves
                // to the following sibling. If a child repeats, the later one overwrites the
                // value.
                while (true) {
                    if ( closingTagReached(parser, "Extension") ) {
                        break;
                    }
                    parser.nextTag();

                    String element = parser.getName();
                    if ("SkipOffset".equals(element)) {
                        skipOffset = VastExtensionSkipOffsetParser.parse(parser);
                    } 
                    if ("MinAdLength".equals(element)) {
                        String minAdLengthValue = ParserUtils.getTextNode(parser, "MinAdLength");
                        if (minAdLengthValue != null) {
                            minAdLength = VastTimeSpan.parseXmlTime(minAdLengthValue);                       
                        }    
                    }
                } // end of while loop
            } else if (VastExtensionType.CONTENT_METADATA.equals(type)) {
                // Stops right after the first ContentType, leaving the parser on </ContentType>
                // rather than on the Extension end tag. Without a ContentType, content stays null
                // and the loop ends at </Extension>.
                while (true) {
                    if ( closingTagReached(parser, "Extension") ) {
                        break;
                    }
                    parser.nextTag();
                    String element = parser.getName();
                    if ("ContentType".equals(element)) {
                        content = ParserUtils.getTextNode(parser, "ContentType");
                        break;
                    }
                }   // end of while loop
            } else {
                // Any other type, including a missing type attribute, keeps only the last text
                // seen before </Extension>, trimmed.
                textNode = ParserUtils.getTextNode(parser, "Extension");
            }
        }

        // In this path minAdLength and skipOffset stay null unless the type was the skippable one,
        // and content is set only for the content-metadata type.
        return new VastExtension(type, textNode, minAdLength, skipOffset, 
                                         id, elementName, content);
    }


}
