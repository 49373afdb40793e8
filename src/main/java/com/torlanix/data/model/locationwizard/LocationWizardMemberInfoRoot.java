/*
 * Maps the member info reply: Gson reads ReturnCode into a string and the Data object into a
 * nested CrmMemberInfo holding the member code and phone. The Java field is named crmMemberInfo,
 * but its SerializedName ties it to the Data key. Renaming the field is therefore harmless, while
 * changing the annotation would leave it null.
 */
package com.torlanix.data.model.locationwizard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the member info request of the store pairing wizard.
 */
public class LocationWizardMemberInfoRoot {

    @SerializedName("ReturnCode")
    @Expose
    private String returnCode;

    @SerializedName("Data")
    @Expose
    private CrmMemberInfo crmMemberInfo;

    public LocationWizardMemberInfoRoot() {
    }

    public String getReturnCode() {
        return returnCode;
    }

    public CrmMemberInfo getCrmMemberInfo() {
        return crmMemberInfo;
    }

    /**
     * The member's CRM code and cell phone, shown while pairing with a store.
     */
    public static class CrmMemberInfo {

        @SerializedName("MemberCode")
        @Expose
        private String memberCode;

        @SerializedName("MemberCellPhone")
        @Expose
        private String memberCellPhone;

        public CrmMemberInfo() {
        }

        public String getMemberCode() {
            return memberCode;
        }

        public String getMemberCellPhone() {
            return memberCellPhone;
        }
    }
}
