/*
 * Scroll container that fills a MemberCardForm with member items and city areas fetched for one
 * shop category. load wires the form's link callbacks and looks up the benefits page URL. It then
 * fetches the item data, either directly with the card id stored in AppPreferences or, when no id
 * is stored, after a VIP-info request that supplies and saves one. Responses reach showData, which
 * stores the lists and hands them to the form together with rootLayout. The other public methods
 * delegate to the form, so load must run before them, and a listener must be set before data
 * arrives.
 */
package com.torlanix.memberzone.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.torlanix.AppPreferences;
import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.login.VipMemberBenefitsModel;
import com.torlanix.data.model.memberzone.CityArea;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberItemCommon;
import com.torlanix.data.model.memberzone.VipMemberItemData;
import com.torlanix.data.model.memberzone.VipMemberPostData;
import com.torlanix.membercard.MemberCardForm;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.retrofit.TorlaNixApiClient;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

/**
 * This is the view container of member card info data , developer should be called load method to load data
 */
public class MemberzoneDataScrollView extends ScrollView {

    public static int MODE_NORMAL = 1, MODE_EXTENDED = 2;

    private LinearLayout rootLayout;
    private List<VipMemberItemCommon> members;
    private List<CityArea> cityAreas;
    private int categoryId;
    private MemberzoneDataScrollListener listener;
    private MemberCardForm contentView;
    /**
     * This holds the persisted card id. hasMemberCard treats any value above zero as having a
     * card, and buildPostData sends the id.
     */
    private AppPreferences memberCardInfo;
    /**
     * This stays null until the benefits response succeeds, so taps on the member-right link
     * before then do nothing.
     */
    private String shopUrl;

    public interface MemberzoneDataScrollListener {
        void onContentShown(LinearLayout root);

        void onLoadingChanged(boolean isLoading);

        void onContentHidden(LinearLayout root);
    }

    public void setListener(MemberzoneDataScrollListener listener) {
        this.listener = listener;
    }

    public MemberzoneDataScrollView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public MemberzoneDataScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MemberzoneDataScrollView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        memberCardInfo = new AppPreferences();

        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.memberzone_scrollview_layout, this, true);

        rootLayout = (LinearLayout)view.findViewById(AppResources.IdRes2.memberzone_scrollview_root);
    }

    public void load(MemberCardForm contentView, final int shopId) {

        // set member card form
        this.contentView = contentView;
        // Each load installs these callbacks on the form it receives, and every later delegating
        // call acts on that same form.
        this.contentView.setListener(new MemberCardForm.MemberCardFormListener() {
            @Override
            public void onMemberRightClick() {
                if (shopUrl != null) {
                    AppNavigator.startHtmlPage(getContext(), shopUrl);
                }
            }

            @Override
            public void onPrivacyClick() {
                AppNavigator.startCustomWebPage(getContext());
            }
        });
        categoryId = shopId;
        // This request runs independently of the item request below, and the URL is kept only when
        // the return code is API0001.
        TorlaNixApiClient.fetchVipMemberBenefits(24096).subscribeWith(new SafeSubscriber<VipMemberBenefitsModel>() {
            @Override
            public void onNext(VipMemberBenefitsModel vipMemberBenefitsModel) {
                if (ApiCode.API0001.name().equals(vipMemberBenefitsModel.ReturnCode)) {
                    shopUrl = vipMemberBenefitsModel.Data;
                }
            }
        });
        // With a stored card id the items are requested in one call. Otherwise VIP info is fetched
        // first to obtain the id.
        if (hasMemberCard()) {
            TorlaNixApiClient.fetchVipMemberItem(24096, memberCardInfo.getCardId(), categoryId, AppUtils.getVersionName())
                    .subscribeWith(new SafeSubscriber<VipMemberItemData>() {
                        @Override
                        public void onNext(VipMemberItemData vipMemberItemData) {
                            showData(vipMemberItemData);
                        }
                    });

        } else {

            TorlaNixApiClient.fetchVipInfo(24096, FeatureFlags.hasLocationMember())
                    .flatMap(new Function<VipMemberDataRoot, Flowable<VipMemberItemData>>() {
                        @Override
                        public Flowable<VipMemberItemData> apply(@NonNull VipMemberDataRoot vipMemberDataRoot)
                                throws Exception {

                            Flowable<VipMemberItemData> flowable;
                            // A missing root or datum maps to Flowable.empty, which completes
                            // without emitting, so showData is not called and the view stays
                            // unchanged.
                            if (vipMemberDataRoot != null && vipMemberDataRoot.getDatum() != null) {
                                // Saving the id here makes the next load take the direct branch
                                // and makes buildPostData send this id.
                                memberCardInfo.setCardId(vipMemberDataRoot.getDatum().getVipShopMemberCard().getId());
                                flowable = TorlaNixApiClient.fetchVipMemberItem(24096,
                                        vipMemberDataRoot.getDatum().getVipShopMemberCard().getId(),
                                        categoryId, AppUtils.getVersionName());
                            } else {
                                flowable = Flowable.empty();
                            }

                            return flowable;
                        }
                    })
                    .subscribeWith(new SafeSubscriber<VipMemberItemData>() {
                        @Override
                        public void onNext(VipMemberItemData vipMemberItemData) {
                            showData(vipMemberItemData);
                        }
                    });
        }

    }

    /**
     * This is called no matter there's member card of this category or not
     *
     * @param data  member card item data models
     */
    private void showData(VipMemberItemData data) {
        // Null data or a null datum is ignored, which leaves any previously shown members in
        // place.
        if (data != null && data.getDatum() != null) {

            members = data.getDatum().getMembers();
            cityAreas = data.getDatum().getCityAreas();
            refreshViews();

        }
    }

    /**
     * The text is passed to the form's onStateSelected, and setMaskText passes its text to
     * onDistrictSelected in the same way. Both methods need the form set by load.
     */
    public void setInputText(String inputText) {
        contentView.onStateSelected(inputText);
    }

    public void setMaskText(String maskText) {
        contentView.onDistrictSelected(maskText);
    }

    /**
     * Before load has set a form, this returns false instead of failing. isDirty, clearInput and
     * getWrongText guard against a missing form in the same way.
     */
    public boolean isCheckPassed() {
        return contentView != null && contentView.validate();
    }

    public boolean isDirty() {
        return contentView != null && contentView.isRightChecked();
    }

    public void clearInput() {
        if (contentView != null) {
            contentView.addRightCheckBox();
        }
    }

    public boolean hasMemberCard() {
        // The stored id is read on every call, so the result reflects an id saved by an earlier
        // load's VIP-info response.
        return memberCardInfo.getCardId() > 0;
    }

    public VipMemberPostData buildPostData() {
        // This dereferences contentView without a check, so load must already have run.
        VipMemberPostData vipMemberPostData = new VipMemberPostData(contentView.getInfoData(),
                24096, memberCardInfo.getCardId());
        return vipMemberPostData;
    }

    public String getWrongText() {
        return contentView != null ? contentView.getErrorText() : "";
    }

    private void refreshViews() {
        // refresh header and data views
        contentView.setFormContainer(rootLayout);

        // An empty member list only sets the container. The listener is notified and the form
        // receives data only when at least one member exists.
        if (members.size() > 0) {

            // The callbacks fire synchronously in a fixed order: shown, then the form data is set,
            // then loading true, then hidden.
            listener.onContentShown(rootLayout);

            contentView.setData(members, cityAreas);
            listener.onLoadingChanged(true);
            listener.onContentHidden(rootLayout);
        }
    }

}
