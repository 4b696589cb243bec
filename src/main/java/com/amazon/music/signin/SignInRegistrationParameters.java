/*
 * Maps a device locale to an Amazon sign-in domain and association handle, then writes them into a
 * Bundle of auth-portal options. Lookup tries the locale's country code first, then its language,
 * then falls back to the English entry. Both setup methods share that lookup: the static one
 * writes only the domain, while the instance one also adds the handle, a splash logo, its scale
 * type, and the fullscreen and add-as-secondary flags.
 */
package com.amazon.music.signin;

import android.os.Bundle;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.Validate;

class SignInRegistrationParameters {

    private static final Locale SPAIN = new Locale("es", "ES");
    /**
     * Its country "GB" equals Locale.UK's country, so the puts built from both locales use the
     * same key "gb" and the second simply rewrites the same UK value.
     */
    private static final Locale UNITED_KINGDOM_GB = new Locale("gb", "GB");
    private static final Locale GERMANY_AT = new Locale("at", "AT");
    private static final Locale GERMANY_CH = new Locale("ch", "CH");
    private static final Locale MEXICO = new Locale("es", "MX");
    private static final Locale INDIA = new Locale("en", "IN");
    private static final Locale AUSTRALIA = new Locale("en", "AU");

    /**
     * Besides the US entry, this is the value the lookup returns for a null locale and for any
     * locale that no map entry matches.
     */
    protected static final RegistrationParameters NA_REGISTRATION_PARAMETERS = new RegistrationParameters("com",
            "amzn_tiburon_na");
    private static final RegistrationParameters UK_REGISTRATION_PARAMETERS = new RegistrationParameters("co.uk",
            "amzn_tiburon_uk");
    private static final RegistrationParameters FR_REGISTRATION_PARAMETERS = new RegistrationParameters("fr",
            "amzn_tiburon_fr");
    private static final RegistrationParameters DE_REGISTRATION_PARAMETERS = new RegistrationParameters("de",
            "amzn_tiburon_de");
    private static final RegistrationParameters IT_REGISTRATION_PARAMETERS = new RegistrationParameters("it",
            "amzn_tiburon_it");
    protected static final RegistrationParameters ES_REGISTRATION_PARAMETERS = new RegistrationParameters("es",
            "amzn_tiburon_es");
    private static final RegistrationParameters JP_REGISTRATION_PARAMETERS = new RegistrationParameters("co.jp",
            "amzn_tiburon_jp");
    private static final RegistrationParameters CN_REGISTRATION_PARAMETERS = new RegistrationParameters("cn",
            "amzn_tiburon_cn");
    /**
     * Canada, India, Mexico and Australia get separate constants, but each holds the same
     * ".amazon.com" domain and handle as NA.
     */
    private static final RegistrationParameters CA_REGISTRATION_PARAMETERS = new RegistrationParameters("com",
            "amzn_tiburon_na");
    private static final RegistrationParameters IN_REGISTRATION_PARAMETERS = new RegistrationParameters("com",
            "amzn_tiburon_na");
    private static final RegistrationParameters MX_REGISTRATION_PARAMETERS = new RegistrationParameters("com",
            "amzn_tiburon_na");
    private static final RegistrationParameters AU_REGISTRATION_PARAMETERS = new RegistrationParameters("com",
            "amzn_tiburon_na");

    /**
     * Keys are lowercase two-letter country codes; for example, Locale.GERMANY gives "DE", which
     * becomes "de". Austria ("at") and Switzerland ("ch") both resolve to the German parameters.
     */
    private static final Map<String, RegistrationParameters> COUNTRY_TO_REGISTRATION_PARAMETERS =
            new HashMap<String, RegistrationParameters>() {
                {
                    put(Locale.US.getCountry().toLowerCase(Locale.US), NA_REGISTRATION_PARAMETERS);
                    put(Locale.UK.getCountry().toLowerCase(Locale.US), UK_REGISTRATION_PARAMETERS);
                    put(UNITED_KINGDOM_GB.getCountry().toLowerCase(Locale.US), UK_REGISTRATION_PARAMETERS);
                    put(Locale.FRANCE.getCountry().toLowerCase(Locale.US), FR_REGISTRATION_PARAMETERS);
                    put(Locale.GERMANY.getCountry().toLowerCase(Locale.US), DE_REGISTRATION_PARAMETERS);
                    put(GERMANY_AT.getCountry().toLowerCase(Locale.US), DE_REGISTRATION_PARAMETERS);
                    put(GERMANY_CH.getCountry().toLowerCase(Locale.US), DE_REGISTRATION_PARAMETERS);
                    put(Locale.ITALY.getCountry().toLowerCase(Locale.US), IT_REGISTRATION_PARAMETERS);
                    put(SPAIN.getCountry().toLowerCase(Locale.US), ES_REGISTRATION_PARAMETERS);
                    put(Locale.JAPAN.getCountry().toLowerCase(Locale.US), JP_REGISTRATION_PARAMETERS);
                    put(Locale.CHINA.getCountry().toLowerCase(Locale.US), CN_REGISTRATION_PARAMETERS);
                    put(Locale.CANADA.getCountry().toLowerCase(Locale.US), CA_REGISTRATION_PARAMETERS);
                    put(INDIA.getCountry().toLowerCase(Locale.US), IN_REGISTRATION_PARAMETERS);
                    put(MEXICO.getCountry().toLowerCase(Locale.US), MX_REGISTRATION_PARAMETERS);
                    put(AUSTRALIA.getCountry().toLowerCase(Locale.US), AU_REGISTRATION_PARAMETERS);
                }
            };

