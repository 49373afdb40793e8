/*
 * Answers the mock web server's content requests from the shared Store. Info-module lists and
 * details are read from the Articles, Albums and Videos sections of store.data. Notifications and
 * push switches come from the store's maps, and tracking hits are appended to store.hits. Graph
 * calls are routed by the last segment of the request path.
 */
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.Product;

/**
 * Stand-in for the shop's backend: the info module (articles, albums, videos and their
 * recommendations), the notification centre, device push registration and switches, the
 * tracking hits, and the Facebook Graph API (app token, fan page posts and photos, the signed-in
 * user).
 */
final class Content {

    private static final String[] PUSH_TYPES = {"CustomerService", "Activity", "TraceList", "TradesOrder", "ECoupon"};

    private final Store store;

    Content(Store store) {
        this.store = store;
    }

    private String published(JsonObject item) {
        return Store.format(store.days(Json.num(item, "Days", 0)), "yyyy/MM/dd");
    }

    private JsonArray items(JsonObject item) {
        JsonArray list = new JsonArray();
        for (Integer id : Store.ints(Json.array(item, "SalePageIds"))) {
            Product p = store.products.get(id);
            if (p != null) {
                list.add(Json.obj("SalePageId", p.id, "Title", p.title, "PicUrl", Json.img(p.picture()),
                        "Price", p.price, "SuggestPrice", p.suggestPrice));
            }
        }
        return list;
    }

