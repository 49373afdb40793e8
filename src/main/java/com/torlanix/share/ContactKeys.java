/*
 * Holds fixed lookup key names for contact phone numbers and emails, grouped into two public
 * arrays.
 */
package com.torlanix.share;

public final class ContactKeys {

    private final static String CONTACT_KEY_PHONE = "phone";
    private final static String CONTACT_KEY_SECONDARY_PHONE = "secondary_phone";
    private final static String CONTACT_KEY_TERTIARY_PHONE = "tertiary_phone";
    private final static String CONTACT_EMAIL = "email";
    private final static String CONTACT_SECONDARY_EMAIL = "secondary_email";
    private final static String CONTACT_TERTIARY_EMAIL = "tertiary_email";
    /**
     * Each array lists its three keys in primary, secondary, tertiary order.
     */
    public final static String[] phoneKeys = {CONTACT_KEY_PHONE, CONTACT_KEY_SECONDARY_PHONE, CONTACT_KEY_TERTIARY_PHONE};
    public final static String[] emailKeys = {CONTACT_EMAIL, CONTACT_SECONDARY_EMAIL, CONTACT_TERTIARY_EMAIL};

}
