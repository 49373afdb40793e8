/*
 * Builds a dynamic member-card form from a list of items, one inflated input row per visible item,
 * then validates the rows and reads them back as a column-name-to-value map. setFormContainer must
 * come before setData, which fills the rows and keys each input view by column name; validate,
 * getInfoData and the location callbacks look fields up there. Subclasses decide visibility and
 * required. State, district and zip code are chained: picking a state rebuilds district options
 * and clears district and zip, and picking a district fills the zip. Drop-down and date fields
 * post EventBus events instead of opening dialogs.
 */
package com.torlanix.membercard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torlanix.AppResources;
import com.torlanix.data.model.memberzone.CityArea;
import com.torlanix.data.model.memberzone.DistrictList;
import com.torlanix.data.model.memberzone.VipKeyInDisplay;
import com.torlanix.data.model.memberzone.VipKeyInDropDownEntity;
import com.torlanix.data.model.memberzone.VipMemberItemCommon;
import com.torlanix.event.MemberzoneSettingDatePickerEvent;
import com.torlanix.event.MemberzoneSettingShowDialogEvent;
import com.torlanix.memberzone.ColumnType;
import com.torlanix.memberzone.ui.MaskEditText;
import com.torlanix.module.base.utils.StringUtils;
import com.torlanix.textstyle.CharStyle;
import com.torlanix.textstyle.ClickableText;
import com.torlanix.textstyle.ConcatText;
import com.torlanix.textstyle.PlainText;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.ui.TorlaNixInputView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 建立動態開卡表單 組件
 */
public abstract class MemberCardForm {

    private LinearLayout formContainer;
    private List<VipMemberItemCommon> memberItems;
    private List<CityArea> cityAreas;
    /**
     * Input rows keyed by column name; only visible items get an entry, so a lookup for a hidden
     * item returns null.
     */
    private HashMap<String, TorlaNixInputView> inputViews = new HashMap<>();
    /**
     * District lists keyed by city name, filled only by fillStateOptions and read when a state or
     * district is picked.
     */
    private HashMap<String, List<DistrictList>> districtsByState = new HashMap<>();
    private Context context;
    /**
     * Holds the names of items that failed the most recent validate call.
     */
    private ErrorCollector errorCollector;
    private AppCompatCheckBox rightCheckBox;
    private MemberCardFormListener listener;

    public MemberCardForm(Context context) {
        this.context = context;
        errorCollector = new ErrorCollector();
    }

    /**
     * 取得 memberItems
     */
    public List<VipMemberItemCommon> getMemberItems() {
        return memberItems;
    }

    /**
     * 取得 CityAreas
     */
    public List<CityArea> getCityAreas() {
        return cityAreas;
    }

    /**
     * 設置會員Form表單的View
     * 必要呼叫
     */
    public void setFormContainer(LinearLayout formContainer) {
        this.formContainer = formContainer;
    }

    /**
     * 取得開卡表單的錯誤項目文字
     */
    public String getErrorText() {
        return errorCollector.describe();
    }

    /**
     * False when addRightCheckBox was never called.
     */
    public boolean isRightChecked() {
        if (rightCheckBox != null) {
            return rightCheckBox.isChecked();
        }
        return false;
    }

