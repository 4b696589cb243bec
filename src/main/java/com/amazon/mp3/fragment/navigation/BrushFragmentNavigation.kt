/*
 * Builds the navigation targets for brush catalog screens: it turns a URI and its ids into a
 * fragment, an intent for MusicHomeActivity, or a direct screen change for artist pages. Builder
 * gathers the values, and createFragment or updateIntent then picks a fragment class by testing
 * the URI for keywords in a fixed order. The first match wins. Both paths extend the URI by
 * appending an asin, or a genre id and a widget id, as path segments unless the URI already holds
 * them. navigateToArtistDetails uses the same Builder with the "artist" URI only when it falls
 * back to a brush page.
 */
package com.amazon.mp3.fragment.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.amazon.mp3.AmazonApplication
import com.amazon.mp3.activity.MusicHomeActivity
import com.amazon.mp3.activity.settings.LastViewedScreenUtil
import com.amazon.mp3.auto.carmode.fragment.CarModeBrushFragment
import com.amazon.mp3.catalog.fragment.ArtistDetailBrushFragment
import com.amazon.mp3.catalog.fragment.AtmosDetailBrushFragment
import com.amazon.mp3.catalog.fragment.BrushAtmosFragment
import com.amazon.mp3.catalog.fragment.BrushFragment
import com.amazon.mp3.catalog.fragment.BrushPlaylistListFragment
import com.amazon.mp3.catalog.fragment.BrushRA360Fragment
import com.amazon.mp3.catalog.fragment.ChartsDetailBrushFragment
import com.amazon.mp3.catalog.fragment.FindBrushFragment
import com.amazon.mp3.catalog.fragment.GenreDetailBrushFragment
import com.amazon.mp3.catalog.fragment.MusicHomeBrushFragment
import com.amazon.mp3.catalog.fragment.NewReleasesDetailBrushFragment
import com.amazon.mp3.catalog.fragment.PlayListsDetailBrushFragment
import com.amazon.mp3.catalog.fragment.RA360DetailBrushFragment
import com.amazon.mp3.catalog.fragment.ThreeDDetailBrushFragment
import com.amazon.mp3.catalog.fragment.UhdDetailBrushFragment
import com.amazon.mp3.catalog.fragment.VideoLandingPageBrushFragment
import com.amazon.mp3.detailpages.artist.LibraryArtistDetailFragment
import com.amazon.mp3.dmsfcore.providers.DMSFNavigationProvider
import com.amazon.mp3.library.fragment.ArtistDetailsFragment
import com.amazon.mp3.navigation.DeeplinkIntentKey
import com.amazon.mp3.playback.activity.NowPlayingFragmentActivity
import com.amazon.mp3.prime.activity.PrimeActivityFactory
import com.amazon.mp3.util.ConnectivityUtil
import com.amazon.mp3.util.IdGenerator
import com.amazon.music.destination.TargetType
import com.amazon.music.destination.parser.Action
import com.amazon.music.views.library.models.ExposedRefinementListModel

import java.io.Serializable
import java.util.HashMap

import kotlin.jvm.JvmStatic

/**
 * Navigation class for Brush fragments
 */
object BrushFragmentNavigation {
  /**
   * Exposed to Java as a static field. It evaluates to "BrushFragmentNavigation_toolbar_title".
   */
  @JvmField
  val TOOLBAR_TITLE_KEY = "${BrushFragmentNavigation::class.java.simpleName}_toolbar_title"

  @JvmStatic
  fun generateUri(uri: String, bundle: Bundle?): String {
    // The asin is read from the bundle's "brush_asin_extra" key. If either the bundle or that key
    // is absent, asin is null and the URI is returned unchanged.
    val asin: String? = bundle?.getString("brush_asin_extra")

    // Only artist URIs get the asin. For example, "x/artist" with asin "B01" becomes
    // "x/artist/B01". Every other URI, including genre-based ones, passes through untouched here.
    return if (uri.isArtistUri()) {
      uri.generateUriWithAsin(asin)
    } else uri
  }

