/*
 * Holds one consume row's MemberzoneConsumeView, looked up once in the constructor. Each bind
 * fills it with an icon and one text value built from a MemberConsumeInfo.
 */
package com.torlanix.memberzone;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torlanix.AppResources;
import com.torlanix.memberzone.models.MemberConsumeInfo;
import com.torlanix.memberzone.ui.MemberzoneConsumeView;

class MemberConsumeViewHolder extends RecyclerView.ViewHolder {

    private MemberzoneConsumeView consumeView;

    public MemberConsumeViewHolder(View itemView) {
        super(itemView);

        consumeView = (MemberzoneConsumeView) itemView.findViewById(AppResources.IdRes2.memberzone_custom_consume);
    }

    public void bindConsumeInfo(MemberConsumeInfo memberConsumeInfo){
        // The shop icon is used only when the shop name equals the code of ConsumeType.LOCATION;
        // any other name, including null, gets the other icon.
        if(ConsumeType.LOCATION.getCode().equals(memberConsumeInfo.getShopName())){
            consumeView.setIcon(AppResources.DrawableRes2.icon_buydetail_shop);
        }else{
            consumeView.setIcon(AppResources.DrawableRes2.icon_buydetail_other);
        }

        // The consume time and amount are combined with + and passed as a single value.
        consumeView.setShopConsume(memberConsumeInfo.getConsumeTime() + memberConsumeInfo.getConsumeAmount());
    }
}
