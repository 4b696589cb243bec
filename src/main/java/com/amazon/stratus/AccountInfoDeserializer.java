/*
 * Reads an AccountInfo from a Jackson token stream. deserialize accepts a JSON null or an object
 * whose parser is positioned on its opening token, and it handles an optional leading __type field
 * that must name this exact type. It then hands off to deserializeFields, which walks field names
 * until the closing brace and stores each recognised value through the AccountInfo setters.
 * Unknown fields are skipped. A static block puts the single instance into MODULE so it can be
 * registered with an ObjectMapper.
 */
package com.amazon.stratus;

import com.amazon.cloud9.jackson.SimpleDeserializers;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;
import java.util.Date;

/**
 * Deserializer for com.amazon.stratus.AccountInfo.
 * 
 */
public class AccountInfoDeserializer
    extends JsonDeserializer<AccountInfo>
{

    /**
     * Globally accessible instance of this deserializer
     * 
     */
    public final static AccountInfoDeserializer INSTANCE = new AccountInfoDeserializer();
    /**
     * Module providing this deserializer
     * 
     */
    public final static SimpleModule MODULE = new SimpleModule("com.amazon.stratus.AccountInfoDeserializer", new Version(1, 0, 0, null, null, null));

    static {
        // Runs after INSTANCE and MODULE are assigned, because static initialization follows
        // textual order.
        AccountInfoDeserializer.MODULE.addDeserializer(AccountInfo.class, AccountInfoDeserializer.INSTANCE);
    }

    private AccountInfoDeserializer() {
    }

    /**
     * Called when we have already read a START_OBJECT token for the new type.
     * 
     */
    @Override
    public AccountInfo deserialize(JsonParser jp, DeserializationContext arg1)
        throws IOException
    {
        // Expects the parser to be on START_OBJECT or VALUE_NULL already. An array, a scalar, or a
        // parser not yet advanced (a null token) raises JsonParseException.
        JsonToken tok = jp.getCurrentToken();
        if (tok == JsonToken.VALUE_NULL) {
            return null;
        }
        if (tok != JsonToken.START_OBJECT) {
            throw new JsonParseException(jp, ("Expected start of object, got "+tok), jp.getTokenLocation());
        }
        tok = jp.nextToken();
        if (tok == JsonToken.FIELD_NAME) {
            String fname = jp.getCurrentName();
            // __type is honoured only as the first field; if it appears later, it falls to the
            // unknown-field branch and is skipped.
            if ("__type".equals(fname)) {
                tok = jp.nextToken();
                if (tok == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                String objType = jp.getText();
                // Steps past the type value so that deserializeFields starts on the next
                // FIELD_NAME or on END_OBJECT, as its loop requires.
                jp.nextToken();
                if ("com.amazon.stratus#AccountInfo".equals(objType)) {
                    return AccountInfoDeserializer.INSTANCE.deserializeFields(jp, arg1);
                }
                // Any other type name is rejected instead of being read as AccountInfo.
                throw new UnsupportedOperationException(("Deserialization for the Sub-Type not supported: "+objType));
            }
        }
        return deserializeFields(jp, arg1);
    }

    /**
     * Called when we are between fields or immediately after the opening token of the object. If previous stream used
     * the `__type` property, it has already been consumed.
     * 
     */
    public AccountInfo deserializeFields(JsonParser jp, DeserializationContext arg1)
        throws IOException
    {
        AccountInfo result = new AccountInfo();
        // At the top of each pass the parser sits on a FIELD_NAME or on END_OBJECT. For {} it is
        // already on END_OBJECT, so an AccountInfo with all six fields null is returned. A
        // repeated field name overwrites the earlier value through its setter.
        while (jp.getCurrentToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
                String field = jp.getCurrentName();
                JsonToken tok = jp.nextToken();
                if (tok == null) {
                    throw new JsonParseException(jp, "Unexpected end of input", jp.getTokenLocation());
                }
                if ("creationDate".equals(field)) {
                    Date value0;
                    value0 = SimpleDeserializers.deserializeDate(jp, arg1);
                    result.setCreationDate(value0);
                } else {
                    if ("musicTerritory".equals(field)) {
                        String value1;
                        value1 = SimpleDeserializers.deserializeString(jp, arg1);
                        result.setMusicTerritory(value1);
                    } else {
                        if ("marketplaceId".equals(field)) {
                            String value2;
                            value2 = SimpleDeserializers.deserializeString(jp, arg1);
                            result.setMarketplaceId(value2);
                        } else {
                            if ("accountStatus".equals(field)) {
                                String value3;
                                value3 = SimpleDeserializers.deserializeString(jp, arg1);
                                result.setAccountStatus(value3);
                            } else {
                                if ("customerId".equals(field)) {
                                    String value4;
                                    value4 = SimpleDeserializers.deserializeString(jp, arg1);
                                    result.setCustomerId(value4);
                                } else {
                                    if ("endpointDomain".equals(field)) {
                                        String value5;
                                        value5 = SimpleDeserializers.deserializeString(jp, arg1);
                                        result.setEndpointDomain(value5);
                                    } else {
                                        // skipChildren passes over a whole nested object or array
                                        // and ends on its closing token, and it leaves a scalar
                                        // where it is. In both cases the nextToken below reaches
                                        // the next field.
                                        jp.skipChildren();
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                throw new JsonParseException(jp, ("Expected field name, got "+jp.getCurrentToken()), jp.getTokenLocation());
            }
            // Moves off the value's last token to the next FIELD_NAME or END_OBJECT; the loop
            // relies on each value reader above leaving the parser on that last token.
            jp.nextToken();
        }
        return result;
    }

}
