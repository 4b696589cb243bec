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

import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CreateOrRenamePlaylistActivityTest {

    /**
     * The keys are spelled out here, and the activity's intent and result use these same strings,
     * so renaming them there breaks these tests.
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
        // null leaves the prefilled name as it is.
        if (typed != null) {
            name.setText(typed);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the click posted to the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void createReturnsTheTypedName() {
        Activity activity = submit(CreateOrRenamePlaylistActivity.getStartIntentForCreate(
                RuntimeEnvironment.getApplication(), PageType.CLOUD_LIBRARY_PLAYLISTS), "Road trip");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // Mode 0 is what the create intent carries, and the rename below sends 1.
        assertEquals(0, result.getIntExtra(MODE, -1));
        assertEquals("Road trip", result.getStringExtra(NAME));
        assertTrue(activity.isFinishing());
    }

    /** A rename shows the trimmed current name; leaving it unchanged cancels, a new name comes back with the id. */
    @Test
    public void renameReturnsOnlyAChangedName() {
        Intent rename = new Intent(RuntimeEnvironment.getApplication(), CreateOrRenamePlaylistActivity.class)
                .putExtra(MODE, 1).putExtra(NAME, " Road trip ").putExtra(ID, 42L);
        // The name shown is trimmed to "Road trip", and submitting it unchanged returns
        // RESULT_CANCELED.
        Activity unchanged = submit(rename, null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unchanged).getResultCode());

        // A copy of the rename intent gives the second activity the same extras.
        Activity changed = submit(new Intent(rename), "Night drive");
        assertEquals(Activity.RESULT_OK, shadowOf(changed).getResultCode());
        Intent result = shadowOf(changed).getResultIntent();
        assertEquals(1, result.getIntExtra(MODE, -1));
        assertEquals("Night drive", result.getStringExtra(NAME));
        assertEquals(42L, result.getLongExtra(ID, -1));
    }
}
