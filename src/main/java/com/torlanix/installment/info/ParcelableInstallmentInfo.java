package com.torlanix.installment.info;

import android.os.Parcelable;

import com.torlanix.data.model.shoppingcart.v4.InstallmentList;

import java.util.List;

public class ParcelableInstallmentInfo implements InstallmentInfo {

    private InstallmentList installment;

    /**
     * The cast throws ClassCastException unless the Parcelable is an
     * InstallmentList; a null argument passes the cast and fails on the first
     * getter.
     */
    public ParcelableInstallmentInfo(Parcelable p) {
        installment = (InstallmentList) p;
    }

    @Override
    public int getInstallmentDef() {
        return installment.getInstallmentDef();
    }

    @Override
    public List<String> getBankList() {
        return installment.getBankList();
    }

    @Override
    public boolean isHasInterest() {
        return installment.isHasInterest();
    }

    @Override
    public String getInterestDisplayName() {
        return installment.getInterestDisplayName();
    }
}
