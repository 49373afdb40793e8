/*
 * Serves e-coupon and store-coupon requests from the shared Store, which holds the coupons, the
 * members and their counters. Each handler finds the member from the request and checks time
 * windows and limits against store.now(). It then changes the member's held lists and the coupon's
 * counts, so later calls see earlier collections and uses.
 */
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.ECoupon;
import shopbackend.Store.HeldECoupon;
import shopbackend.Store.Member;
import shopbackend.Store.StoreCoupon;

/**
 * Stand-in for the shop's backend: e-coupons (collected by id or by code, first-download ones
 * once per member and once per device, used online in the cart or at the counter) and the store
 * coupons of the older coupon API (taken, then used once).
 */
final class Coupons {

    private static final String LOG_IN = "Please log in first.";
    private static final List<String> MEMBER_KINDS = Arrays.asList("vip", "opencard", "birthday", "locationwizard");

    private final Store store;

    Coupons(Store store) {
        this.store = store;
    }

    // ---- e-coupons ----

    /** An e-coupon as the shop offers it (ECouponDetail). */
    static JsonObject detail(ECoupon c, Store store) {
        return Json.obj(
                "Id", c.id,
                "ShopId", Json.integer(store.shop, "Id", 0),
                "ShopName", Json.str(store.shop, "Name"),
                "Code", "Code".equals(c.typeDef) ? "" : c.code,
                "Name", c.name,
                "Description", c.description,
                "EcouponWording", c.minPrice > 0 ? "On orders over NT$" + (int) c.minPrice : "On any order",
                "ImgUrl", Json.img(c.image),
                "TypeDef", c.typeDef,
                "DiscountPrice", c.discountPrice,
                "ECouponMaxDiscountLimit", c.maxDiscount,
                "ECouponUsingMinPrice", c.minPrice,
                "HasECouponUsingMinPrice", c.minPrice > 0,
                "TotalQty", c.totalQty,
                "QtyLimit", c.qtyLimit,
                "TotalGiftLimit", c.totalQty,
                "CouponTotalCount", Math.max(0, c.totalQty - c.given),
                "IsSingleCode", "Code".equals(c.typeDef),
                "IsOnline", c.online,
                "IsOffline", c.offline,
                "TakeEndTimeWarningText", c.end - store.now() < 3 * Store.DAY ? "Ends soon" : "",
                "StartDateTime", Json.date(c.start),
                "EndDateTime", Json.date(c.end),
                "UsingStartDateTime", Json.date(c.useStart),
                "UsingEndDateTime", Json.date(c.useEnd));
    }

    /** An e-coupon a member holds (ECouponCouponDetail); reached tells whether the cart meets its minimum. */
    static JsonObject held(HeldECoupon h, boolean reached, Store store) {
        ECoupon c = h.coupon;
        return Json.obj(
                "Id", h.slaveId,
                "ECouponId", c.id,
                "ShopId", Json.integer(store.shop, "Id", 0),
                "Code", h.code,
                "TypeDef", c.typeDef,
                "DiscountPrice", c.discountPrice,
                "ECouponMaxDiscountLimit", c.maxDiscount,
                "ECouponUsingMinPrice", c.minPrice,
                "HasECouponUsingMinPrice", c.minPrice > 0,
                "IsAchieveUsingMinPrice", reached,
                "IsOnline", c.online,
                "IsOffline", c.offline,
                "UsingStartDateTime", Json.date(c.useStart),
                "UsingEndDateTime", Json.date(c.useEnd));
    }

