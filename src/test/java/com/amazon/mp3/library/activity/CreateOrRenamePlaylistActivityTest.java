/*
 * Drives CreateOrRenamePlaylistActivity under Robolectric and checks the result it hands back. The
 * submit helper builds the activity, takes the latest dialog and optionally types a name. It then
 * presses the positive button and idles the main looper. Each test then reads the result code and
 * extras through the activity's shadow. The class runs on a plain Application. Only the warning
 * test switches to AmazonApplication, signs in through the launcher and sets a customer profile
 * before submitting.
 */
package com.amazon.mp3.library.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.client.activity.LauncherActivity;
import com.amazon.mp3.client.activity.StartDriver;
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager;
import com.amazon.mp3.platform.providers.WeblabProviderImpl;
import com.amazon.mp3.playlist.CreatePublicPlaylistWarningDialogFragment;
import com.amazon.mp4.R;
import com.amazon.music.backend.LocalMusicBackend;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;
import com.amazon.music.platform.locator.Providers;
import com.amazon.music.platform.providers.WeblabProvider;
import com.amazon.music.views.library.models.CustomerProfileModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreateOrRenamePlaylistActivityTest {

    /**
     * Literal extra names; in the assertions below, MODE is 0 for a create and 1 for a rename.
     */
    private static final String MODE = "com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_MODE";
    private static final String NAME = "com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_NAME";
    private static final String ID = "com.amazon.mp3.library.activity.playlist.EXTRA_PLAYLIST_ID";

    /** Opens the activity, types the name into its dialog and presses the positive button. */
    private static Activity submit(Intent intent, String typed) {
        Activity activity = Robolectric.buildActivity(CreateOrRenamePlaylistActivity.class, intent).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText name = dialog.findViewById(R.id.PlaylistName);
        // Passing null leaves the prefilled text as it is, which is how the rename test submits
        // the unchanged name.
        if (typed != null) {
            name.setText(typed);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The result code, result intent and finishing state are read only after this idle has run
        // the work the click queued.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void createReturnsTheTypedName() {
        Activity activity = submit(CreateOrRenamePlaylistActivity.getStartIntentForCreate(
                RuntimeEnvironment.getApplication(), PageType.CLOUD_LIBRARY_PLAYLISTS), "Road trip");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // A create result carries mode 0 and the typed name exactly as entered.
        assertEquals(0, result.getIntExtra(MODE, -1));
        assertEquals("Road trip", result.getStringExtra(NAME));
        assertTrue(activity.isFinishing());
    }

    /** Signed in with a private profile, a create shows the public playlist warning; rebuilt with its activity, it still answers. */
    @Test
    @Config(application = AmazonApplication.class)
    public void publicPlaylistWarningOutlivesItsActivity() throws Exception {
        StartDriver.connect();
        LocalMusicBackend.start();
        StartDriver.follow(LauncherActivity.class, 60_000);
        ((WeblabProviderImpl) Providers.INSTANCE.get(WeblabProvider.class)).lockWeblab("DM_NEW_PLAYLIST_CREATION_FLOW_ANDROID_502663", "T1");
        CustomerProfileDetailManager.getInstance().setCustomerProfileModel(new CustomerProfileModel(
                null, null, null, null, "Me", "PRIVATE", 0L, 0L, 0L, false, "", 0, true, "", "", 0, ""));
        ActivityController<CreateOrRenamePlaylistActivity> naming = Robolectric.buildActivity(CreateOrRenamePlaylistActivity.class,
                CreateOrRenamePlaylistActivity.getStartIntentForCreate(RuntimeEnvironment.getApplication(), PageType.CLOUD_LIBRARY_PLAYLISTS)).setup();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.PlaylistName)).setText("Road trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The profile is cleared once the warning is up, so the answer after recreate has to come
        // from the rebuilt fragment's own saved state, not from the manager.
        CustomerProfileDetailManager.getInstance().setCustomerProfileModel(null);

        // The fragment manager restores the warning under its simple class name as the tag, which
        // is how it is looked up on the new instance.
        naming.recreate();
        ((CreatePublicPlaylistWarningDialogFragment) naming.get().getSupportFragmentManager()
                .findFragmentByTag(CreatePublicPlaylistWarningDialogFragment.class.getSimpleName())).onPositiveButtonClicked();
        // The name typed before the rotation must reach the rebuilt activity's result.
        assertEquals("Road trip", shadowOf(naming.get()).getResultIntent().getStringExtra(NAME));
        assertTrue(naming.get().isFinishing());
    }

    /** A rename shows the trimmed current name; leaving it unchanged cancels, a new name comes back with the id. */
    @Test
    public void renameReturnsOnlyAChangedName() {
        Intent rename = new Intent(RuntimeEnvironment.getApplication(), CreateOrRenamePlaylistActivity.class)
                .putExtra(MODE, 1).putExtra(NAME, " Road trip ").putExtra(ID, 42L);
        // The current name " Road trip " has surrounding spaces and is shown trimmed. Submitting
        // it untouched therefore equals the current name, and the result is a cancel.
        Activity unchanged = submit(rename, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());

        // Copying the intent keeps its extras, so the second run starts from the same name and id.
        Activity changed = submit(new Intent(rename), "Night drive");
        assertEquals(Activity.RESULT_OK, shadowOf(changed).getResultCode());
        Intent result = shadowOf(changed).getResultIntent();
        assertEquals(1, result.getIntExtra(MODE, -1));
        assertEquals("Night drive", result.getStringExtra(NAME));
        // The id must come back as the long 42; the default of -1 shows a missing extra.
        assertEquals(42L, result.getLongExtra(ID, -1));
    }
}