    private JsonObject find(String section, int id) {
        for (JsonElement e : store.data.getAsJsonArray(section)) {
            if (Json.integer(e.getAsJsonObject(), "Id", 0) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject shopOf(Store store) {
        return Json.obj("ShopName", Json.str(store.shop, "Name"));
    }

    // ---- info module ----

    MockResponse articles(Req r) {
        return list(r, "Articles", "Article");
    }

    MockResponse albums(Req r) {
        return list(r, "Albums", "Album");
    }

    MockResponse videos(Req r) {
        return list(r, "Videos", "Video");
    }

    private MockResponse list(Req r, String section, String type) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray(section)) {
            all.add(e.getAsJsonObject());
        }
        JsonArray page = new JsonArray();
        for (JsonObject item : Catalog.page(all, r.i("startIndex", 0), r.i("maxCount", 20))) {
            JsonObject o = Json.obj("Id", Json.integer(item, "Id", 0), "Type", type, "Title", Json.str(item, "Title"),
                    "Subtitle", Json.str(item, "Subtitle"), "PublishedDate", published(item));
            if ("Video".equals(type)) {
                o.addProperty("ClipLink", Json.str(item, "ClipLink"));
            } else {
                o.addProperty("ImageUrl", Json.imgAbs(Json.str(item, "Image")));
            }
            page.add(o);
        }
        return Json.ok(Json.obj("List", page));
    }

    MockResponse article(Req r) {
        JsonObject a = find("Articles", r.i("articleId", 0));
        if (a == null) {
            return Json.fail("API0009", "This article does not exist.");
        }
        return Json.ok(Json.obj("Id", Json.integer(a, "Id", 0), "Uuid", "article-" + Json.integer(a, "Id", 0),
                "Title", Json.str(a, "Title"), "Subtitle", Json.str(a, "Subtitle"), "PublishedDate", published(a),
                "Shop", shopOf(store), "ImageUrl", Json.imgAbs(Json.str(a, "Image")), "Content", Json.str(a, "Content"),
                "ItemList", items(a)));
    }

    MockResponse album(Req r) {
        JsonObject a = find("Albums", r.i("albumId", 0));
        if (a == null) {
            return Json.fail("API0009", "This album does not exist.");
        }
        List<String> gallery = new ArrayList<>();
        for (String name : Store.strings(Json.array(a, "Gallery"))) {
            gallery.add(Json.imgAbs(name));
        }
        return Json.ok(Json.obj("Id", Json.integer(a, "Id", 0), "Uuid", "album-" + Json.integer(a, "Id", 0),
                "Title", Json.str(a, "Title"), "Subtitle", Json.str(a, "Subtitle"), "PublishedDate", published(a),
                "Shop", shopOf(store), "GalleryList", gallery, "Introduction", Json.str(a, "Introduction"),
                "ItemList", items(a)));
    }

    MockResponse video(Req r) {
        JsonObject v = find("Videos", r.i("videoId", 0));
        if (v == null) {
            return Json.fail("API0009", "This video does not exist.");
        }
        return Json.ok(Json.obj("Id", Json.integer(v, "Id", 0), "Title", Json.str(v, "Title"),
                "Subtitle", Json.str(v, "Subtitle"), "PublishedDate", published(v), "Shop", shopOf(store),
                "ClipLink", Json.str(v, "ClipLink"), "Content", Json.str(v, "Content"), "ItemList", items(v)));
    }

    /** Articles, albums and videos together, newest first. */
    MockResponse recommendations(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (String[] section : new String[][]{{"Articles", "Article"}, {"Albums", "Album"}, {"Videos", "Video"}}) {
            for (JsonElement e : store.data.getAsJsonArray(section[0])) {
                JsonObject item = e.getAsJsonObject();
                all.add(Json.obj("PubContentId", Json.integer(item, "Id", 0), "Type", section[1],
                        "Title", Json.str(item, "Title"), "Subtitle", Json.str(item, "Subtitle"),
                        "PublishedDate", published(item), "CoverImageUrl", Json.imgAbs(Json.str(item, "Image")),
                        "FirmUrl", "Video".equals(section[1]) ? Json.str(item, "ClipLink") : "",
                        "_days", Json.num(item, "Days", 0)));
            }
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(Json.num(b, "_days", 0), Json.num(a, "_days", 0));
            }
        });
        for (JsonObject item : all) {
            item.remove("_days");
        }
        return Json.ok(all);
    }

    /** The info modules the home's blog template asks for (infos[i].InfoModuleId/InfoModuleType/Order), by Order. */
    MockResponse official(Req r) {
        Map<Integer, JsonObject> byOrder = new TreeMap<>();
        for (int i = 0; r.s("infos[" + i + "].InfoModuleId") != null; i++) {
            String type = r.str("infos[" + i + "].InfoModuleType");
            int id = r.i("infos[" + i + "].InfoModuleId", 0);
            String section = "Article".equalsIgnoreCase(type) ? "Articles" : "Album".equalsIgnoreCase(type) ? "Albums"
                    : "Video".equalsIgnoreCase(type) ? "Videos" : null;
            JsonObject item = section == null ? null : find(section, id);
            if (item != null) {
                String image = Json.str(item, "Image");
                byOrder.put(r.i("infos[" + i + "].Order", i) * 1000 + i, Json.obj(
                        "ModuleId", id, "ModuleTitle", Json.str(item, "Title"),
                        "InfoModuleTypeDesc", section.substring(0, section.length() - 1),
                        "MainPicURL", "Videos".equals(section) ? Json.img(image) : Json.imgAbs(image)));
            }
        }
        return Json.send(Json.arr(byOrder.values()));
    }

    // ---- notifications ----

    /** The notification centre's messages, newest first (a bare list). */
    MockResponse messages(Req r) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : store.data.getAsJsonArray("Notifications")) {
            JsonObject n = e.getAsJsonObject();
            all.add(Json.obj("Type", Json.str(n, "Type"), "Title", Json.str(n, "Title"), "Content", Json.str(n, "Content"),
                    "DateTime", Json.date(store.days(Json.num(n, "Days", 0))), "TargetType", Json.str(n, "TargetType"),
                    "CustomField1", Json.str(n, "CustomField1"), "CustomField2", Json.str(n, "CustomField2"),
                    "TraceFR", "notify", "Cbd", new LinkedHashMap<String, String>()));
        }
        return Json.send(Json.arr(Catalog.page(all, r.i("startIndex", 0), r.i("maxCount", 50))));
    }

    MockResponse pushServiceStatus(Req r) {
        return Json.send(Json.obj("ReturnCode", Json.OK, "Status", Json.str(store.shop, "PushServiceStatus")));
    }

    /**
     * Registers a device for pushes. The body is encrypted; the stand-in reads none of it and
     * keeps one device (guid and uAUTH cookie) per distinct body.
     */
    MockResponse registerDevice(Req r) {
        String device = "d" + Integer.toHexString(r.body.hashCode());
        String guid = store.devices.get(device);
        if (guid == null) {
            guid = java.util.UUID.nameUUIDFromBytes(r.body.getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString();
            store.devices.put(device, guid);
        }
        JsonObject answer = Json.envelope(Json.OK, guid, "");
        answer.addProperty("uAUTH", device);
        return Json.send(answer);
    }

    /** A device (its guid, sent as oldToken) gets a new push token; its switches stay with the guid. */
    MockResponse updatePushToken(Req r) {
        return Json.send(Json.envelope(Json.OK, r.str("newToken"), ""));
    }

    private Map<String, Boolean> profile(String device) {
        Map<String, Boolean> profile = store.pushProfiles.get(device);
        if (profile == null) {
            profile = new LinkedHashMap<>();
            for (String type : PUSH_TYPES) {
                profile.put(type, true);
            }
            store.pushProfiles.put(device, profile);
        }
        return profile;
    }

    MockResponse pushProfile(Req r) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Boolean> e : profile(r.str("tokenId")).entrySet()) {
            list.add(Json.obj("type", e.getKey(), "switchValue", e.getValue()));
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "Data", Json.obj("APPPushProfileList", list)));
    }

    /** Saves the switches for the device (its guid, known from the device cookie). */
    MockResponse savePushProfile(Req r) {
        String device = r.cookie("uauth");
        String guid = device == null ? null : store.devices.get(device);
        Map<String, Boolean> profile = profile(guid == null ? "" : guid);
        JsonElement body = r.json();
        if (body.isJsonObject()) {
            for (JsonElement e : Json.array(body.getAsJsonObject(), "appPushProfileDataEntites")) {
                JsonObject p = e.getAsJsonObject();
                profile.put(Json.str(p, "type"), Json.bool(p, "switchValue"));
            }
        }
        return Json.send(Json.envelope(Json.OK, null, "Saved."));
    }

    // ---- tracking ----

    MockResponse track(Req r) {
        store.hits.add(new LinkedHashMap<>(r.params()));
        return Json.text("ok");
    }

    // ---- Facebook ----

    /** Graph calls: /vX.Y/oauth/access_token, /{page}/posts, /{post}/attachments, /{id}/picture, /me; others answer {}. */
    MockResponse graph(Req r) {
        String[] parts = r.path.split("/");
        String last = parts[parts.length - 1].toLowerCase(Locale.ROOT);
        JsonObject facebook = store.data.getAsJsonObject("Facebook");
        if (r.key.endsWith("/oauth/access_token")) {
            // Only client_id is checked, and grant_type and client_secret are ignored; the Graph
            // API itself also needs a valid client_secret to issue an app token.
            if (r.str("client_id").isEmpty()) {
                return graphError("Missing client_id parameter.");
            }
            return Json.send(Json.obj("access_token", r.str("client_id") + "|" + Json.str(facebook, "AppId").hashCode(),
                    "token_type", "bearer"));
        }
        if (parts.length >= 2 && "picture".equals(last)) {
            return Pages.image("fb-" + parts[parts.length - 2]);
        }
        if ("me".equals(last)) {
            JsonObject user = store.facebookUser(r.str("access_token"));
            if (user == null) {
                return graphError("Invalid OAuth access token.");
            }
            // All three fields are always returned and the fields parameter is ignored; the Graph
            // API's /me gives only id and name by default, and gives email only when it is asked
            // for and permitted.
            return Json.send(Json.obj("id", Json.str(user, "Id"), "name", Json.str(user, "Name"), "email", Json.str(user, "Email")));
        }
        if ("posts".equals(last) || "feed".equals(last)) {
            if (r.str("access_token").isEmpty()) {
                return graphError("An access token is required.");
            }
            JsonArray posts = new JsonArray();
            if (parts[parts.length - 2].equalsIgnoreCase(Json.str(facebook, "PageId"))) {
                for (JsonElement e : Json.array(facebook, "Posts")) {
                    JsonObject p = e.getAsJsonObject();
                    List<String> photos = Store.strings(Json.array(p, "Photos"));
                    posts.add(Json.obj("id", Json.str(p, "Id"), "type", Json.str(p, "Type"),
                            "status_type", Json.str(p, "StatusType"), "link", p.has("Link") ? Json.str(p, "Link") : null,
                            "message", Json.str(p, "Message"),
                            "created_time", Store.format(store.days(Json.num(p, "Days", 0)), "yyyy-MM-dd'T'HH:mm:ssZ"),
                            "full_picture", photos.isEmpty() ? null : Json.imgAbs(photos.get(0))));
                }
            }
            return Json.send(Json.obj("data", posts));
        }
        if ("attachments".equals(last)) {
            if (r.str("access_token").isEmpty()) {
                return graphError("An access token is required.");
            }
            String postId = parts[parts.length - 2];
            for (JsonElement e : Json.array(facebook, "Posts")) {
                JsonObject p = e.getAsJsonObject();
                if (Json.str(p, "Id").equals(postId)) {
                    List<String> photos = Store.strings(Json.array(p, "Photos"));
                    JsonArray media = new JsonArray();
                    for (String photo : photos) {
                        media.add(Json.obj("media", Json.obj("image", Json.obj("src", Json.imgAbs(photo)))));
                    }
                    if (photos.size() > 1) {
                        return Json.send(Json.obj("data", Json.arr(Json.obj("subattachments", Json.obj("data", media)))));
                    }
                    return Json.send(Json.obj("data", media));
                }
            }
            return graphError("Unsupported get request: object " + postId + " does not exist.");
        }
        return Json.send("GET".equals(r.method) ? new JsonObject() : Json.obj("success", true));
    }

    private static MockResponse graphError(String message) {
        return Json.send(Json.obj("error", Json.obj("message", message, "type", "OAuthException", "code", 190)))
                .setResponseCode(400);
    }
}
