/*
 * Shows one store's details: name, phone numbers, pickup badge, address, business hours, HTML
 * introduction and note, header and gallery pictures, and facility icons. newInstance packs the
 * store into the arguments, and onCreateView inflates the layout and caches the section views
 * through initViews. Each onResume then reads the store back from the arguments and fills those
 * views in bindStore, so onCreateView must have run before any resume. Phone numbers become
 * tappable spans that dial the text shown, and tapping the address opens the store in a map list
 * when Play services is available.
 */
package com.torlanix.o2oshop.map;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.ad.AppNavigator;
import com.torlanix.data.model.newo2o.LocationListDataList;
import com.torlanix.locator.PhoneDialer;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.utils.PlayServicesUtils;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.module.base.retrofit.DisposableActivity;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.theme.ViewTintUtils;

import java.util.ArrayList;

public class StoreDetailFragment extends DisposableActivity implements View.OnClickListener {
    private static final String TAG4 = StoreDetailFragment.class.getCanonicalName();
    /**
     * Set in onAttach and used for string lookups, image loading and the Play services check, so
     * it is only usable after attach.
     */
    private Context context;
    private View rootView;

    private LocationListDataList store;
    private ImageView headerPic;

    private TextView creditCardText;
    private TextView wifiText;
    private TextView parkingText;
    private View bizHoursSection;
    private View introSection;
    private View noteSection;
    private View gallerySection;
    /**
     * Fixed number of gallery slots; picture URLs beyond the third are ignored.
     */
    private ImageView[] galleryPics = new ImageView[3];

    public static final StoreDetailFragment newInstance(LocationListDataList store) {
        StoreDetailFragment storeDetailFragment = new StoreDetailFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onResume.
        args.putParcelable("o2oStore", store);
        storeDetailFragment.setArguments(args);
        return storeDetailFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity serves as the Context for later lookups.
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(AppResources.LayoutRes.o2o_store_detail, container, false);

        // The section views have to be found here, before bindStore runs in onResume.
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menuHelper.setItemsVisible(false, false);
    }

