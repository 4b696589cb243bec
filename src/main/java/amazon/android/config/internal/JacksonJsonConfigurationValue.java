package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.amazon.avod.util.DLog;
import com.amazon.avod.util.json.JacksonJsonParser;
import com.amazon.avod.util.json.JsonContractException;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.google.common.base.Preconditions;

import java.io.IOException;

/**
 * Caching JSON configuration value that deserializes objects using a {@link JacksonJsonParser}.
 * 
 * @param <T> Type of the wrapped configuration value.
 */
public class JacksonJsonConfigurationValue<T> extends CachingConfigurationValue<T> {
    private final JacksonJsonParser<T> mJacksonJsonParser;

    /**
     * Creates a {@link JacksonJsonConfigurationValue} without a value class.
     * 
     * @deprecated use
     * {@link JacksonJsonConfigurationValue#JacksonJsonConfigurationValue(String, Object, Class, ConfigEditor, JacksonJsonParser)}
     * and pass the class instead.
     * 
     * @param key of the setting in the configEditor.
     * @param defaultValue default value for the parsed object if the value could not be retrieved or could not be
     *            parsed.
     * @param configEditor instance of the config provider to use.
     * @param jsonParser parser instance to convert the Json value into a typed object.
     */
    @Deprecated
    public JacksonJsonConfigurationValue(final String key,
                                         final T defaultValue,
                                         final ConfigEditor configEditor,
                                         final JacksonJsonParser<T> jsonParser) {
        // Passes a null value class; only the four-argument constructor leaves it unset.
        this(key, defaultValue, null, configEditor, jsonParser);
    }

    /**
     * Constructor with Class param.
     *
     * @param key the key.
     * @param defaultValue the default value.
     * @param configClass the config class.
     * @param configEditor the config editor.
     * @param jsonParser the JSON parser.
     */
    public JacksonJsonConfigurationValue(final String key,
                                         final T defaultValue,
                                         final Class<T> configClass,
                                         final ConfigEditor configEditor,
                                         final JacksonJsonParser<T> jsonParser) {
        super(key, defaultValue, configClass, configEditor);
        // The parser is required up front so a missing one fails at construction rather than on
        // the first read.
        this.mJacksonJsonParser = Preconditions.checkNotNull(jsonParser, "jacksonJsonParser");
    }

    private T handleParsingExceptionAndReturnNull(final Exception ex, final String value) {
        DLog.exceptionf(ex, "Exception parsing JSON (key = %s, source = %s)", this.mKey, value);
        return null;
    }

    @Override
    protected String asString(final T value) {
        // These values are read-only, so serialization back to a string is never needed and is
        // refused.
        throw new UnsupportedOperationException();
    }

    @Override
    protected T parse(final String value) {
        try {
            final JsonParser parser = FactoryHolder.JSON_FACTORY.createJsonParser(value);
            // The Jackson parser starts before the first token, so advancing once puts it on the
            // opening token that the typed parser reads first.
            parser.nextToken(); // Apparently you have to jump to the "first" token to get "current" token to work
            return mJacksonJsonParser.parse(parser);
        } catch (final JsonParseException ex) {
            return this.handleParsingExceptionAndReturnNull(ex, value);
        } catch (final IOException ex) {
            return this.handleParsingExceptionAndReturnNull(ex, value);
        } catch (final JsonContractException ex) {
            return this.handleParsingExceptionAndReturnNull(ex, value);
        }
    }

    /**
     * Writes are rejected because the value can only be deserialized, not written back as text.
     */
    @Override
    public void updateValue(final T value) {
        throw new UnsupportedOperationException("Illegal to update a json configuration value");
    }

    @Override
    public void updateValueString(final String value) {
        throw new UnsupportedOperationException("Illegal to update a json configuration value");
    }

    // Lazily initialized holder for the shared factory
    private static class FactoryHolder {
        static final JsonFactory JSON_FACTORY = new JsonFactory();
    }
}
