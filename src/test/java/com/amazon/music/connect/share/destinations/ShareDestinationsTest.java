/*
 * Shares a ShareableContent built by content() through three destinations on the Robolectric
 * application. Each content has a fixed message, the given link and a ref. The result is read back
 * from the shadows: the started chooser intent, the clipboard's primary clip, or the intent
 * started for an installed app. In each case the tagged link is the given link with the ref added
 * as a query parameter. The app destination's availability is checked before and after its package
 * is added to the shadow package manager.
 */
package com.amazon.music.connect.share.destinations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.amazon.music.connect.share.ShareableContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rows of the share sheet hand the content's message and tagged link to where it goes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareDestinationsTest {

    private final Application context = RuntimeEnvironment.getApplication();

    private ShareableContent content(String url) {
        ShareableContent content = new ShareableContent();
        content.setMessage("Listen to The Band on Amazon Music:");
        content.setUrl(url);
        // This value appears as the ref query parameter on the link that each destination hands
        // on.
        content.setRef("dm_sh_abc");
        return content;
    }

    @Test
    public void theSystemShareSheetGetsTheMessageAndTheTaggedLink() {
        new DefaultShareDestination(context).share(content("https://music.amazon.com/artists/B00ARTIST"));
        // The chooser is started through the application context, so the shadow application
        // records it.
        Intent chooser = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The SEND intent sits inside the chooser as EXTRA_INTENT. Its text is the message, one
        // space, then the link with the ref added.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Listen to The Band on Amazon Music: https://music.amazon.com/artists/B00ARTIST?ref=dm_sh_abc",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void copyingPutsTheTaggedLinkOnTheClipboard() {
        new ClipboardShareDestination(context).share(content("https://music.amazon.com/albums/B0ALBUM"));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets only the tagged link, without the message.
        assertEquals("https://music.amazon.com/albums/B0ALBUM?ref=dm_sh_abc",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void contentWithoutALinkCannotBeCopied() {
        // A content whose link is null makes share throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> new ClipboardShareDestination(context).share(content(null)));
    }

    @Test
    public void anAppDestinationIsOfferedOnlyWhenTheAppIsInstalled() {
        WhatsAppShareDestination whatsApp = new WhatsAppShareDestination(context);
        // The same instance answers false and then true, so availability is looked up in the
        // package manager at each call rather than fixed at construction.
        assertFalse(whatsApp.isAvailable());
        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(whatsApp.isAvailable());

        whatsApp.share(content("https://music.amazon.com/albums/B0ALBUM"));
        // The share intent is aimed at the installed app's package name.
        assertEquals("com.whatsapp", shadowOf(context).getNextStartedActivity().getPackage());
    }
}
