/*
 * Asks the user to confirm an album delete and, on yes, shows a toast and queues a DeleteTrackJob
 * for the given content URI, keeping that job's id. When any job finishes, onJobFinished compares
 * its id with the stored one; on a match it resets the id and passes the job's result code to the
 * handler set through setAlbumDeletedHandler, if one is set by then.
 */
package com.amazon.mp3.library.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.amazon.mp3.fragment.BaseFragment;
import com.amazon.mp3.library.job.DeleteTrackJob;
import com.amazon.mp3.service.job.Job;
import com.amazon.mp3.util.BauhausToastUtils;
import com.amazon.mp4.R;

public class DeleteContentFragment extends BaseFragment {
    /**
     * Holds -1 while no delete job is tracked; set from addJob when the user confirms.
     */
    private long mDeleteAlbumJobId = -1;

    private AlbumDeletedHandler mDeletedHandler;

    /**
     * Only the exact source id "cirrus" gets the cloud wording; any other id, null included, gets
     * the device wording.
     */
    private int getDeleteContentMessage(String sourceId) {
        if ("cirrus".equals(sourceId)) {
            return R.string.dmusic_album_toast_deleting_track_cloud;
        }
        return R.string.dmusic_album_toast_deleting_track_device;
    }

    public void deleteAlbum(final String sourceId, final Uri contentUri, final String albumName) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setPositiveButton(R.string.dmusic_button_yes,
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BauhausToastUtils.showTextToast(getActivity(),
                                getDeleteContentMessage(sourceId),
                                Toast.LENGTH_LONG);
                        // Each confirm overwrites the id, so if two deletes overlap only the later
                        // job's finish reaches the handler.
                        mDeleteAlbumJobId = addJob(new DeleteTrackJob(contentUri));
                    }
                }
        );
        builder.setNegativeButton(R.string.dmusic_button_no, null);
        builder.setTitle(R.string.dmusic_context_delete_cloud);
        builder.setMessage(getString(R.string.dmusic_album_confirm_delete_cloud_msg, albumName));
        builder.create().show();
    }

    @Override
    protected void onJobFinished(final long jobId, final Job job, final int result, final Bundle resultData) {
        super.onJobFinished(jobId, job, result, resultData);

        if (jobId == mDeleteAlbumJobId) {
            mDeleteAlbumJobId = -1;
            if (null != mDeletedHandler) {
                mDeletedHandler.onAlbumDeleted(result);
            }
        }
    }

    public void setAlbumDeletedHandler(AlbumDeletedHandler handler) {
        mDeletedHandler = handler;
    }
}
