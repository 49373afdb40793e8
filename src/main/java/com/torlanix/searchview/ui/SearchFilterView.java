/*
 * A filter panel with two price text boxes, a reset button, and two rows of toggle checkboxes
 * built from pay types and shipping types. User edits go straight into the condition query. Text
 * from the min box becomes its keyword and text from the max box becomes its title. Checked pay
 * boxes become its categories and checked shipping boxes become its brands, each keyed by the
 * box's tag. refreshView works the other way: it sets the widgets from pendingCondition and then
 * copies those same four fields into condition. setPayAndShipping must run before refreshView for
 * any boxes to exist.
 */
package com.torlanix.searchview.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.theme.ViewTintUtils;
import com.torlanix.data.type.DeliveryType;
import com.torlanix.data.model.search.PayAndShippingList;
import com.torlanix.data.model.search.PayAndShippingType;
import com.torlanix.data.model.search.SearchPriceRange;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.views.AverageLayout;
import com.torlanix.searchview.state.SearchQuery;
import com.torlanix.shoppingcart.v4.checkoutAndDelivery.ShippingOption;

public class SearchFilterView extends LinearLayout {

    private AverageLayout payLayout;
    private AverageLayout shippingLayout;

    private EditText minPriceInput;
    private EditText maxPriceInput;
    private TextView priceRangeText;
    private TextView resetButton;

    /**
     * Read-only source for refreshView, which restores the widgets from it.
     */
    private SearchQuery pendingCondition;
    /**
     * Written by every text watcher and checkbox listener as the user edits.
     */
    private SearchQuery condition;

    public SearchFilterView(Context context) {
        super(context);
        initView();
    }