  /**
   * The artist test runs before the genre test. A URI containing both "artist" and "new" gets only
   * the asin path, and the id is treated as an asin.
   */
  private fun generateUri(uri: String, asinOrGenreId: String?, widgetId: String?): String {
    return if (uri.isArtistUri()) {
      uri.generateUriWithAsin(asinOrGenreId)
    } else if (uri.isGenreBasedUri()) {
      uri.generateUriWithGenreIdAndWidgetId(asinOrGenreId, widgetId)
    } else uri
  }

  /**
   * There are two cases. If genreId is non-null and not yet in the URI, "/genreId" is added, plus
   * "/widgetId" when the widget is not already present. For example, "genre" with ids "rock" and
   * "w1" gives "genre/rock/w1". Otherwise only the widget is added, behind an "all" segment:
   * "genre" with genreId null and widget "w1" gives "genre/all/w1".
   */
  private fun String.generateUriWithGenreIdAndWidgetId(genreId: String?, widgetId: String?): String {
    var newUri = this
    // Presence is a plain substring test on the original string. An id that happens to occur
    // anywhere inside the URI counts as present and is not appended.
    if (genreId != null && !newUri.contains(genreId)) {
      val sb = StringBuilder(newUri)

      sb.append('/')
      sb.append(genreId)

      widgetId?.let { widget ->
        if (!newUri.contains(widget)) {
          sb.append('/')
          sb.append(widget)
        }
      }

      return sb.toString()
    }
    // This is also reached when genreId is already in the URI. For example, "genre/rock" with
    // widget "w1" becomes "genre/rock/all/w1".
    widgetId?.let { widget ->
      if (!newUri.contains(widget)) {
        newUri = StringBuilder(newUri).append('/').append("all").append('/').append(widget).toString()
      }
    }
    return newUri
  }

  /**
   * This appends "/asin" once. A null asin, or one already found as a substring, leaves the string
   * as is.
   */
  private fun String.generateUriWithAsin(asin: String?): String {
    return asin?.let { id ->
      if (!this.contains(id)) {
        StringBuilder(this).append('/').append(id).toString()
      } else this
    } ?: this
  }

  /**
   * The activity must be a NowPlayingFragmentActivity or a MusicHomeActivity. Any other type fails
   * the cast in the else branch at runtime.
   */
  @JvmStatic
  fun navigateToArtistDetails(activity: FragmentActivity, artistTitle: String?, artistAsin: String?) {
    val applicationContext = AmazonApplication.getApplication().applicationContext
    val provider = if (activity is NowPlayingFragmentActivity) {
      activity as NavigationProvider
    } else {
      activity as MusicHomeActivity
    }
    // There are three choices in priority order: the library artist page when that check passes,
    // then a brush artist page when online with browse support and a non-empty asin, and otherwise
    // the offline ArtistDetailsFragment.
    val artistFragment = if (LibraryArtistDetailFragment.shouldDisplayBauhausLibraryPage(applicationContext, null as String?)) {
      val bundle = Bundle().apply {
        putString("ARTIST_NAME", artistTitle)
        putString("ARTIST_ASIN", artistAsin)
      }
      LibraryArtistDetailFragment.newInstance(bundle)
    } else if (ConnectivityUtil.hasAnyInternetConnection(applicationContext) &&
      AmazonApplication.getCapabilities().shouldBrowseBeSupported() &&
      !TextUtils.isEmpty(artistAsin)
    ) {
      // The artist id is derived from the title, not the asin.
      val artistId = IdGenerator.generateArtistId(artistTitle)
      // When the DMSF provider reports that it opened the page, the method returns early and no
      // fragment is pushed through changeScreenFragment.
      if (ConnectivityUtil.hasAnyInternetConnection(activity) && DMSFNavigationProvider.openArtistDetailPage(artistAsin, artistId)) {
        return
      } else {
        // The "artist" URI makes createFragment choose ArtistDetailBrushFragment. The asin ends up
        // appended to the stored URI.
        Builder("artist")
          .withTitle(artistTitle)
          .withAsin(artistAsin)
          .createFragment()
      }
    } else {
      // The offline page is built from the title and the last viewed source. The asin is not used
      // here.
      ArtistDetailsFragment.newInstance(
        activity,
        artistTitle,
        LastViewedScreenUtil.getLastViewedSource(activity).toCirrusMediaSource()
      )
    }
    provider.changeScreenFragment(
      artistFragment,
      true,
      false,
      false
    )
  }

