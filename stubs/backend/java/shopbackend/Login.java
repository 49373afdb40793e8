package shopbackend;

import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

import shopbackend.Store.Member;

/**
 * Stand-in for the shop's backend: member sign-in, registration and passwords (the AuthV3 calls).
 * Phones are 09 and eight digits; verification codes are four digits, sent nowhere but kept for
 * the test side (ShopBackend.verificationCode). Each call answers with the return code series
 * its screen checks (for example API3091 for a good password login, API3092 for a wrong
 * password). A successful login sets the auth cookie: the member's session.
 */
final class Login {

    private static final int MAX_CODES = 5;

    private final Store store;

    Login(Store store) {
        this.store = store;
    }

    /**
     * Picks the call from the last path segment. The shop's own accounts are the ones whose call
     * names no other provider (Facebook, third party).
     */
    MockResponse handle(Req r) {
        String name = r.key.substring(r.key.lastIndexOf('/') + 1);
        boolean facebook = name.contains("facebook");
        boolean thirdParty = name.contains("thirdparty");
        if (name.equals("getphonedialverifystatus")) {
            return dialStatus(r);
        } else if (name.equals("getshopthirdpartyauthinfo")) {
            return thirdPartyAuthInfo(r);
        } else if (name.equals("resendverifycode")) {
            return resend(r);
        } else if (thirdParty) {
            return thirdParty(name);
        } else if (name.startsWith("change") && name.endsWith("memberpassword")) {
            return changePassword(r);
        } else if (name.startsWith("confirm") && name.endsWith("phonedialverify")) {
            return facebook ? code("API3132", "We have not received a call from this number yet.")
                    : code("API3072", "We have not received a call from this number yet.");
        } else if (name.startsWith("confirm") && name.endsWith("verifycode")) {
            return facebook ? confirmFacebookCode(r) : confirmCode(r);
        } else if (name.startsWith("create") && name.endsWith("memberregisterrequest")) {
            return facebook ? facebookRegisterRequest(r) : registerRequest(r);
        } else if (name.startsWith("create") && name.endsWith("memberresetpasswordrequest")) {
            return resetRequest(r);
        } else if (name.startsWith("finish") && name.endsWith("memberregister")) {
            return finishRegister(r);
        } else if (name.startsWith("finish") && name.endsWith("memberresetpassword")) {
            return finishReset(r);
        } else if (name.startsWith("get") && name.endsWith("memberregisterstatus")) {
            return facebook ? facebookStatus(r) : registerStatus(r);
        } else if (name.startsWith("login") && name.endsWith("member")) {
            return facebook ? facebookLogin(r) : login(r);
        }
        return null;
    }

    private static MockResponse code(String code, String message) {
        return Json.send(Json.envelope(code, null, message));
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("09\\d{8}");
    }

    private static boolean validPassword(String password) {
        return password != null && password.matches("[0-9A-Za-z]{6,20}");
    }

    private MockResponse loggedIn(String code, Member m, Req r, String message) {
        String token = store.login(m, r);
        return Json.send(Json.envelope(code, null, message))
                .addHeader("Set-Cookie", "auth=" + token + "; Path=/; HttpOnly");
    }

    /** Sends (keeps) a new code for the phone; false once the day's limit is used up. */
    private boolean sendCode(String phone) {
        int sent = store.codeSends.containsKey(phone) ? store.codeSends.get(phone) : 0;
        if (sent >= MAX_CODES) {
            return false;
        }
        store.codeSends.put(phone, sent + 1);
        store.codes.put(phone, store.verificationCode());
        store.verified.remove(phone);
        return true;
    }

    // ---- the shop's own accounts ----

    private MockResponse registerStatus(Req r) {
        String phone = r.str("cellPhone");
        if (!validPhone(phone)) {
            return code("API3029", "Enter a mobile number of the form 09xxxxxxxx.");
        }
        if (store.memberByPhone(phone) != null) {
            return code("API3021", "Welcome back; enter your password.");
        }
        return code("API3022", phone + " is not registered yet. We will send it a verification code.");
    }

