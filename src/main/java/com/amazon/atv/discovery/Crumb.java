/*
 * Models a single crumb that holds one required text value, and reads it from JSON. The nested
 * Parser accepts a streaming JsonParser or a JsonNode tree. Both paths fill a Builder's text
 * field, ignore every other field, and log a text value that fails to parse before moving on. They
 * then require text to be present before build() creates the Crumb. Each parse call is wrapped in
 * a ServiceTypesProxy trace that is ended in a finally block.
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
import com.google.common.base.Preconditions;

import java.io.IOException;
import java.util.Iterator;

import static com.fasterxml.jackson.core.JsonToken.FIELD_NAME;
import static com.fasterxml.jackson.core.JsonToken.START_OBJECT;
import static com.fasterxml.jackson.core.JsonToken.VALUE_NULL;

/**
 * Crumb represents a crumb on a breadcrumb.
 *
 */
public class Crumb
{
    /**
     * Never null, because the constructor rejects a builder without text.
     */
    public final String text;

    private Crumb(Crumb.Builder builder)
    {
        // Guava throws NullPointerException with this message when builder.text is null.
        this.text = Preconditions.checkNotNull(builder.text, "Unexpected null field: text");
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof Crumb)) {
            return false;
        } else {
            Crumb other = (Crumb) obj;
            // Two crumbs are equal exactly when their text matches.
            return Objects.equal(this.text, other.text);
        }
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(this.text);
    }

    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper(this)
                          .add("text", this.text)
                          .toString();
    }

    public static class Builder
    {
        /**
         * Stays null until a parser or caller sets it, and build() fails while it is null.
         */
        public String text;

        public Crumb build() {
        return new Crumb(this);
  }
    }

    public static class Parser extends JacksonJsonParserBase<Crumb>
    {

        private final SimpleParsers.StringParser mStringParser;

        public Parser(ObjectMapper mapper)
        {
            super(mapper);
            mStringParser = SimpleParsers.StringParser.INSTANCE;
        }

        /**
         * Expects the parser to be on the crumb's START_OBJECT and reads tokens until
         * JsonValidator reports that the object has ended.
         */
        private Crumb parseInternal(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            Builder parsedObjectBuilder = new Crumb.Builder();
            JsonToken curToken;

            JsonValidator.checkEqual(START_OBJECT, parser.getCurrentToken(), parser);
            // Stored so that a failure inside the text value can unwind the stream back to this
            // object's level.
            JsonStreamContext objectContext = parser.getParsingContext();

            while(JsonValidator.isInsideObject(curToken = parser.nextToken()))
            {
                if (curToken != FIELD_NAME)
                {
                    continue;
                }
                String curFieldName = parser.getCurrentName();
                curToken = parser.nextToken();
                try {
                switch(curFieldName) {
                    case "text": {
                        // An explicit null leaves text null, and the required check after the loop
                        // then reports it.
                        parsedObjectBuilder.text = curToken == VALUE_NULL ? null :
                                mStringParser.parse(parser);
                        }
                        continue;
                    default: {
                        // Skips a whole nested object or array under an unknown name; a scalar
                        // value needs no skipping.
                        parser.skipChildren();
                        continue;
                        }
                    }
                }
                catch (JsonContractException e) {
                    // Skips what is left of the failed value, so the loop resumes at this object's own level.
                    while (parser.getParsingContext() != objectContext && parser.nextToken() != null) { }
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        curFieldName + " failed to parse when parsing Crumb so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            // A text value that is missing, null or failed to parse ends up here, because text is
            // required.
            JsonParsingUtils.checkNotNull(parsedObjectBuilder.text, this, "text");
            return parsedObjectBuilder.build();
        }

        private Crumb parseInternal(JsonNode master)
                throws IOException, JsonContractException
        {
            // Rejects any node that is not an object before fields are read.
            JsonParsingUtils.throwIfNotObject(master, "Crumb");
            Builder parsedObjectBuilder = new Crumb.Builder();
            JsonNode curNode;
            Iterator<String> nodeFieldsIterator = master.fieldNames();

            while(nodeFieldsIterator.hasNext())
            {
                String curFieldName = nodeFieldsIterator.next();
                curNode = master.get(curFieldName);
                try {
                switch(curFieldName) {
                    case "text": {
                        parsedObjectBuilder.text = curNode.isNull() ? null :
                                mStringParser.parse(curNode);
                        }
                        continue;
                    // Other fields are ignored, because nothing has to be consumed in a tree.
                    default: continue;
                    }
                }
                catch (JsonContractException e) {
                    // No unwinding is needed, unlike the streaming path, because the field
                    // iterator stays in place when a node fails.
                    ServiceTypesProxy.getInstance().exception(
                        e,
                        curFieldName + " failed to parse when parsing Crumb so we may drop this from the response (if field was required). "
                            + "Will try to continue parsing.");
                }
            }

            JsonParsingUtils.checkNotNull(parsedObjectBuilder.text, this, "text");
            return parsedObjectBuilder.build();
        }

        /**
         * Parse from a JsonParser.
         */
        @Override
        public Crumb parse(JsonParser parser)
                throws IOException, JsonParseException, JsonContractException
        {
            ServiceTypesProxy sProxy = ServiceTypesProxy.getInstance();
            Object selfTrace = (Object) sProxy.beginTrace("Crumb:Parse");
            try {
                return parseInternal(parser);
            } finally {
                // Placed in finally so the trace is closed whether parsing returns or throws.
                sProxy.endTrace(selfTrace);
            }
        }

        /**
         * Parse from a JsonNode.
         */
        @Override
        public Crumb parse(JsonNode master) throws IOException, JsonContractException
        {
            ServiceTypesProxy sProxy = ServiceTypesProxy.getInstance();
            Object selfTrace = (Object) sProxy.beginTrace("Crumb:ParseTree");
            // Uses a different trace name from the streaming parse, so tree parses can be told
            // apart from streaming parses.
            try {
                return parseInternal(master);
            } finally {
                sProxy.endTrace(selfTrace);
            }
        }
    }

}
