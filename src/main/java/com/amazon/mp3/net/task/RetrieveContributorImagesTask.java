/*
 * Background task that hands a list of contributor records to a contributor manager for updating.
 * A feature flag read at construction picks either the FireFly-backed manager or the default one,
 * and execute passes the stored list to it unchanged.
 */
package com.amazon.mp3.net.task;

import com.amazon.mp3.featuregate.Feature;
import com.amazon.mp3.library.data.ContributorManager;
import com.amazon.mp3.library.data.impl.ContributorAccessObject;
import com.amazon.mp3.library.data.impl.ContributorManagerImpl;
import com.amazon.mp3.library.data.impl.FireFlyContributorManagerImpl;
import com.amazon.mp3.task.Task;

import java.util.List;

/**
 * Task to retrieve contributor images on demand
 */
public class RetrieveContributorImagesTask extends Task {

    private List<ContributorAccessObject.ContributorData> mContributorDataList;
    private ContributorManager mContributorService;


    public RetrieveContributorImagesTask(List<ContributorAccessObject.ContributorData> contributorDataList) {
        // The flag is read once here, so changing it later does not affect a task that is already
        // built.
        if (Feature.update_contributors_with_firefly.isEnabled()) {
            mContributorService = FireFlyContributorManagerImpl.INSTANCE;
        } else {
            mContributorService = ContributorManagerImpl.getInstance();
        }
        mContributorDataList = contributorDataList;
    }

    @Override
    public void execute() throws Throwable {
        mContributorService.update(mContributorDataList);
    }
}