    /**
     * Used only when the country lookup misses. It covers seven languages, with Spanish taken from
     * SPAIN's "es".
     */
    private static final Map<String, RegistrationParameters> LANGUAGE_TO_REGISTRATION_PARAMETERS =
            new HashMap<String, RegistrationParameters>() {
                {
                    put(Locale.ENGLISH.getLanguage(), NA_REGISTRATION_PARAMETERS);
                    put(Locale.FRENCH.getLanguage(), FR_REGISTRATION_PARAMETERS);
                    put(Locale.GERMAN.getLanguage(), DE_REGISTRATION_PARAMETERS);
                    put(Locale.ITALIAN.getLanguage(), IT_REGISTRATION_PARAMETERS);
                    put(SPAIN.getLanguage(), ES_REGISTRATION_PARAMETERS);
                    put(Locale.JAPANESE.getLanguage(), JP_REGISTRATION_PARAMETERS);
                    put(Locale.CHINESE.getLanguage(), CN_REGISTRATION_PARAMETERS);
                }
            };

    /**
     * Worked cases: ("fr","CA") matches country "ca" and gets the CA domain ".amazon.com", not FR.
     * ("de") with an empty country misses the country map and then matches language "de".
     * ("pt","BR") matches neither map and falls back to English. The result is never null, because
     * the English key is always in the language map.
     */
    protected static RegistrationParameters getRegistrationParametersForLocale(final Locale locale) {
        if (locale == null) {
            return LANGUAGE_TO_REGISTRATION_PARAMETERS.get(Locale.ENGLISH.getLanguage());
        }

        // Lowercasing with Locale.US keeps the result independent of the device's default locale,
        // for example Turkish dotless-i rules. The map keys are built the same way.
        final String country = locale.getCountry().toLowerCase(Locale.US);
        RegistrationParameters registrationParameters = COUNTRY_TO_REGISTRATION_PARAMETERS.get(country);
        if (registrationParameters != null) {
            return registrationParameters;
        }

        final String language = locale.getLanguage().toLowerCase(Locale.US);
        registrationParameters = LANGUAGE_TO_REGISTRATION_PARAMETERS.get(language);
        if (registrationParameters != null) {
            return registrationParameters;
        }

        return LANGUAGE_TO_REGISTRATION_PARAMETERS.get(Locale.ENGLISH.getLanguage());
    }

    /**
     * Writes only the domain key. A null locale is accepted and yields the NA domain. A null
     * bundle makes Validate.notNull throw a NullPointerException before anything is written.
     */
    protected static void setUpRegistrationParametersForNativeSignIn(final Bundle authPortalOptions, final Locale userLocale) {
        Validate.notNull(authPortalOptions, "bundle cannot be null");
        RegistrationParameters registrationParameters = getRegistrationParametersForLocale(userLocale);
        authPortalOptions.putString("com.amazon.identity.ap.domain", registrationParameters.getEndpoint());
    }

    /**
     * Calls the same locale lookup as the static variant, then puts six entries into the bundle.
     * Any existing values under these keys are replaced.
     */
    protected void setUpRegistrationParameters(final Bundle authPortalOptions, final Locale userLocale) {
        Validate.notNull(authPortalOptions, "bundle cannot be null");
        RegistrationParameters registrationParameters = getRegistrationParametersForLocale(userLocale);
        authPortalOptions.putString("com.amazon.identity.ap.domain", registrationParameters.getEndpoint());
        authPortalOptions.putString("com.amazon.identity.ap.assoc_handle",
                                    registrationParameters.getAssociationHandle());
        // The value is a drawable resource id, not a path, which is why putInt is used.
        authPortalOptions.putInt("splashscreen_resource",
                                 R.drawable.logo_sign_in);
        // Stored as the enum's name string, "CENTER", rather than as the enum itself.
        authPortalOptions.putString("splashscreen_scale_type",
                                    ImageView.ScaleType.CENTER.toString());
        authPortalOptions.putBoolean("AuthPortalActivityUIOptions.fullscreen", true);
        authPortalOptions.putBoolean("com.amazon.dcp.sso.AddAccount.options.AddAsSecondary", true);
    }

    /**
     * Stores the sign-in domain and its association handle for one marketplace. Both fields are
     * set only in the constructor.
     */
    protected static class RegistrationParameters {
        private String endpoint;
        private String associationHandle;

        RegistrationParameters(final String ccTLD, final String associationHandle) {
            // The leading dot is prepended here, so "co.jp" becomes ".amazon.co.jp".
            endpoint = ".amazon." + ccTLD;
            this.associationHandle = associationHandle;
        }

        /**
         * The getters are private, but the enclosing class can still call them because this class
         * is nested inside it.
         */
        private String getAssociationHandle() {
            return associationHandle;
        }

        private String getEndpoint() {
            return endpoint;
        }
    }
}
