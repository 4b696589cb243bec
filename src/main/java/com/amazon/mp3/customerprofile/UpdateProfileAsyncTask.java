/*
 * Runs a profile update on an AsyncTask background thread. The task holds the avatar Uri, text
 * fields, rotation and callback until doInBackground hands them to a new CustomerProfileService.
 * clear() drops those references, so a task cleared before it runs does nothing.
 */
package com.amazon.mp3.customerprofile;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

public class UpdateProfileAsyncTask extends AsyncTask<Void, Void, Void>
{
    private Context context;
    private Uri profileAvatarUri;
    private String profileName;
    private String profileStatus;
    private String shareListeningHistory;
    private CustomerProfileService.Callback callback;
    private int imageRotation;

    public UpdateProfileAsyncTask(Context context, Uri profileAvatarUri, String profileName,
                                  String profileStatus, String shareListeningHistory,
                                  CustomerProfileService.Callback callback, int imageRotation)
    {
        this.context = context;
        this.profileAvatarUri = profileAvatarUri;
        this.profileName = profileName;
        this.profileStatus = profileStatus;
        this.callback = callback;
        this.imageRotation = imageRotation;
        this.shareListeningHistory = shareListeningHistory;
    }

    /**
     * Clears the references held by this task.
     */
    public void clear()
    {
        // Nulling callback is what makes doInBackground skip the update; clearing while
        // doInBackground is already inside update does not stop it.
        this.context = null;
        this.profileAvatarUri = null;
        this.profileName = null;
        this.profileStatus = null;
        this.callback = null;
        this.imageRotation = 0;
    }

    @Override
    protected Void doInBackground(Void... params)
    {
        // The callback is null once the task has been cleared; skip the update then.
        if (this.callback == null)
        {
            return null;
        }

        // The service is built per run with the stored context. Results reach the caller only
        // through the callback passed along, since this method returns null.
        final CustomerProfileService updateService = new CustomerProfileService(this.context);
        updateService.update(this.profileAvatarUri, this.profileName, this.profileStatus, this.callback, this.imageRotation,
                this.shareListeningHistory);

        return null;
    }
}
