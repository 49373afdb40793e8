/*
 * Keeps the signed-in member's type, full name, gender, barcode and barcode type in the app's
 * default SharedPreferences, and clears them in clearMemberData. saveMemberData is the ApiModule
 * entry point. It writes the type, card id and member code, initializes analytics, writes the
 * name, gender and barcode fields, hands the whole response to MemberZoneDataStore and finally
 * posts a SideBarMemberZoneBadgeEvent. Every save uses apply(), which updates the in-memory values
 * at once and writes to disk in the background, so getters called right after a save see the new
 * value.
 */
package com.torlanix.sidebar.member;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.torlanix.AppPreferences;
import com.torlanix.TorlaNixApp;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipShopMemberCard;
import com.torlanix.event.SideBarMemberZoneBadgeEvent;
import com.torlanix.memberzone.MemberLevel;
import com.torlanix.memberzone.v2.MemberZoneDataStore;
import com.torlanix.module.base.callback.ApiModule;

import de.greenrobot.event.EventBus;

public final class MemberPreferenceStore implements ApiModule {
    /**
     * These key strings identify values already stored on the device; renaming one leaves earlier
     * saved values unreachable.
     */
    private static final String PREF_LOGIN_MEMBER_TYPEDEF = "com.login.member.typedef";
    private static final String PREF_LOGIN_MEMBER_FULLNAME = "com.login.member.fullname";
    private static final String PREF_LOGIN_MEMBER_GENDER = "com.login.member.gender";
    private static final String PREF_LOGIN_MEMBER_BARCODE = "com.login.member.barcode";
    private static final String PREF_LOGIN_MEMBER_BARCODETYPE = "com.login.member.barcodetype";

    /**
     * The default shared preferences file is the same one any other code gets from
     * getDefaultSharedPreferences, so these keys share its namespace.
     */
    private SharedPreferences preferences;

    public MemberPreferenceStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void saveMemberType(VipMemberDataRoot vipMemberDataRoot) {
        SharedPreferences.Editor edit = this.preferences.edit();

        // A missing member or status writes an empty string instead of removing the key, so
        // getMemberType returns "" in either case.
        if (vipMemberDataRoot.getDatum().getVipMember() != null && vipMemberDataRoot.getDatum().getVipMember().getStatusTypeDef() != null) {
            edit.putString(PREF_LOGIN_MEMBER_TYPEDEF, vipMemberDataRoot.getDatum().getVipMember().getStatusTypeDef());
        } else {
            edit.putString(PREF_LOGIN_MEMBER_TYPEDEF, "");
        }

        edit.apply();
    }

    public String getMemberType() {
        return preferences.getString(PREF_LOGIN_MEMBER_TYPEDEF, "");
    }

    /**
     * Each check reads the stored type afresh and compares it case-insensitively, so it reflects
     * the last saveMemberType or clearMemberData.
     */
    public boolean isNormalMember(){
        return getMemberType().equalsIgnoreCase(MemberLevel.Normal.getLabel());
    }

    public boolean isVipMember(){
        return getMemberType().equalsIgnoreCase(MemberLevel.Vip.getLabel());
    }

    public boolean isLocationVipMember(){
        return getMemberType().equalsIgnoreCase(MemberLevel.LocationVip.getLabel());
    }

    public void saveFullName(VipMemberDataRoot vipMemberDataRoot){
        SharedPreferences.Editor edit = this.preferences.edit();

        // getVipMemberInfo() is dereferenced without a null check, so the datum must carry member
        // info; a null or empty name is stored as "".
        if (vipMemberDataRoot.getDatum().getVipMemberInfo().getFullName() != null && !vipMemberDataRoot.getDatum().getVipMemberInfo().getFullName().isEmpty()) {
            edit.putString(PREF_LOGIN_MEMBER_FULLNAME, vipMemberDataRoot.getDatum().getVipMemberInfo().getFullName());
        } else {
            edit.putString(PREF_LOGIN_MEMBER_FULLNAME, "");
        }

        edit.apply();
    }

