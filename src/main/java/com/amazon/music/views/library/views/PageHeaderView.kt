/*
 * Abstract header for library detail pages: a subclass supplies the child views by overriding the
 * nullable view properties, sets pageType and isSonicRushEnabled, and then calls init(). init()
 * styles the text views, creates the button style builders, applies margins and builds the follow
 * and favorite buttons. After that, callers fill text through the setters, where empty text hides
 * a view, add action buttons through addButton and add audio-quality badges through addBadgeIcons.
 * pageType and isSonicRushEnabled choose styles, spacing and which container a button goes into,
 * so they must be set before init(). A configuration change runs clear() and then init() again.
 */
package com.amazon.music.views.library.views

import android.content.Context
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout

import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.PageHeaderActionIconModel.ActionType
import com.amazon.music.views.library.models.PageHeaderActionIconModel.ActionType.*
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.FontStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.music.views.library.styles.keys.ScreenSizeKey
import com.amazon.music.views.library.styles.keys.SpacerKey
import com.amazon.music.views.library.styles.keys.TagSizeKey
import com.amazon.music.views.library.styles.keys.TagStyleKey
import com.amazon.ui.foundations.styles.FontStyle
import com.amazon.ui.foundations.utils.FontUtil
import com.amazon.ui.foundations.utils.LayoutParamUtils
import com.amazon.ui.foundations.views.BaseButton
import com.amazon.ui.foundations.views.BaseButton.StyleBuilder

