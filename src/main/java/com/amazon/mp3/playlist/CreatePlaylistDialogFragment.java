/*
 * Shows the create-playlist dialog and turns its Save action into one of several outcomes. The
 * dialog itself comes from the CreatePlaylistDialog interface's default implementation, and the
 * overrides here receive its text field, public toggle and button callbacks. onCreate must run
 * first: it reads the arguments packed by Builder.build and opens the preferences file that the
 * toggle and warning lookups use. On Save, the public-toggle capability decides the path. With it
 * on, the playlist is created through CreatePlaylistHelper, or a public-playlist warning is shown
 * first. With it off, the name is handed on through a view model or an EventBus Result, and a
 * click metric is logged.
 */
package com.amazon.mp3.playlist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.catalog.fragment.helper.CreatePlaylistHelper;
import com.amazon.mp3.catalog.fragment.viewmodel.CreatePlaylistResultViewModel;
import com.amazon.mp3.customerprofile.CustomerProfileDetailManager;
import com.amazon.mp4.R;
import com.amazon.music.metrics.MetricsHolder;
import com.amazon.music.metrics.mts.event.definition.uiinteraction.UiClickEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.InteractionType;
import com.amazon.music.metrics.mts.event.types.uiinteraction.PageType;

import org.greenrobot.eventbus.EventBus;

public class CreatePlaylistDialogFragment extends DialogFragment implements CreatePlaylistDialog {

    private static final String TAG = CreatePlaylistDialogFragment.class.getSimpleName();

    /**
     * Posted on the EventBus when the public-toggle capability is off and the Bauhaus library is
     * not enabled; this constructor always sets mPublicToggleState to false.
     */
    public static class Result {
        public final String mPlaylistId;
        public final String mPlaylistName;
        public final PageType mPageType;
        public final Boolean mPublicToggleState;

        public Result(String playlistId, String playlistName, PageType pageType) {
            mPlaylistId = playlistId;
            mPlaylistName = playlistName;
            mPageType = pageType;
            mPublicToggleState = false;
        }
    }

    /**
     * Reachable only through create(PageType); build packs the fields into the fragment arguments
     * so they survive fragment re-creation, and onCreate reads them back under the same three
     * keys.
     */
    public static class Builder {
        private String mPlaylistId;
        private String mPlaylistName;
        private PageType mPageType;

        private Builder(PageType pageType) {
            mPageType = pageType;
        }

        public CreatePlaylistDialogFragment build() {
            CreatePlaylistDialogFragment dialog = new CreatePlaylistDialogFragment();
            Bundle args = new Bundle();
            args.putString("playlistId", mPlaylistId);
            args.putString("playlistName", mPlaylistName);
            args.putSerializable("pageType", mPageType);
            dialog.setArguments(args);
            return dialog;
        }
    }

    public static Builder create(PageType pageType) {
        return new Builder(pageType);
    }

    private PageType mPageType;
    private String mPlaylistId;
    private String mPlaylistName;
    private CreatePlaylistResultViewModel createPlaylistResultViewModel;
    /**
     * Fetched once in the constructor; its profile status decides whether a public save must go
     * through the warning dialog first.
     */
    private final CustomerProfileDetailManager profileManager;
    /**
     * Set by onEditTextInitialized; onSaveButtonSelected reads its text without a null check, so
     * that callback must have run before Save is pressed.
     */
    private EditText mEditText;
    private ToggleButton mToggleButton;
    /**
     * One private preferences file holds both the last toggle state and the warning-shown flag, so
     * every instance of this dialog shares them.
     */
    private SharedPreferences mSharedPreferences;

    public CreatePlaylistDialogFragment() {
        profileManager = CustomerProfileDetailManager.getInstance();
    }

    @Override
    public AlertDialog.Builder getAlertDialogBuilder() {
        return new AlertDialog.Builder(requireContext(), R.style.CreatePlaylistDialog);
    }

    /**
     * Delegates to the interface's default implementation, passing this fragment so the dialog can
     * call back into the overrides here.
     */
    public Dialog getDialog(Context context) {
        return CreatePlaylistDialog.DefaultImpls.getDialog(this, context);
    }

