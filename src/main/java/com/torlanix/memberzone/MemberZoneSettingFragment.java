/*
 * Shows the member data form, either for filling in new data or for editing existing data, and
 * saves it through the API before finishing the activity. isFillingNewData reads the stored member
 * type and the feature flags, and it picks the titles, the header and the location-binding link.
 * onCreateView looks up the views that onActivityCreated and onStart later change. A save click
 * validates the form; saveMemberData then chains a save call, a present-status fetch and a VIP
 * info fetch, and stores the result. EventBus events from the form open date pickers and option
 * dialogs while the fragment is started.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlanix.AppPreferences;
import com.torlanix.AppResources;
import com.torlanix.FeatureFlags;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.data.ApiCode;
import com.torlanix.data.model.apiresponse.ReturnCode;
import com.torlanix.data.model.memberzone.PresentStatus;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.data.model.memberzone.VipMemberItemCommon;
import com.torlanix.data.model.memberzone.VipShopInfo;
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
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ad.AppNavigator;
import com.torlanix.ad.AppUtils;

import de.greenrobot.event.EventBus;
import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public class MemberZoneSettingFragment extends DisposableActivity implements DialogInterface.OnClickListener, View.OnClickListener {

    private RelativeLayout settingHeader;
    private TextView locationBindingText;
    private TextView locationBindingBelowText;
    private TextView memberWrittenInfoText;
    private FrameLayout openCardLayout;
    private Button saveButton;
    private MemberzoneDataScrollView memberZoneScrollView;
    private MemberPreferenceStore memberInfoStore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here so that the later lifecycle callbacks, click handlers and event handlers
        // can all read the stored member type.
        memberInfoStore = new MemberPreferenceStore(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        menuHelper.setItemsVisible(false, false);
    }

    @Override
    public void onStart(){
        super.onStart();

        // Registered here and unregistered in onStop, so the onEventMainThread handlers receive
        // events only while the fragment is started.
        EventBus.getDefault().register(this);

        // Runs on every start, and addDisposable tracks the subscription.
        addDisposable(TorlaNixApiClient.fetchVipShopInfo(24096).subscribeWith(new SafeSubscriber<VipShopInfo>() {
            @Override
            public void onNext(VipShopInfo shopInfo) {
                handleVipShopInfo(shopInfo);
            }

            public void handleVipShopInfo(VipShopInfo shopInfo) {
                // Every response hides the open-card overlay, whatever its return code.
                openCardLayout.setVisibility(View.GONE);
                // The binding link text is replaced only when the code is API0001, data is present
                // and the button name is non-null; otherwise the layout's own text stays.
                if(shopInfo.getReturnCode().equals(ApiCode.API0001.toString()) && shopInfo.getDatum() != null){
                    if(shopInfo.getDatum().getLocationBindingButtonName() != null){
                        locationBindingText.setText(shopInfo.getDatum().getLocationBindingButtonName());
                    }
                }
            }
        }));

        // The same check that picks the form title in onActivityCreated also picks the action bar
        // title here.
        if (isFillingNewData()) {
            setActionBarTitle(getString(AppResources.StringRes2.ga_screen_name_member_zone_page));
        } else {
            setActionBarTitle(getString(AppResources.StringRes2.ga_screen_name_edit_member_zone));
        }
    }

    @Override
    public void onStop(){
        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.membercard_settingcard, container, false);

        saveButton = (Button) view.findViewById(AppResources.IdRes2.settingcard_save);
        ViewTintUtils.tintTextBackground(saveButton, ThemeColors.getToBeConfirmedS(), ThemeColors.getToBeConfirmedS());
        saveButton.setOnClickListener(this);
        // Starts unclickable; onLoadingChanged in the scroll view listener toggles it later.
        saveButton.setClickable(false);

        memberZoneScrollView = (MemberzoneDataScrollView)view.findViewById(AppResources.IdRes2.memberzone_scrollview);
        openCardLayout = (FrameLayout)view.findViewById(AppResources.IdRes2.opencard_framelayout);
        // The using-member form is loaded in MODE_EXTENDED, while the sync screen loads the bound
        // form in MODE_NORMAL.
        memberZoneScrollView.load(new MemberCardForm.UsingMemberCardForm(getActivity()), MemberzoneDataScrollView.MODE_EXTENDED);
        memberZoneScrollView.setListener(new MemberzoneDataScrollView.MemberzoneDataScrollListener() {
            @Override
            public void onContentShown(LinearLayout view) {
            }

            @Override
            public void onContentHidden(LinearLayout view) {
                // For a normal member the input is cleared when content is hidden; in every case
                // the open-card overlay is hidden.
                if(isCardOpenNeeded()){
                    memberZoneScrollView.clearInput();
                }
                openCardLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The save button is clickable exactly while isLoading is true and unclickable
                // otherwise.
                if(isLoading){
                    saveButton.setClickable(true);
                }else{
                    saveButton.setClickable(false);
                }
            }
        });

        // Mark location binding -[
        locationBindingText = (TextView)view.findViewById(AppResources.IdRes2.member_has_locationmember);
        memberWrittenInfoText = (TextView)view.findViewById(AppResources.IdRes2.member_writen_info_alone);
        settingHeader = (RelativeLayout)view.findViewById(AppResources.IdRes2.member_setting_header);
        locationBindingBelowText = (TextView)view.findViewById(AppResources.IdRes2.member_has_locationmember_below_text);
        // -]

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        // In new-data mode the header and the written-info text are shown, and the binding link
        // and its helper text appear only with the location-member flag on. Only the link gets
        // this fragment as its click handler. Edit mode hides just the header.
        if (isFillingNewData()) {
            setCustomTitleRes(AppResources.StringRes2.memberzone_fillmemberdata_title);

            settingHeader.setVisibility(View.VISIBLE);
            memberWrittenInfoText.setVisibility(View.VISIBLE);

            if(FeatureFlags.hasLocationMember()) {
                locationBindingText.setVisibility(View.VISIBLE);
                locationBindingText.setOnClickListener(this);
                locationBindingBelowText.setVisibility(View.VISIBLE);
            }else{
                locationBindingText.setVisibility(View.GONE);
                locationBindingBelowText.setVisibility(View.GONE);
            }
        } else {
            setCustomTitleRes(AppResources.StringRes2.membercard_card_setting);

            settingHeader.setVisibility(View.GONE);
        }
    }

    /**
     * True in three cases. The member module is on and the stored type is empty. The module is on
     * and the type equals the Normal label, ignoring case. Or the location-member flag is on and
     * the type is not the LocationVip label. For example, with only the location-member flag on, a
     * stored type of Normal gives true, while LocationVip gives false.
     */
    private boolean isFillingNewData() {
        return (FeatureFlags.hasMemberModule() && memberInfoStore.getMemberType().isEmpty()) ||
               (FeatureFlags.hasMemberModule() && memberInfoStore.getMemberType().equalsIgnoreCase(MemberLevel.Normal.getLabel())) ||
               (FeatureFlags.hasLocationMember() && !memberInfoStore.getMemberType().equalsIgnoreCase(MemberLevel.LocationVip.getLabel()));
    }

    /**
     * Normal members must change the form before it can be saved; other members need only valid
     * input.
     */
    private boolean isCardOpenNeeded(){
        return memberInfoStore.isNormalMember();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For a normal member, input that passes the checks but is unchanged shows the
        // please-check-member-right message instead of saving. Other members save as soon as the
        // checks pass. Failing checks always show which field is wrong.
        if(id == AppResources.IdRes2.settingcard_save){
            if(isCardOpenNeeded()){
                if(memberZoneScrollView.isCheckPassed()){
                    if(!memberZoneScrollView.isDirty()){
                        new ErrorDialogFragment.Builder2(getActivity())
                                .setTitle("")
                                .setMessage(getActivity().getString(AppResources.StringRes2.memberzone_please_check_memberright))
                                .show();
                    } else {
                        saveMemberData();
                    }
                }else{
                    showWrongDataDialog();
                }
            }else{
                if(memberZoneScrollView.isCheckPassed()){
                    saveMemberData();
                }else{
                    showWrongDataDialog();
                }
            }
        }

        else if(id == AppResources.IdRes2.member_has_locationmember){
            // The binding link logs an analytics event, then opens the member detail page for the
            // card id held in AppPreferences.
            AnalyticsFacade.trackPageEvent(
                    getString(AppResources.StringRes2.ga_category_ui_action)
                    , getString(AppResources.StringRes2.ga_action_location_member)
                    , getString(AppResources.StringRes2.ga_label_location_member_binding)
            );
            AppNavigator.startMemberDetailPage(getActivity(), new AppPreferences().getCardId());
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

    /**
     * Both branches log the save, show the overlay, call one save endpoint, then follow the same
     * present-status, toast, VIP-info and store steps. Only the first call and when the overlay is
     * hidden differ between them.
     */
    private void saveMemberData(){
        AnalyticsFacade.trackPageEvent(
                getString(AppResources.StringRes2.ga_category_ui_action)
                , getString(AppResources.StringRes2.ga_action_member)
                , getString(AppResources.StringRes2.ga_label_member_data_save_btn)
        );

        // Shown while saving; the register branch hides it when its response arrives, and the
        // content-hidden callback also hides it.
        openCardLayout.setVisibility(View.VISIBLE);

        // LocationVip members, or any member when the location-member flag is off, go through
        // insertOrUpdateVipMember. Everyone else, for example a Normal member with the flag on,
        // goes through registerVipMember.
        if(memberInfoStore.getMemberType().equalsIgnoreCase(MemberLevel.LocationVip.getLabel()) || !FeatureFlags.hasLocationMember()) {

            addDisposable(
                    TorlaNixApiClient.insertOrUpdateVipMember(memberZoneScrollView.buildPostData())
                            .flatMap(new Function<ReturnCode, Flowable<PresentStatus>>() {
                                @Override
                                public Flowable<PresentStatus> apply(ReturnCode returnCode) throws Exception {
                                    Flowable<PresentStatus> presentStatusFlowable;
                                    // Only API0001 continues to the present-status fetch. Any
                                    // other code shows the server message in a dialog whose
                                    // positive button finishes the activity. Flowable.empty then
                                    // ends the chain, so the toast, the VIP info fetch and the
                                    // finish in onNext never run.
                                    if (returnCode.ReturnCode.equals(ApiCode.API0001.toString())) {
                                        presentStatusFlowable = TorlaNixApiClient.fetchOpenCardPresentStatus(24096, AppUtils.getVersionName());
                                    } else {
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
                                        presentStatusFlowable = Flowable.empty();
                                    }
                                    return presentStatusFlowable;
                                }
                            })
                            .flatMap(new Function<PresentStatus, Flowable<VipMemberDataRoot>>() {
                                @Override
                                public Flowable<VipMemberDataRoot> apply(PresentStatus presentStatus) throws Exception {
                                    // The toast is shown before the VIP info fetch starts, so it
                                    // has already appeared even if that fetch then fails.
                                    showSaveToast(presentStatus);

                                    return TorlaNixApiClient.fetchVipInfo(24096, FeatureFlags.hasLocationMember());
                                }
                            }).subscribeWith(new SafeSubscriber<VipMemberDataRoot>() {
                                @Override
                                public void onNext(VipMemberDataRoot vipMemberDataRoot) {
                                    handleMemberData(vipMemberDataRoot);
                                }

                                public void handleMemberData(VipMemberDataRoot vipMemberDataRoot){
                                    // A null root skips the cache clear and both saves, but the
                                    // activity still finishes. The product cache is cleared before
                                    // the new VIP data and full name are stored.
                                    if (vipMemberDataRoot != null){
                                        //Clear product cache data
                                        ProductCacheManager productCacheManager = new ProductCacheManager(getContext());
                                        productCacheManager.clearCache();

                                        MemberZoneDataStore memberZoneDataStore = new MemberZoneDataStore();
                                        memberZoneDataStore.saveVipMemberData(vipMemberDataRoot);

                                        MemberPreferenceStore memberPreferenceStore = new MemberPreferenceStore(getContext());
                                        memberPreferenceStore.saveFullName(vipMemberDataRoot);
                                    }
                                    getActivity().finish();
                                }
                            })
            );

        } else {

            addDisposable(
                    /** Register VipMember **/
                    TorlaNixApiClient.registerVipMember(memberZoneScrollView.buildPostData())
                            .flatMap(new Function<ReturnCode, Flowable<PresentStatus>>() {
                                @Override
                                public Flowable<PresentStatus> apply(ReturnCode returnCode) throws Exception {
                                    Flowable<PresentStatus> presentStatusFlowable;

                                    // Unlike the update branch, this branch hides the overlay as
                                    // soon as any response arrives, before the code is checked.
                                    openCardLayout.setVisibility(View.GONE);

                                    // Same rule as the update branch: a non-API0001 code shows a
                                    // finish-on-OK dialog and Flowable.empty stops the later
                                    // steps.
                                    if(returnCode.ReturnCode.equals(ApiCode.API0001.toString())){
                                        presentStatusFlowable = TorlaNixApiClient.fetchOpenCardPresentStatus(24096, AppUtils.getVersionName());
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
                                        presentStatusFlowable = Flowable.empty();
                                    }
                                    return presentStatusFlowable;

                                }
                            })
                            .flatMap(new Function<PresentStatus, Flowable<VipMemberDataRoot>>() {
                                @Override
                                public Flowable<VipMemberDataRoot> apply(PresentStatus presentStatus) throws Exception {
                                    // The same toast choice applies here as in the update branch,
                                    // made before the VIP info is fetched.
                                    showSaveToast(presentStatus);

                                    return TorlaNixApiClient.fetchVipInfo(24096, FeatureFlags.hasLocationMember());
                                }
                            }).subscribeWith(new SafeSubscriber<VipMemberDataRoot>() {
                                @Override
                                public void onNext(VipMemberDataRoot vipMemberDataRoot) {
                                    handleMemberData(vipMemberDataRoot);
                                }

                                public void handleMemberData(VipMemberDataRoot vipMemberDataRoot){
                                    // Same storing order as the update branch: the cache is
                                    // cleared, then the VIP data and full name are saved, and the
                                    // activity finishes even when the root is null.
                                    if (vipMemberDataRoot != null){
                                        //Clear product cache data
                                        ProductCacheManager productCacheManager = new ProductCacheManager(getContext());
                                        productCacheManager.clearCache();

                                        MemberZoneDataStore memberZoneDataStore = new MemberZoneDataStore();
                                        memberZoneDataStore.saveVipMemberData(vipMemberDataRoot);

                                        MemberPreferenceStore memberPreferenceStore = new MemberPreferenceStore(getContext());
                                        memberPreferenceStore.saveFullName(vipMemberDataRoot);
                                    }
                                    getActivity().finish();
                                }
                            })
            );
        }
    }

    /**
     * isFillingNewData is evaluated again at toast time. The present-specific message appears only
     * in new-data mode when presentStatus.Data enables the present button; every other case shows
     * the plain success message.
     */
    private void showSaveToast(PresentStatus presentStatus) {
        if (isFillingNewData()) {
            if (presentStatus.Data.EnablePresentBtn) {
                Toast.makeText(getActivity(), getString(AppResources.StringRes2.memberzone_filled_success_and_get_opencard), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), getString(AppResources.StringRes2.memberzone_fill_success), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), getString(AppResources.StringRes2.memberzone_fill_success), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final MemberzoneSettingDatePickerEvent event) {
        // A birthday edit by a member whose stored type is non-empty and not Normal first shows a
        // warning dialog, and the picker opens only from its positive button. Non-birthday dates,
        // and members with an empty or Normal type, open the picker directly.
        if (event.getIsBirthday()) {
            if (!memberInfoStore.getMemberType().isEmpty() &&
                !memberInfoStore.getMemberType().equalsIgnoreCase(MemberLevel.Normal.getLabel())) {
                new ErrorDialogFragment.Builder2(getActivity())
                        .setTitle(AppResources.StringRes2.member_zone_birthday_change_title)
                        .setMessage(AppResources.StringRes2.member_zone_birthday_change_content)
                        .setPositiveListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                showDatePicker(event.getYear(), event.getMonth(), event.getDay(), event.getIsBirthday(), event.getEditText());
                            }
                        })
                        .show();
            } else {
                showDatePicker(event.getYear(), event.getMonth(), event.getDay(), event.getIsBirthday(), event.getEditText());
            }
        } else {
            showDatePicker(event.getYear(), event.getMonth(), event.getDay(), event.getIsBirthday(), event.getEditText());
        }
    }

    private void showDatePicker(int year, int month, int day, boolean isBirthday, EditText editText) {
        // The picker writes the chosen date into the given EditText, and the "datePicker" tag
        // names it in the fragment manager.
        DatePickerFragment datePicker = DatePickerFragment.newInstance(year, month, day, isBirthday);
        datePicker.setDateTarget(editText);
        datePicker.show(getFragmentManager(), "datePicker");
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(MemberzoneSettingShowDialogEvent event) {
        // The tapped field stops taking focus; its value is set through the select dialog instead.
        event.getView().setFocusable(false);
        // This fragment is passed as the cancel button listener, and its DialogInterface onClick
        // is empty, so cancel only closes the dialog.
        new MemberzoneSelectDialog().show(getActivity(), event, new MemberzoneSelectDialog.OnMemberItemSelectedListener() {
            @Override
            public void onItemSelected(VipMemberItemCommon memberItemCommon) {
                // LocationState choices go to setInputText and LocationDistrict choices to
                // setMaskText. Other columns keep only the value and text that the dialog itself
                // sets.
                if("LocationState".equals(memberItemCommon.getColumnName())){
                    memberZoneScrollView.setInputText(memberItemCommon.getValue());
                } else if("LocationDistrict".equals(memberItemCommon.getColumnName())) {
                    memberZoneScrollView.setMaskText(memberItemCommon.getValue());
                }
            }
        }, this);
    }

    /**
     * Receives the select dialog's cancel click and does nothing, leaving the field as it was.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
