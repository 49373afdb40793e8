package shopbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

/**
 * Stand-in for the shop's backend: building the answers. Keys are the app models' field names;
 * dates go out as "/Date(ms+0800)/"; pictures point at this stand-in.
 */
final class Json {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    static final String OK = "API0001";

    /** Host of the pictures the stand-in serves itself. */
    static final String IMAGE_BASE = "//webapi.shop.example/images/";

    private Json() {
    }

    /** An object from name/value pairs; values may be JSON elements, strings, numbers, booleans, maps, collections or null. */
    static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            object.add((String) pairs[i], of(pairs[i + 1]));
        }
        return object;
    }

    static JsonArray arr(Collection<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            array.add(of(value));
        }
        return array;
    }

    static JsonArray arr(Object... values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            array.add(of(value));
        }
        return array;
    }

    static JsonElement of(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof String) {
            return new JsonPrimitive((String) value);
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Collection) {
            return arr((Collection<?>) value);
        } else if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), of(entry.getValue()));
            }
            return object;
        }
        return GSON.toJsonTree(value);
    }

    /** The usual answer: {ReturnCode, Data, Message}. */
    static JsonObject envelope(String code, Object data, String message) {
        return obj("ReturnCode", code, "Data", data, "Message", message);
    }

    static MockResponse ok(Object data) {
        return send(envelope(OK, data, ""));
    }

    static MockResponse fail(String code, String message) {
        return send(envelope(code, null, message));
    }

    static MockResponse send(JsonElement body) {
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(body.toString());
    }

    static MockResponse text(String body) {
        return new MockResponse()
                .setHeader("Content-Type", "text/plain; charset=utf-8")
                .setBody(body);
    }

    /** The wire form of a date: "/Date(1514736000000+0800)/". */
    static String date(long millis) {
        return "/Date(" + millis + "+0800)/";
    }

    /** A picture without scheme ("//host/images/name"), for the fields the app prefixes with "https:". */
    static String img(String name) {
        return name == null || name.isEmpty() ? "" : IMAGE_BASE + name;
    }

    /** A picture with scheme, for the fields the app loads as they are. */
    static String imgAbs(String name) {
        return name == null || name.isEmpty() ? "" : "https:" + IMAGE_BASE + name;
    }

    static String str(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    static int integer(JsonObject object, String name, int fallback) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? fallback : element.getAsInt();
    }

    static double num(JsonObject object, String name, double fallback) {
        JsonElement element = object.get(name);
        return element == null || element.isJsonNull() ? fallback : element.getAsDouble();
    }

    static boolean bool(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    static JsonArray array(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || !element.isJsonArray() ? new JsonArray() : element.getAsJsonArray();
    }

    static JsonObject object(JsonObject object, String name) {
        JsonElement element = object.get(name);
        return element == null || !element.isJsonObject() ? new JsonObject() : element.getAsJsonObject();
    }
}
