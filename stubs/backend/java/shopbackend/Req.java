package shopbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the shop's backend: one request as the handlers read it. Query parameters and
 * form fields are looked up by name, ignoring case; cookies by name, ignoring case.
 */
final class Req {

    final String method;
    /** The path as sent, without the query. */
    final String path;
    /** The path in lower case, without a trailing slash. */
    final String key;
    final String host;
    final String body;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> cookies = new LinkedHashMap<>();

    Req(RecordedRequest request) {
        method = request.getMethod();
        HttpUrl url = HttpUrl.parse("https://stand-in" + request.getPath());
        path = url == null ? request.getPath() : url.encodedPath();
        String lower = path.toLowerCase(Locale.ROOT);
        key = lower.length() > 1 && lower.endsWith("/") ? lower.substring(0, lower.length() - 1) : lower;
        String hostHeader = request.getHeader("Host");
        host = hostHeader == null ? "" : hostHeader.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
        body = request.getBodySize() > 0 ? request.getBody().readUtf8() : "";
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                params.put(name.toLowerCase(Locale.ROOT), url.queryParameter(name));
            }
        }
        String contentType = request.getHeader("Content-Type");
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            HttpUrl form = HttpUrl.parse("https://stand-in/?" + body);
            if (form != null) {
                for (String name : form.queryParameterNames()) {
                    params.put(name.toLowerCase(Locale.ROOT), form.queryParameter(name));
                }
            }
        }
        for (String header : request.getHeaders().values("Cookie")) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim().toLowerCase(Locale.ROOT), part.substring(eq + 1).trim());
                }
            }
        }
    }

    /** A parameter (query or form field), or null. */
    String s(String name) {
        return params.get(name.toLowerCase(Locale.ROOT));
    }

    /** A parameter, or "" when absent. */
    String str(String name) {
        String value = s(name);
        return value == null ? "" : value;
    }

    int i(String name, int fallback) {
        try {
            return (int) Double.parseDouble(s(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    double d(String name, double fallback) {
        try {
            return Double.parseDouble(s(name));
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A double parameter, or null when absent or not a number. */
    Double dOrNull(String name) {
        try {
            return Double.valueOf(s(name));
        } catch (RuntimeException e) {
            return null;
        }
    }

    boolean b(String name) {
        return "true".equalsIgnoreCase(s(name));
    }

    /** All parameters, names in lower case. */
    Map<String, String> params() {
        return params;
    }

    String cookie(String name) {
        return cookies.get(name.toLowerCase(Locale.ROOT));
    }

    /** The body parsed as JSON, or JSON null when it is empty or not JSON. */
    JsonElement json() {
        try {
            JsonElement element = JsonParser.parseString(body);
            return element == null ? JsonNull.INSTANCE : element;
        } catch (RuntimeException e) {
            return JsonNull.INSTANCE;
        }
    }
}
