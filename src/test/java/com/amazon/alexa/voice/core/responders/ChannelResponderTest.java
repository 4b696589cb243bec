/*
 * Exercises two responders. A ChannelResponder on the dialog channel, given a directive, sends the
 * content channel to the background and passes the directive on; accepting it afterwards ends the
 * dialog activation and brings content back. A FilterResponder whose predicate refuses everything
 * passes nothing on and gives the directive's error consumer one throwable.
 */
package com.amazon.alexa.voice.core.responders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.alexa.voice.core.Consumable;
import com.amazon.alexa.voice.core.Consumables;
import com.amazon.alexa.voice.core.Directive;
import com.amazon.alexa.voice.core.channel.Channel;
import com.amazon.alexa.voice.core.channel.ChannelCoordinator;
import com.amazon.alexa.voice.core.internal.util.Functions;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ChannelResponderTest {

    @Test
    public void dialogDirectiveSendsContentToBackgroundUntilItIsHandled() {
        Channel dialog = new Channel(0, 2);
        Channel content = new Channel(1, 1);
        // Attaching both channels to one coordinator is what lets dialog activity push content
        // into the background.
        new ChannelCoordinator().attach(dialog, content);
        content.acquireActivation();
        assertFalse(content.isInBackground());

        List<Consumable<Directive>> pending = new ArrayList<>();
        // pending::add collects whatever ChannelResponder passes on, so the test can accept it
        // later.
        ChannelResponder responder = new ChannelResponder(pending::add, dialog);
        responder.respond(Consumables.<Directive>of(new Directive() { },
                Functions.<Directive>emptyConsumer(), Functions.<Throwable>emptyConsumer()));

        assertTrue(content.isInBackground());
        assertFalse(dialog.isInBackground());
        assertEquals(1, pending.size());

        // Accepting the passed-on directive marks it handled.
        pending.get(0).accept();
        assertFalse(dialog.isActive());
        assertFalse(content.isInBackground());
    }

    @Test
    public void filterRejectsDirectivesItDoesNotLetThrough() {
        List<Throwable> rejected = new ArrayList<>();
        List<Consumable<Directive>> passed = new ArrayList<>();
        FilterResponder responder = new FilterResponder(passed::add, directive -> false);

        responder.respond(Consumables.<Directive>of(new Directive() { },
                Functions.<Directive>emptyConsumer(), rejected::add));

        assertTrue(passed.isEmpty());
        assertEquals(1, rejected.size());
    }
}
