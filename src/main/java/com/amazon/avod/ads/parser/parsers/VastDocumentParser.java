/*
 * Reads the root VAST element. It stores the version attribute and passes each child Ad element to
 * the ad parser, then returns the version together with the ads in document order. It expects the
 * parser on the VAST start tag, where the loader leaves it, and stops at the matching end tag.
 */
package com.amazon.avod.ads.parser.parsers;

import static com.amazon.avod.ads.parser.parsers.ParserUtils.closingTagReached;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.ads.parser.vast.VastDocument;
import com.google.common.collect.ImmutableList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VastDocumentParser {

    public static VastDocument parse(final XmlPullParser parser) 
                    throws XmlPullParserException, IOException {
        checkNotNull(parser, "parser");

        ImmutableList.Builder ads = ImmutableList.builder();
        
        // Stays null when the root has no version attribute.
        String version = null;
        
        final int count = parser.getAttributeCount();
        String attrName, attrValue;
        for (int i = 0; i < count; i++) {
            attrName = parser.getAttributeName(i);
            attrValue = parser.getAttributeValue(i);
            
            if (attrName.equals("version")) {
                version = attrValue;
            }
        }
        
        // Because the end-tag check runs before each step, the loop ends right after the last Ad
        // returns and </VAST> is reached. Elements other than Ad are passed over tag by tag.
        while (true) {
            if (closingTagReached(parser, "VAST")) {
                break;
            }
            parser.nextTag();
           
            String element = parser.getName();
            if (element.equals("Ad")) {
                ads.add(VastAdParser.parse(parser));
            }
        }

        return new VastDocument(version, ads.build());
    }

}