    /**
     * 進行開卡的值檢查，並把值設定給顯示元件(標記錯誤)
     */
    public boolean validate() {
        // The error list is rebuilt from scratch on each call. Email, CellPhone and IdentityCardId
        // get a format check when filled and an error when empty but required; the continue keeps
        // each from being reported twice by the generic check below. Returns true only when no
        // visible item failed.
        errorCollector.clear();
        for (VipMemberItemCommon itemCommon : memberItems) {

            // Hidden items have no row, so skipping them keeps the map lookup below from returning
            // null.
            if (itemCommon == null || !isItemVisible(itemCommon)) continue;
            TorlaNixInputView inputView = inputViews.get(itemCommon.getColumnName());
            CharSequence text = inputView.getInputView().getRealText();
            Log.d("Dana", "text " + itemCommon.getCustomName());
            if (itemCommon.getColumnName().equals("Email")) {
                if (text != null && !text.toString().isEmpty()) {
                    if (!StringUtils.isValidEmail(text)) {
                        errorCollector.add(itemCommon.getCustomName());
                        // 顯示Email的錯誤訊息
                        inputView.showError();
                        continue;
                    }
                } else if (isItemRequired(itemCommon)) {
                    errorCollector.add(itemCommon.getCustomName());
                    // 顯示Email的錯誤訊息
                    inputView.showError();
                    continue;
                }
            } else if (itemCommon.getColumnName().equals("CellPhone")) {
                if (text != null && !text.toString().isEmpty()) {
                    if (!StringUtils.isValidLoginId(text, context)) {
                        errorCollector.add(itemCommon.getCustomName());
                        inputView.showError();
                        continue;
                    }
                } else if (isItemRequired(itemCommon)) {
                    errorCollector.add(itemCommon.getCustomName());
                    inputView.showError();
                    continue;
                }
            } else if ("IdentityCardId".equals(itemCommon.getColumnName())) {
                if (text != null && !text.toString().isEmpty()) {
                    if (!StringUtils.isValidNationalId(text, context)) {
                        errorCollector.add(itemCommon.getCustomName());
                        inputView.showError();
                        continue;
                    }
                } else if (isItemRequired(itemCommon)) {
                    errorCollector.add(itemCommon.getCustomName());
                    inputView.showError();
                    continue;
                }
            }

            // For the three special columns this is reached only when they are filled and valid or
            // empty and optional, so it adds no error for them.
            if (isItemRequired(itemCommon) && (text == null || text.length() == 0)) {
                errorCollector.add(itemCommon.getCustomName());
                // 必填項目提示錯誤
                inputView.showError();
            }

        }
        return errorCollector.getErrorCount() <= 0;
    }

    /**
     * Builds the submit map with one entry per item, shown or not. Items with a row send their
     * text, IdentityCardId upper-cased; items with a display convert the shown description back to
     * its value. Items without a row send their stored value, or an empty string for null. If two
     * items share a column name, the later one's value is kept.
     */
    public HashMap<String, String> getInfoData() {
        HashMap<String, String> infoMap = new HashMap<>();
        for (VipMemberItemCommon itemCommon : memberItems) {
            String value;
            if (inputViews.containsKey(itemCommon.getColumnName())) {
                TorlaNixInputView inputView = inputViews.get(itemCommon.getColumnName());
                // 取得Input 欄位的值
                CharSequence text = inputView.getInputView().getRealText();

                // A null text is sent as an empty string.
                if (text != null) {
                    if ("IdentityCardId".equals(itemCommon.getColumnName())) {
                        value = text.toString().toUpperCase();
                    } else {
                        value = text.toString();
                    }
                } else {
                    value = "";
                }

                // Applies to every item with a display, including the state and district lists
                // built here; text that matches no description becomes an empty string.
                if (itemCommon.getDisplay() != null) {
                    // 下拉，準備送出的Value
                    value = MemberCardDisplayUtils.getValueOfDesc(value, itemCommon);
                }
            } else {
                //沒有設定的欄位就用原值
                value = itemCommon.getValue();
                if (value == null) {
                    value = "";
                }
            }
            Log.d("Dana", "getInfoData " + itemCommon.getColumnName());
            infoMap.put(itemCommon.getColumnName(), value);
        }
        return infoMap;
    }

    /**
     * Rows are appended to whatever the container already holds, while the map is reset, so it
     * must follow setFormContainer. The state options must exist before the row loop so the state
     * row is set up as a drop-down; the district options come from the state value already stored
     * on the item.
     */
    public void setData(List<VipMemberItemCommon> memberItems, List<CityArea> cityAreas) {
        this.memberItems = memberItems;
        this.cityAreas = cityAreas;
        inputViews.clear();
        // Must run before the rows are built, because setupTextAndHint and setupPickerClick read
        // the display these calls set.
        fillStateOptions();
        fillDistrictOptions();

        for (VipMemberItemCommon itemCommon : memberItems) {
            if (isItemVisible(itemCommon)) {
                LayoutInflater inflater = LayoutInflater.from(context);
                @SuppressLint("InflateParams") View item =
                        inflater.inflate(AppResources.LayoutRes.opencarditem_layout, null);
                formContainer.addView(item);

                final TorlaNixInputView inputView = (TorlaNixInputView) item.findViewById(AppResources.IdRes2.opencard_input_view);

                // 為Input view加上 focuschange事件，讓他在call back 時提供錯誤訊息
                if (itemCommon.getColumnName().equals("Email")) {
                    // On losing focus the email is checked and the error shown or hidden; gaining
                    // focus always hides it. The listener acts only when the view passed in is a
                    // TorlaNixInputView.
                    inputView.setInputFocusListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (v instanceof TorlaNixInputView) {
                                TorlaNixInputView torlaNixInputView = (TorlaNixInputView) v;
                                if (!hasFocus) {
                                    if (!StringUtils.isValidEmail(torlaNixInputView.getInputView().getText())) {
                                        torlaNixInputView.showError();
                                    } else {
                                        torlaNixInputView.hideError();
                                    }
                                } else {
                                    torlaNixInputView.hideError();
                                }
                            }
                        }
                    });
                }

