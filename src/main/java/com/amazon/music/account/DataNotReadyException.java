package com.amazon.music.account;

/**
 * Raised when requested account data is not ready yet.
 */
public class DataNotReadyException extends Exception{

}
