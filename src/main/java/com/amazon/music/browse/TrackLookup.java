/*
 * Looks up one or more tracks through BrowseService.lookup. Request validates and holds the
 * inputs. get builds a LookupRequest from them, optionally with a feature list, chooses territory
 * over marketplace, resolves the locale, calls the service and requires at least one track back.
 * Response keeps a copy of the returned tracks plus content info built from the track metadata.
 * Every failure reaches the caller as a BrowseException.
 */
package com.amazon.music.browse;

import com.amazon.music.browse.util.ParentalControlsUtil;
import com.amazon.music.marketplace.Marketplace;
import com.amazon.music.storeservice.model.GeneralMetadata;
import com.amazon.music.storeservice.model.LookupRequest;
import com.amazon.music.storeservice.model.LookupResponse;
import com.amazon.music.storeservice.model.TrackItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class TrackLookup {
	/**
	 * Base features, always the start of the feature list; they are sent only when get runs with
	 * addFeatures true.
	 */
	private static final String[] FEATURES = new String[] {"ownership", "expandTracklist", "hasLyrics"};
	private final BrowseService browseService;

	public TrackLookup(BrowseService browseService) {
		this.browseService = Validate.notNull(browseService, "browseService can't be null");
	}
	
	/**
	 * Defaults to sending the feature list.
	 */
	public Response get(Request request) throws BrowseException {
		return get(request, true);
	}

	/**
	 * With addFeatures false no feature list is set at all. With true, withVideo true and
	 * requestAudioVideo false, the features sent are ownership, expandTracklist, hasLyrics and
	 * includeVideo.
	 */
	public Response get(Request request, boolean addFeatures) throws BrowseException {
		try {
			LookupRequest req = new LookupRequest();
			// The ASIN list is sent as stored in the Request; only the single-ASIN constructor
			// checks its ASIN.
			req.setAsins(request.trackAsins);
			List<String> requestFeatures = new ArrayList<String>(Arrays.asList(FEATURES));
			if (addFeatures) {
				if (request.withVideo) requestFeatures.add("includeVideo");
				if (request.requestAudioVideo) requestFeatures.add("requestAudioVideo");
				req.setFeatures(requestFeatures);
			}
			req.setRequestedContent(request.requestedContent);
			req.setDeviceId(request.deviceId);
			// Territory takes precedence over marketplace, as in the playlist lookup; the
			// marketplace id is used only when territory is null or empty.
			if (!StringUtils.isEmpty(request.musicTerritory)) {
				req.setMusicTerritory(request.musicTerritory);
			} else if (request.marketplace != null) {
				req.setMarketplaceId(request.marketplace.getObfuscatedId());
			}
			req.setDeviceType(request.deviceType);
			Locale lang = LocaleResolver.resolveLocale(request.locale);
			// A null resolved locale leaves lang null.
			req.setLang(lang == null ? null : lang.toString());

			req.setAllowedParentalControls(ParentalControlsUtil.getParentalControls(request.isExplicitFilterEnabled));
			req.setMusicRequestIdentityContextToken(request.musicRequestIdentityContextToken);

			LookupResponse resp = browseService.lookup(req);

			List<TrackItem> tracks = resp.getTrackList();
			// A null or empty track list raises IllegalStateException, which the catch below
			// wraps.
			if (tracks == null || tracks.size() <= 0)
				throw new IllegalStateException("TrackLookup could not fetch track information");

			return new Response(tracks, resp.getMetadata());
		} catch (Exception e) {
			throw new BrowseException(e);
		}
	}

	public static final class Response {
		/**
		 * A new list owned by this Response; the constructor copies the given elements into it, so
		 * later changes to the service's list don't affect it, though callers can still modify
		 * this one.
		 */
		public final List<TrackItem> tracks = new ArrayList<TrackItem>();
		public final List<Map<String, String>> contentInfo;

		/**
		 * A null tracks argument throws NullPointerException from addAll.
		 */
		public Response(List<TrackItem> tracks, GeneralMetadata metadata) {
			this.tracks.clear();
			this.tracks.addAll(tracks);
			// contentInfo is a one-element list holding a single map built from all track
			// metadata, whatever the number of tracks; it is null when metadata is missing.
			if (metadata != null)
				contentInfo = Collections.singletonList(BrowsePagerIterator.createContentInfoMap(metadata.getTrackList()));
			else
				contentInfo = null;
		}
	}

	/**
	 * Inputs for a track lookup, checked when constructed.
	 */
	public static final class Request {
		public final List<String> trackAsins;
		public final Marketplace marketplace;
		public final String musicTerritory;
		public final String requestedContent;
		public final String deviceId;
		public final String deviceType;
		public final Locale locale;
		public final boolean withVideo;
		public final boolean requestAudioVideo;
		public final boolean isExplicitFilterEnabled;
		public final String musicRequestIdentityContextToken;

		/**
		 * Single-ASIN form: rejects a null or empty ASIN, wraps it in a one-element list, uses no
		 * marketplace and turns off requestAudioVideo.
		 */
		public Request(String trackAsin, String musicTerritory, BrowseContentSelector contentSelector, String deviceId, String deviceType, Locale locale,
				boolean withVideo, boolean isExplicitFilterEnabled, String musicRequestIdentityContextToken) {
			this(Arrays.asList(Validate.notEmpty(trackAsin, "asin can't be null")), null, musicTerritory, contentSelector, deviceId, deviceType, locale, withVideo, false, isExplicitFilterEnabled, musicRequestIdentityContextToken);
		}

		/**
		 * Multi-ASIN form without a marketplace, so musicTerritory must be non-empty.
		 */
		public Request(List<String> trackAsins, String musicTerritory, BrowseContentSelector contentSelector, String deviceId, String deviceType, Locale locale,
				boolean withVideo, boolean requestAudioVideo, boolean isExplicitFilterEnabled, String musicRequestIdentityContextToken) {
			this(trackAsins, null, musicTerritory, contentSelector, deviceId, deviceType, locale, withVideo, requestAudioVideo, isExplicitFilterEnabled, musicRequestIdentityContextToken);
		}

		public Request(List<String> trackAsins, Marketplace marketplace, String musicTerritory, BrowseContentSelector contentSelector, String deviceId, String deviceType,
						Locale locale, boolean withVideo, boolean requestAudioVideo, boolean isExplicitFilterEnabled, String musicRequestIdentityContextToken) {
			// Stored as given, without copying or a null check.
			this.trackAsins = trackAsins;

			// Needs a marketplace or a non-empty territory; with neither, a NullPointerException
			// is thrown.
			if (marketplace != null || !StringUtils.isEmpty(musicTerritory)) {
				this.marketplace = marketplace;
				this.musicTerritory = musicTerritory;
			} else {
				throw new NullPointerException("Either marketplace or musicTerritory can't be null");
			}
			// A null contentSelector throws NullPointerException; an empty string throws
			// IllegalArgumentException.
			this.requestedContent = Validate.notEmpty(contentSelector.toString(), "contentSelector can't be empty");
			this.deviceId = Validate.notEmpty(deviceId, "deviceId can't be empty");
			this.deviceType = Validate.notEmpty(deviceType, "deviceType can't be empty");
			this.locale = locale;
			this.withVideo = withVideo;
			this.requestAudioVideo = requestAudioVideo;
			this.isExplicitFilterEnabled = isExplicitFilterEnabled;
			this.musicRequestIdentityContextToken = musicRequestIdentityContextToken;
		}
	}
}
