package com.amazon.mp3.init;

import rx.functions.Action1;

/**
 * A named unit of startup work; the name is the key InitializationHandler uses to run it at most
 * once.
 */
public interface InitializationTask {
    /*
     * @return string - task tag
     */
    String getName();

    /*
     * Define what to do on this task stream.
     */
    Action1 getOnNextAction();

    /**
     * This method will contain the actual initialization code
     */
    void initialize();
}
