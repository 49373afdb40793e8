/*
 * Caches member zone responses on the device so they can be used again without another fetch. Each
 * save method serializes its model to JSON with the shared Gson instance and writes it under its
 * own key in one private SharedPreferences file. Each get method reads the same key back and
 * parses it, returning null when nothing was saved. The member card picture is kept apart, as a
 * PNG file in the app's private image directory. clearAll removes both the preferences and the
 * picture, and hasAllMemberData reports whether five of the responses are all cached.
 */
package com.torlanix.memberzone.v2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.torlanix.TorlaNixApp;
import com.torlanix.data.ApiUrls;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.CrmShopMemberCard;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.ShippingStatus;
import com.torlanix.data.model.memberzone.ThirdPartyTradeOrderRoot;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.promotion.discount.PromotionDiscount;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class MemberZoneDataStore {

    /**
     * Begins every preference key and also names the preferences file, which keeps these entries
     * apart from other preference data.
     */
    private static final String DATA_KEY_PREFIX = "com.torlanix.memberzone.v2.memberzonedatasaver.";

    /**
     * Holds no state, since all data lives in the preferences file and the image file, so separate
     * instances see the same cache.
     */
    public MemberZoneDataStore() {

    }

    public void saveVipMemberBenefits(VipMemberBenefitsModel vipMemberBenefitsModel) {
        String jsonArray = ApiUrls.gson.toJson(vipMemberBenefitsModel);
        // Save and get must pass the same spelling, including "vipMemberBenefitsMedel", because
        // the name becomes the key; changing it on one side only makes the cached value
        // unreadable.
        String key = getKeyName("vipMemberBenefitsMedel");
        writeString(key, jsonArray);
    }

    public void saveVipMemberData(VipMemberDataRoot vipMemberDataRoot) {
        String jsonObject = ApiUrls.gson.toJson(vipMemberDataRoot);
        String key = getKeyName("vipMemberDataRoot");
        writeString(key, jsonObject);
    }

    public void saveMemberTier(CrmMemberTierData crmMemberTierData) {
        String jsonObject = ApiUrls.gson.toJson(crmMemberTierData);
        String key = getKeyName("crmMemberTierData");
        writeString(key, jsonObject);
    }

    public void saveThirdPartyTradeOrder(ThirdPartyTradeOrderRoot thirdPartyTradeOrderRoot) {
        String jsonArray = ApiUrls.gson.toJson(thirdPartyTradeOrderRoot);
        String key = getKeyName("thirdPartyTradeOrderRoot");
        writeString(key, jsonArray);
    }

    public void saveNonVipOpenCardPresentStatus(PresentStatus presentStatus) {
        String jsonObject = ApiUrls.gson.toJson(presentStatus);
        String key = getKeyName("nonVipOpenCardPresentStatus");
        writeString(key, jsonObject);
    }

    public void saveOpenCardPresentStatus(PresentStatus presentStatus) {
        String jsonObject = ApiUrls.gson.toJson(presentStatus);
        String key = getKeyName("openCardPresentStatus");
        writeString(key, jsonObject);
    }

    public void saveBirthdayPresentStatus(PresentStatus presentStatus) {
        String jsonObject = ApiUrls.gson.toJson(presentStatus);
        String key = getKeyName("birthdayPresentStatus");
        writeString(key, jsonObject);
    }

    public void saveShopMemberCard(CrmShopMemberCard crmShopMemberCard) {
        String jsonObject = ApiUrls.gson.toJson(crmShopMemberCard);
        String key = getKeyName("crmShopMemberCard");
        writeString(key, jsonObject);
    }

    public void saveMemberPromotion(PromotionDiscount promotionDiscount) {
        String jsonObject = ApiUrls.gson.toJson(promotionDiscount);
        String key = getKeyName("crmMemberPromotion");
        writeString(key, jsonObject);
    }

    public void saveShippingStatus(ShippingStatus shippingStatus) {
        String jsonObject = ApiUrls.gson.toJson(shippingStatus);
        String key = getKeyName("shippingStatus");
        writeString(key, jsonObject);
    }

    public VipMemberBenefitsModel getVipMemberBenefits() {
        return readJson(readString(getKeyName("vipMemberBenefitsMedel")), VipMemberBenefitsModel.class);
    }

    /**
     * Writes the bitmap as PNG, for which the quality value 100 is ignored. Failures are printed
     * and swallowed, so a caller cannot tell whether the file was written.
     */
    public void saveMemberCardImage(Bitmap bitmap){
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getMemberCardImageFile());
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private File getMemberCardImageFile() {
        // getDir creates the directory if it is absent, and the fixed file name means each save
        // overwrites the previous card image.
        File directory = TorlaNixApp.getAppContext().getDir("imageDir", Context.MODE_PRIVATE);
        return new File(directory, "membercard.png");
    }

    /**
     * Returns null when the file does not exist, and BitmapFactory also returns null when the
     * bytes cannot be decoded.
     */
    public Bitmap getMemberCardImage() {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = new FileInputStream(getMemberCardImageFile());
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public VipMemberDataRoot getVipMemberData() {
        return readJson(readString(getKeyName("vipMemberDataRoot")), VipMemberDataRoot.class);
    }

    public CrmMemberTierData getMemberTier() {
        return readJson(readString(getKeyName("crmMemberTierData")), CrmMemberTierData.class);
    }

    public ThirdPartyTradeOrderRoot getThirdPartyTradeOrder() {
        return readJson(readString(getKeyName("thirdPartyTradeOrderRoot")), ThirdPartyTradeOrderRoot.class);
    }

    public PresentStatus getNonVipOpenCardPresentStatus() {
        return readJson(readString(getKeyName("nonVipOpenCardPresentStatus")), PresentStatus.class);
    }

    public PresentStatus getOpenCardPresentStatus() {
        return readJson(readString(getKeyName("openCardPresentStatus")), PresentStatus.class);
    }

    public PresentStatus getBirthdayPresentStatus() {
        return readJson(readString(getKeyName("birthdayPresentStatus")), PresentStatus.class);
    }

    public CrmShopMemberCard getShopMemberCard() {
        return readJson(readString(getKeyName("crmShopMemberCard")), CrmShopMemberCard.class);
    }

    public PromotionDiscount getMemberPromotion() {
        return readJson(readString(getKeyName("crmMemberPromotion")), PromotionDiscount.class);
    }

    public ShippingStatus getShippingStatus() {
        return readJson(readString(getKeyName("shippingStatus")), ShippingStatus.class);
    }

    /**
     * A missing key gives null here instead of a parse attempt, so every getter returns null for
     * data that was never saved.
     */
    private <T> T readJson(String json, Class<T> classT) {
        if (json != null) {
            return ApiUrls.gson.fromJson(json, classT);
        } else {
            return null;
        }
    }

    /**
     * Lowercasing makes the name part case-insensitive: "crmMemberTierData" becomes the prefix
     * followed by "crmmembertierdata".
     */
    private String getKeyName(String s) {
        return DATA_KEY_PREFIX + s.toLowerCase();
    }

    private void writeString(String key, String content) {
        SharedPreferences.Editor preferencesEditor = getPreferences().edit();
        preferencesEditor.putString(key, content);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read straight after a save sees the new value.
        preferencesEditor.apply();
    }

    private String readString(String key) {
        if (getPreferences().contains(key)) {
            return getPreferences().getString(key, null);
        } else {
            return null;
        }
    }

    public void clearAll(){
        getPreferences().edit().clear().apply();
        // The image is not in the preferences file, so it is deleted separately; delete returns
        // false without error if the file does not exist.
        getMemberCardImageFile().delete();
    }

    private SharedPreferences getPreferences() {
        return TorlaNixApp.getAppContext().getSharedPreferences(DATA_KEY_PREFIX + "memberzonedata", Context.MODE_PRIVATE);
    }

    /**
     * Only five keys are checked. The present statuses, shop member card and promotion may still
     * be missing when this returns true, and their getters then return null.
     */
    public boolean hasAllMemberData() {
        SharedPreferences preferences = getPreferences();
        return preferences.contains(getKeyName("vipMemberBenefitsMedel"))
                && preferences.contains(getKeyName("vipMemberDataRoot"))
                && preferences.contains(getKeyName("crmMemberTierData"))
                && preferences.contains(getKeyName("thirdPartyTradeOrderRoot"))
                && preferences.contains(getKeyName("shippingStatus"));
    }
}
