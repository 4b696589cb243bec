package com.amazon.mp3.customerprofile;

import android.content.ContentResolver;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.amazon.mp3.brush.converters.BrushCustomerProfileConverter;
import com.amazon.mp3.prime.browse.BrowseFactory;
import com.amazon.mp3.util.Log;
import com.amazon.music.browse.page.PageRequest;
import com.amazon.music.picassoimageloader.CircleTransformation;
import com.amazon.music.views.library.models.CustomerProfileModel;
import com.amazon.musicensembleservice.brush.PageResponse;
import com.amazonaws.util.StringUtils;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;

import rx.Single;

public class CustomerProfileDetailManager {

    private static final String TAG = CustomerProfileDetailManager.class.getSimpleName();
    private static String SELF_PROFILE_ID = "";

    private static CustomerProfileDetailManager sInstance = null;

    /**
     * Null until setCustomerProfileModel or GetProfileIcon sets it. GetProfileIcon assigns it on a
     * background thread, which is why loadAvatarImage reads it into a local first.
     */
    private CustomerProfileModel mProfileModel = null;

    /**
     * Holds the most recently started task. Starting a new load replaces the reference without
     * cancelling the previous task.
     */
    private GetProfileIcon mProfileIconTask;

    /**
     * Converts an EXIF orientation tag into a rotation angle. For example, ORIENTATION_ROTATE_180
     * gives 180. Normal, undefined and mirrored orientations fall through to 0.
     */
    private static int exifToDegrees(int exifOrientation) {
        int rotationDegrees = 0;

        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90: rotationDegrees = 90; break;
            case ExifInterface.ORIENTATION_ROTATE_180: rotationDegrees = 180; break;
            case ExifInterface.ORIENTATION_ROTATE_270: rotationDegrees = 270; break;
        }

