package com.amazon.music.signin;

import org.apache.commons.lang3.Validate;

import rx.functions.Func1;

/**
 * Responsible for saving the account data from MAP.
 * Succeeds : The given accountDataResponse, MAPAccountDataSaver, and RxSignInTaskIdStream have been set. Account data saved.
 * Fails : accountDataResponse is null. Exception was thrown while saving; the error is sent to the task ID stream.
 */
class RxMAPAccountDataSaver
{
    private final MAPAccountDataSaver mapAccountDataSaver;

    private final RxSignInTaskIdStream rxSignInTaskIdStream;

    protected RxMAPAccountDataSaver(final MAPAccountDataSaver mapAccountDataSaver, final RxSignInTaskIdStream rxSignInTaskIdStream)
    {
        Validate.notNull(mapAccountDataSaver, "mapAccountDataSaver cannot be null");
        Validate.notNull(rxSignInTaskIdStream, "rxSignInTaskIdStream cannot be null");
        this.mapAccountDataSaver = mapAccountDataSaver;
        this.rxSignInTaskIdStream = rxSignInTaskIdStream;
    }

    private Func1<MAPAccountDataResponse, Void> saveAccountDataResponse = new Func1<MAPAccountDataResponse, Void>()
    {
        @Override
        public Void call(final MAPAccountDataResponse accountDataResponse)
        {
            try
            {
                // A null here usually means the lookup step has already reported an error. The
                // resulting IllegalArgumentException is also caught below and forwarded to the
                // stream.
                Validate.notNull(accountDataResponse, "accountDataResponse cannot be null");
                mapAccountDataSaver.saveAccountDataResponse(accountDataResponse);
                // ACCOUNT_DATA_SAVED is sent only after the save returns without throwing.
                // Subscribers can treat it as confirmation that the save finished.
                rxSignInTaskIdStream.sendTaskId(SignInTaskId.ACCOUNT_DATA_SAVED);
            }
            catch (final Exception ex)
            {
                rxSignInTaskIdStream.onError(ex);
            }
            return null;
        }
    };

    protected Func1<MAPAccountDataResponse, Void> saveAccountDataResponse()
    {
        return saveAccountDataResponse;
    }
}