  @JvmStatic
  fun navigateToHome(context: Context) {
    context.startActivity(PrimeActivityFactory.getHomeIntent(context))
  }

  /**
   * Both checks are substring tests. For example, "newreleases" or "renew" both count as
   * genre-based because they contain "new".
   */
  private fun String.isArtistUri(): Boolean = this.contains("artist")
  private fun String.isGenreBasedUri(): Boolean = this.contains("new") ||
    this.contains("popular") ||
    this.contains("playlists") ||
    this.contains("genre")

  /**
   * This is a mutable builder. Each with* call overwrites one field and returns the same instance,
   * so calls can be chained in any order before a create or update call.
   */
  class Builder constructor(private val uri: String) {
    private var asin: String? = null
    private var genreId: String? = null
    private var title: String? = null
    private var token: String? = null
    private var widgetId: String? = null
    private var bundle: Bundle? = null
    // This is written into the fragment arguments as "navigation_source_extra". Nothing in the
    // builder sets it, so it stays false.
    private var isFromSearch: Boolean = false
    // This becomes non-null after createFragment, which stores an empty map here when none was
    // given.
    private var refinementLists: HashMap<String, List<String>>? = null
    private var facetedNavHeader: ExposedRefinementListModel? = null
    private var action: Action? = null
    private var ref: String? = null
    private var profileId: String? = null
    private var tag: String? = null
    private var targetId: String? = null
    private var targetType: TargetType? = null

    fun withAsin(asin: String?): Builder {
      this.asin = asin
      return this
    }

    fun withGenreId(genreId: String?): Builder {
      this.genreId = genreId
      return this
    }

    fun withTitle(title: String?): Builder {
      this.title = title
      return this
    }

    fun withToken(token: String?): Builder {
      this.token = token
      return this
    }

    fun withWidgetId(widgetId: String?): Builder {
      this.widgetId = widgetId
      return this
    }

    fun withBundle(bundle: Bundle?): Builder {
      this.bundle = bundle
      return this
    }

    fun withRefinementLists(refinementLists: HashMap<String, List<String>>?): Builder {
      this.refinementLists = refinementLists
      return this
    }

    fun withFacetedNavigationHeader(facetedNavHeader: ExposedRefinementListModel?): Builder {
      this.facetedNavHeader = facetedNavHeader
      return this
    }

    fun withAction(action: Action?): Builder {
      this.action = action
      return this
    }

    fun withRefMarker(refMarker: String?): Builder {
      this.ref = refMarker
      return this
    }

    fun withAssociateTag(associateTag: String?): Builder {
      this.tag = associateTag
      return this
    }

    fun withTargetId(targetId: String?): Builder {
      this.targetId = targetId
      return this
    }

    fun withTargetType(targetType: TargetType?): Builder {
      this.targetType = targetType
      return this
    }

    fun withProfileId(profileId: String?): Builder {
      this.profileId = profileId
      return this
    }

