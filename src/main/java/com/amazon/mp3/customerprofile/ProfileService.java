package com.amazon.mp3.customerprofile;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import com.amazon.mp3.environment.url.EndpointsProvider;
import com.amazon.mp3.service.metrics.MetricsLogger;
import com.amazon.mp3.store.html5.map.MAPCookiesCallback;
import com.amazon.mp3.store.html5.map.MAPCookiesUtil;
import com.amazon.mp3.util.Log;
import com.amazon.music.metrics.mts.event.definition.flex.FlexEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * <p>A service to upload the avatar of a customer's Amazon Music profile.</p>
 */
public final class ProfileService
{
    private static final String TAG = ProfileService.class.getSimpleName();

    private final Context context;
    /**
     * These flags record what the earlier text update achieved and are copied into every error
     * raised here, so a failed upload still reports those fields.
     */
    private final boolean nameUpdated;
    private final boolean statusUpdated;
    private final boolean shareListeningHistoryUpdated;

    /**
     * CTOR
     *
     * @param context
     *          The current context.
     * @param nameUpdated
     *          Whether or not the name was updated.
     * @param statusUpdated
     *          Whether or not the status was updated.
     * @param shareListeningHistoryUpdated
     *          Whether or not the share listening history setting was updated.
     */
    public ProfileService(final Context context,
                          final boolean nameUpdated,
                          final boolean statusUpdated,
                          final boolean shareListeningHistoryUpdated)
    {
        this.context = context;
        this.nameUpdated = nameUpdated;
        this.statusUpdated = statusUpdated;
        this.shareListeningHistoryUpdated = shareListeningHistoryUpdated;
    }

    /**
     * Generates the form data (in a request body) from the given avatarUri.
     *
     * @param avatarUri
     *          The location of the avatar.
     * @param rotation
     *          The rotation to apply to content images.
     *
     * @return
     *          A request body made up of of the given avatar's data.
     *
     * @throws IOException
     */
    private RequestBody generateFormData(final Uri avatarUri, int rotation) throws IOException
    {
        final RequestBody requestBody;

        // Content Uris are read through the content resolver.
        if ("content".equals(avatarUri.getScheme()))
        {
            final byte[] data = this.retrieveFileData(avatarUri, rotation);
            final ContentResolver contentResolver = this.context.getContentResolver();
            final String mimeType = contentResolver.getType(avatarUri);
            if (mimeType == null)
            {
                throw new IOException("Unknown MIME type for avatar content");
            }

            requestBody = RequestBody.create(MediaType.parse(mimeType), data);
        }

        // Otherwise the Uri path is treated as a file.
        else
        {
            final File avatarFile = new File(avatarUri.getPath());
            // The extension comes from the Uri string, so a path without one gives an empty
            // extension and no MIME type.
            final String extension = MimeTypeMap.getFileExtensionFromUrl(avatarUri.toString());
            final String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.toLowerCase());
            if (mimeType == null)
            {
                throw new IOException("Unknown MIME type for avatar file");
            }

            requestBody = RequestBody.create(MediaType.parse(mimeType), avatarFile);
        }

