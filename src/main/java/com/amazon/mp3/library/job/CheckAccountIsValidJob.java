package com.amazon.mp3.library.job;

import android.content.Context;

import com.amazon.mp3.account.AccountRequestUtil;
import com.amazon.mp3.service.job.Job;

/**
 *
 * A job to check if the current account is valid.
 *
 */
public class CheckAccountIsValidJob extends Job {

    final Context mContext;

    public CheckAccountIsValidJob(Context ctx){
        mContext = ctx;
    }

    @Override
    public int run() throws Exception {
        // 1 means the account is valid; 3 means it is not.
        return AccountRequestUtil.isAccountValid(mContext) ? 1 : 3;
    }

}