    /**
     * Create new fragment
     */
    fun createFragment(): BrushFragment {
      // When a bundle was supplied, that same Bundle object is filled and becomes the fragment's
      // arguments, so the caller's bundle is changed too.
      val targetBundle: Bundle = this.bundle ?: Bundle()

      targetBundle.apply {
        // Only non-null builder values are written. Keys already present in a supplied bundle
        // survive whenever the matching builder value is null.
        asin?.let { this.putString("brush_asin_extra", it) }
        genreId?.let { this.putString("brush_genre_id_extra", it) }
        title?.let { this.putString("brush_title_extra", it) }
        token?.let { this.putString("brush_nextpagetoken_extra", it) }
        widgetId?.let { this.putString("brush_widget_id_extra", it) }
        this.putBoolean("navigation_source_extra", this@Builder.isFromSearch)
      }
      // Fragment used for playlist URIs
      val playListsFragment: BrushFragment =
        if (AmazonApplication.getCapabilities().isCategoryPagesTreatmentEnabled &&
          !uri.contains("public-playlists")
        ) {
          PlayListsDetailBrushFragment()
        } else {
          BrushPlaylistListFragment()
        }
      // The id is read back from the bundle, not from the builder fields, so values passed in
      // through withBundle also count. For a genre-based URI this is the genre id, and for any
      // other URI it is the asin.
      val assetId = if (uri.isGenreBasedUri()) {
        targetBundle.getString("brush_genre_id_extra")
      } else {
        targetBundle.getString("brush_asin_extra")
      }
      val widgetId = targetBundle.getString("brush_widget_id_extra")
      // The stored URI is extended with the chosen id and the widget id. For example, "genre" with
      // genre id "rock" is stored as "genre/rock".
      targetBundle.putString("brush_uri_extra", BrushFragmentNavigation.generateUri(uri, assetId, widgetId))
      // Branches are tested top to bottom. For example, a URI with both "facet" and "genre" gets a
      // plain BrushFragment, and "new-playlists" gets the playlists fragment because "playlists"
      // is tested before "new".
      val fragment: BrushFragment = when {
        uri.contains("artist") -> {
          // The "see_more" flag is true exactly when no asin was found, meaning the artist URI
          // carries no id.
          targetBundle.putBoolean("see_more", assetId == null)
          ArtistDetailBrushFragment()
        }
        uri.contains("facet") -> {
          BrushFragment()
        }
        uri.contains("genre") -> {
          GenreDetailBrushFragment()
        }
        uri.contains("3d") -> {
          ThreeDDetailBrushFragment()
        }
        uri.contains("uhd") -> {
          UhdDetailBrushFragment()
        }
        uri.contains("find") -> {
          FindBrushFragment()
        }
        uri.contains("playlists") -> {
          playListsFragment
        }
        uri.contains("videos") -> {
          VideoLandingPageBrushFragment()
        }
        uri.contains("ra360") -> {
          BrushRA360Fragment()
        }
        uri.contains("atmos") -> {
          BrushAtmosFragment()
        }
        uri.contains("popular") -> {
          ChartsDetailBrushFragment()
        }
        uri.contains("new") -> {
          NewReleasesDetailBrushFragment()
        }
        uri.contains("ra360") -> {
          RA360DetailBrushFragment()
        }
        uri.contains("atmos") -> {
          AtmosDetailBrushFragment()
        }
        uri.contains("home-music") -> {
          MusicHomeBrushFragment()
        }
        else -> {
          BrushFragment()
        }
      }
      fragment.setArguments(targetBundle)
      // Storing the default back into the builder means repeated createFragment calls hand the
      // same map instance to each fragment.
      val safeRefinementListsReference = this.refinementLists ?: HashMap()
      this.refinementLists = safeRefinementListsReference
      fragment.setRefinementLists(safeRefinementListsReference)
      // The header is only set when one was given. Otherwise the fragment keeps whatever default
      // it has.
      this.facetedNavHeader?.let { fragment.setFacetedNavigationHeader(it) }

      return fragment
    }

    /**
     * Create preset fragment
     */
    fun createPresetBrushFragment(): CarModeBrushFragment {
      // As in createFragment, a supplied bundle is filled in place. Only the raw URI is added; the
      // asin, title and other builder values are not written.
      val bundle = this.bundle ?: Bundle()

      bundle.putString("brush_uri_extra", uri)

      val fragment = CarModeBrushFragment()
      fragment.arguments = bundle

      return fragment
    }