    private MockResponse registerRequest(Req r) {
        String phone = r.str("cellPhone");
        if (!validPhone(phone)) {
            return code("API3039", "Enter a mobile number of the form 09xxxxxxxx.");
        }
        if (store.memberByPhone(phone) != null) {
            return code("API3039", "This number is already registered; log in with your password.");
        }
        if (!sendCode(phone)) {
            return code("API3034", "Too many codes were asked for this number today.");
        }
        return code("API3031", "A verification code was sent to " + phone + ".");
    }

    private MockResponse resend(Req r) {
        String phone = r.str("cellPhone");
        if ("ThirdpartyAuth".equalsIgnoreCase(r.str("memberType"))) {
            return code("API3059", "Third-party sign-in is not enabled for this shop.");
        }
        if (!validPhone(phone)) {
            return code("API3059", "Enter a mobile number of the form 09xxxxxxxx.");
        }
        if (!sendCode(phone)) {
            return code("API3052", "Too many codes were asked for this number today.");
        }
        return code("API3051", "A new verification code was sent to " + phone + ".");
    }

    private MockResponse confirmCode(Req r) {
        String phone = r.str("cellPhone");
        String sent = store.codes.get(phone);
        if (sent == null) {
            return code("API3063", "Ask for a verification code first.");
        }
        if (!sent.equals(r.str("code"))) {
            return code("API3062", "The verification code is not correct.");
        }
        store.codes.remove(phone);
        store.verified.put(phone, r.str("verifyType"));
        return code("API3061", "Your number is verified.");
    }

    private MockResponse finishRegister(Req r) {
        String phone = r.str("cellPhone");
        String password = r.str("password");
        if (!store.verified.containsKey(phone)) {
            return code("API3084", "Verify your number before setting a password.");
        }
        if (store.memberByPhone(phone) != null) {
            return code("API3082", "This number is already registered.");
        }
        if (!validPassword(password)) {
            return code("API3082", "Use 6 to 20 letters or digits for your password.");
        }
        store.verified.remove(phone);
        Member m = store.newMember(phone, password);
        return loggedIn("API3081", m, r, "Welcome! You are now a member.");
    }

    private MockResponse login(Req r) {
        Member m = store.memberByPhone(r.str("cellPhone"));
        if (m == null) {
            return code("API3099", "This number is not registered.");
        }
        if (!m.password.equals(r.str("password"))) {
            return code("API3092", "The password is not correct.");
        }
        return loggedIn("API3091", m, r, "Welcome back!");
    }

    private MockResponse resetRequest(Req r) {
        String phone = r.str("cellPhone");
        if (store.memberByPhone(phone) == null) {
            return code("API3159", "This number is not registered.");
        }
        if (!sendCode(phone)) {
            return code("API3159", "Too many codes were asked for this number today.");
        }
        return code("API3151", "A verification code was sent to " + phone + ".");
    }

    private MockResponse finishReset(Req r) {
        String phone = r.str("cellPhone");
        String password = r.str("password");
        Member m = store.memberByPhone(phone);
        if (m == null) {
            return code("API3169", "This number is not registered.");
        }
        if (!store.verified.containsKey(phone)) {
            return code("API3163", "Verify your number before setting a new password.");
        }
        if (!validPassword(password)) {
            return code("API3162", "Use 6 to 20 letters or digits for your password.");
        }
        store.verified.remove(phone);
        m.password = password;
        return loggedIn("API3161", m, r, "Your password was changed.");
    }

    /** Dial-in verification is offered only when the shop has a dial-in line. */
    private MockResponse dialStatus(Req r) {
        if (Json.bool(store.shop, "DialVerify")) {
            return Json.send(Json.envelope("API3041", Json.str(store.shop, "ServicePhone"), ""));
        }
        return code("API3042", "");
    }

