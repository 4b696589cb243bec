package com.amazon.mp3.library.fetcher;

/**
* Class for providing error details.
*
* @param <T> the generic type
*/
public class FetcherError<T> {
   private final Fetcher<T> mFetcher;
   /**
    * The detail message is always empty, because the only constructor sets it to "".
    */
   private final String mDetailMessage;

   /**
    * Instantiates a new fetcher error.
    *
    * @param fetcher the fetcher
    */
   public FetcherError(Fetcher<T> fetcher) {
       mFetcher = fetcher;
       mDetailMessage = "";
   }

   /**
    * Gets the detail message.
    *
    * @return the detail message
    */
   public String getDetailMessage() {
       return mDetailMessage;
   }
}
