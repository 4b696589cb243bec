/*
 * Event posted when a fragment is requested. It carries that fragment's position information,
 * which must not be null, in the same holder type the downloaded event carries.
 */
package com.amazon.avod.content.event;

import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.google.common.base.Preconditions;

/**
 * This is a message being sent when a fragment is requested
 * to be downloaded.
 */
public class ContentEventFragmentRequested extends ContentEventBase {

    private final FragmentInformationHolder mFragmentInformationHolder;

    public ContentEventFragmentRequested(final PlayableContent content,
                                  final ContentSessionType sessionType,
                                  final FragmentInformationHolder fragmentInformationHolder) {
        super(content, sessionType);
        mFragmentInformationHolder = Preconditions.checkNotNull(fragmentInformationHolder, "fragmentInformationHolder");
    }

    public FragmentInformationHolder getFragmentInformationHolder() {
        return mFragmentInformationHolder;
    }
}
