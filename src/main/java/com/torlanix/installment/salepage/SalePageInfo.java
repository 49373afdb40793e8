/*
 * Gives index-based read access to a sale page's payment profile types, shipping types and
 * installment options, reading straight from the wrapped SalePageWrapper on every call with
 * nothing cached.
 */
package com.torlanix.installment.salepage;

import com.torlanix.data.model.shoppingcart.v4.InstallmentList;
import com.torlanix.data.model.salepage.SalePageShippingType;
import com.torlanix.data.model.salepagev2info.SalePageWrapper;

import java.util.List;

public class SalePageInfo {

    private SalePageWrapper salePage;

    public SalePageInfo(SalePageWrapper salePage) {
        this.salePage = salePage;
    }

    public String getPayProfileType(int position) {
        return salePage.getPayProfileTypeDefList().get(position);
    }

    public String getShippingDisplayString(int position) {
        return salePage.getShippingTypeList().get(position).DisplayString;
    }

    public List<InstallmentList> getInstallmentList() {
        return salePage.getInstallmentList();
    }

    public int getPayProfileTypeCount() {
        return salePage.getPayProfileTypeDefList().size();
    }

    public int getShippingTypeCount() {
        return salePage.getShippingTypeList().size();
    }

    /**
     * This reads the same shipping list as getShippingDisplayString, so any position below
     * getShippingTypeCount works for both. Positions out of range throw from List.get.
     */
    public String getShippingProfileTypeDef(int position) {
        return salePage.getShippingTypeList().get(position).ShippingProfileTypeDef;
    }
}
