/*
 * Styles a BaseButton from a ButtonModel and wires its tap to the provider that matches the
 * model's action type. bind picks a large glass button when the model has text, or a medium glass
 * icon when it does not. It then adds icons and text, sets the active state, assigns a view id by
 * action type and installs the click action. handleStateChange refreshes only the active state of
 * an already bound button. The text check is repeated in setupViewIds, so the chosen id follows
 * the same rule as the style.
 */
package com.amazon.music.views.library.binders

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType
import com.amazon.music.views.library.R
import com.amazon.music.views.library.models.ButtonModel
import com.amazon.music.views.library.models.enums.HeaderButtonActionType
import com.amazon.music.views.library.providers.BrushUriClickListenerProvider
import com.amazon.music.views.library.providers.FollowProvider
import com.amazon.music.views.library.providers.MetadataContextMenuProvider
import com.amazon.music.views.library.providers.PlaybackProvider
import com.amazon.music.views.library.providers.ShareProvider
import com.amazon.music.views.library.styles.StyleSheet
import com.amazon.music.views.library.styles.keys.ButtonSizeKey
import com.amazon.music.views.library.styles.keys.ButtonStyleKey
import com.amazon.music.views.library.styles.keys.IconSizeKey
import com.amazon.music.views.library.styles.keys.IconStyleKey
import com.amazon.ui.foundations.views.BaseButton
import kotlin.reflect.KClass

/**
 * Every provider is optional; when the one an action needs is null, tapping that button does
 * nothing.
 */
class ButtonBinder(
    private val context: Context,
    private val styleSheet: StyleSheet,
    private val uriClickListenerProvider: BrushUriClickListenerProvider? = null,
    private val contextMenuListener: MetadataContextMenuProvider? = null,
    private val playbackProvider: PlaybackProvider? = null,
    private val shareProvider: ShareProvider? = null,
    private val followProvider: FollowProvider? = null
) : BaseStateChangeBinder<BaseButton, ButtonModel> {

    override fun getModelClass(): KClass<ButtonModel> = ButtonModel::class

    override fun createView(context: Context): BaseButton = BaseButton(context)

    /**
     * Only a payload equal to 6 is handled, and it re-applies the active flag alone; any other
     * payload leaves the view untouched.
     */
    override fun handleStateChange(view: BaseButton, model: ButtonModel, payload: Any) {
        when (payload) {
            6 -> {
                view.setActive(model.isActive ?: false)
            }
        }
    }

    /**
     * FOLLOW and STATION buttons get a different id depending on whether the model has text, so
     * the large text button and the icon-only form can be told apart.
     */
    private fun setupViewIds(view: BaseButton, model: ButtonModel) {
        val haveText = model.getText() !== null
        when (model.actionType) {
            HeaderButtonActionType.SHARE -> view.id = R.id.share_icon
            HeaderButtonActionType.OVERFLOW -> view.id = R.id.overflow_icon
            HeaderButtonActionType.FOLLOW -> {
                view.id = if (haveText) R.id.large_follow_button else R.id.follow_icon
            }
            HeaderButtonActionType.SHUFFLE -> view.id = R.id.shuffle_icon
            HeaderButtonActionType.PLAY -> view.id = R.id.play_icon
            HeaderButtonActionType.STATION -> {
                view.id = if (haveText) R.id.large_station_button else R.id.station_icon
            }
            HeaderButtonActionType.NAVIGATE -> view.id = R.id.navigation_icon
        }
    }

    /**
     * Metadata and isActive are read when the tap happens, not at bind time, so a click uses the
     * model's values at that moment.
     */
    private fun setupAction(view: BaseButton, model: ButtonModel) {
        when (model.actionType) {
            HeaderButtonActionType.SHARE -> {
                view.setOnClickListener { model.metadata?.let { shareProvider?.share(it) } }
            }
            HeaderButtonActionType.OVERFLOW -> {
                // When metadata is null at bind time, no listener is installed here for OVERFLOW.
                if (model.metadata !== null) {
                    view.setOnClickListener {
                        contextMenuListener?.openContextMenu(view, model.metadata,
                            InteractionType.TAP)
                    }
                }
            }
            HeaderButtonActionType.FOLLOW -> {
                view.setOnClickListener {
                    // A null isActive makes the tap a no-op; true calls unfollow and false calls
                    // follow.
                    model.isActive?.let { isActive ->
                        when {
                            isActive -> followProvider?.unfollow(model)
                            else -> followProvider?.follow(model)
                        }
                    }
                }
            }
            HeaderButtonActionType.SHUFFLE -> {
                // SHUFFLE passes true as the extra argument to startPlayback, while PLAY uses the
                // one-argument form.
                view.setOnClickListener { model.metadata?.let { playbackProvider?.startPlayback(it, true) } }
            }
            HeaderButtonActionType.PLAY -> {
                view.setOnClickListener { model.metadata?.let { playbackProvider?.startPlayback(it) } }
            }
            HeaderButtonActionType.STATION -> {
                // The station button is enabled only if metadata exists and the provider approves
                // it; a missing provider or missing metadata falls back to false, so the button is
                // disabled.
                val shouldEnableStation =
                    model.metadata?.let { playbackProvider?.shouldEnableStationPlayback(it) }
                        ?: false
                view.isEnabled = shouldEnableStation
                view.setOnClickListener {
                    model.metadata?.let { playbackProvider?.startStationPlayback(it) }
                }
            }
            HeaderButtonActionType.NAVIGATE -> view.setOnClickListener {
                // A null target or viewId is passed as an empty string; targetType is passed as it
                // is.
                uriClickListenerProvider?.onClick(model.target.orEmpty(), model.viewId.orEmpty(), model.targetType)
            }
        }
    }

    override fun bind(view: BaseButton, model: ButtonModel) {
        val haveText = model.getText() !== null
        // Text present selects LARGE_WITH_ICON/GLASS from the style sheet; without text it is
        // IconSizeKey.MEDIUM/GLASS.
        val buttonBuilder = when {
            haveText -> styleSheet.getButtonBuilder(ButtonSizeKey.LARGE_WITH_ICON, ButtonStyleKey.GLASS)
            else -> styleSheet.getIconBuilder(IconSizeKey.MEDIUM, IconStyleKey.GLASS)
        }

        // If the style sheet has no builder for these keys, styling is skipped, but the active
        // state, id and action below are still applied.
        if (buttonBuilder != null) {
            // Icon ids are resolved with AppCompatResources; if no drawable comes back, the
            // builder is left without that icon.
            model.getIconId()?.let { AppCompatResources.getDrawable(context, it) }
                ?.let { buttonBuilder.withIcon(it) }

            model.getActiveIconId()?.let { AppCompatResources.getDrawable(context, it) }
                ?.let { buttonBuilder.withActiveIcon(it) }

            model.getText()?.let { buttonBuilder.withText(it) }

            model.getActiveText()?.let { buttonBuilder.withActiveText(it) }

            buttonBuilder.applyStyle(view)
        }
        // A null isActive counts as inactive, the same rule handleStateChange uses.
        view.setActive(model.isActive ?: false)
        setupViewIds(view, model)
        setupAction(view, model)
    }
}