    private void initViews(View rootView) {
        headerPic = (ImageView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_header_pic);
        creditCardText = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_header_creditcard);
        wifiText = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_header_wifi);
        parkingText = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_header_parking);

        bizHoursSection = rootView.findViewById(AppResources.IdRes2.o2o_store_detail_bizhours_section);
        introSection = rootView.findViewById(AppResources.IdRes2.o2o_store_detail_intro_section);
        noteSection = rootView.findViewById(AppResources.IdRes2.o2o_store_detail_note_section);

        // The three sections share one inner layout with the same child ids, so each lookup is
        // scoped to its own section view to reach the right copy.
        TextView textViewBizHours = (TextView) bizHoursSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_title);
        textViewBizHours.setText(getResources().getString(AppResources.StringRes2.business_hours));
        ViewTintUtils.tintTextBackground(textViewBizHours, ThemeColors.getFixedColorF5F5F5(), ThemeColors.getFixedColorF5F5F5());

        TextView textViewIntro = (TextView) introSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_title);
        textViewIntro.setText(getResources().getString(AppResources.StringRes2.store_intro));
        ViewTintUtils.tintTextBackground(textViewIntro, ThemeColors.getFixedColorF5F5F5(), ThemeColors.getFixedColorF5F5F5());

        TextView textViewNote = (TextView) noteSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_title);
        textViewNote.setText(getResources().getString(AppResources.StringRes2.note));
        ViewTintUtils.tintTextBackground(textViewNote, ThemeColors.getFixedColorF5F5F5(), ThemeColors.getFixedColorF5F5F5());


        // Business hours use text rows instead of the web view, so the web view is hidden in that
        // section; the intro and note sections hide their open-time rows instead.
        bizHoursSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv).setVisibility(View.GONE);

        introSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_open_time).setVisibility(View.GONE);
        noteSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_open_time).setVisibility(View.GONE);

        ViewStub stub = (ViewStub) introSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_gallery);
        // A ViewStub can be inflated only once, which works here because initViews always runs on
        // a freshly inflated layout.
        gallerySection = stub.inflate();

        galleryPics[0] = (ImageView) gallerySection.findViewById(AppResources.IdRes2.id_img_shop_section_pic_top);
        galleryPics[1] = (ImageView) gallerySection.findViewById(AppResources.IdRes2.id_img_shop_section_pic_middle);
        galleryPics[2] = (ImageView) gallerySection.findViewById(AppResources.IdRes2.id_img_shop_section_pic_bottom);

        View address = rootView.findViewById(AppResources.IdRes2.o2o_store_detail_addr);
        // Taps on the address go to onClick, which matches on this view's id.
        address.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, and setActionBarTitle in onResume then sets a different
        // custom title.
        setActionBarTitle(getString(AppResources.StringRes2.ga_screen_name_o2o_location_detail));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Read again on every resume, so bindStore always works from the arguments passed to
        // newInstance.
        store = getArguments().getParcelable("o2oStore");

        setActionBarTitle();

        onVisibilityChanged(false);

        bindStore();
    }

    public void setActionBarTitle() {
        this.setCustomTitleRes(AppResources.StringRes2.actionbar_title_physicalstore_info);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == AppResources.IdRes2.o2o_store_detail_addr) {
            // Builds a one-store list for the map list screen, opened in detail mode. Without Play
            // services, or without a store, the tap does nothing.
            if (store != null && PlayServicesUtils.isAvailable(context)) {
                ArrayList<LocationListDataList> stores = new ArrayList<>();
                stores.add(store);
                AppNavigator.startO2oShopList(this.getActivity(), stores, StoreMapFragment.ShopType.SHOP_TYPE_DETAIL.getLabel());
            }
        }

    }


    private void bindStore() {
        TextView textView = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_header_title);
        textView.setText(store.getName());

        TextView tel = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_header_tel);
        // The row is shown only when the main number is set; a prefix on its own is not enough.
        if (StringUtils.isBlank(store.getTel())) {
            tel.setVisibility(View.GONE);
        } else {
            tel.setVisibility(View.VISIBLE);
            // Example: prefix "02" and number "12345678" give "(02)12345678".
            String telText = buildTelText(store);

            tel.setText(buildClickablePhone(telText));
            // LinkMovementMethod is needed for the ClickableSpan to receive taps at all.
            tel.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView mobile = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_header_mobile);
        if (StringUtils.isBlank(store.getMobile())) {
            mobile.setVisibility(View.GONE);
        } else {
            mobile.setVisibility(View.VISIBLE);
            mobile.setText(buildClickablePhone(store.getMobile()));
            mobile.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView locationPick = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_locationpick);
        if (store.getIsAvailableLocationPickup()){
            locationPick.setVisibility(View.VISIBLE);
        } else{
            locationPick.setVisibility(View.GONE);
        }

        // Link colors and icon tints are applied whether or not the rows are visible.
        ViewTintUtils.setLinkTextColorPair(tel, ThemeColors.getShoppingCartCountBackgroundColor(), ThemeColors.getShoppingCartCountBackgroundColor());
        ViewTintUtils.setLinkTextColorPair(mobile, ThemeColors.getShoppingCartCountBackgroundColor(), ThemeColors.getShoppingCartCountBackgroundColor());

        ViewTintUtils.tintCompoundDrawable(tel, ThemeColors.getGlobalSideMenuBackgroundColor(), ThemeColors.getGlobalSideMenuBackgroundColor());
        ViewTintUtils.tintCompoundDrawable(mobile, ThemeColors.getGlobalSideMenuBackgroundColor(), ThemeColors.getGlobalSideMenuBackgroundColor());

        // A blank address is shown as empty text.
        String address = (StringUtils.isBlank(store.getAddress())) ? "" : store.getAddress();

        TextView addressView = (TextView) rootView.findViewById(AppResources.IdRes2.o2o_store_detail_addr);
        addressView.setText(address);

        ViewTintUtils.tintCompoundDrawable(addressView, ThemeColors.getGlobalSideMenuBackgroundColor(), ThemeColors.getGlobalSideMenuBackgroundColor());

        String normalTime = (StringUtils.isBlank(store.getNormalTime())) ? "" : store.getNormalTime();
        String weekendTime = (StringUtils.isBlank(store.getWeekendTime())) ? "" : store.getWeekendTime();
        String operationTime = (StringUtils.isBlank(store.getOperationTime())) ? "" : store.getOperationTime();

        TextView bizHours_normalTime = (TextView) bizHoursSection.findViewById(AppResources.IdRes2.id_tv_o2o_shop_normal_time);
        TextView bizHours_weekendTime = (TextView) bizHoursSection.findViewById(AppResources.IdRes2.id_tv_o2o_shop_weekend_time);
        TextView bizHours_operationTime = (TextView) bizHoursSection.findViewById(AppResources.IdRes2.id_tv_o2o_shop_operation_time);
        // Each row shows its label followed by its value, so a blank value leaves only the label.
        bizHours_normalTime.setText(context.getString(AppResources.StringRes2.o2o_shop_normal_time) + normalTime);
        bizHours_weekendTime.setText(context.getString(AppResources.StringRes2.o2o_shop_weekend_time) + weekendTime);
        bizHours_operationTime.setText(context.getString(AppResources.StringRes2.o2o_shop_others_time) + operationTime);

        ((WebView) introSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).getSettings().setBuiltInZoomControls(true);
        ((WebView) introSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).getSettings().setSupportZoom(false);
        ((WebView) introSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).getSettings().setJavaScriptEnabled(false);
        ((WebView) introSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).loadDataWithBaseURL(null, store.getIntroduction(), "text/html", "UTF-8", null);

        // The note section is hidden entirely when the remark is blank. Otherwise the remark loads
        // as HTML the same way as the introduction: JavaScript off, no base URL.
        if (!StringUtils.isBlank(store.getRemark())) {
            ((WebView) noteSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).getSettings().setBuiltInZoomControls(true);
            ((WebView) noteSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).getSettings().setSupportZoom(false);
            ((WebView) noteSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).getSettings().setJavaScriptEnabled(false);
            ((WebView) noteSection.findViewById(AppResources.IdRes2.o2o_store_detail_section_wv)).loadDataWithBaseURL(null, store.getRemark(), "text/html", "UTF-8", null);
        } else{
            rootView.findViewById(AppResources.IdRes2.o2o_store_detail_note_section).setVisibility(View.GONE);
        }

        // The operation time row is hidden when blank, even though its label text was already set
        // above.
        if (StringUtils.isBlank(store.getOperationTime())){
            bizHoursSection.findViewById(AppResources.IdRes2.id_tv_o2o_shop_operation_time).setVisibility(View.GONE);
        } else{
            bizHoursSection.findViewById(AppResources.IdRes2.id_tv_o2o_shop_operation_time).setVisibility(View.VISIBLE);
        }

        ImageLoader.getInstance(context).load(store.getImageUrl(), headerPic);

        loadGallery(store.getGalleryLists());

        showFacilities(store);
    }

    private void loadGallery(ArrayList<String> galleryLists) {
        // A null or empty list hides the whole gallery section.
        if (galleryLists == null || galleryLists.size() == 0) {
            gallerySection.setVisibility(View.GONE);
            return;
        }

        // Loads at most three pictures; with five URLs, only indices 0 to 2 are loaded.
        for (int i = 0; i < galleryLists.size() && i < galleryPics.length; i++) {
            ImageLoader.getInstance(context).load(galleryLists.get(i), galleryPics[i]);
        }

        // hide the slots that have no picture
        for (int i = galleryPics.length - 1; i > galleryLists.size() - 1; i--) {
            galleryPics[i].setVisibility(View.GONE);
        }
    }

    private void showFacilities(LocationListDataList detail) {
        // Without a store, the facility views keep whatever visibility they already had.
        if (detail == null)
            return;

        setFacilityVisibility(detail.getCreditCard(), 1, creditCardText);
        setFacilityVisibility(detail.getWifi(), 1, wifiText);
        setFacilityVisibility(detail.getParking(), 1, parkingText);
    }

    private void setFacilityVisibility(int intToCheck, int target, View viewToSet) {
        // Shows the view only on an exact match. For example, creditCard 1 shows the icon, while 0
        // or any other value hides it.
        if (intToCheck == target)
            viewToSet.setVisibility(View.VISIBLE);
        else
            viewToSet.setVisibility(View.GONE);
    }

    private String buildTelText(LocationListDataList store) {
        // The prefix goes first in parentheses, followed by the number. The result is an empty
        // string when the store is null or both parts are blank.
        StringBuffer buff = new StringBuffer();

        if (store != null) {

            if (!StringUtils.isBlank(store.getTelPrepend())) {
                buff.append("(" + store.getTelPrepend() + ")");
            }

            if (!StringUtils.isBlank(store.getTel())) {
                buff.append(store.getTel());
            }
        }
        return (buff.length() > 0) ? buff.toString() : "";
    }

    private SpannableString buildClickablePhone(String str) {
        SpannableString ss = new SpannableString(str);
        // The underline and the click span both cover the whole text, so a tap anywhere on it
        // dials.
        ss.setSpan(new UnderlineSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                if (widget instanceof TextView) {
                    TextView tv = (TextView) widget;
                    // Dials the TextView's full current text, so a parenthesised prefix is passed
                    // to PhoneDialer as part of the number.
                    PhoneDialer dialer = new PhoneDialer(tv.getText());
                    dialer.dial(getActivity());
                }
            }
        };

        ss.setSpan(clickSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }
}
