/*
 * Fills an Android Intent so it opens a UI fragment that, on start, runs one serialized HTTP skill
 * call to a server path. The three public methods follow the same order: build a one-element list
 * holding a generic-error display method bound to the HTTP queue, derive a screen id, and
 * serialize an invoke-HTTP method carrying that list into a Bundle. Each then puts the fragment
 * class name, the screen id as tag and the bundle into the intent. The methods share no state;
 * only the path, its arguments, the screen id and the fragment class differ.
 */
package com.amazon.music.freetier;

import Touch.LiveStreamPlayerTemplateInterface.v1_0.ImmutableDisplayGenericErrorMethod;

import android.content.Intent;
import android.os.Bundle;

import com.amazon.music.freetier.destination.CreateAndPlayMixDestination;
import com.amazon.music.freetier.destination.ShowESCDestination;
import com.amazon.music.freetier.destination.TrackDetailDestination;
import com.amazon.music.freetier.skyfire.SkyFireUtils;
import com.amazon.music.skyfire.ui.fragment.GalleryFragment;
import com.amazon.music.skyfire.ui.fragment.MultiSelectorFragment;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Collections;
import java.util.List;

public class FreeTierFactory {
    public static void initCreateAndPlayMixIntent(final Intent intent, final CreateAndPlayMixDestination createAndPlayMixDestination) {

        // The single generic-error display method, queued on the HTTP queue, is handed to the HTTP
        // call as its extra method list.
        final List methods = Collections.singletonList(ImmutableDisplayGenericErrorMethod.builder().queue(SkyFireUtils.stHttpQueue()).build());
        // The id embeds the string form of getSelectedTags(), so a value printing as rock gives
        // "createAndPlayMix/rock" and different tag sets get different screen ids and tags.
        final String screenId = "createAndPlayMix/" + createAndPlayMixDestination.getSelectedTags();

        final Bundle bundle = new Bundle();
        try {
            bundle.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
            bundle.putString("com.amazon.music.skyfire.ui.InitialMethods",
                    SkyFireUtils.getSerializedMethods(Collections.singletonList(SkyFireUtils.getInvokeHttpSkillMethod("/createAndPlayMix", Collections.singletonMap("selectedTags", createAndPlayMixDestination.getSelectedTags()), methods))));
            bundle.putInt("com.amazon.music.skyfire.ui.MethodBehavior", 1);
        } catch (final JsonProcessingException e) {
            throw new RuntimeException(e);
        }

        intent.putExtra("com.amazon.music.skyfire.ui.Fragment", GalleryFragment.class.getName());
        intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
        intent.putExtra("com.amazon.music.skyfire.ui.Extras", bundle);
    }

    public static void initShowESCIntent(final Intent intent, final ShowESCDestination showESCDestination) {

        final List methods = Collections.singletonList(ImmutableDisplayGenericErrorMethod.builder().queue(SkyFireUtils.stHttpQueue()).build());
        // The id is fixed because this screen takes no arguments, and an empty map is sent as the
        // call's parameters.
        final String screenId = "showESC";

        final Bundle bundle = new Bundle();
        try {
            bundle.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
            bundle.putString("com.amazon.music.skyfire.ui.InitialMethods",
                    SkyFireUtils.getSerializedMethods(Collections.singletonList(SkyFireUtils.getInvokeHttpSkillMethod("/showESC", Collections.emptyMap(), methods))));
            bundle.putInt("com.amazon.music.skyfire.ui.MethodBehavior", 1);
        } catch (final JsonProcessingException e) {
            throw new RuntimeException(e);
        }

        // Unlike the other two screens, this one opens in a MultiSelectorFragment rather than a
        // GalleryFragment.
        intent.putExtra("com.amazon.music.skyfire.ui.Fragment", MultiSelectorFragment.class.getName());
        intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
        intent.putExtra("com.amazon.music.skyfire.ui.Extras", bundle);
    }

    public static void initTrackDetailIntent(final Intent intent, final TrackDetailDestination trackDetailDestination) {

        final List methods = Collections.singletonList(ImmutableDisplayGenericErrorMethod.builder().queue(SkyFireUtils.stHttpQueue()).build());
        // For a track ASIN "B0X" this gives "showTrackDetails/B0X", and the same value is sent in
        // the request as the "id" parameter.
        final String screenId = "showTrackDetails/" + trackDetailDestination.getTrackAsin();

        final Bundle bundle = new Bundle();
        try {
            bundle.putString("com.amazon.music.skyfire.ui.ScreenId", screenId);
            bundle.putString("com.amazon.music.skyfire.ui.InitialMethods",
                    SkyFireUtils.getSerializedMethods(Collections.singletonList(SkyFireUtils.getInvokeHttpSkillMethod("/showTrackDetails", Collections.singletonMap("id", trackDetailDestination.getTrackAsin()), methods))));
            bundle.putInt("com.amazon.music.skyfire.ui.MethodBehavior", 1);
        } catch (final JsonProcessingException e) {
            throw new RuntimeException(e);
        }

        intent.putExtra("com.amazon.music.skyfire.ui.Fragment", GalleryFragment.class.getName());
        intent.putExtra("com.amazon.music.skyfire.ui.Tag", screenId);
        intent.putExtra("com.amazon.music.skyfire.ui.Extras", bundle);
    }
}