    /**
     * Called from the constructor. The listeners read the condition field at the moment they fire,
     * so a later setConditions redirects them without needing to register them again.
     */
    public void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.search_filter_main_layout, this, true);

        minPriceInput = (EditText) rootView.findViewById(AppResources.IdRes2.search_filter_price_min);
        maxPriceInput = (EditText) rootView.findViewById(AppResources.IdRes2.search_filter_price_max);
        priceRangeText = (TextView) rootView.findViewById(AppResources.IdRes2.search_filter_price_title);

        // Shows a 0-to-0 range so the title has text before a real range is supplied.
        SearchPriceRange searchPriceRange = new SearchPriceRange();
        searchPriceRange.Min = 0;
        searchPriceRange.Max = 0;
        setPriceRange(searchPriceRange);

        // Every text change writes the whole current text into the keyword. Clearing the box
        // stores an empty string.
        minPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                condition.setKeyword(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        maxPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                condition.setTitle(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        resetButton = (TextView) rootView.findViewById(AppResources.IdRes2.search_filter_reset);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchFilterView.this.resetFilter();
            }
        });

        // Looked up on this view, which works because the layout was inflated with attachToRoot
        // set to true.
        payLayout = (AverageLayout) findViewById(AppResources.IdRes2.search_filter_pay_layout);
        shippingLayout = (AverageLayout) findViewById(AppResources.IdRes2.search_filter_shipping_layout);
        // Default queries, so the watchers have a target even if setConditions is never called.
        condition = new SearchQuery();
        pendingCondition = new SearchQuery();
    }

    /**
     * Clears before adding, so dest ends up holding exactly src's categories and brands rather
     * than a union of both. Price and sort fields are not copied.
     */
    private void copyCondition(SearchQuery dest, SearchQuery src) {
        dest.setKeyword(src.getKeyword());
        dest.setTitle(src.getTitle());

        dest.clearCategories();
        dest.addCategories(src.getCategories());

        dest.clearBrands();
        dest.addBrands(src.getBrands());
    }

    /**
     * Resets condition first. Clearing the text boxes and unchecking the boxes then fires the
     * watchers and listeners, which write empty text and remove entries, so condition stays blank.
     * pendingCondition is not touched.
     */
    private void resetFilter() {
        condition.reset();
        minPriceInput.setText("");
        maxPriceInput.setText("");

        for (int i = 0; i < payLayout.getChildCount(); ++i) {
            ((CheckBox)payLayout.getChildAt(i)).setChecked(false);
        }

        for (int i = 0; i < shippingLayout.getChildCount(); ++i) {
            ((CheckBox)shippingLayout.getChildAt(i)).setChecked(false);
        }
    }

    /**
     * Each box is checked only if its tag appears in the pending list. A box with no tag would
     * throw here. setChecked and setText fire the listeners, which change condition along the way,
     * but the final copyCondition replaces those four fields with the pending values anyway.
     */
    public void refreshView() {
        for (int i = 0; i < payLayout.getChildCount(); ++i) {
            View child = payLayout.getChildAt(i);
            if (pendingCondition.getCategories().contains(child.getTag().toString())) {
                ((CheckBox)child).setChecked(true);
            } else {
                ((CheckBox)child).setChecked(false);
            }
        }

        for (int i = 0; i < shippingLayout.getChildCount(); ++i) {
            View child = shippingLayout.getChildAt(i);
            if (pendingCondition.getBrands().contains(child.getTag().toString())) {
                ((CheckBox)child).setChecked(true);
            } else {
                ((CheckBox)child).setChecked(false);
            }
        }

        minPriceInput.setText(pendingCondition.getKeyword());
        maxPriceInput.setText(pendingCondition.getTitle());

        copyCondition(condition, pendingCondition);
    }

    /**
     * Replaces both rows. Condition keeps any categories and brands that were already selected.
     */
    public void setPayAndShipping(PayAndShippingList payAndShippingList) {

        payLayout.removeAllViews();
        shippingLayout.removeAllViews();

        for (PayAndShippingType payType: payAndShippingList.PayTypeList) {
            for (DeliveryType deliveryType: DeliveryType.values()) {
                // Adds a pay type once when its TypeDef contains the name of any DeliveryType
                // constant. The break stops a TypeDef that matches two constants from producing
                // two boxes.
                if (payType.TypeDef.contains(deliveryType.name())) {
                    CheckBox checkBox = createCheckBox(payType);
                    checkBox.setOnCheckedChangeListener(payChangeListener);
                    payLayout.addView(checkBox);
                    break;
                }
            }
        }

        for (PayAndShippingType shippingType: payAndShippingList.ShippingTypeList) {
            for (ShippingOption shippingOption: ShippingOption.values()) {
                // Shipping types follow the same rule against ShippingOption. A TypeDef exactly
                // equal to CashOnDelivery's name is left out.
                if (shippingType.TypeDef.contains(shippingOption.name()) && !shippingType.TypeDef.equals(ShippingOption.CashOnDelivery.name())) {
                    CheckBox checkBox = createCheckBox(shippingType);
                    checkBox.setOnCheckedChangeListener(shippingChangeListener);
                    shippingLayout.addView(checkBox);
                    break;
                }
            }
        }
    }

    /**
     * The transparent button drawable hides the check mark, so the checked state shows only
     * through the background and the text color. TypeDef becomes the tag that the listeners and
     * refreshView use as the key.
     */
    private CheckBox createCheckBox(PayAndShippingType payType) {
        AppCompatCheckBox checkBox = new AppCompatCheckBox(getContext());
        checkBox.setCompoundDrawables(null,null,null,null);
        checkBox.setButtonDrawable(android.R.color.transparent);
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setText(payType.TypeDefDesc);
        checkBox.setTag(payType.TypeDef);
        // Tints the resource drawable with the global primary color, then wraps it in a
        // checked-state drawable. The cast assumes the resource is a GradientDrawable.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(AppResources.DrawableRes2.btn_sku_check);
        if (drawable != null) {
            drawable.setColor(ThemeColors.getGlobalPrimaryColor());
            checkBox.setBackgroundDrawable(ViewTintUtils.createCheckedDrawable(getContext(), drawable));
        }
        ViewTintUtils.setTextColorStateList(checkBox);

        // Each box is 34 dp tall, converted to pixels for the current display, and spans the full
        // width.
        int height = DimensionUtils.dpToPx(34, getContext().getResources().getDisplayMetrics());
        checkBox.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        return checkBox;
    }


    /**
     * Shared by every pay box. It adds or removes the box's tag in condition's categories to match
     * the checked state.
     */
    CompoundButton.OnCheckedChangeListener payChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            String category = compoundButton.getTag().toString();
            if (b)
                condition.addCategory(category);
            else
                condition.removeCategory(category);
        }
    };

    /**
     * Shared by every shipping box, and works the same way on condition's brands.
     */
    CompoundButton.OnCheckedChangeListener shippingChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            String shipping = compoundButton.getTag().toString();
            if (b)
                condition.addBrand(shipping);
            else
                condition.removeBrand(shipping);
        }
    };

    /**
     * Builds the title from three localized pieces. The middle piece inserts Min and Max, each
     * formatted with price_format. The outer two pieces share one color and the middle piece gets
     * another, and TextUtils.concat keeps those spans.
     */
    public void setPriceRange(SearchPriceRange searchPriceRange) {

        Spannable plainText = new SpannableString(getResources().getString(AppResources.StringRes2.search_price_range_1));
        Spannable priceRange = new SpannableString(getResources().getString(AppResources.StringRes2.search_price_range_2,
                String.format(getResources().getString(AppResources.StringRes2.price_format), searchPriceRange.Min),
                String.format(getResources().getString(AppResources.StringRes2.price_format), searchPriceRange.Max))
                );
        Spannable buyText = new SpannableString(getResources().getString(AppResources.StringRes2.search_price_range_3));

        plainText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, plainText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceRange.setSpan(new ForegroundColorSpan(Color.parseColor("#ff5353")), 0, priceRange.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyText.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, buyText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        priceRangeText.setText(TextUtils.concat(plainText, priceRange, buyText));

    }

    /**
     * Takes pendingCondition first and condition second.
     */
    public void setConditions(SearchQuery pendingCondition, SearchQuery condition) {
        this.pendingCondition = pendingCondition;
        this.condition = condition;
    }
}
