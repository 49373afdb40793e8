/*
 * Answers member-zone requests from the shared Store. Most handlers first look up the signed-in
 * member with store.member(r) and reply API0002 with the log-in text when there is none. The form
 * saves (register, update, bindStoreCard) work in a fixed order: they merge the posted MemberInfo
 * into the member's form map, reject the first required column left blank (the merged values are
 * already stored by then), copy name, e-mail, birthday and gender back out of the form, and change
 * the status, though Vip never replaces LocationVip. Adding a favourite removes the id before
 * putting it back, and the list walks the keys from last to first. The present buttons depend on
 * the member's status, the coupons they hold, or characters 5–7 of the birthday text matched
 * against the current month.
 */
package shopbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.HeldECoupon;
import shopbackend.Store.Member;
import shopbackend.Store.Product;

/**
 * Stand-in for the shop's backend: the member zone of the signed-in member (the auth cookie):
 * member and card data, tier and card levels, the member card form, presents, shipping counts,
 * e-mail settings and the favourites (trace list).
 */
final class Members {

    private static final String LOG_IN = "Please log in first.";

    private final Store store;

    Members(Store store) {
        this.store = store;
    }

    MockResponse vipInfo(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        JsonObject card = store.memberCard(m.cardLevel);
        List<JsonObject> rules = new ArrayList<>();
        rules.add(Json.obj("RuleTitle", "Card level", "RuleValue", card == null ? "" : Json.str(card, "Name")));
        rules.add(Json.obj("RuleTitle", "Card valid until", "RuleValue", Store.format(m.cardEnd, "yyyy/MM/dd")));
        List<JsonObject> channels = new ArrayList<>();
        // the app shows a channel's name and value joined, as one text
        channels.add(Json.obj("ChannelName", "Online shop: ", "ChannelValue", "NT$" + (long) m.mobileTradesSum, "ChannelType", "Online"));
        channels.add(Json.obj("ChannelName", "Stores: ", "ChannelValue", "NT$" + (long) m.locationTradesSum, "ChannelType", "Location"));
        return Json.ok(Json.obj(
                "VipMember", Json.obj("StatusTypeDef", m.statusTypeDef),
                "VipMemberInfo", Json.obj("FullName", m.fullName, "Gender", m.gender),
                "VipShopMemberCard", Json.obj("Id", m.cardId, "BarcodeValue", m.barcode, "BarcodeTypeDef", m.barcodeType),
                "TradesInfo", Json.obj("LocationTradesSum", m.locationTradesSum, "MobileTradesSum", m.mobileTradesSum,
                        "LastTradesDataUpdatedDateTime", Store.format(store.base, "yyyy/MM/dd HH:mm")),
                "MemberCode", m.memberCode,
                "VipMemberCustomRuleList", rules,
                "VipMemberChannelList", channels));
    }

    MockResponse loginStatus(Req r) {
        Member m = store.member(r);
        return m == null ? Json.fail("API0002", LOG_IN) : Json.ok(String.valueOf(m.id));
    }

    MockResponse memberInfo(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        return Json.ok(Json.obj("MemberCode", m.memberCode, "MemberCellPhone", m.phone));
    }

    /** The member's card level; MemberCardId is the level number the tier offers are asked by. */
    MockResponse tier(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        JsonObject card = store.memberCard(m.cardLevel);
        return Json.ok(Json.obj(
                "MemberCardId", m.cardLevel,
                "MemberCardLevel", m.cardLevel,
                "MemberCardName", card == null ? "" : Json.str(card, "Name"),
                "MemberCardImagePath", card == null ? "" : Json.img(Json.str(card, "Image")),
                "EndDateTime", Json.date(m.cardEnd),
                "DailySummary", Json.obj("TradesSum", m.locationTradesSum + m.mobileTradesSum,
                        "UpdatedDate", Store.format(store.base, "yyyy/MM/dd"))));
    }