                // 設定輸入名稱
                setTitleWithMark(itemCommon, inputView);

                // 開卡是唯讀狀態且已有值，則設定不可輸入
                applyReadOnly(itemCommon, inputView);

                // 設定input的輸入型態
                applyInputType(itemCommon, inputView);

                // 設定 value以及 hint
                setupTextAndHint(itemCommon, inputView);

                // 若有Display則設定可以跳出選擇
                setupPickerClick(itemCommon, inputView);

                // 點選時跳出日期選擇器
                setupDateClick(itemCommon, inputView);

                // Put last, keyed by column name; a later item with the same column name replaces
                // the earlier entry although both rows stay in the container.
                inputViews.put(itemCommon.getColumnName(), inputView);
            }
        }
    }

    public void setListener(MemberCardFormListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the consent checkbox after the rows already in the container, so calling it after
     * setData places it last. The label reads agree text plus a first link, then the and-text plus
     * a second link; each link calls the listener, if one is set at click time. The box starts
     * checked.
     */
    public void addRightCheckBox() {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View item =
                inflater.inflate(AppResources.LayoutRes.member_right_checkbox_layout, null);
        rightCheckBox =
                (AppCompatCheckBox) item.findViewById(AppResources.IdRes2.member_right_checkbox);

        PlainText clickAble = new PlainText(context.getString(AppResources.StringRes2.memberzone_memberright_part));
        ClickableText clickableSpan = new ClickableText(clickAble, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onMemberRightClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Link text is drawn in a fixed blue without an underline.
                ds.setColor(Color.parseColor("#0094FC"));
                ds.setUnderlineText(false);
            }
        });

        PlainText clickAble2 = new PlainText(context.getString(AppResources.StringRes2.memberzone_privacy_announcement));
        ClickableText clickableSpan2 = new ClickableText(clickAble2, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onPrivacyClick();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#0094FC"));
                ds.setUnderlineText(false);
            }
        });

        ColorStateList colorStateList = ViewTintUtils.createTintStateList(Color.parseColor("#ff9933"),
                Color.parseColor("#ff9933"));
        rightCheckBox.setSupportButtonTintList(colorStateList);

        CharStyle agree = new ConcatText(context.getString(AppResources.StringRes2.memberzone_agree_part), clickableSpan);
        CharStyle and = new ConcatText(context.getString(AppResources.StringRes2.memberzone_and), clickableSpan2);
        // LinkMovementMethod lets the ClickableSpans in the label receive taps.
        rightCheckBox.setMovementMethod(LinkMovementMethod.getInstance());
        rightCheckBox.setText(TextUtils.concat(agree.toCharSequence(), and.toCharSequence()));
        rightCheckBox.setChecked(true);

        formContainer.addView(item);
    }

    /**
     * Gives the first visible LocationState item one option per city area, using the city name as
     * both value and description, and records each city's district list. With no visible state
     * item, nothing is built and districtsByState stays empty, so district items never get
     * options.
     */
    private void fillStateOptions() {
        for (VipMemberItemCommon itemCommon : getMemberItems()) {
            if (isItemVisible(itemCommon)) {
                if ("LocationState".equals(itemCommon.getColumnName())) {
                    List<VipKeyInDropDownEntity> entities = new ArrayList<>();
                    VipKeyInDisplay display = new VipKeyInDisplay();
                    for (CityArea cityAreaItem : getCityAreas()) {
                        VipKeyInDropDownEntity stateDropDown = new VipKeyInDropDownEntity();
                        stateDropDown.setDesc(cityAreaItem.getCity());
                        stateDropDown.setValue(cityAreaItem.getCity());
                        entities.add(stateDropDown);
                        districtsByState.put(cityAreaItem.getCity(), cityAreaItem.getDistrictLists());
                    }
                    display.setDropDownEntities(entities);
                    itemCommon.setDisplay(display);
                    break;
                }
            }
        }
    }

    /**
     * Builds district options for the state already stored on the item without clearing anything,
     * so a saved state shows its districts straight away.
     */
    private void fillDistrictOptions() {
        String state = getSelectedState();
        updateDistrictOptions(state, false);
    }

    /**
     * Stores the picked state on the first visible state item, then rebuilds the district list and
     * clears the chosen district and zip code.
     */
    public void onStateSelected(String selectedState) {
        for (VipMemberItemCommon itemCommon : getMemberItems()) {
            if (isItemVisible(itemCommon)) {
                if ("LocationState".equals(itemCommon.getColumnName())) {
                    itemCommon.setValue(selectedState);
                    break;
                }
            }
        }
        updateDistrictOptions(selectedState, true);
    }

    /**
     * Only the first LocationDistrict item is updated, and only when the state is known; an
     * unknown or empty state leaves every district item as it was. With clearCurrent the district
     * row text, its stored value and the zip code are cleared before the new list replaces the
     * display; a state with two districts yields two entries.
     */
    private void updateDistrictOptions(String selectedState, boolean clearCurrent) {
        for (VipMemberItemCommon itemCommon : getMemberItems()) {
            if ("LocationDistrict".equals(itemCommon.getColumnName())) {
                if (districtsByState.containsKey(selectedState)) {
                    if (clearCurrent) {
                        if (isItemVisible(itemCommon)) {
                            TorlaNixInputView inputView = inputViews.get("LocationDistrict");
                            inputView.setText(null);
                        }
                        itemCommon.setValue(null);
                        clearZipCode();
                    }
                    List<VipKeyInDropDownEntity> entities = new ArrayList<>();
                    VipKeyInDisplay display = new VipKeyInDisplay();
                    for (DistrictList districListItem : districtsByState.get(selectedState)) {
                        VipKeyInDropDownEntity districtDropDown = new VipKeyInDropDownEntity();
                        districtDropDown.setDesc(districListItem.getDistrict());
                        districtDropDown.setValue(districListItem.getDistrict());
                        entities.add(districtDropDown);
                    }
                    display.setDropDownEntities(entities);
                    itemCommon.setDisplay(display);
                    break;
                }
            }
        }
    }

    /**
     * Clears the first LocationZipCode item's value, and its row text when that row is shown.
     */
    private void clearZipCode() {
        for (VipMemberItemCommon itemCommon : getMemberItems()) {
            if ("LocationZipCode".equals(itemCommon.getColumnName())) {
                if (isItemVisible(itemCommon)) {
                    TorlaNixInputView inputView = inputViews.get("LocationZipCode");
                    inputView.setText(null);
                }
                itemCommon.setValue(null);
                break;
            }
        }
    }

    /**
     * Reads the first LocationState item regardless of visibility, so the result may be null; an
     * empty string is returned when no such item exists.
     */
    private String getSelectedState() {
        for (VipMemberItemCommon itemCommon : getMemberItems()) {
            if ("LocationState".equals(itemCommon.getColumnName())) {
                return itemCommon.getValue();
            }
        }
        return "";
    }

    /**
     * Sets the zip code, and its field when shown, from the matching district of the current
     * state. If no district matches, the zip code keeps its old value.
     */
    public void onDistrictSelected(String district) {
        String state = getSelectedState();
        for (VipMemberItemCommon itemCommon : getMemberItems()) {
            if ("LocationZipCode".equals(itemCommon.getColumnName())) {
                // A null or unknown state leaves the zip code unchanged.
                if (districtsByState.containsKey(state)) {
                    for (DistrictList districtItem : districtsByState.get(state)) {
                        if (districtItem.getDistrict().equals(district)) {
                            // The zip is stored as text; since the loop does not stop, the last
                            // district with a matching name decides it.
                            itemCommon.setValue(String.valueOf(districtItem.getZipCode()));
                            if (isItemVisible(itemCommon)) {
                                inputViews.get("LocationZipCode").setText(itemCommon.getValue());
                            }
                        }
                    }
                }
                // Only the first LocationZipCode item is considered.
                break;
            }
        }
    }

    /**
     * 依欄位設定輸入型態(手機、Email、密碼)
     */
    private void applyInputType(VipMemberItemCommon itemCommon, TorlaNixInputView inputView) {
        MaskEditText maskEditText = inputView.getInputView();
        if (itemCommon.getColumnName().equals("CellPhone")) {
            maskEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (itemCommon.getColumnName().equals("Email")) {
            maskEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (itemCommon.getColumnName().equals("OuterPassword")) {
            maskEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Required items get a red full-width asterisk before a grey name; other items get the plain
     * name.
     */
    private void setTitleWithMark(VipMemberItemCommon itemCommon, TorlaNixInputView inputView) {
        if (isItemRequired(itemCommon)) {
            Spannable mark = new SpannableString("＊");
            Spannable title = new SpannableString(itemCommon.getCustomName());
            mark.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5353")), 0, mark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputView.setTitle(TextUtils.concat(mark, title));
        } else {
            inputView.setTitle(itemCommon.getCustomName());
        }
    }

    /**
     * A read-only item is disabled only when it already holds a non-empty value, so an empty
     * read-only field stays editable.
     */
    private void applyReadOnly(VipMemberItemCommon itemCommon, TorlaNixInputView inputView) {
        if (itemCommon.isIsReadOnly()) {
            if (itemCommon.getValue() != null && !itemCommon.getValue().isEmpty()) {
                inputView.getInputView().setEnabled(false);
            }
        }
    }

    /**
     * Must run after setTitleWithMark, because applyMask rewrites the title from the title view.
     * Items with a display show the description of their value and a pick hint; others show the
     * raw value with the item's own hint, a pick hint for LocationDistrict, or a typing hint.
     */
    private void setupTextAndHint(VipMemberItemCommon itemCommon, TorlaNixInputView inputView) {
        // 設定要填入的訊息，與提示使用者要輸入的 hint
        applyMask(itemCommon, inputView);

        if (itemCommon.getDisplay() != null) {
            // 取出對應的Text值(由Value轉換為Desc)
            inputView.setText(MemberCardDisplayUtils.getDescOfValue(itemCommon));
            // 提示使用者選擇
            inputView.setHint(String.format(context.getString(AppResources.StringRes2.membercard_card_picker_hint), itemCommon.getCustomName()));
        } else {
            inputView.setText(itemCommon.getValue());
            if (itemCommon.getColumnHint() != null) {
                inputView.setHint(itemCommon.getColumnHint());
            } else if ("LocationDistrict".equals(itemCommon.getColumnName())) {
                inputView.setHint(String.format(context.getString(AppResources.StringRes2.membercard_card_picker_hint), itemCommon.getCustomName()));
            } else {
                inputView.setHint(String.format(context.getString(AppResources.StringRes2.membercard_card_typing_hint), itemCommon.getCustomName()));
            }
        }
    }

    /**
     * 手機遮罩、身分證遮罩
     */
    private void applyMask(VipMemberItemCommon itemCommon, TorlaNixInputView inputView) {
        if (itemCommon.getColumnName().equals("CellPhone")) {
            inputView.getInputView().setIsMask(true);
            // CellPhone title and text are both greyed with one fixed colour.
            int textColor = Color.parseColor("#dcdcdc");
            // Re-sets the title from its current text as a plain String, so the colour spans from
            // setTitleWithMark are dropped for this field while the asterisk character stays.
            inputView.setTitle(inputView.getTitleView().getText().toString());
            inputView.setTitleColor(textColor);
            inputView.setTextColor(textColor);
        } else if (itemCommon.getColumnName().equals("IdentityCardId")) {
            inputView.getInputView().setIsMask(true);
            inputView.setTitle(inputView.getTitleView().getText().toString());
        }
    }

    /**
     * Makes the field non-focusable and posts a chooser event on click. LocationDistrict always
     * gets this and shows a toast asking for a city first while it has no display. Other items get
     * it when they have a display with at least one option and either no column type or the Text
     * type, or whenever their type is DropDownList.
     */
    private void setupPickerClick(final VipMemberItemCommon itemCommon, TorlaNixInputView inputView) {
        MaskEditText inputViewEditText = inputView.getInputView();
        if (itemCommon.getColumnName().equals("LocationDistrict")) {
            inputView.setIcon(AppResources.DrawableRes2.icon_common_downarrow);
            inputViewEditText.setFocusable(false);
            inputViewEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The display is read at click time, so options rebuilt after a state pick are
                    // the ones offered.
                    if (itemCommon.getDisplay() != null) {
                        EventBus.getDefault().post(new MemberzoneSettingShowDialogEvent(itemCommon, v));
                    } else {
                        Toast.makeText(context, AppResources.StringRes2.membercard_card_pick_city_first, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if ((itemCommon.getDisplay() != null && (itemCommon.getColumnType() == null
                && itemCommon.getDisplay().getDropDownEntities().size() > 0
                || ColumnType.Text.name().equals(itemCommon.getColumnType())
                && itemCommon.getDisplay().getDropDownEntities().size() > 0))
                || ColumnType.DropDownList.name().equals(itemCommon.getColumnType())) {

            inputView.setIcon(AppResources.DrawableRes2.icon_common_downarrow);
            inputViewEditText.setFocusable(false);
            inputViewEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new MemberzoneSettingShowDialogEvent(itemCommon, v));
                }
            });
        }
    }

    /**
     * Birthday gets a picker capped at yesterday and any other DateTime column gets no cap. This
     * runs after setupPickerClick, so when both apply, the date click listener replaces the
     * chooser one on the same EditText.
     */
    private void setupDateClick(VipMemberItemCommon itemCommon, TorlaNixInputView inputView) {
        MaskEditText inputViewEditText = inputView.getInputView();
        if (itemCommon.getColumnName().equals("Birthday")) {
            setupDatePicker(inputViewEditText, inputView, true);
        } else if (ColumnType.DateTime.name().equals(itemCommon.getColumnType())) {
            setupDatePicker(inputViewEditText, inputView, false);
        }
    }

    /**
     * On click, text in year-month-day form, as DatePickerFragment writes it, is split and posted
     * as the start date; empty text or text without exactly three parts posts zeros, which the
     * fragment treats as no date. For example "2020-3-5" posts 2020, 3 and 5.
     */
    private void setupDatePicker(final MaskEditText maskEditText, TorlaNixInputView inputView, final boolean hasMaxDate) {
        inputView.setIcon(AppResources.DrawableRes2.icon_common_downarrow);
        maskEditText.setFocusable(false);
        maskEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MaskEditText editText = (MaskEditText) v;
                if (editText.getText() != null && !editText.getText().toString().isEmpty()) {
                    String datePart[] = editText.getText().toString().split("-");
                    if (datePart.length == 3) {
                        EventBus.getDefault().post(new MemberzoneSettingDatePickerEvent(editText,
                                Integer.valueOf(datePart[0]), Integer.valueOf(datePart[1]), Integer.valueOf(datePart[2]), hasMaxDate));
                    } else {
                        EventBus.getDefault().post(new MemberzoneSettingDatePickerEvent(editText, 0, 0, 0, hasMaxDate));
                    }
                } else {
                    EventBus.getDefault().post(new MemberzoneSettingDatePickerEvent(editText, 0, 0, 0, hasMaxDate));
                }
            }
        });
    }

    // item 是否該顯示，留給子類別
    protected abstract boolean isItemVisible(VipMemberItemCommon item);

    // item 是否必填，留給子類別
    protected abstract boolean isItemRequired(VipMemberItemCommon itemCommon);

    /**
     * Keeps the names of failed items in the order they were added; describe returns the list's
     * toString form, for example [Email, Birthday], which getErrorText passes on.
     */
    class ErrorCollector {
        private List<String> messages;

        ErrorCollector() {
            messages = new ArrayList<>();
        }

        public void clear() {
            messages.clear();
        }

        public void add(String message) {
            messages.add(message);
        }

        public String describe() {
            return messages.toString();
        }

        public int getErrorCount() {
            return messages.size();
        }
    }

    /**
     * Shows items flagged as in use and requires those flagged as required.
     */
    static public class UsingMemberCardForm extends MemberCardForm {

        public UsingMemberCardForm(Context context) {
            super(context);
        }

        @Override
        protected boolean isItemVisible(VipMemberItemCommon item) {
            return item.isIsUsing();
        }

        @Override
        protected boolean isItemRequired(VipMemberItemCommon item) {
            return item.isIsRequire();
        }
    }

    /**
     * Uses the bound flag for both visibility and required, so every shown item is mandatory.
     */
    static public class BoundMemberCardForm extends MemberCardForm {

        public BoundMemberCardForm(Context context) {
            super(context);
        }

        @Override
        protected boolean isItemVisible(VipMemberItemCommon item) {
            return item.isIsBound();
        }

        @Override
        protected boolean isItemRequired(VipMemberItemCommon item) {
            return item.isIsBound();
        }
    }

    /**
     * Receives taps on the two links in the consent checkbox label.
     */
    public interface MemberCardFormListener {
        void onMemberRightClick();

        void onPrivacyClick();
    }
}
