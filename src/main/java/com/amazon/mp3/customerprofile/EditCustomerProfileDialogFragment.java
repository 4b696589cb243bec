/*
 * Dialog that edits a profile name held by an EditProfileViewModel. onCreateView fills the field
 * from the view model's model and wires the save and cancel buttons. save trims the name, skips
 * unchanged names and runs UpdateProfileAsyncTask, whose callback posts back to the main thread
 * through mHandler. onSaved then stores a new CustomerProfileModel in the view model, tells its
 * callback and dismisses. onDestroyView drops pending posts and clears the task, so no result
 * reaches a destroyed view.
 */
package com.amazon.mp3.customerprofile;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.amazon.mp3.customerprofile.viewModels.EditProfileViewModel;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp4.R;
import com.amazon.music.platform.providers.AuthenticationProvider;
import com.amazon.music.platform.providers.FeatureGateProvider;
import com.amazon.music.platform.providers.MetricsProvider;
import com.amazon.music.views.library.models.CustomerProfileModel;

import dagger.android.support.AndroidSupportInjection;

/**
 * Lets customers rename their own profile. The new name is sent to the profile service; once it
 * is saved, the view model gets a model holding the changed profile and its callback is told, so
 * the profile page can show the edit. A failed save leaves the dialog open with a toast.
 */
public class EditCustomerProfileDialogFragment extends DialogFragment {
    /**
     * Filled by AndroidSupportInjection.inject in onAttach.
     */
    FeatureGateProvider featureGateProvider;
    AuthenticationProvider authenticationProvider;
    MetricsProvider metricsProvider;

    private final EditProfileViewModel mViewModel;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private EditText mNameView;
    private View mSpinnerView;
    private UpdateProfileAsyncTask mUpdateTask;

    /**
     * Leaves no view model, as when the system recreates the fragment, so onCreateView dismisses
     * at once.
     */
    public EditCustomerProfileDialogFragment() {
        mViewModel = null;
    }

    public EditCustomerProfileDialogFragment(EditProfileViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        // Injection runs before super.onAttach, so the injected fields are set before every later
        // lifecycle step.
        AndroidSupportInjection.inject(this);
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        if (mViewModel == null) {
            dismissAllowingStateLoss();
            return null;
        }
        final View view = inflater.inflate(R.layout.edit_customer_profile_dialog, container, false);
        mNameView = view.findViewById(R.id.edit_profile_name);
        mSpinnerView = view.findViewById(R.id.edit_profile_spinner);
        final CustomerProfileModel model = mViewModel.getCustomerProfileModel();
        if (model != null) {
            mNameView.setText(model.getProfileName());
        }
        view.findViewById(R.id.edit_profile_save).setOnClickListener(v -> save());
        view.findViewById(R.id.edit_profile_cancel).setOnClickListener(v -> dismiss());
        return view;
    }

    private void save() {
        final CustomerProfileModel model = mViewModel.getCustomerProfileModel();
        // Trimmed, so a name of only spaces counts as empty and fails the same way as a missing
        // model.
        final String name = mNameView.getText().toString().trim();
        if (model == null || TextUtils.isEmpty(name)) {
            showUpdateFailed();
            return;
        }
        // An unchanged name, e.g. " Sam " when the profile is already "Sam", closes the dialog
        // without a service call.
        if (name.equals(model.getProfileName())) {
            dismiss();
            return;
        }
        mSpinnerView.setVisibility(View.VISIBLE);
        // The application context outlives the activity, so the task is not tied to it. The new
        // name is sent with the profile's current status, history-sharing setting and avatar
        // rotation.
        mUpdateTask = new UpdateProfileAsyncTask(requireContext().getApplicationContext(), null, name,
                model.getProfileStatus(), model.getShareListeningHistory(),
                new CustomerProfileService.Callback() {
                    @Override
                    public void onSuccess() {
                        // Posting runs onSaved on the main thread whatever thread calls back, and
                        // onDestroyView can still remove the post while it is pending.
                        mHandler.post(() -> onSaved(model, name));
                    }

                    @Override
                    public void onError(CustomerProfileService.UpdateException updateException) {
                        mHandler.post(() -> {
                            // The spinner is null once the view has been destroyed.
                            if (mSpinnerView != null) {
                                mSpinnerView.setVisibility(View.GONE);
                            }
                            showUpdateFailed();
                        });
                    }
                }, model.getProfileAvatarRotation());
        mUpdateTask.execute();
    }

    private void onSaved(CustomerProfileModel model, String name) {
        // Only the name, status and avatar of this model are read back (the customer id is not).
        mViewModel.setCustomerProfileModel(new CustomerProfileModel(null, null, null, null, name,
                model.getProfileStatus(), model.getFollowingCount(), model.getFollowerCount(),
                model.getPlaylistCount(), model.getHideProfileStats(), model.getProfileAvatarUrl(),
                model.getProfileAvatarRotation(), model.isSelfView(), model.getProfileId(), "",
                model.getFollowState(), model.getShareListeningHistory()));
        final EditProfileViewModel.EditProfileCallback callback = mViewModel.getCallbackHandler();
        if (callback != null) {
            callback.onDismiss(mViewModel);
        }
        // Dismisses only while the fragment is still added. Allowing state loss lets the dismissal
        // go ahead after the state has been saved.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private void showUpdateFailed() {
        // Shows no toast once the fragment has left its activity.
        if (getActivity() != null) {
            BauhausToastUtils.showTextToast(getActivity(),
                    getString(R.string.dmusic_edit_profile_update_fail_text), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroyView() {
        // A null token removes every pending post, including a success or error result not yet
        // run.
        mHandler.removeCallbacksAndMessages(null);
        if (mUpdateTask != null) {
            mUpdateTask.clear();
            mUpdateTask = null;
        }
        mNameView = null;
        mSpinnerView = null;
        super.onDestroyView();
    }
}