    private MockResponse changePassword(Req r) {
        Member m = store.member(r);
        if (m == null) {
            return code("API3179", "Please log in again.");
        }
        if (!m.password.equals(r.str("oldPassword"))) {
            return code("API3172", "Your current password is not correct.");
        }
        if (!validPassword(r.str("newPassword"))) {
            return code("API3173", "Use 6 to 20 letters or digits for your new password.");
        }
        m.password = r.str("newPassword");
        return code("API3171", "Your password was changed.");
    }

    // ---- Facebook accounts ----

    private Member linkedMember(JsonObject user) {
        String id = Json.str(user, "Id");
        for (Member m : store.members.values()) {
            if (id.equals(m.facebookId)) {
                return m;
            }
        }
        return null;
    }

    private MockResponse facebookStatus(Req r) {
        JsonObject user = store.facebookUser(r.str("token"));
        if (user == null) {
            return code("API3109", "Facebook sign-in failed; try again.");
        }
        if (linkedMember(user) != null) {
            return code("API3101", "");
        }
        return code("API3103", "Add your mobile number to finish signing in with Facebook.");
    }

    private MockResponse facebookLogin(Req r) {
        JsonObject user = store.facebookUser(r.str("token"));
        Member m = user == null ? null : linkedMember(user);
        if (m == null) {
            return code("API3149", "This Facebook account is not linked to a member yet.");
        }
        return loggedIn("API3141", m, r, "Welcome back!");
    }

    private MockResponse facebookRegisterRequest(Req r) {
        JsonObject user = store.facebookUser(r.str("token"));
        String phone = r.str("cellPhone");
        if (user == null) {
            return code("API3119", "Facebook sign-in failed; try again.");
        }
        if (!validPhone(phone)) {
            return code("API3112", "Enter a mobile number of the form 09xxxxxxxx.");
        }
        if (!sendCode(phone)) {
            return code("API3114", "Too many codes were asked for this number today.");
        }
        return code("API3111", "A verification code was sent to " + phone + ".");
    }

    /** A good code links the Facebook account to the member with that phone, or makes one. */
    private MockResponse confirmFacebookCode(Req r) {
        String phone = r.str("cellPhone");
        JsonObject user = store.facebookUser(r.str("token"));
        if (user == null) {
            return code("API3129", "Facebook sign-in failed; try again.");
        }
        String sent = store.codes.get(phone);
        if (sent == null || !sent.equals(r.str("code"))) {
            return code("API3122", "The verification code is not correct.");
        }
        store.codes.remove(phone);
        Member m = store.memberByPhone(phone);
        if (m == null) {
            m = store.newMember(phone, store.token().substring(0, 12));
            m.fullName = Json.str(user, "Name");
            m.email = Json.str(user, "Email");
            m.form.put("FullName", m.fullName);
            m.form.put("Email", m.email);
        }
        m.facebookId = Json.str(user, "Id");
        return loggedIn("API3121", m, r, "Your Facebook account is linked.");
    }

    // ---- third-party accounts ----

    private MockResponse thirdPartyAuthInfo(Req r) {
        JsonObject auth = Json.object(store.shop, "ThirdPartyAuth");
        return Json.send(Json.envelope("API3261", Json.obj(
                "ThirdPartyBtnContent", Json.str(auth, "ButtonText"),
                "ThirdPartyAuthUrl", Json.str(auth, "AuthUrl"),
                "IsThirdPartyAuthNumber", Json.bool(auth, "Enabled")), ""));
    }

    /** The shop has no third-party sign-in: each call answers with its series' error code. */
    private static MockResponse thirdParty(String name) {
        String message = "Third-party sign-in is not enabled for this shop.";
        if (name.startsWith("getthirdpartymemberregisterstatuswithtoken")) {
            return code("API3249", message);
        } else if (name.startsWith("getthirdparty")) {
            return code("API3209", message);
        } else if (name.startsWith("login")) {
            return code("API3259", message);
        } else if (name.startsWith("create")) {
            return code("API3219", message);
        } else if (name.endsWith("verifycode")) {
            return code("API3229", message);
        }
        return code("API3239", message);
    }
}
