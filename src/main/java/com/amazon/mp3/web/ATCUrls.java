package com.amazon.mp3.web;

public class ATCUrls {

    /**
     * Returns the prod URL with its trailing slash, the exact string isATCUrl accepts.
     */
    public static String getProdUrl() {
        return "https://artist.prod.taste.music.a2z.com/";
    }

    // Both the beta and the prod ATC URL are recognized
    public static boolean isATCUrl(final String url) {
        // Exact string match only, so a missing slash, a path or a query gives false. Null gives
        // false.
        return "https://artist.beta.taste.music.a2z.com/".equals(url)
                || "https://artist.prod.taste.music.a2z.com/".equals(url);
    }
}