    @Override
    public boolean isCreatePlaylist() {
        // A null id, as from create(pageType).build() with no id set, makes this true.
        return mPlaylistId == null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        mPlaylistId = args.getString("playlistId");
        mPlaylistName = args.getString("playlistName");
        mPageType = (PageType) args.getSerializable("pageType");
        // Scoped to the activity, so the PlaylistInfo posted on Save reaches any screen in the
        // same activity that observes this view model.
        createPlaylistResultViewModel = new ViewModelProvider(requireActivity()).get(CreatePlaylistResultViewModel.class);

        mSharedPreferences = requireActivity().getSharedPreferences(
                "com.amazon.mp3.CreatePlaylistDialogFragment",
                Context.MODE_PRIVATE
        );

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = getDialog(requireContext());

        // Only an AlertDialog exposes its buttons, so other dialog types skip this; each time the
        // dialog appears, Save starts disabled and both buttons get the same colour.
        if (dialog instanceof AlertDialog) {
            AlertDialog alertDialog = (AlertDialog) dialog;
            alertDialog.setOnShowListener(dialogInterface -> {
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setEnabled(false);
                positiveButton.setTextColor(getResources().getColor(R.color.create_new_playlist_color));
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.create_new_playlist_color));
            });
        }

        // Make the window focusable so the soft keyboard can be shown for the text field
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }

    /**
     * Defaults to false, so until true is stored under this key, a public save on a PRIVATE
     * profile goes to the warning dialog.
     */
    private Boolean hasSeenPublicPlaylistCreationWarning() {
        return mSharedPreferences.getBoolean(
                requireContext().getString(R.string.playlist_creation_flow_public_toggle_warning_shown),
                false
        );
    }

    @Override
    public void onDismissed() {
        // no-op
    }

    @Override
    public void onEditTextInitialized(@NonNull EditText editText) {
        mEditText = editText;
        // With an existing name the text is preselected so typing replaces it; a null name leaves
        // the field empty.
        if (mPlaylistName != null) {
            editText.setText(mPlaylistName);
            editText.selectAll();
        }
    }

    @Override
    public void onNegativeButtonClicked() {
        // cancel, unlike dismiss, also notifies the dialog's cancel listener before closing it.
        getDialog().cancel();
    }

    @Override
    public void onPositiveButtonClicked() {
        // Save runs before dismiss because it reads the text field and toggle, and the warning
        // branch needs the activity's fragment manager.
        onSaveButtonSelected();
        dismiss();
    }

    @Override
    public void onPublicToggleInitialized(@NonNull ToggleButton toggleButton) {
        mToggleButton = toggleButton;
        // Restores the visibility chosen for the last created playlist; the default true means the
        // toggle starts on for a first-time user.
        mToggleButton.setChecked(
                mSharedPreferences.getBoolean(
                        getString(R.string.playlist_creation_public_toggle_last_state),
                        true
                )
        );
    }

    private void createPlaylist(String playlistName, Boolean isPublic) {
        // The chosen visibility is remembered so the next dialog's toggle opens in the same state;
        // apply writes asynchronously.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(
                getString(R.string.playlist_creation_public_toggle_last_state),
                isPublic
        );
        editor.apply();

        CreatePlaylistHelper helper = new CreatePlaylistHelper(requireActivity());
        helper.createPlaylist(
                requireContext(),
                playlistName,
                isPublic,
                mPageType
        );

    }

    private void onSaveButtonSelected() {
        if (AmazonApplication.getCapabilities().isPlaylistCreationPublicToggleEnabled()) {
            // An unchecked toggle, or one that was never initialized, creates the playlist
            // directly with isPublic false.
            if (mToggleButton == null || !mToggleButton.isChecked()) {
                createPlaylist(mEditText.getText().toString(), false);
            } else if ("PRIVATE".equals(profileManager.getProfileStatus())
                    && !hasSeenPublicPlaylistCreationWarning()) {
                // Public request on a profile whose status is "PRIVATE" and which has not seen the
                // warning: nothing is created here, and the name, page type and true go to the
                // warning dialog instead.
                CreatePublicPlaylistWarningDialogFragment
                        .Companion
                        .create()
                        .build(
                                mEditText.getText().toString(),
                                mPageType,
                                true
                        )
                        .show(
                                requireActivity().getSupportFragmentManager(),
                                CreatePublicPlaylistWarningDialogFragment.class.getSimpleName()
                        );
            } else {
                createPlaylist(mEditText.getText().toString(), true);
            }
        } else {
            // With the toggle capability off, nothing is created here; the typed name is handed on
            // with the argument playlist id, which is null for a new playlist.
            if (AmazonApplication.getCapabilities().isBauhausLibraryEnabled()) {
                createPlaylistResultViewModel.setPlaylistInfoLiveData(new
                        CreatePlaylistHelper.PlaylistInfo(
                        mPlaylistId, mEditText.getText().toString(),
                        mPageType)
                );
            } else {
                EventBus.getDefault().post(
                        new Result(
                                mPlaylistId,
                                mEditText.getText().toString(),
                                mPageType
                        )
                );
            }

            // Logged only on this branch; the toggle branch above records no click event here.
            MetricsHolder.getManager().handleEvent(
                    UiClickEvent.builder(ActionType.CREATE_PLAYLIST)
                            .withInteractionType(InteractionType.TAP)
                            .withPageType(mPageType)
                            .withEventTime(System.currentTimeMillis())
                            .build()
            );
        }
    }

}