        return rotationDegrees;
    }

    /**
     * Gets the rotation of the image in degrees from the EXIF metadata of the image
     * from a content:// URI.
     * @param imageUriString URI of the image
     * @return the rotation of the image in degrees.
     */
    public static Single<Integer> getExifRotation(String imageUriString, Context context) {
        // fromCallable does no work until the Single is subscribed. With no subscribeOn, the
        // stream read runs on the subscribing thread.
        return Single.fromCallable(() -> {
            int rotationDegrees = 0;

            // The InputStream constructor of ExifInterface needs API level N. Older devices, null
            // strings and non-content URIs such as http URLs get 0 without reading anything.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && imageUriString != null
                    && imageUriString.startsWith("content://")) {
                ContentResolver contentResolver = context.getContentResolver();
                Uri imageUri = Uri.parse(imageUriString);
                try (
                        InputStream imageStream = contentResolver.openInputStream(imageUri)
                ) {
                    ExifInterface exif = new ExifInterface(imageStream);

                    int exifOrientation = exif.getAttributeInt(
                            ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL
                    );
                    rotationDegrees = exifToDegrees(exifOrientation);
                } catch (IOException | SecurityException e) {
                    Log.error(TAG, "Failed to get EXIF rotation for " + imageUriString, e);
                }
            }
            return rotationDegrees;
        }).doOnError(e -> Log.error(TAG, "getExifRotationFailed to execute ", e));
    }

    /**
     * synchronized so that two first calls racing on different threads cannot create two
     * instances.
     */
    public static synchronized CustomerProfileDetailManager getInstance() {
        if (sInstance == null) {
            sInstance = new CustomerProfileDetailManager();
        }
        return sInstance;
    }

    /**
     * A null view, URL or context returns silently. Otherwise Picasso loads the image only after
     * the EXIF rotation has been emitted.
     */
    private void setProfilePhotoFromUrl(ImageView navBarProfile, @Nullable String imageUriString, Context context) {
        if (context == null || imageUriString == null || navBarProfile == null) {
            return;
        }
        getExifRotation(imageUriString, context).subscribe(rotationDegrees -> Picasso.get()
                .load(imageUriString)
                .transform(new CircleTransformation())
                .rotate(rotationDegrees)
                .into(navBarProfile));
    }

    /*
     * Get the profile photo from the profile model.
     */
    public String getCustomerProfileImageUrl() {
        if (mProfileModel == null) {
            Log.error(TAG, "mProfileModel is not set on getCustomerProfileImageUrl");
            return null;
        }

        return mProfileModel.getProfileAvatarUrl();
    }

    public String getProfileId() {
        if (mProfileModel == null) {
            Log.error(TAG, "mProfileModel is not set on getProfileId");
            return null;
        }

        return mProfileModel.getProfileId();
    }

    public CustomerProfileModel getProfileModel() {
        return mProfileModel;
    }

    public String getProfileName() {
        if (mProfileModel == null) {
            Log.error(TAG, "mProfileModel is not set on getProfileName");
            return null;
        }

        return mProfileModel.getProfileName();
    }

    public String getProfileStatus() {
        if (mProfileModel == null) {
            Log.error(TAG, "mProfileModel is not set on getProfileStatus");
            return null;
        }

        return mProfileModel.getProfileStatus();
    }

    public void loadAvatarImage(Context applicationContext, ImageView navbarProfilePhoto) {
        // If the profile model is around, just display the image
        // use a local variable to protect against being cleared on another thread
        CustomerProfileModel profileModel = mProfileModel;
        // isBlank treats a whitespace-only URL as missing, so it triggers a network fetch instead
        // of a load.
        if (profileModel != null && !StringUtils.isBlank(profileModel.getProfileAvatarUrl())) {
            setProfilePhotoFromUrl(navbarProfilePhoto,
                    profileModel.getProfileAvatarUrl(), applicationContext);
        }
        // If I have never downloaded the customer profile image, download the image.
        else {
            // This task fetches the profile only if the cached URL is still blank when it runs,
            // then fills the given view.
            mProfileIconTask = new GetProfileIcon(applicationContext, navbarProfilePhoto);
            mProfileIconTask.execute();
        }
    }


    public void setCustomerProfileModel(CustomerProfileModel profileModel) {
        mProfileModel = profileModel;
    }

    public void setProfileStatus(String profileStatus) {
        if (mProfileModel == null) {
            Log.error(TAG, "mProfileModel is not set on setProfileStatus");
            return;
        }

        mProfileModel.setProfileStatus(profileStatus);
    }

    /**
     * Forces a profile refetch even when an avatar URL is cached. The view is null, so it only
     * refreshes mProfileModel and shows nothing.
     */
    public void syncCustomerInformation(Context context) {
        mProfileIconTask = new GetProfileIcon(context, null, true);
        mProfileIconTask.execute();
    }

    private class GetProfileIcon extends AsyncTask<Void, Void, Void> {

        Context mContext;
        ImageView mProfileView;
        Boolean mForceUpdate = false;

        public GetProfileIcon(Context applicationContext, ImageView navbarProfilePhoto) {
            // Keeps the application context rather than the caller's, so the task does not hold an
            // activity while it runs.
            mContext = applicationContext.getApplicationContext();
            mProfileView = navbarProfilePhoto;
        }

        public GetProfileIcon(Context applicationContext, ImageView navbarProfilePhoto, Boolean forceUpdate) {
            this.mContext = applicationContext.getApplicationContext();
            this.mProfileView = navbarProfilePhoto;
            mForceUpdate = forceUpdate;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Runs on a background thread. The fetch happens when no avatar URL is cached or when
            // forced.
            if (StringUtils.isBlank(getCustomerProfileImageUrl()) || mForceUpdate) {
                try {
                    PageRequest request = BrowseFactory.createPageRequest(mContext, "profile/details/", null, false);
                    PageResponse response = BrowseFactory.createUiPage(mContext).get(request);
                    BrushCustomerProfileConverter brushCustomerProfileConverter =
                            new BrushCustomerProfileConverter(mContext);
                    if (response != null) {
                        // A null response leaves the old model in place. A converter result,
                        // including null, replaces it. A null result is logged and the task stops.
                        mProfileModel =
                                brushCustomerProfileConverter.convertCustomerProfileFromPage(response);
                    }
                    if (mProfileModel == null) {
                        Log.error(TAG, "BrushCustomerProfileConverter returned a null profile model.");
                        return null;
                    }
                } catch (Exception e) {
                    Log.error(TAG, "Could not create a profile request or convert the response.", e);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread and reads the URL from whatever model is cached now. A null
            // or empty URL logs and skips the image load.
            String profileAvatarUrl = getCustomerProfileImageUrl();
            if (profileAvatarUrl == null || profileAvatarUrl.isEmpty()) {
                Log.error(TAG, "Profile avatar url is null or empty string. "
                        + "Could not set navbar profile photo.");
                return;
            }

            if (mProfileView != null) {
                setProfilePhotoFromUrl(mProfileView, profileAvatarUrl, mContext);
            }
        }
    }
}
