/*
 * Holds a page's presentation settings (a required version string plus an optional logo image and
 * template id) as an immutable value with value equality, and reads them from JSON. The mutable
 * Builder collects fields, and build() hands it to the private constructor, which rejects a null
 * version and wraps the other two in Optional. The nested Parser reads either from a streaming
 * JsonParser on an object's opening brace or from a JsonNode tree. Both paths fill a Builder field
 * by field, report and step past a field that fails to parse, then check version before building,
 * each inside a ServiceTypesProxy trace.
 */
package com.amazon.atv.discovery;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PagePresentationData {
    /**
     * Required: a built instance never holds null here, because the constructor checks it.
     */
    public final String version;
    
    /**
     * Absent when the builder field was null, which covers both a missing JSON field and an
     * explicit JSON null.
     */
    public final Optional<LogoImage> logoImage;
    
    public final Optional<String> templateId;
    
    /**
     * Reads the builder's fields once, so reassigning builder fields afterwards does not change
     * this instance; throws NullPointerException naming the field when version is null.
     */
    private PagePresentationData(@Nonnull final PagePresentationData.Builder builder) {
        this.version = Preconditions.checkNotNull(builder.version, "Unexpected null field: version");
        this.logoImage = Optional.fromNullable(builder.logoImage);
        this.templateId = Optional.fromNullable(builder.templateId);
    }
    
    @Override
    public boolean equals(@Nullable final Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof PagePresentationData)) {
            return false;
        }

        final PagePresentationData _other = (PagePresentationData)other;
        // True only when all three fields match; Optional equality compares the wrapped values, so
        // two absent fields count as equal.
        return !(!Objects.equal(this.version, _other.version) || !Objects.equal(this.logoImage, _other.logoImage) || !Objects.equal(this.templateId, _other.templateId));
    }
    
    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal instances get equal hashes.
        return Objects.hashCode(this.version, this.logoImage, this.templateId);
    }
    
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this).add("version", this.version).add("logoImage", this.logoImage).add("templateId", this.templateId).toString();
    }
    
    /**
     * Mutable, with public fields the parser sets directly; leaving version null makes build()
     * throw.
     */
    public static class Builder {
        public String version;
        
        public LogoImage logoImage;
        
        public String templateId;
        
        @Nonnull
        public PagePresentationData build() {
            return new PagePresentationData(this);
        }
    }
    
    /**
     * This class provides various parse method for PagePresentationData.
     */
    public static class Parser extends JacksonJsonParserBase<PagePresentationData> {
        /**
         * Shared singleton, used for both version and templateId.
         */
        private final SimpleParsers.StringParser mStringParser = SimpleParsers.StringParser.INSTANCE;
        
        /**
         * Created once per Parser with the same ObjectMapper and reused for every logoImage value.
         */
        private final LogoImage.Parser mLogoImageParser;
        
        public Parser(@Nonnull final ObjectMapper objectMapper) {
            super(objectMapper);
            this.mLogoImageParser = new LogoImage.Parser(objectMapper);
        }
        
        @Nonnull
        private PagePresentationData parseInternal(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final PagePresentationData.Builder builder = new PagePresentationData.Builder();
            JsonValidator.checkEqual(JsonToken.START_OBJECT, parser.getCurrentToken(), parser);
            // Context of this object; the catch block compares against it to know when every token
            // of a failed value has been consumed.
            final JsonStreamContext objectContext = parser.getParsingContext();
            JsonToken currentToken;
            while (JsonValidator.isInsideObject(currentToken = parser.nextToken())) {
                if (currentToken != JsonToken.FIELD_NAME) {
                    continue;
                }

                final String currentFieldName = parser.getCurrentName();
                // Steps onto the value so that the null test and the chosen sub-parser both start
                // from the value's first token.
                parser.nextToken();
                final JsonToken fieldValueToken = parser.getCurrentToken();
                try {
                    final String fieldName = currentFieldName;
                    int n = -1;
                    // Turns the name into a branch index: the case constant picks a candidate and
                    // equals confirms it, so any other name, even one sharing that hash, leaves n
                    // at -1 and takes the default branch.
                    switch (fieldName.hashCode()) {
                        case 1304010549: {
                            if (fieldName.equals("templateId")) {
                                n = 2;
                                break;
                            }
                            break;
                        }
                        case 351608024: {
                            if (fieldName.equals("version")) {
                                n = 0;
                                break;
                            }
                            break;
                        }
                        case -1580939664: {
                            if (fieldName.equals("logoImage")) {
                                n = 1;
                                break;
                            }
                            break;
                        }
                    }
                    switch (n) {
                        default: {
                            // skipChildren consumes a whole object or array value and does nothing
                            // on a scalar, so the next nextToken lands on a field name or the
                            // object's end.
                            parser.skipChildren(); continue;
                        }
                        case 1: {
                            // An explicit JSON null stores null without calling the sub-parser, so
                            // the field ends up absent.
                            builder.logoImage = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mLogoImageParser.parse(parser));
                            continue;
                        }
                        case 0: {
                            // A null version here is not rejected yet; the check after the loop
                            // handles it.
                            builder.version = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser));
                            continue;
                        }
                        case 2: {
                            builder.templateId = ((fieldValueToken == JsonToken.VALUE_NULL) ? null : this.mStringParser.parse(parser));
                            continue;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    // Reports the failure through ServiceTypesProxy instead of rethrowing, so the
                    // field keeps any earlier value and the loop moves on to the next field.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing PagePresentationData so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // version is the one field this parser requires, and it is checked only after the
            // whole object has been read and any field failures tolerated.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        @Nonnull
        private PagePresentationData parseInternal(@Nonnull final JsonNode node) throws IOException, JsonContractException {
            // Rejects a node that is not a JSON object before any field is read.
            JsonParsingUtils.throwIfNotObject(node, "PagePresentationData");
            final PagePresentationData.Builder builder = new PagePresentationData.Builder();
            final Iterator<String> fieldNameIter = node.fieldNames();
            while (fieldNameIter.hasNext()) {
                final String currentFieldName = fieldNameIter.next();
                // Child node for this name; an explicit JSON null arrives as a null node, which
                // isNull detects below.
                final JsonNode fieldValueToken = node.get(currentFieldName);
                try {
                    final String s = currentFieldName;
                    int n = -1;
                    switch (s.hashCode()) {
                        case 1304010549: {
                            if (s.equals("templateId")) {
                                n = 2;
                                break;
                            }
                            break;
                        }
                        case 351608024: {
                            if (s.equals("version")) {
                                n = 0;
                                break;
                            }
                            break;
                        }
                        case -1580939664: {
                            if (s.equals("logoImage")) {
                                n = 1;
                                break;
                            }
                            break;
                        }
                    }
                    switch (n) {
                        default: {
                            continue;
                        }
                        case 1: {
                            builder.logoImage = (fieldValueToken.isNull() ? null : this.mLogoImageParser.parse(fieldValueToken));
                            continue;
                        }
                        case 0: {
                            builder.version = (fieldValueToken.isNull() ? null : this.mStringParser.parse(fieldValueToken));
                            continue;
                        }
                        case 2: {
                            builder.templateId = (fieldValueToken.isNull() ? null : this.mStringParser.parse(fieldValueToken));
                            continue;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Reported and continued, as in the streaming path.
                    ServiceTypesProxy.getInstance().exception(e, currentFieldName + " failed to parse when parsing PagePresentationData so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
            // Same required check as the streaming path.
            JsonParsingUtils.checkNotNull(builder.version, this, "version");
            return builder.build();
        }
        
        @Nonnull
        @Override
        public PagePresentationData parse(@Nonnull final JsonParser parser) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // The trace token must be handed back to endTrace, and the finally block does so even
            // when parsing throws.
            final Object token = proxy.beginTrace("PagePresentationData:Parse");
            try {
                return this.parseInternal(parser);
            } finally {
                proxy.endTrace(token);
            }
        }
        
        @Nonnull
        @Override
        public PagePresentationData parse(@Nonnull final JsonNode jsonNode) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // A separate trace name marks the tree-based path.
            final Object token = proxy.beginTrace("PagePresentationData:ParseTree");
            try {
                return this.parseInternal(jsonNode);
            } finally {
                proxy.endTrace(token);
            }
        }
    }
}