    MockResponse cards(Req r) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("MemberCards")) {
            JsonObject c = e.getAsJsonObject();
            cards.add(Json.obj("Level", Json.integer(c, "Level", 0), "Name", Json.str(c, "Name"),
                    "Description", Json.str(c, "Description"),
                    "RenewConditionList", Json.array(c, "Renew"), "UpgradeConditionList", Json.array(c, "Upgrade")));
        }
        return Json.ok(Json.obj("MemberCardList", cards,
                "MemberCardSetting", Json.obj("Description", Json.str(store.data, "MemberCardNote"))));
    }

    MockResponse benefits(Req r) {
        return Json.ok(Json.str(store.shop, "MemberBenefitsHtml"));
    }

    MockResponse vipShopInfo(Req r) {
        return Json.ok(Json.obj("LocationBindingButtonName", Json.str(store.shop, "VipBindingButtonName")));
    }

    MockResponse thirdPartyTrade(Req r) {
        JsonObject trade = Json.object(store.shop, "ThirdPartyTrade");
        return Json.ok(Json.obj("IsThirdPartyTrade", Json.bool(trade, "Enabled"),
                "ThirdPartyQueryOrderDisplayName", Json.str(trade, "DisplayName")));
    }

    MockResponse shippingStatus(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        return Json.ok(Json.obj("WaitingToShippingCount", m.shipWaiting, "ShippingFinishCount", m.shipFinished,
                "ShippingArrivedCount", m.shipArrived, "HasPartialShippingFinish", false));
    }

    // ---- presents ----

    /** The open-card present for members who have not opened their card yet. */
    MockResponse nonVipOpenCardPresent(Req r) {
        Member m = store.member(r);
        return present(m != null && "Normal".equals(m.statusTypeDef), Json.object(store.shop, "OpenCardPresent"));
    }

    /** The open-card present for card holders who have not collected it. */
    MockResponse openCardPresent(Req r) {
        Member m = store.member(r);
        JsonObject present = Json.object(store.shop, "OpenCardPresent");
        return present(m != null && !"Normal".equals(m.statusTypeDef) && !holds(m, present), present);
    }

    /** The birthday present, in the member's birthday month. */
    MockResponse birthdayPresent(Req r) {
        Member m = store.member(r);
        String month = Store.format(store.now(), "MM");
        boolean birthdayMonth = m != null && m.birthday.length() >= 7 && m.birthday.substring(5, 7).equals(month);
        return present(birthdayMonth, Json.object(store.shop, "BirthdayPresent"));
    }

    private static boolean holds(Member m, JsonObject present) {
        if (!"ECoupon".equals(Json.str(present, "SourceType"))) {
            return m.storeCouponsTaken.contains(Integer.valueOf(Json.str(present, "SourceId")));
        }
        for (HeldECoupon held : m.ecoupons) {
            if (String.valueOf(held.coupon.id).equals(Json.str(present, "SourceId"))) {
                return true;
            }
        }
        return false;
    }

    private static MockResponse present(boolean enabled, JsonObject present) {
        return Json.send(Json.obj("ReturnCode", Json.OK, "Message", "Success", "Data", Json.obj(
                "EnablePresentBtn", enabled,
                "SourceType", Json.str(present, "SourceType"),
                "SourceId", Json.str(present, "SourceId"))));
    }

    // ---- the member card form ----

    MockResponse formItems(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("MemberForm")) {
            JsonObject f = e.getAsJsonObject();
            String column = Json.str(f, "ColumnName");
            String value = m.form.get(column);
            items.add(Json.obj(
                    "ColumnName", column,
                    "ColumnType", Json.str(f, "ColumnType"),
                    "ColumnHint", Json.str(f, "ColumnHint"),
                    "CustomName", Json.str(f, "CustomName"),
                    "Value", value == null ? "" : value,
                    "Display", f.has("Options") ? Json.obj("DropDownEntities", Json.array(f, "Options")) : null,
                    "IsUsing", true,
                    "IsRequire", Json.bool(f, "IsRequire"),
                    "IsBound", !"Normal".equals(m.statusTypeDef) && value != null && !value.isEmpty(),
                    "IsReadOnly", Json.bool(f, "IsReadOnly")));
        }
        JsonArray cities = new JsonArray();
        int zip = 100;
        for (JsonElement e : store.data.getAsJsonArray("Cities")) {
            JsonObject city = e.getAsJsonObject();
            JsonArray districts = new JsonArray();
            for (JsonElement ae : Json.array(city, "Areas")) {
                districts.add(Json.obj("District", Json.str(ae.getAsJsonObject(), "Title"), "ZipCode", zip++));
            }
            cities.add(Json.obj("City", Json.str(city, "Title"), "DistrictList", districts));
        }
        return Json.ok(Json.obj("Members", items, "CityAreas", cities));
    }

    /** Opens the member card: the form's required items must be filled. */
    MockResponse register(Req r) {
        return saveForm(r, "Vip", "Your member card is open.");
    }

    MockResponse update(Req r) {
        return saveForm(r, null, "Your member data was saved.");
    }

    /** Binds the card the member holds in a store: the member becomes a store (location) member. */
    MockResponse bindStoreCard(Req r) {
        return saveForm(r, "LocationVip", "Your store member card is bound.");
    }

    private MockResponse saveForm(Req r, String status, String message) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        JsonElement body = r.json();
        JsonObject values = body.isJsonObject() ? Json.object(body.getAsJsonObject(), "MemberInfo") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : values.entrySet()) {
            m.form.put(e.getKey(), e.getValue().isJsonNull() ? "" : e.getValue().getAsString());
        }
        for (JsonElement e : store.data.getAsJsonArray("MemberForm")) {
            JsonObject f = e.getAsJsonObject();
            String value = m.form.get(Json.str(f, "ColumnName"));
            if (Json.bool(f, "IsRequire") && (value == null || value.trim().isEmpty())) {
                return Json.fail("API0002", Json.str(f, "CustomName") + " is required.");
            }
        }
        m.fullName = value(m, "FullName", m.fullName);
        m.email = value(m, "Email", m.email);
        m.birthday = value(m, "Birthday", m.birthday);
        try {
            m.gender = Long.parseLong(value(m, "Gender", String.valueOf(m.gender)));
        } catch (NumberFormatException ignored) {
            // gender left as it was
        }
        if (status != null && !("Vip".equals(status) && "LocationVip".equals(m.statusTypeDef))) {
            m.statusTypeDef = status;
        }
        return Json.send(Json.envelope(Json.OK, null, message));
    }

    private static String value(Member m, String column, String fallback) {
        String value = m.form.get(column);
        return value == null ? fallback : value;
    }

    // ---- e-mail notifications ----

    MockResponse emailSettings(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        return Json.ok(Json.obj("IsEnableEDM", m.edm, "IsEnablePriceReduction", m.priceReduction,
                "IsEnableTradesOrder", m.tradesOrder));
    }

    MockResponse updateEmailSettings(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        JsonElement body = r.json();
        if (body.isJsonObject()) {
            JsonObject o = body.getAsJsonObject();
            m.edm = o.has("IsEnableEDM") ? Json.bool(o, "IsEnableEDM") : m.edm;
            m.priceReduction = o.has("IsEnablePriceReduction") ? Json.bool(o, "IsEnablePriceReduction") : m.priceReduction;
            m.tradesOrder = o.has("IsEnableTradesOrder") ? Json.bool(o, "IsEnableTradesOrder") : m.tradesOrder;
        }
        return Json.send(Json.envelope(Json.OK, null, "Your settings were saved."));
    }

    // ---- favourites ----

    MockResponse addFavorite(Req r) {
        Member m = store.member(r);
        Product p = store.products.get(r.i("salePageId", 0));
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        if (p == null) {
            return Json.fail("API0009", "This product is not available.");
        }
        m.favorites.remove(p.id);
        m.favorites.put(p.id, store.now());
        return Json.send(Json.envelope(Json.OK, null, "Added to your favourites."));
    }

    MockResponse removeFavorite(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        if (m.favorites.remove(r.i("salePageId", 0)) == null) {
            return Json.fail("API0002", "This product is not in your favourites.");
        }
        return Json.send(Json.envelope(Json.OK, null, "Removed from your favourites."));
    }

    /** The number of favourites, as a bare number. */
    MockResponse favoriteCount(Req r) {
        Member m = store.member(r);
        return Json.send(Json.of(m == null ? 0 : m.favorites.size()));
    }

    /** The member's favourites after signing in; the app keeps the device's own list itself. */
    MockResponse mergeFavorites(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.fail("API0002", LOG_IN);
        }
        return Json.ok(new ArrayList<>(m.favorites.keySet()));
    }

    MockResponse favorites(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return Json.send(Json.obj("ReturnCode", "API0002", "msg", LOG_IN, "data", new JsonArray()));
        }
        List<Integer> ids = new ArrayList<>(m.favorites.keySet());
        JsonArray list = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            Product p = store.products.get(ids.get(i));
            if (p == null) {
                continue;
            }
            boolean promoted = false;
            for (Store.Promotion promotion : store.promotions.values()) {
                promoted |= promotion.covers(p.id) && promotion.running(store.now());
            }
            list.add(Json.obj(
                    "SalePageId", p.id,
                    "DateTime", Store.format(m.favorites.get(p.id), "yyyy/MM/dd HH:mm"),
                    "Title", p.title,
                    "Price", p.price,
                    "SuggestPrice", p.suggestPrice,
                    "HasSKU", p.hasSku(),
                    "SKUId", p.skus.isEmpty() ? 0 : p.skus.get(0).id,
                    "PicUrl", Json.img(p.picture()),
                    "Cid", p.categoryId,
                    "IsFreeShippingFee", false,
                    "IsStoreDelivery", p.shipsBy("SevenEleven") || p.shipsBy("Family"),
                    "IsHasLowTemperature", !"Normal".equals(p.temperature),
                    "IsHasPromotion", promoted,
                    "ShopName", Json.str(store.shop, "Name"),
                    "ShopLogoUrl", Json.imgAbs("shop-logo.png"),
                    "ShopId", Json.integer(store.shop, "Id", 0)));
        }
        return Json.send(Json.obj("ReturnCode", Json.OK, "msg", "", "data", list));
    }
}
