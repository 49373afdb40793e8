/*
 * Robolectric tests of the member data form. openDataPageOf logs in and opens the zone, and for
 * these members the zone itself starts the data page, which is followed and awaited. Fields are
 * reached by title through MemberZoneScreens.field, choice lists through choose, and saving
 * through settingcard_save followed by settle. Outcomes are read from the latest toast or dialog,
 * from whether the page is finishing, and from the backend's stored member data keyed by phone.
 */
package com.torlanix.memberzone;

import static com.torlanix.memberzone.MemberZoneScreens.BEN;
import static com.torlanix.memberzone.MemberZoneScreens.BEN_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.DORA;
import static com.torlanix.memberzone.MemberZoneScreens.DORA_PASSWORD;
import static com.torlanix.memberzone.MemberZoneScreens.arguments;
import static com.torlanix.memberzone.MemberZoneScreens.field;
import static com.torlanix.memberzone.MemberZoneScreens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.torlanix.AppHost;
import com.torlanix.MainActivity;
import com.torlanix.R;
import com.torlanix.memberzone.v2.MemberZoneFragment;
import com.torlanix.module.login.LoginScreen;
import com.torlanix.session.TestLogin;
import com.torlanix.web.handler.UrlHandlerResolver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import shopbackend.ShopBackend;

