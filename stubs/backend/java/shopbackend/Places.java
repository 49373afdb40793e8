/*
 * Builds store, beacon, reward and referee replies from store.locations and the Cities data.
 * location joins a store with its city and area names. nearby sorts domestic stores by haversine
 * distance only when both coordinates are given. byArea, byCity and oversea go through
 * Catalog.page with startIndex and maxCount, which defaults to 50. beacon matches the shared Uuid
 * together with each store's Minor, then finds the member by memberId code, falling back to the
 * session. A reward stamp is recorded in checkIns under "activityId/yyyyMMdd", so each activity
 * gives at most one stamp a day. setReferee finds the member by cellPhone, falling back to the
 * session, and refuses a second referee unless isCoverage is set. It scans every store's Employees
 * for the employee's store and uses vipId only when no employee id is sent.
 */
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.Location;
import shopbackend.Store.Member;
import shopbackend.Store.StoreCoupon;

/**
 * Stand-in for the shop's backend: the physical stores (lists by distance, city, area and
 * overseas, their geofences), the in-store beacon requests (binding a member, redeeming a store
 * coupon, collecting reward points), the reward point activities and the referee (store staff)
 * settings.
 */
final class Places {

    private final Store store;

    Places(Store store) {
        this.store = store;
    }

    /** A store as the lists show it; Distance (metres / 100000, as text) only when a position is given. */
    static JsonObject location(Location l, Store store, Double lat, Double lng) {
        JsonObject o = l.o;
        String city = "";
        String area = "";
        for (JsonElement e : store.data.getAsJsonArray("Cities")) {
            JsonObject c = e.getAsJsonObject();
            if (Json.integer(c, "Id", 0) == Json.integer(o, "CityId", -1)) {
                city = Json.str(c, "Title");
                for (JsonElement ae : Json.array(c, "Areas")) {
                    if (Json.integer(ae.getAsJsonObject(), "Id", 0) == Json.integer(o, "AreaId", -1)) {
                        area = Json.str(ae.getAsJsonObject(), "Title");
                    }
                }
            }
        }
        List<String> gallery = new ArrayList<>();
        for (String name : Store.strings(Json.array(o, "Gallery"))) {
            gallery.add(Json.imgAbs(name));
        }
        return Json.obj(
                "Id", l.id,
                "Type", 0,
                "Name", Json.str(o, "Name"),
                "CityName", city,
                "AreaName", area,
                "Address", Json.str(o, "Address"),
                "Domestic", l.domestic() ? 1 : 0,
                "TelPrepend", Json.str(o, "TelPrepend"),
                "Tel", Json.str(o, "Tel"),
                "Mobile", Json.str(o, "Mobile"),
                "Latitude", Json.str(o, "Latitude"),
                "Longitude", Json.str(o, "Longitude"),
                "Distance", lat == null || lng == null ? null : String.valueOf(metres(l, lat, lng) / 100000),
                "NormalTime", Json.str(o, "NormalTime"),
                "WeekendTime", Json.str(o, "WeekendTime"),
                "OperationTime", "Weekdays " + Json.str(o, "NormalTime") + ", weekends " + Json.str(o, "WeekendTime"),
                "ImageUrl", Json.imgAbs(Json.str(o, "Image")),
                "GalleryList", gallery,
                "Introduction", Json.str(o, "Introduction"),
                "Remark", Json.str(o, "Remark"),
                "CreditCard", Json.integer(o, "CreditCard", 0),
                "Wifi", Json.integer(o, "Wifi", 0),
                "Parking", Json.integer(o, "Parking", 0),
                "IsAvailableLocationPickup", Json.bool(o, "Pickup"));
    }