        return requestBody;
    }

    /**
     * Generates a UpdateException with the given resource Id, the photo marked as not updated and the
     * other fields taken from this service.
     *
     * @param errorResId
     *          The resource Id of the error string describing this update exception
     *
     * @return
     *          The resulting update exception.
     */
    private CustomerProfileService.UpdateException generateUpdateException(final int errorResId)
    {
        return new CustomerProfileService.UpdateException(errorResId, false, this.nameUpdated, this.statusUpdated,
                this.shareListeningHistoryUpdated);
    }

    /**
     * Fetches the avatar image located at the given Uri, rotates it and compresses it as JPEG.
     *
     * @param avatarUri
     *          The location of the avatar.
     * @param imageRotation
     *          The rotation of the image
     * @return
     *          The data found at the given avatarUri, mapped as bytes.
     *
     * @throws IOException
     */
    private byte[] retrieveFileData(final Uri avatarUri, final int imageRotation) throws IOException
    {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        final ContentResolver contentResolver = this.context.getContentResolver();
        final Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, avatarUri);

        final Matrix rotationMatrix = new Matrix();
        // Degrees, applied about the origin; createBitmap then shifts the result back into view.
        // Example: 90 on a 400x300 image gives 300x400.
        rotationMatrix.preRotate(imageRotation);
        final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotationMatrix, true);

        // Quality 70 of 100 trades size for detail; the decoded bitmaps stay alive until the
        // method returns.
        rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);

        final byte[] data = outputStream.toByteArray();

        return data;
    }

    /**
     * Constructs a new HTTP request uploading the avatar and reports the result to the callback.
     */
    private void sendUploadRequest(final String cookie, final Uri avatarUri,
                                   final CustomerProfileService.Callback callback, int imageRotation)
    {
        final OkHttpClient client = new OkHttpClient();

        final HttpUrl url = HttpUrl.parse(EndpointsProvider.get().getProfileAvatarServiceEndpoint());

        final RequestBody requestBody;
        try
        {
            requestBody = this.generateFormData(avatarUri, imageRotation);
        }

        catch(final IOException e)
        {
            Log.error(TAG, "Encountered IOException while reading image", e.toString());
            callback.onError(this.generateUpdateException(4001));

            return;
        }

        final MultipartBody multipartBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", "avatar", requestBody)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .header("cookie", cookie)
                .header("x-requested-with", "XMLHttpRequest")
                .post(multipartBody)
                .build();

        final Response response;
        try
        {
            response = client.newCall(request).execute();
            // The body is closed at once since only the status is read; this releases the
            // connection.
            response.body().close();

            // Any non-2xx status is error 5000; transport failures are 4002 and unreadable images
            // 4001.
            if (!response.isSuccessful())
            {
                callback.onError(this.generateUpdateException(5000));
                return;
            }
        }

        catch(final IOException e)
        {
            Log.error(TAG, "Encountered IOException while uploading image", e.toString());

            callback.onError(this.generateUpdateException(4002));

            return;
        }

        // The success metric and callback are reached only after a 2xx upload.
        MetricsLogger.sendEvent(FlexEvent.builder("customerProfile")
                .withFlexStr1("profile.update.photo.success")
                .build());
        Log.debug(TAG, "Avatar successfully uploaded");

        callback.onSuccess();
    }

    /**
     * Update the avatar by POSTing it to the profile avatar service.
     *
     * @param avatarUri
     *          The location of the avatar.
     */
    public void updateAvatar(final Uri avatarUri, final CustomerProfileService.Callback callback, int imageRotation)
    {
        Log.debug(TAG, "Initiating profile update: " + avatarUri.getPath());
        final AuthorizationCallback authorizationCallback = new AuthorizationCallback(avatarUri, callback, imageRotation);

        // Retrieve authorization to upload the avatar
        MAPCookiesUtil.fetchCookies(authorizationCallback, true);
    }

    private class AuthorizationCallback extends MAPCookiesCallback
    {
        private Uri avatarUri;
        private CustomerProfileService.Callback callback;
        private int imageRotation = 0;

        AuthorizationCallback(final Uri avatarUri, final CustomerProfileService.Callback callback, int imageRotation)
        {
            super(context, EndpointsProvider.get().getProfileAvatarServiceEndpoint());
            this.avatarUri = avatarUri;
            this.callback = callback;
            this.imageRotation = imageRotation;
        }

        @Override
        public void onError(final Bundle bundle)
        {
            Log.error(TAG, "Error encountered while retrieving authorization from MAP");
            super.onError(bundle);

            // Authorization failure is error 5001 and no upload is tried.
            this.callback.onError(ProfileService.this.generateUpdateException(5001));
        }

        @Override
        public void onSuccess(final Bundle bundle)
        {
            Log.debug(TAG, "Successfully retrieved authorization from MAP");
            super.onSuccess(bundle);

            // Retrieve the necessary cookie from the cookie manager.
            final CookieManager manager = CookieManager.getInstance();
            // Read for the same endpoint the cookies were fetched for, so the upload carries them.
            final String cookie = manager.getCookie(EndpointsProvider.get().getProfileAvatarServiceEndpoint());

            ProfileService.this.sendUploadRequest(cookie, this.avatarUri, this.callback, this.imageRotation);
        }
    }
}
