package amazon.android.config.internal;

import amazon.android.config.ConfigEditor;

import com.amazon.avod.util.DLog;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Caching configuration value holding a {@link URL}.
 */
public class UrlConfigurationValue extends CachingConfigurationValue<URL> {
    
    /**
     * Creates a caching url configuration value.
     * 
     * @param key key of the setting in the config editor.
     * @param defaultUrl value used when none can be read.
     * @param configEditor editor the value is read from.
     */
    public UrlConfigurationValue(final String key, final URL defaultUrl, final ConfigEditor configEditor) {
        super(key, defaultUrl, URL.class, configEditor);
    }

    @Override
    protected String asString(final URL url) {
        // URL.toString gives the external form, which new URL parses back.
        return url.toString();
    }

    @Override
    protected URL parse(final String value) {
        URL newUrl;
        try {
            newUrl = new URL(value);
        } catch (final RuntimeException ex) {
            newUrl = null;
            DLog.warnf("Couldn't resolve current value for [%s]; falling back to default", this);
        } catch (final MalformedURLException ex) {
            newUrl = null;
            DLog.warnf("Couldn't resolve current value for [%s]; falling back to default", this);
        }
        
        return newUrl;
    }

}
