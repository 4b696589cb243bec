/*
 * Maps one lineup endpoint to a link button view model, choosing the action type and localized
 * label from the endpoint's type and using the endpoint URL as the link target. Endpoints of any
 * other type produce null.
 */
package com.amazon.music.alps.liveevent.converters

import android.content.Context
import com.amazon.music.alps.R
import com.amazon.music.alps.liveevent.LineupEndpointType
import com.amazon.music.alps.liveevent.viewmodel.IconLinkItemViewModel
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType
import com.amazon.music.platform.graphql.generated.fragment.Lineup
import com.amazon.music.views.library.converter.SingleBaseModelConverter
import com.amazon.music.views.library.models.base.BaseViewModel

class WayToWatchConverter(private val context: Context) : SingleBaseModelConverter<Lineup.Endpoint> {
    override fun convert(data: Lineup.Endpoint): BaseViewModel? {
        // Both handled types share the same icon and differ only in action type and string
        // resource. Any other value from LineupEndpointType.from returns null, so a caller using
        // mapNotNull drops the endpoint.
        return when (LineupEndpointType.from(data.type)) {
            LineupEndpointType.PRIMEVIDEO ->
                IconLinkItemViewModel(
                    actionType = ActionType.GO_PRIME_VIDEO,
                    iconUrl = "https://cdn.example/images/LiveEvent/link_navigation.png",
                    linkText = context.getString(R.string.watch_on_prime_video),
                    linkTarget = data.url
                )
            LineupEndpointType.TWITCH_URL ->
                IconLinkItemViewModel(
                    actionType = ActionType.GO_LIVE_STREAM,
                    iconUrl = "https://cdn.example/images/LiveEvent/link_navigation.png",
                    linkText = context.getString(R.string.watch_on_twitch),
                    linkTarget = data.url
                )
            else -> null
        }
    }
}
