/*
 * Checks ApiUrls' shared Gson and its URL builders directly, without any screens. Dates must
 * round-trip in the quoted /Date(millis+zone)/ form. Promotion enums must accept names or numeric
 * codes and map unknown values to null. URLs and deep-link patterns must carry the configured shop
 * number, which is why those tests touch AppHost.app() first.
 */
package com.torlanix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParseException;
import com.torlanix.AppHost;
import com.torlanix.data.model.gson.TorlanixDate;
import com.torlanix.data.model.salepagev2info.Promotion;
import com.torlanix.promote.PromotionTargetType;
import com.torlanix.promote.PromotionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The data layer's rules every API answer and link goes through: dates, promotion types, URLs. */
@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    @Test
    public void datesReadAndWriteTheDotNetForm() {
        // The offset is kept as its own text field and written back unchanged, so the JSON out
        // matches the JSON in exactly.
        TorlanixDate date = ApiUrls.gson.fromJson("\"/Date(1514736000000+0800)/\"", TorlanixDate.class);
        assertEquals(1514736000000L, date.getTimeLong());
        assertEquals("+0800", date.getTimezone());
        assertEquals("\"/Date(1514736000000+0800)/\"", ApiUrls.gson.toJson(date));

        // A bare number is also read as milliseconds, JSON null yields a null object, and any
        // other string form fails with JsonParseException.
        assertEquals(1514736000000L, ApiUrls.gson.fromJson("1514736000000", TorlanixDate.class).getTimeLong());
        assertNull(ApiUrls.gson.fromJson("null", TorlanixDate.class));
        try {
            ApiUrls.gson.fromJson("\"2018-01-01\"", TorlanixDate.class);
            // This line is reached only if nothing was thrown. It raises an AssertionError, which
            // the catch below does not take, so the test fails.
            throw new AssertionError("a date in another form is refused");
        } catch (JsonParseException expected) {
            // refused
        }
    }

    @Test
    public void promotionTypesComeAsNamesOrCodes() {
        // The lowercase name maps to TotalPrice. Codes may come as a JSON number (4) or as a
        // numeric string ("2").
        Promotion byName = ApiUrls.gson.fromJson("{\"TypeDef\":\"totalprice\",\"DiscountTypeDef\":\"FreeGift\"}", Promotion.class);
        Promotion byCode = ApiUrls.gson.fromJson("{\"TypeDef\":4,\"DiscountTypeDef\":\"2\"}", Promotion.class);
        // An unknown code and an unknown name both yield null rather than failing the whole
        // object.
        Promotion unknown = ApiUrls.gson.fromJson("{\"TypeDef\":3,\"DiscountTypeDef\":\"Lottery\"}", Promotion.class);

        assertEquals(PromotionTargetType.TotalPrice, byName.getTypeDef());
        assertEquals(PromotionType.FreeGift, byName.getDiscountTypeDef());
        assertEquals(PromotionTargetType.ReachQty, byCode.getTypeDef());
        assertEquals(PromotionType.DiscountRate, byCode.getDiscountTypeDef());
        assertNull(unknown.getTypeDef());
        assertNull(unknown.getDiscountTypeDef());
    }

    @Test
    public void urlsCarryTheShopAndItsTrackingParameters() {
        // The application is created so ApiUrls can read its config. The result of the call is not
        // used.
        AppHost.app();

        assertEquals("utm_source=ShopApp&utm_medium=s024096&utm_campaign=Android&act=s024096A", ApiUrls.getUtmParams());
        assertEquals("https://appservice.example/shop/introduce/24096?t=1&" + ApiUrls.getUtmParams(),
                ApiUrls.getShopIntroduceUrl());
        assertEquals("https://appservice.example/V2/TradesOrder/TradesOrderDetail/T123", ApiUrls.getTradesOrderDetailUrl("T123"));
    }

    @Test
    public void deepLinkPatternsTakeOnlyThisShopsLinks() {
        AppHost.app();

        // The optional /v2/official prefix and a trailing slash are accepted. Another shop number
        // or a non-numeric page id are refused.
        assertTrue("/ref/24096/salepage/1003".matches(ApiUrls.getSalepageRegex()));
        assertTrue("/v2/official/ref/24096/salepage/1003/".matches(ApiUrls.getSalepageRegex()));
        assertFalse("/ref/1/salepage/1003".matches(ApiUrls.getSalepageRegex()));
        assertFalse("/ref/24096/salepage/abc".matches(ApiUrls.getSalepageRegex()));
        assertTrue("/ref/24096/myecoupon".matches(ApiUrls.getMyEcouponRegex()));
        // Unlike the sale page pattern, the e-coupon pattern takes no /v2/official prefix.
        assertFalse("/v2/official/ref/24096/myecoupon".matches(ApiUrls.getMyEcouponRegex()));
    }
}
