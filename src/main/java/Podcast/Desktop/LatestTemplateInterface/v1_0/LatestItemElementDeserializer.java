/*
 * Reads a LatestItemElement from JSON with Jackson's streaming parser and exposes itself as a
 * singleton inside a SimpleModule, which register adds to an ObjectMapper. deserialize returns
 * null for JSON null, demands an object start, and accepts an optional leading __type field that
 * must name this exact type. It then hands the remaining tokens to deserializeFields, which walks
 * name/value pairs up to the closing brace. Each known name goes to a string, Boolean, Method-list
 * or nested-element deserializer, and unknown names are skipped.
 */
package Podcast.Desktop.LatestTemplateInterface.v1_0;

import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementDeserializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementDeserializer;

import ZalleDor.v1_0.MethodsDeserializer;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class LatestItemElementDeserializer
extends JsonDeserializer<LatestItemElement>
{
    /**
     * Single shared instance; the class keeps no per-call state, and its constructor is private.
     */
    public static final LatestItemElementDeserializer INSTANCE = new LatestItemElementDeserializer();
    public static final SimpleModule MODULE;
    static
    {
        // The module is named after this class with version 1.0.0, and it maps LatestItemElement
        // to INSTANCE.
        MODULE = new SimpleModule( "Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElementDeserializer",
                           new Version( 1, 0, 0, null, null, null ) );
        MODULE.addDeserializer( LatestItemElement.class, INSTANCE );
    }

    private LatestItemElementDeserializer()
    {
        // singleton
    }

    public static void register( final ObjectMapper mapper )
    {
        mapper.registerModule( MODULE );
    }

    @Override
    public LatestItemElement deserialize( final JsonParser parser, final DeserializationContext ctxt )
    throws IOException
    {
        // JSON null yields a null element rather than an empty one.
        if (parser.getCurrentToken() == JsonToken.VALUE_NULL)
        {
            return null;
        }
        if (parser.getCurrentToken() != JsonToken.START_OBJECT)
        {
            throw new JsonParseException( parser, "Expected start of object, got " + parser.getCurrentToken(),
                                          parser.getTokenLocation() );
        }

        // Advances past the opening brace; for {} this lands on END_OBJECT, so deserializeFields
        // returns an element with every field null.
        if (parser.nextToken() == JsonToken.FIELD_NAME)
        {
            // look for __type declaration so we can potentially delegate to specific deserializer for actual type
            if ("__type".equals( parser.getCurrentName() ))
            {
                // A __type key with no token after it means the input ended early.
                if (parser.nextToken() == null)
                {
                    throw new JsonParseException( parser, "Unexpected end of input", parser.getTokenLocation() );
                }
                final String serializedType = parser.getText();
                // advance to next field
                parser.nextToken();
                // check for handled sub-type
                if ("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestItemElement".equals( serializedType ))
                {
                    // After the advance the parser sits on the next field name or END_OBJECT,
                    // which is the position deserializeFields expects.
                    return INSTANCE.deserializeFields( parser, ctxt );
                }
                // Any other type name is rejected rather than read as this type.
                throw new UnsupportedOperationException( "Deserialization for the Sub-Type not supported: " + serializedType );
            }
        }
        // Without a leading __type the parser is still on the first field name, so that field is
        // read normally; a __type that appears later is treated as an unknown field and skipped.
        return deserializeFields( parser, ctxt );
    }
    /**
     * Precondition: the parser is on a FIELD_NAME or on this object's END_OBJECT; on return it
     * rests on that END_OBJECT.
     */
    public LatestItemElement deserializeFields( final JsonParser parser, final DeserializationContext ctxt )
    throws IOException
    {
        final LatestItemElement actual = new LatestItemElement();
        while (parser.getCurrentToken() != JsonToken.END_OBJECT)
        {
            if (parser.getCurrentToken() != JsonToken.FIELD_NAME)
            {
                throw new JsonParseException( parser, "Expected field name, got " + parser.getCurrentToken(),
                                              parser.getTokenLocation() );
            }
            final String fieldName = parser.getCurrentName();
            // Moves onto the value so each field deserializer starts at its value token.
            if (parser.nextToken() == null)
            {
                throw new JsonParseException( parser, "Unexpected end of input", parser.getTokenLocation() );
            }

            if ("episodeOptions".equals( fieldName ))
            {
                actual.setEpisodeOptions( EpisodeOptionsElementDeserializer.INSTANCE.deserialize( parser, ctxt ) );
            }
            else if ("download".equals( fieldName ))
            {
                actual.setDownload( DownloadElementDeserializer.INSTANCE.deserialize( parser, ctxt ) );
            }
            else if ("onPlaySelected".equals( fieldName ))
            {
                // All three selection lists use the same Method-list deserializer.
                actual.setOnPlaySelected( MethodsDeserializer.INSTANCE.deserialize( parser, ctxt ) );
            }
            else if ("onImageSelected".equals( fieldName ))
            {
                actual.setOnImageSelected( MethodsDeserializer.INSTANCE.deserialize( parser, ctxt ) );
            }
            else if ("secondaryText".equals( fieldName ))
            {
                actual.setSecondaryText( SimpleDeserializers.deserializeString( parser, ctxt ) );
            }
            else if ("metadata".equals( fieldName ))
            {
                actual.setMetadata( TemplateMetadataElementDeserializer.INSTANCE.deserialize( parser, ctxt ) );
            }
            else if ("onItemSelected".equals( fieldName ))
            {
                actual.setOnItemSelected( MethodsDeserializer.INSTANCE.deserialize( parser, ctxt ) );
            }
            else if ("bookmark".equals( fieldName ))
            {
                actual.setBookmark( BookmarkElementDeserializer.INSTANCE.deserialize( parser, ctxt ) );
            }
            else if ("isDisabled".equals( fieldName ))
            {
                actual.setIsDisabled( SimpleDeserializers.deserializeBoolean( parser, ctxt ) );
            }
            else if ("tertiaryText".equals( fieldName ))
            {
                actual.setTertiaryText( SimpleDeserializers.deserializeString( parser, ctxt ) );
            }
            else if ("primaryText".equals( fieldName ))
            {
                actual.setPrimaryText( SimpleDeserializers.deserializeString( parser, ctxt ) );
            }
            else if ("image".equals( fieldName ))
            {
                actual.setImage( SimpleDeserializers.deserializeString( parser, ctxt ) );
            }
            else if ("description".equals( fieldName ))
            {
                actual.setDescription( SimpleDeserializers.deserializeString( parser, ctxt ) );
            }
            else if ("label".equals( fieldName ))
            {
                actual.setLabel( SimpleDeserializers.deserializeString( parser, ctxt ) );
            }
            else
            {
                // Unknown fields are skipped: skipChildren jumps over a whole nested object or
                // array and leaves a scalar value in place.
                parser.skipChildren();
            }
            // Relies on each value deserializer leaving the parser on the value's last token, so
            // this advance reaches the next field name or the closing brace; a repeated field name
            // overwrites the earlier value.
            parser.nextToken();
        }
        return actual;
    }
}
