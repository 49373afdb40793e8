/*
 * Shows the bound-member form in normal mode and, on confirm, sends it to bind a shop-location VIP
 * member. It then fetches and stores the VIP info, shows a sync toast, finishes the activity and
 * starts the main activity with clear-top. The confirm click validates the form first, and normal
 * and VIP members must also have changed it. The member preference store created in onCreate
 * drives that check. EventBus events from the form open date pickers and option dialogs only
 * between onStart and onStop.
 */
package com.torlanix.memberzone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberItemCommon;
import com.torlanix.event.MemberzoneSettingDatePickerEvent;
import com.torlanix.event.MemberzoneSettingShowDialogEvent;
import com.torlanix.membercard.DatePickerFragment;
import com.torlanix.membercard.MemberCardForm;
import com.torlanix.memberzone.ui.MemberzoneDataScrollView;
import com.torlanix.memberzone.v2.MemberZoneDataStore;
import com.torlanix.module.base.dialog.ErrorDialogFragment;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.retrofit.SafeSubscriber;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.product.ProductCacheManager;
import com.torlanix.retrofit.TorlaNixApiClient;
import com.torlanix.sidebar.member.MemberPreferenceStore;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.ad.AppNavigator;

import de.greenrobot.event.EventBus;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class MemberZoneSyncFragment extends DisposableActivity implements DialogInterface.OnClickListener, View.OnClickListener {

    private Button saveButton;
    private FrameLayout openCardLayout;
    private MemberzoneDataScrollView memberZoneScrollView;
    private MemberPreferenceStore memberInfoStore;

    public static String memberIdKey = "com.memberzonesetting.memberid";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read by isLocationMember on each confirm click and each content-hidden callback.
        memberInfoStore = new MemberPreferenceStore(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.membercard_settingcard, container, false);

        saveButton = (Button) view.findViewById(AppResources.IdRes2.settingcard_save);
        // A plain background color and an OK label, unlike the setting screen's tinted save
        // button.
        saveButton.setBackgroundColor(ThemeColors.getToBeConfirmedS());
        saveButton.setText(getString(AppResources.StringRes2.ok));

        saveButton.setOnClickListener(this);
        // Unclickable until the scroll view reports loading through onLoadingChanged.
        saveButton.setClickable(false);

        memberZoneScrollView = (MemberzoneDataScrollView)view.findViewById(AppResources.IdRes2.memberzone_scrollview);
        openCardLayout = (FrameLayout)view.findViewById(AppResources.IdRes2.opencard_framelayout);
        memberZoneScrollView.load(new MemberCardForm.BoundMemberCardForm(getActivity()),
                MemberzoneDataScrollView.MODE_NORMAL);
        memberZoneScrollView.setListener(new MemberzoneDataScrollView.MemberzoneDataScrollListener() {
            @Override
            public void onContentShown(LinearLayout view) {
            }

            @Override
            public void onContentHidden(LinearLayout view) {
                // Normal or VIP members get their input cleared when content is hidden; the
                // overlay is hidden for every member.
                if(isLocationMember()){
                    memberZoneScrollView.clearInput();
                }
                openCardLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // Clickable exactly while isLoading is true.
                if(isLoading){
                    saveButton.setClickable(true);
                }else{
                    saveButton.setClickable(false);
                }
            }
        });

        return view;
    }

    /**
     * True for normal or VIP members, who must change the form before it can be sent.
     */
    private boolean isLocationMember(){
        return memberInfoStore.isNormalMember() || memberInfoStore.isVipMember();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        setCustomTitleRes(AppResources.StringRes2.memberzone_storememberdata_title);
    }

    @Override
    public void onStart(){
        super.onStart();

        // Paired with unregister in onStop, so both event handlers run only while the fragment is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop(){
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MemberzoneSettingDatePickerEvent event) {
        // No birthday warning here: every date event opens the picker directly, and the picker
        // writes into the event's EditText.
        DatePickerFragment datePicker = DatePickerFragment.newInstance(event.getYear(), event.getMonth(), event.getDay(), event.getIsBirthday());
        datePicker.setDateTarget(event.getEditText());
        datePicker.show(getFragmentManager(), "datePicker");
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MemberzoneSettingShowDialogEvent event) {
        // The field stops taking focus; its value arrives through the select dialog.
        event.getView().setFocusable(false);
        new MemberzoneSelectDialog().show(getActivity(), event, new MemberzoneSelectDialog.OnMemberItemSelectedListener() {
            @Override
            public void onItemSelected(VipMemberItemCommon memberItemCommon) {
                // LocationState goes to setInputText and LocationDistrict to setMaskText; other
                // columns keep only what the dialog set.
                if("LocationState".equals(memberItemCommon.getColumnName())){
                    memberZoneScrollView.setInputText(memberItemCommon.getValue());
                }else if("LocationDistrict".equals(memberItemCommon.getColumnName())){
                    memberZoneScrollView.setMaskText(memberItemCommon.getValue());
                }
            }
        }, this);
    }

    @Override
    public void onClick(View view) {
        // The view is not checked, because the save button is the one view this fragment gives
        // this listener. Normal or VIP members need valid and changed input, and unchanged input
        // shows the please-check-member-right message. Other members need valid input only.
        if(isLocationMember()){
            if(memberZoneScrollView.isCheckPassed()){
                if(!memberZoneScrollView.isDirty()){
                    new ErrorDialogFragment.Builder2(getActivity())
                            .setTitle("")
                            .setMessage(getActivity().getString(AppResources.StringRes2.memberzone_please_check_memberright))
                            .show();
                } else {
                    syncMemberData();
                }
            }else{
                showWrongDataDialog();
            }
        }else{
            if(memberZoneScrollView.isCheckPassed()){
                syncMemberData();
            }else{
                showWrongDataDialog();
            }
        }
    }

    private void showWrongDataDialog() {
        // The text returned by getWrongText is inserted into the membercard_fillout_data format
        // string.
        new ErrorDialogFragment.Builder2(getActivity())
                .setTitle("")
                .setMessage(String.format(getString(AppResources.StringRes2.membercard_fillout_data),
                        memberZoneScrollView.getWrongText()))
                .show();
    }

    private void syncMemberData(){
        // Logs the binding analytics event before the request is sent.
        AnalyticsFacade.trackPageEvent(
                getString(AppResources.StringRes2.ga_category_ui_action)
                , getString(AppResources.StringRes2.ga_action_location_member)
                , getString(AppResources.StringRes2.ga_label_location_member_binding_btn)
        );

        addDisposable(
                TorlaNixApiClient.bindShopLocationVipMember(memberZoneScrollView.buildPostData())
                    .flatMap(new Function<ReturnCode, Flowable<VipMemberDataRoot>>() {
                        @Override
                        public Flowable<VipMemberDataRoot> apply(ReturnCode returnCode) throws Exception {
                            Flowable<VipMemberDataRoot> vipMemberDataRootFlowable;

                            // API0001 continues to fetchVipInfo. Any other code shows the server
                            // message in a finish-on-OK dialog and ends the chain with
                            // Flowable.empty, so no toast or navigation happens.
                            if(returnCode.ReturnCode.equals(ApiCode.API0001.toString())){
                                vipMemberDataRootFlowable = TorlaNixApiClient.fetchVipInfo(24096, FeatureFlags.hasLocationMember());
                            }else{
                                new ErrorDialogFragment.Builder2(getActivity())
                                        .setTitle("")
                                        .setMessage(returnCode.Message)
                                        .setPositiveListener(new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                getActivity().finish();
                                            }
                                        })
                                        .show();
                                vipMemberDataRootFlowable = Flowable.empty();
                            }
                            return vipMemberDataRootFlowable;
                        }
                    })
                    .flatMap(new Function<VipMemberDataRoot, Flowable<Boolean>>() {
                        @Override
                        public Flowable<Boolean> apply(VipMemberDataRoot vipMemberDataRoot) throws Exception {
                            // A null root skips the cache clear and the two saves, yet true is
                            // still emitted, so the success toast and navigation follow anyway.
                            // The cache is cleared before the new data is stored.
                            if (vipMemberDataRoot != null){
                                //Clear product cache data
                                ProductCacheManager productCacheManager = new ProductCacheManager(getContext());
                                productCacheManager.clearCache();

                                MemberZoneDataStore memberZoneDataStore = new MemberZoneDataStore();
                                memberZoneDataStore.saveVipMemberData(vipMemberDataRoot);

                                MemberPreferenceStore memberPreferenceStore = new MemberPreferenceStore(getContext());
                                memberPreferenceStore.saveFullName(vipMemberDataRoot);
                            }
                            return Flowable.just(true);
                        }
                    })
                    .subscribeWith(new SafeSubscriber<Boolean>() {
                        @Override
                        public void onNext(Boolean isSuccess) {
                            handleSyncResult(isSuccess);
                        }

                        public void handleSyncResult(Boolean isSuccess){
                            // The toast is shown first, then the activity is finished, and only
                            // after that is startMainActivityClearTop called with the same
                            // activity reference.
                            Toast.makeText(getActivity(), getString(AppResources.StringRes2.memberzone_sync_success), Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                            AppNavigator.startMainActivityClearTop(getActivity());
                        }
                    })
        );

        // Shown once the chain is subscribed; in this class only the content-hidden callback hides
        // it again.
        openCardLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
