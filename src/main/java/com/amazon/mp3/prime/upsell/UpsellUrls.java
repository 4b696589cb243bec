/*
 * Decides whether a URL string points at an upsell page or a splash page. isUpsellUrl requires
 * https, a host in the fixed set, an account home marketplace in the three-entry list, and a path
 * that begins with /growth/static. isSplashUrl requires https, a listed host and "/splash"
 * anywhere in the string; it does not check the marketplace. The marketplace is read through
 * AccountDetailUtil on every call.
 */
package com.amazon.mp3.prime.upsell;

import android.net.Uri;
import android.text.TextUtils;

import com.amazon.mp3.account.details.AccountDetailUtil;
import com.amazon.music.marketplace.Marketplace;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpsellUrls {

    private final List<Marketplace> WHITELISTED_MARKETPLACES = Arrays.asList(
            Marketplace.USA,
            Marketplace.UK,
            Marketplace.GERMANY
    );

    /**
     * Hosts must match exactly; Uri.getHost excludes the port, and a bare domain without the www
     * or music prefix is not in the set and is rejected.
     */
    private final HashSet<String> WHITELISTED_HOSTNAMES = new HashSet<>(Arrays.asList(
            "www.amazon.com",
            "www.amazon.co.uk",
            "www.amazon.de",
            "www.amazon.fr",
            "www.amazon.co.jp",
            "www.amazon.ca",
            "www.amazon.es",
            "www.amazon.it",
            "www.amazon.cn",
            "music.amazon.com",
            "music.amazon.co.uk",
            "music.amazon.de",
            "music.amazon.fr",
            "music.amazon.it",
            "music.amazon.es",
            "music.amazon.co.jp",
            "music.amazon.ca",
            "music.amazon.com.au",
            "music.amazon.in",
            "music.amazon.com.mx",
            "music.amazon.com.br"
    ));

    private boolean isWhitelistedHostname(String hostname) {
        return WHITELISTED_HOSTNAMES.contains(hostname);
    }

    private boolean isWhitelistedMarketplace() {
        for (Marketplace whitelistedMarketplace : WHITELISTED_MARKETPLACES) {
            if (whitelistedMarketplace.equals(AccountDetailUtil.get().getHomeMarketPlace())) {
                return true;
            }
        }
        return false;
    }

    // The path must start with /growth/static
    private boolean startOfPathIsCorrect(String path) {
        // Group 1 must be exactly "/growth/static", so the path must start with it. For example,
        // "/growth/static/a.js" gives group 1 "/growth/static" and passes, while
        // "/x/growth/static/a.js" gives "/x/growth/static" and fails.
        String patternString = "(.*\\/growth\\/static)([a-zA-Z0-9\\/\\.\\_\\-]*)";

        Pattern pattern = Pattern.compile(patternString);
        Matcher matcher = pattern.matcher(path);

        if (!matcher.find()) {
            return false;
        }

        String regexResult = matcher.group(1);

        if (!"/growth/static".equals(regexResult)) {
            return false;
        }
        return true;
    }

    public boolean isUpsellUrl(String unparsedUrl) {
        if (unparsedUrl == null) {
            return false;
        }

        Uri url = Uri.parse(unparsedUrl);

        // The scheme is compared exactly as written, so only lowercase "https" passes.
        if (!"https".equals(url.getScheme())) {
            return false;
        }

        if (!isWhitelistedHostname(url.getHost())) {
            return false;
        }

        if (!isWhitelistedMarketplace()) {
            return false;
        }

        String path = url.getPath();

        if (!startOfPathIsCorrect(path)) {
            return false;
        }

        return true;
    }

    public boolean isSplashUrl(String unparsedUrl) {
        if (TextUtils.isEmpty(unparsedUrl)) {
            return false;
        }

        Uri url = Uri.parse(unparsedUrl);

        if (!"https".equals(url.getScheme())) {
            return false;
        }

        // "/splash" is searched in the whole string, including any query or fragment, not only in
        // the path.
        return unparsedUrl.contains("/splash") && isWhitelistedHostname(url.getHost());
    }
}