    MockResponse eCouponDetail(Req r) {
        ECoupon c = store.ecoupons.get(r.i("id", 0));
        if (c == null) {
            return Json.fail("API0009", "This e-coupon does not exist.");
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "ECouponDetail", detail(c, store)));
    }

    MockResponse eCouponList(Req r) {
        JsonArray list = new JsonArray();
        for (ECoupon c : store.ecoupons.values()) {
            if ("OpenCard".equals(c.typeDef) || "Birthday".equals(c.typeDef)) {
                continue;
            }
            list.add(Json.obj(
                    "ECouponId", c.id,
                    "ShopId", Json.integer(store.shop, "Id", 0),
                    "Name", c.name,
                    "ECouponTypeDef", c.typeDef,
                    "DiscountPrice", c.discountPrice,
                    "ECouponUsingMinPrice", c.minPrice,
                    "HasECouponUsingMinPrice", c.minPrice > 0,
                    "HasRemainedECoupon", c.remaining(),
                    "IsAppDrawOut", true,
                    "IsWebDrawOut", true,
                    "IsOnline", c.online,
                    "IsOffline", c.offline,
                    "StartDateTime", Json.date(c.start),
                    "EndDateTime", Json.date(c.end),
                    "UsingStartDateTime", Json.date(c.useStart),
                    "UsingEndDateTime", Json.date(c.useEnd)));
        }
        return Json.ok(list);
    }

    /** The e-coupons open for collecting that need no code. */
    MockResponse eCouponsWithoutCode(Req r) {
        JsonArray list = new JsonArray();
        for (ECoupon c : store.ecoupons.values()) {
            if (!"Code".equals(c.typeDef) && !"OpenCard".equals(c.typeDef) && !"Birthday".equals(c.typeDef)
                    && c.start <= store.now() && store.now() <= c.end) {
                list.add(detail(c, store));
            }
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "ShopECouponList", Json.arr(Json.obj("ECouponList", list))));
    }

    MockResponse memberECoupons(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.send(Json.obj("ReturnCode", "API0002", "Message", LOG_IN, "ECouponList", new JsonArray()));
        }
        JsonArray list = new JsonArray();
        for (HeldECoupon h : unused(m)) {
            list.add(held(h, true, store));
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "ECouponList", Json.arr(Json.obj("ECouponList", list))));
    }

    /** The member's unused e-coupons, the one that stops being usable first at the top, as JSON text. */
    MockResponse memberECouponsByUsingTime(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        List<HeldECoupon> list = unused(m);
        Collections.sort(list, new Comparator<HeldECoupon>() {
            @Override
            public int compare(HeldECoupon a, HeldECoupon b) {
                return Long.compare(a.coupon.useEnd, b.coupon.useEnd);
            }
        });
        JsonArray coupons = new JsonArray();
        for (HeldECoupon h : list) {
            coupons.add(held(h, true, store));
        }
        return Json.ok(coupons);
    }

    private List<HeldECoupon> unused(Member m) {
        List<HeldECoupon> list = new ArrayList<>();
        for (HeldECoupon h : m.ecoupons) {
            if (!h.used && store.now() <= h.coupon.useEnd) {
                list.add(h);
            }
        }
        return list;
    }

    /** For each asked id: whether the member holds it, whether it is used, and its code. */
    MockResponse memberStatus(Req r) {
        Member m = store.member(r);
        JsonArray list = new JsonArray();
        if (m != null) {
            for (String id : r.str("eCouponIdListString").split(",")) {
                HeldECoupon found = null;
                for (HeldECoupon h : m.ecoupons) {
                    if (String.valueOf(h.coupon.id).equals(id.trim()) && (found == null || found.used)) {
                        found = h;
                    }
                }
                if (found != null) {
                    list.add(Json.obj("ECouponId", (long) found.coupon.id, "HasNormalCoupon", true,
                            "IsUsing", found.used, "CouponCode", found.code));
                }
            }
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "MemberECouponStatusList", list));
    }

    /** Shows an e-coupon at the counter: the member's held coupon is used there. */
    MockResponse verify(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        HeldECoupon found = null;
        for (HeldECoupon h : m.ecoupons) {
            if (h.coupon.id == r.i("ECouponId", 0) && !h.used && h.coupon.offline) {
                found = h;
            }
        }
        if (found == null) {
            return Json.fail("API0002", "You have no unused e-coupon of this kind for the counter.");
        }
        if (store.now() < found.coupon.useStart || store.now() > found.coupon.useEnd) {
            return Json.fail("API0003", "This e-coupon cannot be used at this time.");
        }
        found.used = true;
        return Json.ok(Json.obj(
                "ECouponId", found.coupon.id,
                "ECouponSlaveId", found.slaveId,
                "ECouponCode", found.code,
                "BarCodeTypeDef", "Code_128",
                "VipMemberBarCode", Json.obj("BarCode", m.barcode, "BarCodeTypeDef", m.barcodeType),
                "IsUsingCustomVerificationCode", false,
                "ECouponCustomVerificationCode1", "",
                "ECouponCustomVerificationCode2", "",
                "ECouponCustomVerificationCode3", ""));
    }

    MockResponse collectByCode(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        String code = r.str("Code").trim();
        for (ECoupon c : store.ecoupons.values()) {
            if ("Code".equals(c.typeDef) && c.code.equalsIgnoreCase(code)) {
                return give(m, c, "Code");
            }
        }
        return Json.fail("API0002", "This code is not valid.");
    }

    MockResponse collect(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        ECoupon c = store.ecoupons.get(r.i("ECouponId", 0));
        if (c == null) {
            return Json.fail("API0002", "This e-coupon does not exist.");
        }
        if ("Code".equals(c.typeDef) || "FirstDownload".equals(c.typeDef)) {
            return Json.fail("API0002", "This e-coupon cannot be collected here.");
        }
        if ("OpenCard".equals(c.typeDef) && "Normal".equals(m.statusTypeDef)) {
            return Json.fail("API0002", "Open your member card to get this e-coupon.");
        }
        if ("Birthday".equals(c.typeDef) && (m.birthday.length() < 7
                || !m.birthday.substring(5, 7).equals(Store.format(store.now(), "MM")))) {
            return Json.fail("API0002", "This e-coupon is for your birthday month.");
        }
        return give(m, c, null);
    }

    /** First-download e-coupons: one per member (API2001 when held) and one per device (API0003). */
    MockResponse collectFirstDownload(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        ECoupon c = store.ecoupons.get(r.i("eCouponId", 0));
        if (c == null || !"FirstDownload".equals(c.typeDef)) {
            return Json.fail("API0002", "This is not a first-download e-coupon.");
        }
        for (HeldECoupon h : m.ecoupons) {
            if (h.coupon == c) {
                return Json.fail("API2001", "You already collected this e-coupon.");
            }
        }
        String device = r.str("GUID");
        if (!device.isEmpty() && store.firstDownloadDevices.contains(device)) {
            return Json.fail("API0003", "This device already received the welcome e-coupon.");
        }
        MockResponse response = give(m, c, null);
        if (!device.isEmpty() && held(m, c) > 0) {
            store.firstDownloadDevices.add(device);
        }
        return response;
    }

    private static int held(Member m, ECoupon c) {
        int count = 0;
        for (HeldECoupon h : m.ecoupons) {
            if (h.coupon == c) {
                count++;
            }
        }
        return count;
    }

    private MockResponse give(Member m, ECoupon c, String how) {
        if (store.now() < c.start || store.now() > c.end) {
            return Json.fail("API0002", "This e-coupon cannot be collected at this time.");
        }
        if (!c.remaining()) {
            return Json.fail("API0002", "All of these e-coupons have been given out.");
        }
        if (held(m, c) >= c.qtyLimit) {
            return Json.fail("Code".equals(how) ? "API0002" : "API2001", "You already collected this e-coupon.");
        }
        HeldECoupon h = new HeldECoupon();
        h.slaveId = store.nextSlaveId++;
        h.coupon = c;
        h.code = c.code.isEmpty() ? String.format("EC%d%06d", c.id, h.slaveId) : c.code;
        m.ecoupons.add(h);
        c.given++;
        return Json.send(Json.envelope(Json.OK, String.valueOf(h.slaveId), "You collected " + c.name + "."));
    }

    // ---- store coupons ----

    private JsonObject storeCoupon(StoreCoupon c, Member m) {
        JsonObject o = c.o;
        return Json.obj(
                "id", c.id,
                "start_date", Store.format(c.start, "yyyy-MM-dd HH:mm:ss"),
                "end_date", Store.format(c.end, "yyyy-MM-dd HH:mm:ss"),
                "coupon", Json.obj(
                        "id", c.id,
                        "user_coupon_id", m == null ? 0 : userCouponId(m, c),
                        "name", Json.str(o, "Name"),
                        "description", Json.str(o, "Description"),
                        "remark", Json.str(o, "Remark"),
                        "store", Json.str(o, "Store"),
                        "kind", Json.str(o, "Kind"),
                        "type", Json.str(o, "Type"),
                        "type_id", Json.integer(o, "TypeId", 0),
                        "serial_number_origin_type", Json.str(o, "Source"),
                        "count_limit", Json.integer(o, "CountLimit", 0),
                        "usage_limit", c.used,
                        "isEnabled", Json.bool(o, "Enabled"),
                        "use_start_date", Store.format(c.useStart, "yyyy-MM-dd HH:mm:ss"),
                        "use_end_date", Store.format(c.useEnd, "yyyy-MM-dd HH:mm:ss"),
                        "user_take_status", m != null && holds(m, c),
                        "user_usage_status", m != null && m.storeCouponsUsed.containsKey(c.id)),
                "content", Json.obj("id", Json.integer(o, "ContentId", 0), "title", Json.str(o, "Name"),
                        "uuid", "content-" + Json.integer(o, "ContentId", 0)),
                "shop", Json.obj("title", Json.str(store.shop, "Name")));
    }

    MockResponse storeCoupons(Req r) {
        Member m = store.member(r);
        JsonArray feed = new JsonArray();
        for (StoreCoupon c : store.storeCoupons.values()) {
            if (store.now() <= c.end) {
                feed.add(storeCoupon(c, m));
            }
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "feed", feed));
    }

    MockResponse storeCouponDetail(Req r) {
        StoreCoupon c = store.storeCoupons.get(r.i("couponId", 0));
        JsonArray feed = new JsonArray();
        if (c != null) {
            feed.add(storeCoupon(c, store.member(r)));
        }
        return Json.send(Json.obj("ReturnCode", c == null ? "API0009" : Json.OK, "feed", feed));
    }

    MockResponse myStoreCoupons(Req r) {
        Member m = store.member(r);
        if (m == null) {
            m = store.members.get(r.i("memberId", 0));
        }
        JsonArray feed = new JsonArray();
        if (m != null) {
            for (StoreCoupon c : store.storeCoupons.values()) {
                if (holds(m, c)) {
                    feed.add(storeCoupon(c, m));
                }
            }
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "feed", feed));
    }

    MockResponse take(Req r) {
        Member m = store.member(r);
        StoreCoupon c = store.storeCoupons.get(r.i("couponId", 0));
        if (m == null) {
            return taken("fail", LOG_IN, "APIC0002");
        }
        if (c == null || !Json.bool(c.o, "Enabled")) {
            return taken("fail", "This coupon does not exist.", "APIC0009");
        }
        if (m.storeCouponsTaken.contains(c.id)) {
            return taken("fail", "You already took this coupon.", "APIC2001");
        }
        if (store.now() < c.start || store.now() > c.end) {
            return taken("fail", "This coupon cannot be taken at this time.", "APIC0003");
        }
        if (c.used >= Json.integer(c.o, "CountLimit", 0)) {
            return taken("fail", "All of these coupons have been given out.", "APIC0004");
        }
        m.storeCouponsTaken.add(c.id);
        return taken("success", "You took the coupon.", Json.OK);
    }

    /**
     * Whether the member holds the coupon: taken, or of a member kind (vip, opencard, birthday,
     * locationwizard), which every member holds without taking it.
     */
    static boolean holds(Member m, StoreCoupon c) {
        return m.storeCouponsTaken.contains(c.id)
                || MEMBER_KINDS.contains(Json.str(c.o, "Kind").toLowerCase(Locale.ROOT));
    }

    private static MockResponse taken(String status, String message, String code) {
        return Json.send(Json.obj("status", status, "msg", message, "ReturnCode", code));
    }

    /** Uses a taken coupon once; the answer carries the code to show at the counter. */
    MockResponse use(Req r) {
        Member m = store.member(r);
        StoreCoupon c = store.storeCoupons.get(r.i("couponId", 0));
        if (m == null) {
            return used("fail", LOG_IN, "");
        }
        if (c == null || !holds(m, c)) {
            return used("fail", "Take this coupon first.", "");
        }
        if (m.storeCouponsUsed.containsKey(c.id)) {
            return used("fail", "You already used this coupon.", m.storeCouponsUsed.get(c.id));
        }
        if (store.now() < c.useStart || store.now() > c.useEnd) {
            return used("fail", "This coupon cannot be used at this time.", "");
        }
        String code = serial(m, c);
        m.storeCouponsUsed.put(c.id, code);
        c.used++;
        return used("success", "Show this code at the counter.", code);
    }

    /** The code of a coupon the member used, asked by the coupon's id or by the member's copy's id. */
    MockResponse serialNumber(Req r) {
        Member m = store.member(r);
        StoreCoupon c = m == null ? null : couponById(m, r.i("couponId", 0));
        if (m == null || c == null || !holds(m, c)) {
            return used("fail", "Take this coupon first.", "");
        }
        return used("success", "", m.storeCouponsUsed.containsKey(c.id) ? m.storeCouponsUsed.get(c.id) : serial(m, c));
    }

    /** A store coupon by its id, or by the id of the member's copy of it (user_coupon_id). */
    private StoreCoupon couponById(Member m, int id) {
        for (StoreCoupon c : store.storeCoupons.values()) {
            if (c.id == id || userCouponId(m, c) == id) {
                return c;
            }
        }
        return null;
    }

    private static int userCouponId(Member m, StoreCoupon c) {
        return m.id * 1000 + c.id % 1000;
    }

    private static String serial(Member m, StoreCoupon c) {
        String single = Json.str(c.o, "SingleCode");
        return single.isEmpty() ? String.format("SC%d%06d", c.id, m.id) : single;
    }

    private static MockResponse used(String status, String message, String code) {
        return Json.send(Json.obj("status", status, "msg", message, "code", code));
    }
}
