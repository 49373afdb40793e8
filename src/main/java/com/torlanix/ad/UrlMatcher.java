package com.torlanix.ad;

import com.torlanix.ServerHosts;

/**
 * Helper class to check whether the provided URL matches ours.
 */
public class UrlMatcher {

    /**
     * Return whether the provided url is ours.
     * @param url string.
     */
    public static boolean matchesDomain(String url) {
        // matches() needs the whole string, so only the bare host with a trailing "/" qualifies;
        // host names are used as regex, so their dots match any character.
        return url.matches("(http|https)://(" + ServerHosts.getAppServiceHost() + "|" + ServerHosts.getWebHost() + ")/");
    }

    /**
     * Return whether the provided string starts with the shop domain.
     * @param url to check
     * @return boolean.
     */
    public static boolean startsWithDomain(String url) {
        // Unlike matchesDomain, any path after the host is accepted; the check is case-sensitive.
        return url.startsWith("http://" + ServerHosts.getWebHost() + "/")
                || url.startsWith("https://" + ServerHosts.getWebHost() + "/")
                || url.startsWith("http://" + ServerHosts.getAppServiceHost() + "/")
                || url.startsWith("https://" + ServerHosts.getAppServiceHost() + "/");
    }

    public static boolean containsIgnoreCase(String source, String target) {
        // Both arguments must be non-null.
        return source.toLowerCase().contains(target.toLowerCase());
    }
}
