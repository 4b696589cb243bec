/*
 * Pairs each known host name string with a regional domain constant and resolves a host string
 * back to its enum constant. A static map, filled once from values() while the enum class
 * initializes, backs lookupByMusicDomainValue. That method falls back to US for any unknown or
 * null host, so callers never receive null. getValues lists the host strings in declaration order.
 * Many constants share one regional domain, so that mapping is many-to-one, while each host string
 * must stay distinct for the lookup map to keep every constant reachable.
 */
package com.amazon.core.api;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum MusicDomain {
	//MusicDomain            AmazonDomain
	US("music.amazon.com", AmazonDomain.US),
	CA("music.amazon.ca", AmazonDomain.CA),
	MX("music.amazon.com.mx", AmazonDomain.MX),
	BR("music.amazon.com.br", AmazonDomain.BR),
	UK("music.amazon.co.uk", AmazonDomain.UK),
	DE("music.amazon.de", AmazonDomain.DE),
	FR("music.amazon.fr", AmazonDomain.FR),
	IT("music.amazon.it", AmazonDomain.IT),
	ES("music.amazon.es", AmazonDomain.ES),
	IN("music.amazon.in", AmazonDomain.IN),
	JP("music.amazon.co.jp", AmazonDomain.JP),
	AU("music.amazon.com.au", AmazonDomain.AU),
	AE("music.amazon.ae", AmazonDomain.AE),
	SA("music.amazon.sa", AmazonDomain.SA),
	EG("music.amazon.eg", AmazonDomain.EG),

	/**
	 * Non-production constants report the same regional domain as their production counterpart;
	 * for example, getAmazonDomain gives the same value for US_GAMMA as for US.
	 */
	US_GAMMA("music-gamma.amazon.com", AmazonDomain.US),
	CA_GAMMA("music-ca-iad.iad.proxy.amazon.com", AmazonDomain.CA),
	MX_GAMMA("music-mx-iad.iad.proxy.amazon.com", AmazonDomain.MX),
	BR_GAMMA("music-br-preprod-iad.iad.proxy.amazon.com", AmazonDomain.BR),
	UK_GAMMA("music-uk-dub.dub.proxy.amazon.com", AmazonDomain.UK),
	DE_GAMMA("music-de-dub.dub.proxy.amazon.com", AmazonDomain.DE),
	FR_GAMMA("music-fr-dub.dub.proxy.amazon.com", AmazonDomain.FR),
	IT_GAMMA("music-it-dub.dub.proxy.amazon.com", AmazonDomain.IT),
	ES_GAMMA("music-es-dub.dub.proxy.amazon.com", AmazonDomain.ES),
	IN_GAMMA("music-in-dub.dub.proxy.amazon.com", AmazonDomain.IN),
	AE_GAMMA("music-ae-preprod.dub.xcorp.amazon.com", AmazonDomain.AE),
	SA_GAMMA("music-sa-preprod.dub.amazon.com", AmazonDomain.SA),
	EG_GAMMA("music-eg-preprod.dub.amazon.com", AmazonDomain.EG),
	JP_GAMMA("music-jp-pdx.pdx.proxy.amazon.com", AmazonDomain.JP),
	AU_GAMMA("music-au-pdx.pdx.proxy.amazon.com", AmazonDomain.AU),

	US_INTEG("music-integ-iad.iad.proxy.amazon.com", AmazonDomain.US),
	UK_INTEG("music-uk.integ.amazon.com", AmazonDomain.UK),
	DE_INTEG("music-de.integ.amazon.com", AmazonDomain.DE),
	FR_INTEG("music-fr.integ.amazon.com", AmazonDomain.FR),
	IT_INTEG("music-it.integ.amazon.com", AmazonDomain.IT),
	ES_INTEG("music-es.integ.amazon.com", AmazonDomain.ES),
	JP_INTEG("music-jp.integ.amazon.com", AmazonDomain.JP),
	LOCAL("mp3localhost.amazon.com", AmazonDomain.US),

	/**
	 * Every HTML5_ constant reports the US regional domain, the same one an unknown host gets
	 * through the US fallback.
	 */
	HTML5_LOCAL("local.html5tv.music.amazon.dev", AmazonDomain.US),
	HTML5_INTEG("html5-tv-app.s3.amazonaws.com", AmazonDomain.US),
	HTML5_INTEG_ANACONDA("html5-tv-app-anaconda.s3.amazonaws.com", AmazonDomain.US),
	HTML5_INTEG_GODZILLA("html5-tv-app-godzilla.s3.amazonaws.com", AmazonDomain.US),
	HTML5_INTEG_KINGKONG("html5-tv-app-kingkong.s3.amazonaws.com", AmazonDomain.US),
	HTML5_INTEG_PARTNERS("html5-tv-app-partners.s3.amazonaws.com", AmazonDomain.US),
	HTML5_DEV("dev.html5tv.music.amazon.dev", AmazonDomain.US),
	HTML5_QA("qa.html5tv.music.amazon.dev", AmazonDomain.US),
	HTML5_PROD("html5tv.music.amazon.dev", AmazonDomain.US),

	US_RETAIL("www.amazon.com", AmazonDomain.US),
	UK_RETAIL("www.amazon.co.uk", AmazonDomain.UK),
	DE_RETAIL("www.amazon.de", AmazonDomain.DE),
	FR_RETAIL("www.amazon.fr", AmazonDomain.FR),
	IT_RETAIL("www.amazon.it", AmazonDomain.IT),
	ES_RETAIL("www.amazon.es", AmazonDomain.ES),
	JP_RETAIL("www.amazon.co.jp", AmazonDomain.JP),
	BR_RETAIL("www.amazon.com.br", AmazonDomain.BR),
	IN_RETAIL("www.amazon.in", AmazonDomain.IN),
	AE_RETAIL("www.amazon.ae", AmazonDomain.AE),
	SA_RETAIL("www.amazon.sa", AmazonDomain.SA),
	EG_RETAIL("www.amazon.eg", AmazonDomain.EG),

	US_RETAIL_GAMMA("pre-prod.amazon.com", AmazonDomain.US),
	UK_RETAIL_GAMMA("uk-pre-prod.amazon.com", AmazonDomain.UK),
	DE_RETAIL_GAMMA("de-pre-prod.amazon.com", AmazonDomain.DE),
	FR_RETAIL_GAMMA("fr-pre-prod.amazon.com", AmazonDomain.FR),
	IT_RETAIL_GAMMA("it-pre-prod.amazon.com", AmazonDomain.IT),
	ES_RETAIL_GAMMA("es-pre-prod.amazon.com", AmazonDomain.ES),
	JP_RETAIL_GAMMA("jp-pre-prod.amazon.com", AmazonDomain.JP),
	BR_RETAIL_GAMMA("br-pre-prod.amazon.com", AmazonDomain.BR),
	IN_RETAIL_GAMMA("in-pre-prod.amazon.com", AmazonDomain.IN),
	AE_RETAIL_GAMMA("ae-pre-prod.amazon.com", AmazonDomain.AE),
	SA_RETAIL_GAMMA("sa-pre-prod.amazon.com", AmazonDomain.SA),
	EG_RETAIL_GAMMA("eg-pre-prod.amazon.com", AmazonDomain.EG),

	US_RETAIL_INTEG("development.amazon.com", AmazonDomain.US),
	US_RETAIL_SMILE_PROD("smile.amazon.com", AmazonDomain.US),
	UK_RETAIL_SMILE_PROD("smile.amazon.co.uk", AmazonDomain.UK),
	DE_RETAIL_SMILE_PROD("smile.amazon.de", AmazonDomain.DE);

	/**
	 * Sized to the number of constants; the static block below runs after every constant is built,
	 * so values() is complete when it fills this map.
	 */
	private static final Map<String, MusicDomain> LOOKUP = new HashMap<>(MusicDomain.values().length);

	static {
		for (MusicDomain value : MusicDomain.values()) {
			// Keyed by host string; if two constants ever shared a string, the one declared later
			// would overwrite the earlier and become the only one found.
			LOOKUP.put(value.getValue(), value);
		}
	}

	/**
	 * Host string used as the lookup key; it is set once in the constructor and never reassigned
	 * afterwards.
	 */
	private String value;
	private AmazonDomain amazonDomain;

	MusicDomain(String value, AmazonDomain amazonDomain) {
		this.value = value;
		this.amazonDomain = amazonDomain;
	}

	/**
	 * Builds a fresh list on each call, so callers may modify it without changing the enum or
	 * other callers' lists.
	 */
	public static List<String> getValues() {
		List<String> values = new ArrayList<>();
		for (MusicDomain amazonDomain : MusicDomain.values()) {
			values.add(amazonDomain.value);
		}
		return values;
	}

	/**
	 * Returns the MusicDomain that has the given value
	 *
	 * @param domain The value to check for
	 * @return The MusicDomain that has the given value, or {@link #US} if an enum value
	 * doesnt exist
	 */
	public static final MusicDomain lookupByMusicDomainValue(String domain) {
		// The match is exact and case-sensitive; HashMap.get accepts null, so a null domain simply
		// misses, like an unknown one.
		MusicDomain musicDomain = LOOKUP.get(domain);
		// A miss, such as a host that differs from a known one only in letter case, yields US
		// rather than null.
		return musicDomain == null ? US : musicDomain;
	}

	public AmazonDomain getAmazonDomain() {
		return amazonDomain;
	}

	public String getValue() {
		return value;
	}

}