    /**
     * Create Intent that starts MusicHomeActivity
     */
    fun createIntent(context: Context): Intent {
      // The brush extras are layered on top of MusicHomeActivity's own start intent. updateIntent
      // may also be called on an existing intent.
      val intent = MusicHomeActivity.getStartIntent(context)
      updateIntent(intent)

      return intent
    }

    /**
     * Adds the brush extras to the intent
     */
    fun updateIntent(intent: Intent) {
      // Only the simple class name goes into the intent, so the receiver has to map the name back
      // to a fragment class.
      val playListsClassName = (if (AmazonApplication.getCapabilities().isCategoryPagesTreatmentEnabled &&
        !uri.contains("public-playlists")
      ) {
        PlayListsDetailBrushFragment::class.java
      } else {
        BrushPlaylistListFragment::class.java
      }).simpleName

      // This order differs from createFragment. There is no "facet" branch, so such URIs fall
      // through to the later tests. A "presets" URI selects CarModeBrushFragment, and "videos" is
      // tested after "popular" and "new".
      when {
        uri.contains("artist") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            ArtistDetailBrushFragment::class.java.simpleName)
        }
        uri.contains("genre") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            GenreDetailBrushFragment::class.java.simpleName)
        }
        uri.contains("3d") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            ThreeDDetailBrushFragment::class.java.simpleName)
        }
        uri.contains("uhd") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            UhdDetailBrushFragment::class.java.simpleName)
        }
        uri.contains("find") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            FindBrushFragment::class.java.simpleName)
        }
        uri.contains("playlists") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            playListsClassName)
        }
        uri.contains("popular") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            ChartsDetailBrushFragment::class.java.simpleName)
        }
        uri.contains("new") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            NewReleasesDetailBrushFragment::class.java.simpleName)
        }
        uri.contains("presets") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            CarModeBrushFragment::class.java.simpleName)
        }
        uri.contains("videos") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            VideoLandingPageBrushFragment::class.java.simpleName)
        }
        uri.contains("ra360") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            RA360DetailBrushFragment::class.java.simpleName)
        }
        uri.contains("atmos") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            AtmosDetailBrushFragment::class.java.simpleName)
        }
        uri.contains("home-music") -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            MusicHomeBrushFragment::class.java.simpleName)
        }
        else -> {
          intent.putExtra("com.amazon.mp3.fragment.extra",
            BrushFragment::class.java.simpleName)
        }
      }

      // Here the genre test comes first, unlike createFragment. An artist URI that also contains
      // "new" gets the genre/widget form. The ids come from the builder fields only, so values
      // held in a bundle set through withBundle are ignored.
      if (uri.isGenreBasedUri()) {
        intent.putExtra("brush_uri_extra",
          uri.generateUriWithGenreIdAndWidgetId(genreId, widgetId))
      } else {
        intent.putExtra("brush_uri_extra", uri.generateUriWithAsin(asin))
      }

      // Every extra is put even when its value is null, so the intent always carries these keys.
      intent.putExtra("brush_asin_extra", this.asin)
      intent.putExtra("brush_title_extra", this.title)
      intent.putExtra("brush_genre_id_extra", this.genreId)
      intent.putExtra("brush_widget_id_extra", this.widgetId)
      // Action and TargetType are passed as Serializable. The cast keeps a null value as null.
      intent.putExtra("com.amazon.mp3.library.fragment.EXTRA_DEEPLINK_ACTION", action as Serializable?)
      intent.putExtra(DeeplinkIntentKey.KEY_REF_MARKER.toString(), ref)
      intent.putExtra(DeeplinkIntentKey.KEY_ASSOCIATE_TAG.toString(), tag)
      intent.putExtra("com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_ID", targetId)
      intent.putExtra("com.amazon.mp3.catalog.fragment.EXTRA_DEEPLINK_TARGET_TYPE", targetType as Serializable?)
      intent.putExtra("brush_profileid_extra", profileId)
    }
  }

  /**
   * This holds the simple class name of this object.
   */
  private val TAG = BrushFragmentNavigation::class.java.simpleName
}