    /** Great-circle distance in metres. */
    static double metres(Location l, double lat, double lng) {
        double p1 = Math.toRadians(lat);
        double p2 = Math.toRadians(l.lat());
        double dp = p2 - p1;
        double dl = Math.toRadians(l.lng() - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    MockResponse cityAreas(Req r) {
        JsonArray cities = new JsonArray();
        boolean oversea = false;
        for (Location l : store.locations.values()) {
            oversea |= !l.domestic();
        }
        for (JsonElement e : store.data.getAsJsonArray("Cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonArray areas = new JsonArray();
            for (JsonElement ae : Json.array(c, "Areas")) {
                JsonObject a = ae.getAsJsonObject();
                if (!inArea(Json.integer(a, "Id", 0)).isEmpty()) {
                    areas.add(Json.obj("Id", Json.integer(a, "Id", 0), "Title", Json.str(a, "Title"), "Type", 2));
                }
            }
            if (areas.size() > 0) {
                cities.add(Json.obj("Id", Json.integer(c, "Id", 0), "Title", Json.str(c, "Title"), "Type", 1, "AreaList", areas));
            }
        }
        return Json.ok(Json.obj("List", cities, "IsOverseaLocationExist", oversea));
    }

    private List<Location> inArea(int areaId) {
        List<Location> list = new ArrayList<>();
        for (Location l : store.locations.values()) {
            if (l.domestic() && Json.integer(l.o, "AreaId", -1) == areaId) {
                list.add(l);
            }
        }
        return list;
    }

    /** The shop's stores in the country, nearest first when a position is given. */
    MockResponse nearby(Req r) {
        final Double lat = r.dOrNull("latitude");
        final Double lng = r.dOrNull("longitude");
        List<Location> list = new ArrayList<>();
        for (Location l : store.locations.values()) {
            if (l.domestic()) {
                list.add(l);
            }
        }
        if (lat != null && lng != null) {
            Collections.sort(list, new Comparator<Location>() {
                @Override
                public int compare(Location a, Location b) {
                    return Double.compare(metres(a, lat, lng), metres(b, lat, lng));
                }
            });
        }
        JsonArray stores = new JsonArray();
        for (Location l : list) {
            stores.add(location(l, store, lat, lng));
        }
        return Json.ok(Json.obj("List", stores, "IsStoreSort", lat != null && lng != null, "LocationCount", stores.size()));
    }

    MockResponse byArea(Req r) {
        return page(inArea(r.i("areaId", 0)), r);
    }

    MockResponse byCity(Req r) {
        List<Location> list = new ArrayList<>();
        for (Location l : store.locations.values()) {
            if (l.domestic() && Json.integer(l.o, "CityId", -1) == r.i("cityId", 0)) {
                list.add(l);
            }
        }
        return page(list, r);
    }

    MockResponse oversea(Req r) {
        List<Location> list = new ArrayList<>();
        for (Location l : store.locations.values()) {
            if (!l.domestic()) {
                list.add(l);
            }
        }
        return page(list, r);
    }

    private MockResponse page(List<Location> list, Req r) {
        JsonArray stores = new JsonArray();
        for (Location l : Catalog.page(list, r.i("startIndex", 0), r.i("maxCount", 50))) {
            stores.add(location(l, store, null, null));
        }
        return Json.ok(Json.obj("List", stores));
    }

    /** The stores' geofences, as the app's geofence table keeps them. */
    MockResponse geofences(Req r) {
        JsonArray fences = new JsonArray();
        JsonObject beacon = store.data.getAsJsonObject("Beacon");
        for (Location l : store.locations.values()) {
            fences.add(Json.obj("id", null, "LbsId", l.id, "LocationId", l.id, "GeoName", Json.str(l.o, "Name"),
                    "Type", "location", "CouponId", null, "Latitude", Json.str(l.o, "Latitude"),
                    "Longitude", Json.str(l.o, "Longitude"), "Radius", Json.num(beacon, "Radius", 150),
                    "TransitionType", 1, "ExpirationDuration", -1, "TriggerTime", 0));
        }
        return Json.ok(fences);
    }

    // ---- beacons ----

    /**
     * A member met a store's beacon. action: BindMember (the member joins that store),
     * CouponRedeem (a store coupon the member holds is checked at that store) or
     * LocationRewardPoint (one stamp a day for each running reward activity of that store).
     */
    MockResponse beacon(Req r) {
        JsonObject beacon = store.data.getAsJsonObject("Beacon");
        Location location = null;
        for (Location l : store.locations.values()) {
            if (Json.str(beacon, "Uuid").equalsIgnoreCase(r.str("uuid"))
                    && Json.str(Json.object(l.o, "Beacon"), "Minor").equals(r.str("minor"))) {
                location = l;
            }
        }
        if (location == null) {
            return Json.fail("API0002", "This beacon does not belong to one of our stores.");
        }
        Member m = store.memberByCode(r.str("memberId"));
        if (m == null) {
            m = store.member(r);
        }
        if (m == null) {
            return Json.fail("API0002", "Please log in first.");
        }
        String action = r.str("action");
        if ("BindMember".equalsIgnoreCase(action)) {
            m.boundLocation = location.id;
            return Json.send(Json.envelope(Json.OK, null, "You are now a member of " + Json.str(location.o, "Name") + "."));
        } else if ("CouponRedeem".equalsIgnoreCase(action)) {
            StoreCoupon coupon = store.storeCoupons.get(r.i("couponId", 0));
            if (coupon == null || !Coupons.holds(m, coupon)) {
                return Json.fail("API0002", "Take this coupon first.");
            }
            return Json.send(Json.envelope(Json.OK, null, ""));
        } else if ("LocationRewardPoint".equalsIgnoreCase(action)) {
            String day = Store.format(store.now(), "yyyyMMdd");
            int stamped = 0;
            for (JsonElement e : store.data.getAsJsonArray("RewardActivities")) {
                JsonObject activity = e.getAsJsonObject();
                int id = Json.integer(activity, "Id", 0);
                boolean running = store.days(Json.num(activity, "StartDays", 0)) <= store.now()
                        && store.now() <= store.days(Json.num(activity, "EndDays", 0));
                if (running && Store.ints(Json.array(activity, "StoreIds")).contains(location.id)
                        && m.checkIns.add(id + "/" + day)) {
                    m.rewardPoints.put(id, m.points(id) + 1);
                    stamped++;
                }
            }
            if (stamped == 0) {
                return Json.fail("API0002", "You already have today's stamp here.");
            }
            return Json.send(Json.envelope(Json.OK, null, "You got a stamp."));
        }
        return Json.fail("API0002", "Unknown request.");
    }

    // ---- reward points ----

    MockResponse rewardActivities(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("RewardActivities")) {
            JsonObject a = e.getAsJsonObject();
            list.add(Json.obj("Id", Json.integer(a, "Id", 0), "Name", Json.str(a, "Name"),
                    "ImageUrl", Json.img(Json.str(a, "Image")),
                    "StartDate", Json.date(store.days(Json.num(a, "StartDays", 0))),
                    "EndDate", Json.date(store.days(Json.num(a, "EndDays", 0))),
                    "ExchangeEndDate", Json.date(store.days(Json.num(a, "ExchangeEndDays", 0)))));
        }
        return Json.ok(Json.obj("RewardPointList", list));
    }

    MockResponse rewardActivity(Req r) {
        JsonObject a = store.rewardActivity(r.i("activityId", 0));
        if (a == null) {
            return Json.fail("API0009", "This activity does not exist.");
        }
        JsonArray gifts = new JsonArray();
        for (JsonElement e : Json.array(a, "Gifts")) {
            JsonObject g = e.getAsJsonObject();
            gifts.add(Json.obj("Name", Json.str(g, "Name"), "ImageUrl", Json.img(Json.str(g, "Image")),
                    "Point", Json.integer(g, "Point", 0), "BarCode", Json.str(g, "BarCode"),
                    "BarCodeTypeDef", Json.str(g, "BarCodeTypeDef")));
        }
        JsonArray stores = new JsonArray();
        for (Integer id : Store.ints(Json.array(a, "StoreIds"))) {
            Location l = store.locations.get(id);
            if (l != null) {
                stores.add(Json.obj("LocationName", Json.str(l.o, "Name")));
            }
        }
        return Json.ok(Json.obj(
                "Id", Json.integer(a, "Id", 0),
                "Name", Json.str(a, "Name"),
                "Description", Json.str(a, "Description"),
                "Note", Json.str(a, "Note"),
                "StartDate", Json.date(store.days(Json.num(a, "StartDays", 0))),
                "EndDate", Json.date(store.days(Json.num(a, "EndDays", 0))),
                "ExchangeStartDate", Json.date(store.days(Json.num(a, "ExchangeStartDays", 0))),
                "ExchangeEndDate", Json.date(store.days(Json.num(a, "ExchangeEndDays", 0))),
                "RewardPointGiftList", gifts,
                "RewardPointStoreList", stores));
    }

    MockResponse memberPoints(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", "Please log in first.");
        }
        return Json.ok(Json.obj("MemberRewardPoint", m.points(r.i("activityId", 0))));
    }

    // ---- referee ----

    MockResponse refereeSetting(Req r) {
        JsonObject referee = Json.object(store.shop, "Referee");
        return Json.send(Json.obj("ReturnCode", Json.OK, "IsRequireLogin", Json.bool(referee, "RequireLogin"),
                "IsEmployeeColumnVisible", Json.bool(referee, "ShowEmployee")));
    }

    MockResponse refereeStores(Req r) {
        JsonArray list = new JsonArray();
        for (Location l : store.locations.values()) {
            list.add(Json.obj("Id", (long) l.id, "Name", Json.str(l.o, "Name"),
                    "Latitude", Json.str(l.o, "Latitude"), "Longitude", Json.str(l.o, "Longitude")));
        }
        return Json.ok(list);
    }

    /** The staff of a store (cityCode is the store id or the id of its city). */
    MockResponse refereeEmployees(Req r) {
        int code = r.i("cityCode", 0);
        JsonArray list = new JsonArray();
        for (Location l : store.locations.values()) {
            if (l.id == code || Json.integer(l.o, "CityId", -1) == code) {
                for (JsonElement e : Json.array(l.o, "Employees")) {
                    JsonObject employee = e.getAsJsonObject();
                    list.add(Json.obj("Id", (long) Json.integer(employee, "Id", 0), "FullName", Json.str(employee, "FullName")));
                }
            }
        }
        return Json.ok(list);
    }

    MockResponse setReferee(Req r) {
        Member m = store.memberByPhone(r.str("cellPhone"));
        if (m == null) {
            m = store.member(r);
        }
        if (m == null) {
            return Json.fail("API0002", "Please log in first.");
        }
        if (m.refereeEmployee != null && !r.b("isCoverage")) {
            return Json.fail("API0002", "You already have a referee.");
        }
        Integer employee = r.s("employeeId") == null ? null : r.i("employeeId", 0);
        Integer location = null;
        for (Location l : store.locations.values()) {
            for (JsonElement e : Json.array(l.o, "Employees")) {
                if (employee != null && Json.integer(e.getAsJsonObject(), "Id", 0) == employee) {
                    location = l.id;
                }
            }
        }
        if (employee != null && location == null) {
            return Json.fail("API0002", "This employee does not work in our stores.");
        }
        m.refereeEmployee = employee == null ? 0 : employee;
        // an employee's own store, else the store the app sends as vipId
        m.refereeLocation = location != null || r.s("vipId") == null ? location : Integer.valueOf(r.i("vipId", 0));
        return Json.send(Json.obj("ReturnCode", Json.OK, "Message", "Your referee was saved."));
    }
}