abstract class PageHeaderView(context: Context, val styleSheet: StyleSheet) :
    ConstraintLayout(context)  {
  /**
   * A null pageType selects the default header spacing and label behaviour; the four library
   * playlist and song page types get their own action-icon spacing in init().
   */
  open var pageType: PageType? = null

  /**
   * Each drawable is loaded on first use and can be null; every button helper below returns null
   * for a null drawable, so that button is silently skipped.
   */
  protected val playDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_playback_play )}
  protected val shuffleDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_playback_shuffle )}
  protected val stationDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_playback_station_svg )}
  protected val overflowDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_action_more )}
  protected val overflowDrawableVertical by lazy { AppCompatResources.getDrawable(context, R.drawable.overflow_normal )}
  protected val shareDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_action_share )}
  private val addDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_action_add )}
  private val favoriteDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_action_favorite_svg )}
  private val favoriteOnDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_action_favoriteon_svg )}
  private val editDrawable by lazy { AppCompatResources.getDrawable(context, R.drawable.ic_action_edit )}

  /**
   * These builders stay null until initViewStyling() runs, so addButton before init() adds
   * nothing.
   */
  protected var iconButtonBuilder: StyleBuilder? = null
  protected var accentIconButtonBuilder: StyleBuilder? = null
  protected var largeButtonBuilder: StyleBuilder? = null
  protected var accentButtonBuilder: StyleBuilder? = null
  /**
   * Built once per init() and reused by addButton, so updateFollowState and updateFavoriteState
   * act on the same instance that was placed in a container.
   */
  private var followButton: BaseButton? = null
  private var favoriteButton: BaseButton? = null
  /**
   * shouldShowDownloadTextButton is read only on first access; changing it afterwards does not
   * affect this single shared instance, which every DOWNLOAD addButton call reuses.
   */
  val downloadActionButton : DownloadHeaderActionView by lazy {
    DownloadHeaderActionView(context, styleSheet, shouldShowDownloadTextButton)
  }
  open var isSonicRushEnabled: Boolean = false
  open var shouldShowDownloadTextButton: Boolean = false
  /**
   * The headline's font-size range; the maximum is also the initial headline style and the
   * non-Sonic-Rush style in setHeadlineText.
   */
  open val maximumHeadlineFontStyleKey : FontStyleKey = FontStyleKey.HEADLINE_2
  open val minimumHeadlineFontStyleKey : FontStyleKey = FontStyleKey.HEADLINE_3
  /**
   * Fixed headline key used whenever isSonicRushEnabled is true.
   */
  val headlineFontStyleKeySR : FontStyleKey = FontStyleKey.HEADLINE_3

  /**
   * Subclasses override these with their inflated children; a view left null is skipped by every
   * helper here.
   */
  open val labelBadgeView : TextView? = null
  open val labelTextView : TextView? = null
  open val headlineTextView : PageHeaderHeadlineTextView? = null
  open val primaryTextView : TextView? = null
  open val secondaryTextView : TextView? = null
  open val tertiaryTextView : TextView? = null
  open val actionIconContainer : LinearLayout? = null
  open val rightActionIconContainer : LinearLayout? = null
  open val badgeIconContainer : LinearLayout? = null
  open val actionIcons : RelativeLayout? = null

  /**
   * Order matters: initViewStyling() must run before the follow and favorite buttons are built,
   * because they use iconButtonBuilder, which it sets.
   */
  open fun init() {
    headlineTextView?.initStyleSheet(styleSheet, minimumHeadlineFontStyleKey, maximumHeadlineFontStyleKey)
    initViewStyling()
    initMargins()
    if (pageType == null) {
      // With no pageType the top margin is MINI in Sonic Rush and LARGE otherwise; if the spacer
      // lookup returns null, the margin is left unchanged.
      styleSheet.getSpacerInPixels(if (isSonicRushEnabled) SpacerKey.MINI else SpacerKey.LARGE)?.let {
        setMargins(actionIcons, top = it)
      }
    } else {
      // Library playlist and song pages get their own spacing above the action icons
      val actionIconsTopMargin: Int? = when (pageType) {
        PageType.OFFLINE_LIBRARY_PLAYLISTS, PageType.CLOUD_LIBRARY_PLAYLISTS -> styleSheet.getSpacerInPixels(SpacerKey.LARGE)
        PageType.OFFLINE_LIBRARY_SONGS, PageType.CLOUD_LIBRARY_SONGS -> styleSheet.getSpacerInPixels(SpacerKey.SMALL)
        else -> 0
      }
      setMargins(actionIcons, top = actionIconsTopMargin)
    }
    // If the drawable or iconButtonBuilder is missing, followButton keeps its previous value.
    addDrawable?.let {
      followButton = iconButtonBuilder?.withIcon(it)?.build(context)
    }
    favoriteDrawable?.let {
      favoriteButton = iconButtonBuilder?.withIcon(it)?.build(context)
    }
  }

  protected open fun initMargins() {
    // The side margin is the grid margin plus one column gap, e.g. marginSpace 16 and columnSpace
    // 8 give 24 px on each side; missing grid values count as 0.
    val horizontalMargin = (styleSheet.gridSize?.marginSpace ?: 0) + (styleSheet.gridSize?.columnSpace ?: 0)
    val microSpacing = styleSheet.getSpacerInPixels(SpacerKey.MICRO) ?: 0
    val miniSpacing = styleSheet.getSpacerInPixels(SpacerKey.MINI) ?: 0
    val smallSpacing = styleSheet.getSpacerInPixels(SpacerKey.SMALL) ?: 0
    val largeSpacing = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0
    LayoutParamUtils.setLayoutMargins(
        this,
        width = LayoutParams.MATCH_PARENT,
        height = LayoutParams.WRAP_CONTENT,
        leftMargin = horizontalMargin,
        topMargin = 0,
        rightMargin = horizontalMargin,
        bottomMargin = largeSpacing
    )
    // The header gets LARGE top padding and a LARGE bottom margin, so the space above its content
    // is padding and the space below it is margin.
    setPadding(0, largeSpacing, 0, 0)
    if (isSonicRushEnabled) {
      // The headline is pushed down only in Sonic Rush with no pageType.
      if (pageType == null){
        setMargins(headlineTextView, top = largeSpacing)
      }
    }
    setMargins(primaryTextView, top = microSpacing)
    setMargins(secondaryTextView, top = miniSpacing)
    setMargins(tertiaryTextView, top = miniSpacing)
    setMargins(badgeIconContainer, top =  smallSpacing)
  }

  /**
   * Null view is a no-op. Width and height default to WRAP_CONTENT, so each call also resets the
   * view's size unless the caller passes one. Null margins are forwarded to LayoutParamUtils as
   * given.
   */
  protected fun setMargins(
      view: View?,
      width: Int = LayoutParams.WRAP_CONTENT,
      height: Int = LayoutParams.WRAP_CONTENT,
      left: Int? = null,
      top: Int? = null,
      right: Int? = null,
      bottom: Int? = null
  ) {
    if (view == null) {
      return
    }

    LayoutParamUtils.setLayoutMargins(
        view,
        width = width,
        height = height,
        topMargin = top,
        bottomMargin = bottom,
        leftMargin = left,
        rightMargin = right
    )
  }



  protected fun initViewStyling() {
    applyFontStyle(labelTextView, FontStyleKey.LABEL)
    // The headline starts at the maximum style; setHeadlineText may replace it once text is set.
    applyFontStyle(headlineTextView, maximumHeadlineFontStyleKey)
    applyFontStyle(primaryTextView, FontStyleKey.PRIMARY)
    applyFontStyle(secondaryTextView, FontStyleKey.SECONDARY)
    applyFontStyle(tertiaryTextView, FontStyleKey.DP_TERTIARY)

    // Sonic Rush uses PRIMARY icon buttons and medium SOLID large buttons; otherwise it uses GLASS
    // icons and large GLASS buttons. The accent builders are the same in both modes.
    iconButtonBuilder = styleSheet.getIconBuilder(
        IconSizeKey.MEDIUM,
        if (isSonicRushEnabled){ IconStyleKey.PRIMARY}else{ IconStyleKey.GLASS }
    )
    accentIconButtonBuilder = styleSheet.getIconBuilder(
        IconSizeKey.MEDIUM,
        IconStyleKey.SOLID
    )
    largeButtonBuilder = if(isSonicRushEnabled) {
      styleSheet.getButtonBuilder(ButtonSizeKey.MEDIUM_WITH_ICON, ButtonStyleKey.SOLID)

    }else{
      styleSheet.getButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.GLASS)

    }

    accentButtonBuilder = styleSheet.getButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.SOLID)

  }

  /**
   * Does nothing if the view is null or the style sheet has no style for the key.
   */
  private fun applyFontStyle(view: TextView?, textViewStyle: FontStyleKey) {
    view?.let {
      styleSheet.getFontStyle(textViewStyle)?.let { fontStyle ->
        FontUtil.applyFontStyle(it, fontStyle)
      }
    }
  }

  /**
   * Empty strings go through setText, which hides each text view. setHeadlineText with empty text
   * leaves the font untouched.
   */
  open fun clear() {
    actionIconContainer?.visibility = GONE
    actionIconContainer?.removeAllViews()

    rightActionIconContainer?.visibility = GONE
    rightActionIconContainer?.removeAllViews()

    badgeIconContainer?.visibility = GONE
    badgeIconContainer?.removeAllViews()

    setLabelText("")
    setHeadlineText("", false)
    setPrimaryText("")
    setSecondaryText("")
    setTertiaryText("")
  }

  /**
   * Rebuilds styling and spacing from the style sheet. All text, buttons and badges are removed
   * and the follow and favorite buttons are rebuilt as new instances, so callers must add content
   * again.
   */
  override fun onConfigurationChanged(newConfig: Configuration?) {
    super.onConfigurationChanged(newConfig)
    clear()
    init()
  }

  fun setViewId(view: View?, viewId: Int?) {
    if (view != null && viewId != null) view.id = viewId
  }

  fun setLabelText(text: String?) {
    // In Sonic Rush with no pageType the label is always hidden, because null text hides the view.
    if (isSonicRushEnabled && pageType == null){
      setText(labelTextView, null)
    }else{
      setText(labelTextView, text)
    }

  }

  /**
   * Places the badge LARGE below the top and MICRO above the headline, and zeroes the headline's
   * top margin so the two stack closely. The badge gets MICRO horizontal and NANO vertical
   * padding.
   */
  fun setLabelBadgeText(text: String?) {
    val microSpacing = styleSheet.getSpacerInPixels(SpacerKey.MICRO) ?: 0
    val nanoSpacing = styleSheet.getSpacerInPixels(SpacerKey.NANO) ?: 0
    val largeSpacing = styleSheet.getSpacerInPixels(SpacerKey.LARGE) ?: 0

    setText(labelBadgeView, text)
    setMargins(labelBadgeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
      top = largeSpacing, bottom = microSpacing
    )
    setMargins(headlineTextView, top = 0)
    labelBadgeView?.let {
      styleSheet.getFontStyle(FontStyleKey.LABEL)?.let { fontStyle ->
        FontUtil.applyFontSize(it, fontStyle.fontSize)
        it.typeface = fontStyle.typeface
        it.setTextColor(fontStyle.color)
      }
    }
    labelBadgeView?.setBackgroundResource(R.drawable.label_badge_background)
    labelBadgeView?.setPadding(microSpacing, nanoSpacing, microSpacing, nanoSpacing)
    // This sets the badge visible even when setText hid it for empty text.
    labelBadgeView?.visibility = VISIBLE
  }

  /**
   * Empty or null text only hides the headline. Otherwise Sonic Rush always uses HEADLINE_3 with
   * caps removed, while the default mode uses the maximum style and removes caps only when
   * overrideTitleCaps is true. Example: default mode with overrideTitleCaps false keeps the
   * style's allCaps setting.
   */
  fun setHeadlineText(text: String?, overrideTitleCaps: Boolean) {
    setText(headlineTextView, text)
    if (!TextUtils.isEmpty(text)) {
      val fontStyle: FontStyle?
      if (isSonicRushEnabled){
        fontStyle = styleSheet.getFontStyle(headlineFontStyleKeySR)
      }else{
        fontStyle = styleSheet.getFontStyle(maximumHeadlineFontStyleKey)
      }
      val fontStyleRemoveCaps = fontStyle?.copy(allCaps = false)
      val headlineFontStyle = if (isSonicRushEnabled) {
        fontStyleRemoveCaps
      } else {
        if (overrideTitleCaps) {
          fontStyleRemoveCaps
        } else {
          fontStyle
        }
      }
      headlineFontStyle?.let {
        headlineTextView?.let { headlineTextView -> FontUtil.applyFontStyle(headlineTextView, it) }
      }
    }
  }

  fun setHeadlineTitleId(viewId: Int?) {
    setViewId(headlineTextView, viewId)
  }

  fun setPrimaryText(text: String?) {
    setText(primaryTextView, text)
  }

  fun setPrimaryTextViewId(viewId: Int?) {
    setViewId(primaryTextView, viewId)
  }

  fun setSecondaryText(text: String?) {
    setText(secondaryTextView, text)
  }

  fun setSecondaryTextViewId(viewId: Int?) {
    setViewId(secondaryTextView, viewId)
  }

  fun setTertiaryText(text: String?) {
    setText(tertiaryTextView, text)
  }

  /**
   * Null or empty text hides the view, and any other text shows it; a null view is ignored.
   */
  private fun setText(view: TextView?, text: String?) {
    if (TextUtils.isEmpty(text)) {
      view?.visibility = GONE
    } else {
      view?.text = text
      view?.visibility = VISIBLE
    }
  }

  /**
   * Every badge after the first gets a SMALL left margin to space it from the previous one. Each
   * badge copies the header's enabled state, and the container is visible only while it has
   * children.
   */
  private fun buildBadge(badge: BaseButton){
    badgeIconContainer?.let { parent ->
      if (parent.childCount > 0) {
        styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.let {
          val layoutParams = ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
          layoutParams.leftMargin = it
          badge.layoutParams = layoutParams
        }
      }
      parent.addView(badge)
      badge.isEnabled = isEnabled
    }
    badgeIconContainer?.visibility = if (badgeIconContainer?.childCount == 0) GONE else VISIBLE

  }
  /**
   * A null badgeText gives no builder and therefore no badge.
   */
  private fun setupStereoAudioQualityBadge( badgeText: String?){
    val badge = getBadge(badgeText)
    badge?.id = R.id.KatanaBadge
    badge?.let{ btn ->
      buildBadge(btn)
    }
  }

  /**
   * AudioBadgeCreationHelper receives the built badge plus a fresh builder for the same text
   * before the badge is added.
   */
  private fun setupSpatialAudioQualityBadge(badgeText: String?) {
    val badge = getBadge(badgeText)
    badge?.id = R.id.ImmersiveBadge
    badge?.let { btn ->
      AudioBadgeCreationHelper(styleSheet, context)
        .setSpatialBadgeText(badgeText, btn, getBadgeBuilder(badgeText))
      buildBadge(btn)
    }
  }

  private fun getBadge(badgeText: String?): BaseButton? {
    val builder = getBadgeBuilder(badgeText)
    return builder?.build(context)
  }

  /**
   * Null text returns null, which makes getBadge return null too.
   */
  private fun getBadgeBuilder(badgeText: String?): StyleBuilder? {
    badgeText ?: return null
    return styleSheet.getTagBuilder(TagSizeKey.MEDIUM, TagStyleKey.GLASS_PRIMARY)?.withText(badgeText)
  }

  /**
   * UHD wins over HD, so at most one stereo badge is added; Atmos and 360 badges are independent.
   * Example: ["hdAvailable","atmosAvailable"] adds the HD badge and then the Atmos badge. Each
   * call appends; only clear() empties the container.
   */
  fun addBadgeIcons(encodings: List<String>) {
    var badgeText: String? = null
    when {
      encodings.contains("uhdAvailable") -> {
        badgeText = context.resources.getString(R.string.katana_uhd_audio_badge)
      }
      encodings.contains("hdAvailable") -> {
        badgeText = context.resources.getString(R.string.katana_hd_audio_badge)
      }
    }

    setupStereoAudioQualityBadge(badgeText)
    if (encodings.contains("atmosAvailable")) {
      setupSpatialAudioQualityBadge(context.resources.getString(R.string.ivy_atmos_badge))
    }
    if (encodings.contains("ra360Available")) {
      setupSpatialAudioQualityBadge(context.resources.getString(R.string.ivy_ra360_badge))
    }
  }

  /**
   * Any width key other than XSMALL, SMALL or MEDIUM counts as a tablet.
   */
  protected fun isTabletDevice(): Boolean{
    when (styleSheet.getWidthScreenSizeKey()) {
      ScreenSizeKey.XSMALL, ScreenSizeKey.SMALL, ScreenSizeKey.MEDIUM -> return false
      else -> return true
    }
  }

  /**
   * Builds or reuses a button for the action type, gives it an id, applies the enabled state and
   * click listener, and places it in the left or right container according to mode, pageType and
   * device width.
   */
  fun addButton(actionIconType: ActionType,
                isEnabled: Boolean = true,
                canClickWhenDisabled: Boolean = false,
                asLargeButton: Boolean = false,
                largeButtonText: String? = null,
                buttonViewId: Int? = null,
                onClickListener: OnClickListener? = null
  ) {
    var baseButton: BaseButton? = null
    when (actionIconType) {
      PLAY -> {
        // In Sonic Rush, play uses the accent (SOLID) icon builder.
        if (isSonicRushEnabled){
          baseButton = getPlayButton(playDrawable)
        }else{
          baseButton = getButtonWithDrawable(playDrawable)
        }
      }
      SHUFFLE -> {
        baseButton = getShuffleButton(shuffleDrawable, asLargeButton)
      }
      STATION -> {
        baseButton = getStationButton(stationDrawable, asLargeButton, largeButtonText)
      }
      ADD -> baseButton = getAddButton(addDrawable, asLargeButton, largeButtonText)
      SHARE -> baseButton = getButtonWithDrawable(shareDrawable)
      OVERFLOW ->{
        if (isSonicRushEnabled){
          baseButton = getButtonWithDrawable(overflowDrawable)
        }else{
          baseButton = getButtonWithDrawable(overflowDrawableVertical)
        }
      }

      // DOWNLOAD, FOLLOW and FAVORITE reuse shared instances, so adding one again moves it,
      // because addToContainer detaches it from its old parent first.
      DOWNLOAD -> baseButton = downloadActionButton
      FOLLOW -> {
        baseButton = followButton
      }
      FAVORITE -> {
        baseButton = favoriteButton
      }
      EDIT -> baseButton = getButtonWithDrawable(editDrawable)
    }
    // Null here means a missing drawable or builder, an unbuilt follow or favorite button, or a
    // large ADD without text.
    if (baseButton == null) return
    // A caller-supplied id wins. Otherwise each type has a default id, ADD and FOLLOW share one,
    // and DOWNLOAD keeps its own id when none is given.
    val enabledId: Int? = when (actionIconType) {
      PLAY -> {buttonViewId?:  R.id.PlayButton}
      SHUFFLE -> {buttonViewId?: R.id.ShuffleButton}
      STATION -> {buttonViewId?: R.id.StationFromAnythingButton}
      ADD -> {buttonViewId?: R.id.AddOrFollowButton}
      SHARE -> {buttonViewId?: R.id.ShareButton}
      OVERFLOW -> {buttonViewId?: R.id.OverflowButton}
      DOWNLOAD -> {buttonViewId}
      FOLLOW -> {buttonViewId?: R.id.AddOrFollowButton}
      FAVORITE -> {buttonViewId?:R.id.FavoriteButton}
      EDIT ->{buttonViewId?:R.id.EditButton}
    }

    // With canClickWhenDisabled, the button stays enabled and clickable but is drawn at 30% alpha
    // on a hardware layer; otherwise only isEnabled is set.
    if (canClickWhenDisabled && !isEnabled) {
      baseButton.setLayerType(LAYER_TYPE_HARDWARE, null)
      baseButton.alpha = 0.3f
    } else {
      baseButton.isEnabled = isEnabled
    }
    baseButton.setOnClickListener(onClickListener)
    baseButton.layoutParams = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    if (enabledId != null) {
      baseButton.id = enabledId
    }

    if (isSonicRushEnabled){
      when (actionIconType) {
        PLAY -> {
          // The header itself is reset to full width with a 0 bottom margin when a Sonic Rush play
          // button is added.
          setMargins(this, width = LayoutParams.MATCH_PARENT, bottom = 0)
          // On phones with no pageType, play goes into the right container; otherwise it goes into
          // the left one with a SMALL right margin.
          if (pageType == null && !isTabletDevice()){
            addToContainer(baseButton, rightActionIconContainer)
          }else{
            val smallSpacing = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
            setMargins(baseButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, right = smallSpacing)
            addToContainer(baseButton, actionIconContainer)
          }
        }
        SHUFFLE -> {
          if (asLargeButton){
            // miniSpacing holds the SMALL spacer, and the button's top margin is half of it, e.g.
            // 16 px gives 8 px.
            val miniSpacing = styleSheet.getSpacerInPixels(SpacerKey.SMALL)
            val largeSpacing = styleSheet.getSpacerInPixels(SpacerKey.LARGE)
            val smallSpacing = styleSheet.getSpacerInPixels(SpacerKey.SMALL)

            miniSpacing?.let {
              setMargins(baseButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, top = it/2)
            }
            largeSpacing?.let {
              // A large Sonic Rush shuffle gives the header a LARGE bottom margin.
              setMargins(this, width = LayoutParams.MATCH_PARENT, bottom = it)
            }
            smallSpacing?.let {

              if (isTabletDevice()){
                setMargins(baseButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, right = it)
              }
            }
            // On phones the large shuffle goes into the right container; on tablets it goes into
            // the left one with a SMALL right margin.
            if (!isTabletDevice()){
              addToContainer(baseButton, rightActionIconContainer)
            }else{
              addToContainer(baseButton, actionIconContainer)
            }

          }else{
            addToContainer(baseButton, actionIconContainer)
          }
        }
        DOWNLOAD -> {
          if (asLargeButton) {
            // A large download button gets half the SMALL spacer as its top margin.
            styleSheet.getSpacerInPixels(SpacerKey.SMALL)?.let {
              setMargins(baseButton,  top = it / 2)
            }
          }
          addToContainer(baseButton, actionIconContainer)
        }
        else -> {
          addToContainer(baseButton, actionIconContainer)
        }
      }

    }else{
      // In the default mode, every button after the first in the left container gets a MINI left
      // margin as a gap.
      if(actionIconContainer?.childCount != 0){
        val miniSpacing = styleSheet.getSpacerInPixels(SpacerKey.MINI)
        setMargins(baseButton, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, left = miniSpacing)
      }
      addToContainer(baseButton, actionIconContainer)
    }
  }

  /**
   * A view that already has a parent cannot be added to another ViewGroup, so reused buttons are
   * detached first. The container is shown only while it has children.
   */
  private fun addToContainer(baseButton: BaseButton?, container: LinearLayout?) {
    if (baseButton != null){
      baseButton.parent?.let {
        if (it is ViewGroup){
          it.removeView(baseButton)
        }
      }
    }
    container?.addView(baseButton)
    container?.visibility = if (container?.childCount == 0) GONE else VISIBLE
  }

  /**
   * The parameter is the icon for any plain icon button, not only play.
   */
  private fun getButtonWithDrawable(playDrawable: Drawable?): BaseButton? {
    return playDrawable?.let {
      iconButtonBuilder?.withIcon(playDrawable)?.build(context)
    }
  }

  private fun getPlayButton(playDrawable: Drawable?): BaseButton? {
    return playDrawable?.let {
      accentIconButtonBuilder?.withIcon(playDrawable)?.build(context)
    }
  }


  /**
   * A large ADD uses the accent builder and needs text; a large ADD without text yields null, so
   * no button is added.
   */
  private fun getAddButton(addDrawable: Drawable?,
                           asLargeButton: Boolean, largeButtonText: String?): BaseButton? {
    return addDrawable?.let {
      if (asLargeButton && largeButtonText != null) {
        accentButtonBuilder?.withIcon(addDrawable)?.withText(largeButtonText)?.build(context)
      } else if (!asLargeButton) {
        iconButtonBuilder?.withIcon(addDrawable)?.build(context)
      } else {
        null
      }
    }
  }

  private fun getShuffleButton(shuffleDrawable: Drawable?, asLargeButton: Boolean): BaseButton? {
    return shuffleDrawable?.let {
      if (asLargeButton) {
        // The large shuffle label comes from the shuffle content-description string.
        val shuffleButtonString = resources.getString(R.string.content_description_shuffle_button)
        largeButtonBuilder?.withIcon(shuffleDrawable)?.withText(shuffleButtonString)?.build(context)
      } else {
        iconButtonBuilder?.withIcon(shuffleDrawable)?.build(context)
      }
    }
  }

  private fun getStationButton(stationDrawable: Drawable?, asLargeButton: Boolean, largeButtonText: String?) : BaseButton? {
    // The caller's text wins; otherwise the default start-station string is used, and it applies
    // only to the large variant.
    val stationButtonString = largeButtonText ?: resources.getString(R.string.dmusic_detail_page_start_station)
    return stationDrawable?.let {
      if (asLargeButton) {
        largeButtonBuilder?.withIcon(stationDrawable)?.withText(stationButtonString)?.build(context)
      } else {
        iconButtonBuilder?.withIcon(stationDrawable)?.build(context)
      }
    }
  }

  /**
   * Removes the buttons but leaves both containers' visibility and the badge container unchanged.
   */
  fun clearActionIconContainer() {
    actionIconContainer?.removeAllViews()
    rightActionIconContainer?.removeAllViews()
  }

  /**
   * Null leaves the button as it is; followed hides the follow button and not followed shows it.
   */
  fun updateFollowState(isFollowed: Boolean?) {
    if (isFollowed == null) {
      return
    }
    if (isFollowed) {
      followButton?.visibility = GONE
    } else {
      followButton?.visibility = VISIBLE
    }
  }

  /**
   * Null is ignored. True tints the filled favorite drawable cyan with MULTIPLY and shows it;
   * false shows the outline drawable.
   */
  fun updateFavoriteState(isFollowed: Boolean?) {
    if (isFollowed == null) {
     return
    }
    if (isFollowed) {
      favoriteOnDrawable?.setColorFilter(resources.getColor(R.color.cyan_accent), PorterDuff.Mode.MULTIPLY)
      favoriteButton?.setIcon(favoriteOnDrawable)
    } else {
      favoriteButton?.setIcon(favoriteDrawable)
    }
  }

  companion object

}