/**
 * Job 9.3: filling in or editing the member data and opening the member card: the form the shop
 * defines, its date picker and choice lists, and the checks it makes before anything is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberZoneSettingFragmentTest {

    @After
    public void tearDown() {
        // Login screens are closed and the member logged out before the backend reset, so form
        // data and status saved in one test never reach the next.
        LoginScreen.closeAll();
        TestLogin.logOut();
        ShopBackend.reset();
    }

    @Test
    public void aMemberWithoutACardFillsInTheFormAndOpensTheirCard() {
        Activity page = openDataPageOf(BEN, BEN_PASSWORD);
        assertTrue(AppHost.visibleTexts(page).contains("Fill in member data"));

        field(page, "Name").getInputView().setText("Ben Chen-Wu");
        field(page, "Birthday").getInputView().performClick();
        AppHost.settle();
        DatePickerDialog picker = (DatePickerDialog) MemberZoneScreens.dialog();
        // DatePicker months count from zero, so month 10 is November. The field then shows
        // "1985-11-3", with no zero padding.
        picker.updateDate(1985, 10, 3);
        MemberZoneScreens.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1985-11-3", field(page, "Birthday").getInputView().getText().toString());
        choose(page, "City", "Taipei City");
        choose(page, "District", "Xinyi District");
        // The postal code is never typed: picking the district fills it in.
        assertEquals("101", field(page, "Postal code").getInputView().getText().toString());
        page.findViewById(R.id.settingcard_save).performClick();
        AppHost.settle();

        assertEquals("Member data saved. Your open-card gift is waiting in the member zone.",
                ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        Map<String, String> ben = ShopBackend.memberData(BEN);
        // Saving moves StatusTypeDef from Normal, the state the next test checks before any save,
        // to Vip, and stores each field under its backend key.
        assertEquals("Vip", ben.get("StatusTypeDef"));
        assertEquals("Ben Chen-Wu", ben.get("FullName"));
        assertEquals("1985-11-3", ben.get("Birthday"));
        assertEquals("Taipei City", ben.get("LocationState"));
        assertEquals("Xinyi District", ben.get("LocationDistrict"));
        assertEquals("101", ben.get("LocationZipCode"));
    }

    @Test
    public void aMissingNameAndAMalformedEmailAreRefusedBeforeSending() {
        Activity page = openDataPageOf(BEN, BEN_PASSWORD);

        field(page, "Name").getInputView().setText("");
        field(page, "E-mail").getInputView().setText("ben-at-example");
        page.findViewById(R.id.settingcard_save).performClick();
        AppHost.settle();

        // Both failures come in one dialog, in form order. Nothing is sent: the status and the
        // stored name are unchanged.
        assertEquals("Please check these fields: [Name, E-mail]", MemberZoneScreens.dialogMessage());
        assertFalse(page.isFinishing());
        assertEquals("Normal", ShopBackend.memberData(BEN).get("StatusTypeDef"));
        assertEquals("Ben Chen", ShopBackend.memberData(BEN).get("FullName"));
    }

    @Test
    public void aMemberWithoutACardMustAgreeToTheRightsWhoseLinksOpenTheirPages() {
        Activity page = openDataPageOf(BEN, BEN_PASSWORD);
        AppCompatCheckBox agree = (AppCompatCheckBox) page.findViewById(R.id.member_right_checkbox);

        Spanned text = (Spanned) agree.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first span starts HtmlWebFragment with the benefits HTML in its arguments. The
        // second opens the privacy page, which is followed and checked by the address its web view
        // loaded.
        links[0].onClick(agree);
        Intent rights = shadowOf(page).getNextStartedActivity();
        assertEquals("com.torlanix.web.HtmlWebFragment", target(rights));
        assertTrue(arguments(rights).getString("com.torlanix.extra.html").startsWith("<h3>Member benefits</h3>"));
        links[1].onClick(agree);
        Activity privacy = AppHost.follow(page);
        assertEquals("com.torlanix.web.PrivacyWebFragment", target(privacy.getIntent()));
        assertEquals("https://appservice.example/MyAccount/AppPrivacy?shopId=24096", MemberZoneScreens.loadedUrl(privacy));
        assertTrue(AppHost.visibleTexts(privacy).contains("Privacy statement"));

        // With the agreement unchecked, saving stops at the dialog and the status stays Normal.
        agree.setChecked(false);
        page.findViewById(R.id.settingcard_save).performClick();
        AppHost.settle();
        assertEquals("Please agree to the member rights and the privacy policy first.", MemberZoneScreens.dialogMessage());
        assertEquals("Normal", ShopBackend.memberData(BEN).get("StatusTypeDef"));
    }

    @Test
    public void aCardHolderIsAskedBeforeTheBirthdayChanges() {
        // TestLogin's member already holds a card. For a card holder the birthday tap asks first,
        // and the date picker opens only after the positive answer.
        Activity page = openDataPageOf(TestLogin.PHONE, TestLogin.PASSWORD);

        field(page, "Birthday").getInputView().performClick();
        AppHost.settle();
        assertEquals("Birthday gifts follow the date you enter here. Change it anyway?", MemberZoneScreens.dialogMessage());
        MemberZoneScreens.answer(DialogInterface.BUTTON_POSITIVE);

        assertTrue(MemberZoneScreens.dialog() instanceof DatePickerDialog);
    }

    @Test
    public void aStoreMemberEditsTheirDataInPlace() {
        MainActivity main = AppHost.start();
        TestLogin.as(main, DORA, DORA_PASSWORD);
        MemberZoneFragment zone = MemberZoneScreens.open(main);
        // DORA's data page is opened from its row, not by the zone itself. It has no store-card
        // binding text, and saving keeps StatusTypeDef at LocationVip.
        MemberZoneScreens.tap(zone, "Member data");
        Activity page = AppHost.follow(main);
        assertTrue(AppHost.visibleTexts(page).contains("Member data"));
        assertFalse(AppHost.visibleTexts(page).contains("Bind my store member card"));

        field(page, "E-mail").getInputView().setText("dora.hsu@example.com");
        page.findViewById(R.id.settingcard_save).performClick();
        AppHost.settle();

        assertEquals("Member data saved.", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertEquals("dora.hsu@example.com", ShopBackend.memberData(DORA).get("Email"));
        assertEquals("LocationVip", ShopBackend.memberData(DORA).get("StatusTypeDef"));
    }

    @Test
    public void aMemberProfileLinkOpensTheDataPageAfterTheLogin() {
        MainActivity main = AppHost.start();
        // Handling a profile link while logged out opens the login screen. The login takes two
        // steps, phone first and then password, after which the data page follows from the login
        // activity.
        new UrlHandlerResolver().createDefaultHandler().handleUrl(main, null, null,
                "https://web.example/v2/vipmember/profile");
        LoginScreen login = LoginScreen.openedFrom(main);
        login.type(R.id.id_et_phone, BEN).tap(R.id.id_btn_login);
        login.type(R.id.id_et_passwd, BEN_PASSWORD).tap(R.id.id_btn_input_passwd);

        Activity page = AppHost.follow(login.activity());
        assertEquals(MemberZoneSettingFragment.class.getName(), target(page.getIntent()));
        assertTrue(AppHost.visibleTexts(page).contains("Fill in member data"));
    }

    /** Logs the member in, opens the member zone and the member data page it opens. */
    static Activity openDataPageOf(String phone, String password) {
        MainActivity main = AppHost.start();
        TestLogin.as(main, phone, password);
        MemberZoneScreens.open(main);
        Activity page = AppHost.follow(main);
        // The form fields exist only once opencard_input_view is there, so callers can look up
        // fields as soon as this returns.
        AppHost.await("the member card form", () -> page.findViewById(R.id.opencard_input_view) != null);
        return page;
    }

    /** Opens a choice field's list and picks the choice with this text. */
    private static void choose(Activity page, String field, String choice) {
        // Clicking a choice field opens a list dialog, and the choice is tapped inside the latest
        // dialog's window.
        field(page, field).getInputView().performClick();
        AppHost.settle();
        AppHost.tapText(MemberZoneScreens.dialog().getWindow().getDecorView(), choice);
    }
}