    public String getFullName(){
        return preferences.getString(PREF_LOGIN_MEMBER_FULLNAME, "");
    }

    public void saveGender(long gender){
        SharedPreferences.Editor edit = this.preferences.edit();
        // Stored as a long under its own key, which clearMemberData also removes.
        edit.putLong(PREF_LOGIN_MEMBER_GENDER, gender);
        edit.apply();
    }

    public void saveBarcode(VipShopMemberCard vipShopMemberCard){
        SharedPreferences.Editor edit = this.preferences.edit();

        // A null card is accepted and stored as "", so saveMemberData can pass
        // getVipShopMemberCard() without checking it first.
        if (vipShopMemberCard != null && vipShopMemberCard.getBarcodeValue() != null) {
            edit.putString(PREF_LOGIN_MEMBER_BARCODE, vipShopMemberCard.getBarcodeValue());
        } else {
            edit.putString(PREF_LOGIN_MEMBER_BARCODE, "");
        }

        edit.apply();
    }

    public String getBarcode(){
        return preferences.getString(PREF_LOGIN_MEMBER_BARCODE, "");
    }

    public void saveBarcodeType(VipShopMemberCard vipShopMemberCard){
        SharedPreferences.Editor edit = this.preferences.edit();

        if (vipShopMemberCard != null && vipShopMemberCard.getBarcodeTypeDef() != null) {
            edit.putString(PREF_LOGIN_MEMBER_BARCODETYPE, vipShopMemberCard.getBarcodeTypeDef());
        } else {
            edit.putString(PREF_LOGIN_MEMBER_BARCODETYPE, "");
        }

        edit.apply();
    }

    public String getBarcodeType(){
        return preferences.getString(PREF_LOGIN_MEMBER_BARCODETYPE, "");
    }

    /**
     * Removes the keys instead of writing "", and the getters return "" in both cases; it also
     * clears the card id kept in AppPreferences.
     */
    public void clearMemberData() {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove(PREF_LOGIN_MEMBER_TYPEDEF);
        edit.remove(PREF_LOGIN_MEMBER_FULLNAME);
        edit.remove(PREF_LOGIN_MEMBER_GENDER);
        edit.remove(PREF_LOGIN_MEMBER_BARCODE);
        edit.remove(PREF_LOGIN_MEMBER_BARCODETYPE);
        edit.apply();
        new AppPreferences().clearCardId();
    }

    @Override
    public void saveMemberData(VipMemberDataRoot vipMemberDataRoot) {
        this.saveMemberType(vipMemberDataRoot);

        //設定 card id 及 會員編號 至 preferences 裡
        AppPreferences appPreferences = new AppPreferences();
        // The card id is written only when the response has a member card; the member code is
        // written every time.
        if (vipMemberDataRoot.getDatum().getVipShopMemberCard() != null) {
            appPreferences.setCardId(vipMemberDataRoot.getDatum().getVipShopMemberCard().getId());
        }
        appPreferences.setMemberCode(vipMemberDataRoot.getDatum().getMemberCode());

        AnalyticsFacade.initialize(TorlaNixApp.getInstance());

        // Uses the same condition as saveMemberType: name and gender are written only when the
        // member has a status, otherwise the previously stored name and gender stay.
        if (vipMemberDataRoot.getDatum().getVipMember() != null && vipMemberDataRoot.getDatum().getVipMember().getStatusTypeDef() != null) {
            this.saveFullName(vipMemberDataRoot);
            this.saveGender(vipMemberDataRoot.getDatum().getVipMemberInfo().getGender());
        }

        this.saveBarcode(vipMemberDataRoot.getDatum().getVipShopMemberCard());
        this.saveBarcodeType(vipMemberDataRoot.getDatum().getVipShopMemberCard());
        MemberZoneDataStore memberZoneDataStore = new MemberZoneDataStore();
        memberZoneDataStore.saveVipMemberData(vipMemberDataRoot);

        // Posted last, after every store has been written, so any subscriber that reads these
        // stores sees the values just saved.
        EventBus.getDefault().post(new SideBarMemberZoneBadgeEvent());
    }
}
