/*
 * Read-only view of one installment option's terms, interest label and list of banks.
 */
package com.torlanix.installment.info;

import java.util.List;

public interface InstallmentInfo {

    int getInstallmentDef();

    String getInterestDisplayName();

    List<String> getBankList();

    boolean isHasInterest();
}
