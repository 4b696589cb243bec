/*
 * Turns taps on a customer-profile view into actions: following or unfollowing another profile,
 * opening the edit or setup dialog, and navigating to followers, following, playlists or a profile
 * page. Follow and unfollow first change the model's follow state and the button's content
 * description, then send the request on an io thread and handle its result on the main thread.
 * Failures from either request go through handleError, which picks between a no-network dialog and
 * a toast. A follow tap is replaced by a make-private dialog when the signed-in user's status,
 * read from the shared CustomerProfileDetailManager, is "HIDDEN". Edits confirmed in the edit
 * dialog are merged into the model and stored back in that manager.
 */
package com.amazon.mp3.customerprofile;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.amazon.mp3.activity.MusicHomeActivity;
import com.amazon.mp3.customerprofile.viewModels.EditProfileViewModel;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.social.MusicRelationshipProvider;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp4.R;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;
import com.amazon.music.metrics.mts.event.types.uiinteraction.ActionType;
import com.amazon.music.social.SocialException;
import com.amazon.music.views.library.binders.ImageBinder;
import com.amazon.music.views.library.models.CustomerProfileModel;
import com.amazon.music.views.library.providers.CustomerProfileClickListener;
import com.amazon.music.views.library.providers.DialogProvider;
import com.amazon.music.views.library.providers.DialogType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomerProfileClickHandler implements CustomerProfileClickListener {

    private static final Logger LOG = LoggerFactory.getLogger(CustomerProfileClickHandler.class);
    private final FragmentActivity activity;
    /**
     * Shared singleton holding the signed-in user's profile. onFollowClick reads its status, and
     * the edit callback writes the merged model back through getInstance(), which returns this
     * same instance.
     */
    private final CustomerProfileDetailManager detailManager =
            CustomerProfileDetailManager.getInstance();
    /**
     * May be null. handleError checks it before showing the no-network dialog.
     */
    private final DialogProvider dialogProvider;
    /**
     * May be null. followProfile and unFollowProfile check it and report a failure toast instead
     * of sending a request.
     */
    private final MusicRelationshipProvider musicRelationshipProvider;

    public CustomerProfileClickHandler(FragmentActivity activity,
                                       MusicRelationshipProvider musicRelationshipProvider,
                                       DialogProvider dialogProvider) {
        this.activity = activity;
        this.musicRelationshipProvider = musicRelationshipProvider;
        this.dialogProvider = dialogProvider;
    }

    /**
     * Marks the model as followed right away, then sends the follow request and reports the result
     * to the user through a toast or dialog.
     */
    private void followProfile(View view, CustomerProfileModel model) {
        CustomerProfileMetrics.emitUiClickMetric(ActionType.FOLLOW_PROFILE);
        // The IllegalStateException is not a SocialException, so handleError always shows the
        // failed-follow toast for this case.
        if (musicRelationshipProvider == null) {
            LOG.error("musicRelationshipProvider is null");
            final String toastText = activity.getString(R.string.dmusic_profile_failed_follow_toast);
            final Exception e = new IllegalStateException("musicRelationshipProvider is null");
            handleError(e, toastText);
            return;
        }
        // Follow state 1 is the value onFollowClick treats as "following". The state and the
        // content description are set before the request so the button flips at once. The next tap
        // on this button will unfollow, so it gets the unfollow description.
        model.updateFollowState(1);
        view.setContentDescription(
                activity.getString(R.string.content_description_profile_unfollow_button));
        // subscribeOn moves the network call to the io scheduler. observeOn brings the callbacks
        // back to the main thread, where toasts and activity access must run.
        musicRelationshipProvider.followProfile(model.getProfileId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        LOG.info("Successfully followed the Profile " + model.getProfileId());
                        final String toastText = activity.getString(R.string.dmusic_profile_following_toast);
                        BauhausToastUtils.showTextToast(activity, toastText, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.error("Failed to follow profile " + model.getProfileName(), e);
                        final String toastText = activity.getString(R.string.dmusic_profile_failed_follow_toast);
                        // Records the failure as a flex event whose second string is the same
                        // localized toast text the user sees.
                        MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                                .withFlexStr1("profile.follow.error")
                                .withFlexStr2(toastText)
                                .build()
                        );
                        handleError(e, toastText);
                    }

                    @Override
                    public void onNext(Void unused) {}
                });
    }

    /**
     * Sends a non-SocialException to a toast. A SocialException with reason NETWORK_ERROR shows
     * the no-network dialog instead of a toast, and any other reason shows the toast. If
     * dialogProvider is null in the network case, only a log line is written and the user sees
     * nothing.
     */
    private void handleError(Throwable e, String toastText) {
        if (!(e instanceof SocialException)) {
            BauhausToastUtils.showTextToast(activity, toastText, Toast.LENGTH_SHORT);
            return;
        }

        SocialException socialException = (SocialException) e;
        switch (socialException.getReason()) {
            case NETWORK_ERROR:
                if (dialogProvider != null) {
                    dialogProvider.show(DialogType.NO_NETWORK);
                } else {
                    LOG.error("dialogProvider is null on handleError");
                }
                break;
            default:
                BauhausToastUtils.showTextToast(activity, toastText, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Shows the confirm dialog asking the user to make their profile private. It passes "PRIVATE"
     * as the third argument and uses the fragment class's simple name as the fragment tag.
     */
    private void showChangeToPrivateProfileDialog() {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        CustomerProfileDialogFragment.Companion.createDialog(
                R.string.dmusic_profile_dialog_message,
                R.string.dmusic_profile_dialog_make_private_button_text,
                "PRIVATE"
        ).show(fragmentManager, CustomerProfileDialogFragment.class.getSimpleName());
    }

    /**
     * Shared by onEditClick and onSetupClick. A null model produces an update-failed toast and no
     * dialog.
     */
    private void showEditDialog(@Nullable CustomerProfileModel model, ImageBinder imageBinder) {
        if (model == null) {
            String userVisibleError = activity.getString(R.string.dmusic_edit_profile_update_fail_text);
            LOG.error("CustomerProfileModel is null, cannot create edit profile dialog");
            BauhausToastUtils.showTextToast(activity, userVisibleError, Toast.LENGTH_SHORT);
            return;
        }

        EditProfileViewModel viewModel = new EditProfileViewModel();
        viewModel.setImageBinder(imageBinder);
        viewModel.setCustomerProfileModel(model);
        // Runs when the dialog reports changes. A null changed model, or one with null avatar URL,
        // name and status, leaves everything as it is, including rotation. Otherwise each non-null
        // field wins and each null field keeps the old value. Example: the changed model has name
        // "A", with status and avatar null. The result is name "A", the old status and the old
        // avatar URL. The rotation is always taken from the changed model.
        viewModel.setCallbackHandler(updatedViewModel -> {
            CustomerProfileModel changedModel = updatedViewModel.getCustomerProfileModel();
            if (changedModel == null
                    || (changedModel.getProfileAvatarUrl() == null
                    && changedModel.getProfileName() == null
                    && changedModel.getProfileStatus() == null)) {
                return;
            }
            String avatarUrl = changedModel.getProfileAvatarUrl() != null ?
                    changedModel.getProfileAvatarUrl() : model.getProfileAvatarUrl();
            model.updateProfileState(
                    changedModel.getProfileName() != null ? changedModel.getProfileName() : model.getProfileName(),
                    changedModel.getProfileStatus() != null ? changedModel.getProfileStatus() : model.getProfileStatus(),
                    avatarUrl,
                    changedModel.getProfileAvatarRotation()
            );
            // The model passed in is changed in place and then stored as the shared profile. Later
            // status checks, such as the HIDDEN check in onFollowClick, see the edit.
            CustomerProfileDetailManager.getInstance().setCustomerProfileModel(model);
        });
        EditCustomerProfileDialogFragment dialog = new EditCustomerProfileDialogFragment(viewModel);
        dialog.show(activity.getSupportFragmentManager(),
                EditCustomerProfileDialogFragment.class.getSimpleName());
    }

    /**
     * Mirrors followProfile with follow state 0 and the follow-button description. On success it
     * only logs and shows no toast.
     */
    private void unFollowProfile(View view, CustomerProfileModel model) {
        CustomerProfileMetrics.emitUiClickMetric(ActionType.UNFOLLOW_PROFILE);
        if (musicRelationshipProvider == null) {
            LOG.error("musicRelationshipProvider is null");
            final String toastText = activity.getString(R.string.dmusic_profile_failed_unfollow_toast);
            final Exception e = new IllegalStateException("musicRelationshipProvider is null");
            handleError(e, toastText);
            return;
        }
        model.updateFollowState(0);
        view.setContentDescription(
                activity.getString(R.string.content_description_profile_follow_button));
        musicRelationshipProvider.unFollowProfile(model.getProfileId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Void>() {
                    @Override
                    public void onCompleted() {
                        LOG.info("Successfully stopped following profile "
                                + model.getProfileName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.error("Failed to stop following profile "
                                + model.getProfileName(), e);
                        final String toastText = activity.getString(R.string.dmusic_profile_failed_unfollow_toast);
                        MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                                .withFlexStr1("profile.unfollow.error")
                                .withFlexStr2(toastText)
                                .build()
                        );
                        handleError(e, toastText);
                    }

                    @Override
                    public void onNext(Void unused) {}
                });
    }

    @Override
    public void onEditClick(@Nullable CustomerProfileModel model, ImageBinder imageBinder) {
        CustomerProfileMetrics.emitUiClickMetric(ActionType.EDIT_PROFILE);
        showEditDialog(model, imageBinder);
    }

    @Override
    public void onFollowClick(View view, CustomerProfileModel model) {
        // A null model is logged and ignored, and no metric is emitted.
        if (model == null) {
            LOG.error("customerProfileModel is null when trying to follow/unfollow another profile");
            return;
        }

        // The HIDDEN check comes before the follow-state check. Calling equals on the literal
        // means a null status, which the manager returns when it has no model, falls through to
        // follow or unfollow.
        if ("HIDDEN".equals(detailManager.getProfileStatus())) {
            LOG.debug("Current logged in user profile status is Hidden, "
                    + "Showing dialog when trying to follow another profile");
            showChangeToPrivateProfileDialog();
        } else if (1 == model.getFollowState()) {
            unFollowProfile(view, model);
        } else {
            followProfile(view, model);
        }
    }

    @Override
    public void onFollowersClick(CustomerProfileModel model) {
        // Navigation and its metric happen only inside MusicHomeActivity. In any other activity
        // the tap does nothing. The same check guards the following, playlists and profile clicks
        // below.
        if (activity instanceof MusicHomeActivity) {
            CustomerProfileMetrics.emitUiClickMetric(ActionType.SELECT_PROFILE_FOLLOWERS);
            new CustomerProfileNavigation((MusicHomeActivity) activity)
                    .loadFollowers(model.getProfileId());
        }
    }

    @Override
    public void onFollowingClick(CustomerProfileModel model) {
        if (activity instanceof MusicHomeActivity) {
            CustomerProfileMetrics.emitUiClickMetric(ActionType.SELECT_PROFILE_FOLLOWING);
            new CustomerProfileNavigation((MusicHomeActivity) activity)
                    .loadFollowing(model.getProfileId());
        }
    }

    @Override
    public void onPlaylistsClick(CustomerProfileModel model) {
        if (activity instanceof MusicHomeActivity) {
            CustomerProfileMetrics.emitUiClickMetric(ActionType.SELECT_PROFILE_PLAYLISTS);
            new CustomerProfileNavigation((MusicHomeActivity) activity)
                    .loadPlaylists(model.getProfileId());
        }
    }

    /**
     * Unlike the other navigation clicks, this one emits no click metric.
     */
    public void onProfileClick(String profileId) {
        if (activity instanceof MusicHomeActivity) {
            new CustomerProfileNavigation((MusicHomeActivity) activity).loadProfile(profileId);
        }
    }

    @Override
    public void onSetupClick(@Nullable CustomerProfileModel model, ImageBinder imageBinder) {
        CustomerProfileMetrics.emitUiClickMetric(ActionType.SETUP_PROFILE);
        showEditDialog(model, imageBinder);
    }
}
