/*
 * Reads a JSON object into an immutable SortsV2, which holds a required list of SortBase entries
 * on top of what SortsBase carries. Parser offers two routes: parse(JsonParser) walks a token
 * stream, and parse(JsonNode) walks a parsed tree. Both fill a mutable Builder field by field,
 * then call build(), which rejects a null sortList. Each parse is wrapped in a trace on
 * ServiceTypesProxy. A field that fails to parse is reported to the proxy and skipped, so one bad
 * field does not abort the rest of the object.
 */
package com.amazon.atv.xrayv2;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

import com.amazon.avod.servicetypes.ServiceTypesProxy;
import com.amazon.avod.util.json.JacksonJsonParserBase;
import com.amazon.avod.util.json.JsonContractException;
import com.amazon.avod.util.json.JsonParsingUtils;
import com.amazon.avod.util.json.JsonValidator;
import com.amazon.avod.util.json.ListParser;
import com.amazon.avod.util.json.SimpleParsers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonStreamContext;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.util.Iterator;

/**
 * Instances come only from Builder.build(); sortList is a final ImmutableList, so a built SortsV2
 * never changes afterwards.
 */
public class SortsV2 extends SortsBase
{
    
    public final ImmutableList<SortBase> sortList;

    
    /**
     * The base constructor runs first and takes the inherited fields, such as version, from the
     * same builder; a null sortList then fails here with a NullPointerException naming the field.
     */
    private SortsV2(SortsV2.Builder builder) {
        super(builder);
        
        this.sortList
             = Preconditions.checkNotNull(builder.sortList, "Unexpected null field: sortList");
    }

    
    
    
    
    /**
     * Mutable and unvalidated holder whose public fields the parser assigns directly; nothing is
     * checked until build() runs the constructor.
     */
    public static class Builder extends SortsBase.Builder
    {
        
        public ImmutableList<SortBase> sortList;

        
        public SortsV2 build() {
            return new SortsV2(this);
        }
    }

    /**
     * Equality needs both the inherited state (via super.equals) and an equal sortList; the
     * instanceof test means a subclass instance can also pass this check.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof SortsV2)) return false;
        final SortsV2 other = (SortsV2)obj;
        return (
                super.equals(obj)
                 && Objects.equal(this.sortList, other.sortList)
        );
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(super.hashCode(), this.sortList);
    }

    /**
     * Only sortList is printed; inherited fields such as version do not appear in the output.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("sortList", this.sortList)
                .toString();
    }
    
    
    
    /**
     * One Parser can be reused across calls: its list parser is created once in the constructor
     * and holds no per-call state here.
     */
    public static class Parser extends JacksonJsonParserBase<SortsV2>
    {
        private final ListParser<SortBase> mSortBaseListParser;
        
        public Parser(final ObjectMapper pMapper) {
            super(pMapper);
            // Wraps a SortBase.Parser so that each array element of "sortList" is parsed as one
            // SortBase.
            mSortBaseListParser = ListParser.newParser(new SortBase.Parser(pMapper));
        }
    
        @Override
        public SortsV2 parse(final JsonParser pP) throws IOException, JsonParseException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            // endTrace sits in finally, so the trace is closed even when parseInternal throws.
            final Object traceHandle = proxy.beginTrace("SortsV2:Parse");
            try {
                return parseInternal(pP);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    
        private SortsV2 parseInternal(final JsonParser pP) throws IOException, JsonParseException, JsonContractException {
            final SortsV2.Builder builder = new SortsV2.Builder();
        
            // The caller must already have moved the stream onto the object's opening brace. The
            // context captured next is the one the error recovery below returns to.
            JsonValidator.checkEqual(START_OBJECT, pP.getCurrentToken(), pP);
            final JsonStreamContext objectContext = pP.getParsingContext();
        
            // The loop stops once the tokens leave this object. If a field name appears twice, the
            // later value overwrites the earlier one in the builder.
            for (JsonToken token = pP.nextToken();
                 JsonValidator.isInsideObject(token);
                 token = pP.nextToken()) {
                // Skip everything but field names
                if (token != FIELD_NAME) {
                    continue;
                }
                final String name = pP.getCurrentName();
                // Move to the value
                pP.nextToken();
                // Peek the token to see if it's null
                final JsonToken vt = pP.getCurrentToken();
            
                try {
                    switch(name) {                
                    
                        // An explicit JSON null leaves sortList null; it is not caught here but by
                        // the required-field check after the loop.
                        case "sortList": {
                            builder.sortList
                                 = vt == VALUE_NULL ? null
                                 : mSortBaseListParser.parse(pP);
                            break;
                        }
                    
                
                        // Version is a primitive, so null cannot be stored. The thrown exception
                        // is caught below and the builder keeps its existing version.
                        case "version": {
                            if (vt == VALUE_NULL) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(pP);
                            break;
                        }
                    
                
                        // Unknown fields are dropped: skipChildren jumps past a nested object or
                        // array, and a scalar value is already fully read.
                        default:
                            pP.skipChildren();
                    }
                } catch (final JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (pP.getParsingContext() != objectContext && pP.nextToken() != null) { }
                    // The failure is logged, not rethrown. For {"version": null, "sortList":
                    // [...]}, the version error is reported and sortList is still parsed.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e,
                        name
                        + " failed to parse when parsing SortsV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
        
            
            // Runs after every field, because a missing, null or failed "sortList" all leave the
            // builder field null.
            JsonParsingUtils.checkNotNull(builder.sortList, this, "sortList");
            
        
            // build() runs the constructor's Preconditions again, so a null sortList cannot reach
            // a SortsV2 instance.
            return builder.build();
        }
    
        @Override
        public SortsV2 parse(final JsonNode pN) throws IOException, JsonContractException {
            final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
            final Object traceHandle = proxy.beginTrace("SortsV2:ParseTree");
            try {
                return parseInternal(pN);
            } finally {
                proxy.endTrace(traceHandle);
            }
        }
    
        private SortsV2 parseInternal(final JsonNode pN) throws IOException, JsonContractException {
            // Tree counterpart of the streaming parse: the same field rules apply, but the node
            // must be a JSON object.
            JsonParsingUtils.throwIfNotObject(pN, "SortsV2");
            final SortsV2.Builder builder = new SortsV2.Builder();
    
            // There is no default case: unknown names simply match nothing, and a tree needs no
            // skipping.
            final Iterator<String> fieldNamesIter = pN.fieldNames();
            while (fieldNamesIter.hasNext()) {
                final String name = fieldNamesIter.next();
                final JsonNode node = pN.get(name);
        
                try {
                    switch(name) {                
                    
                        case "sortList": {
                            builder.sortList
                                 = node.isNull() ? null
                                 : mSortBaseListParser.parse(node);
                            break;
                        }
                    
                        
                        case "version": {
                            if (node.isNull()) {
                                throw new JsonContractException("primitive field version can't be null");
                            }
                            builder.version = SimpleParsers.parsePrimitiveInt(node);
                            break;
                        }
                    
                    }
                } catch (final JsonContractException e) {
                    // No stream recovery is needed here, since each field is its own node; the
                    // error is only reported and the loop moves to the next name.
                    final ServiceTypesProxy proxy = ServiceTypesProxy.getInstance();
                    proxy.exception(e,
                        name
                        + " failed to parse when parsing SortsV2 so we may drop this from the response (if field was required). Will try to continue parsing.");
                }
            }
    
            
            // A missing "sortList" key, an explicit null and a failed parse all end here with a
            // null field.
            JsonParsingUtils.checkNotNull(builder.sortList, this, "sortList");
            
    
            return builder.build();
        }
        
    }
}
