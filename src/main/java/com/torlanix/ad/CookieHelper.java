/*
 * Keeps the WebView cookie store in step with the member's stored auth tokens and builds the same
 * values as a Cookie header string. Tokens come from AuthCookieStore. setAuthCookies writes uAUTH,
 * AUTH and a fixed appVer cookie for both the app service host and the website host, and
 * resetCookies clears the store first. getCookieMap parses the stored cookies for a URL back into
 * a map.
 */
package com.torlanix.ad;

import android.content.Context;
import android.webkit.CookieManager;

import com.torlanix.AuthCookieStore;
import com.torlanix.ServerHosts;
import com.torlanix.data.ApiUrls;

import java.net.HttpCookie;
import java.util.HashMap;

public class CookieHelper {

    /**
     * Logged in means the member's auth cookie, stored at login, is kept.
     */
    public static boolean isLoggedIn(Context context) {
        // Only the AUTH token counts here; a stored uAUTH alone does not make this true.
        return getAuthToken(context) != null;
    }

    private static String getUserAuthToken (Context c) {
        return AuthCookieStore.getInstance(c).getUauthCookie();
    }

    public static void resetCookies (Context context) {
        // Clearing must come first; the reverse order would wipe the cookies just set.
        clearAllCookies();
        setAuthCookies(context);
    }

    public static void setAuthCookies (Context c) {
        final String userAuth = getUserAuthToken(c);
        // A missing token is skipped, so a logged-out member still gets the appVer cookie.
        if (userAuth != null) {
            setCookieForDomains("uAUTH", userAuth);
        }

        final String auth = getAuthToken(c);
        if (auth != null) {
            setCookieForDomains("AUTH", auth);
        }

        setCookieForDomains("appVer", "2.25.0");
    }

    private static void clearAllCookies () {
        CookieManager.getInstance().removeAllCookie();
    }


    private static void setCookieForDomains(String key, String value) {
        // Each cookie is written twice: for the app base URL with the app service host, and for
        // the website base URL with the web host.
        setCookie(ApiUrls.getAppBaseUrl(), key, value, ServerHosts.getAppServiceHost(), "/");
        setCookie(ApiUrls.getWebsiteBaseUrl(), key, value, ServerHosts.getWebHost(), "/");
    }

    public static void setCookie(String url, String key, String value, String domain, String path) {
        CookieManager.getInstance().setCookie(url, buildCookieString(url, key, value, domain, path));
    }

    public static String buildCookieHeader (Context c) {
        final StringBuilder sb = new StringBuilder();

        final String userAuth = getUserAuthToken(c);
        if (userAuth != null) {
            // With tokens a and b the header reads uAUTH=a;AUTH=b; followed by the appVer field,
            // each pair ending in a semicolon with no spaces.
            appendCookieField(sb, "uAUTH", userAuth);
        }

        final String auth = getAuthToken(c);
        if (auth != null) {
            appendCookieField(sb, "AUTH", auth);
        }

        appendCookieField(sb, "appVer", "2.25.0");

        return sb.toString();
    }

    private static String getAuthToken (Context c) {
        return AuthCookieStore.getInstance(c).getAuthCookie();
    }

    private static void appendCookieField (StringBuilder sb, String key, String value) {
        sb.append(key).append("=").append(value).append(";");
    }

    public static String buildCookieString (String url, String key, String value, String domain, String path) {
        return createCookie(url, key, value, domain, path).toString();
    }

    public static HttpCookie createCookie(String url, String key, String value, String domain, String path) {
        HttpCookie logInCookie = new HttpCookie(key, value);
        // Version 0 makes HttpCookie.toString produce the Netscape-style name=value form rather
        // than the RFC 2965 form.
        logInCookie.setVersion(0);
        logInCookie.setDomain(domain);
        logInCookie.setPath(path);
        return logInCookie;
    }

    public static HashMap<String, String> getCookieMap(String url) {
        String cookieStr = CookieManager.getInstance().getCookie(url);
        HashMap<String,String> ck = new HashMap<>();
        // Null or empty input gives an empty map, not null.
        if (cookieStr == null || cookieStr.isEmpty()) return ck;
        // Pairs are split on semicolon plus space; for example, a=1; b=x=y; c gives a to 1, b to
        // x=y and c to an empty string, and a repeated name keeps its last value.
        String[] arrStr = cookieStr.split("; ");
        for (String s : arrStr) {
            // split only at the first '=' so values may contain '=' or be empty
            String[] item = s.split("=", 2);
            ck.put(item[0], item.length > 1 ? item[1] : "");
        }
        return ck;
    }
}
