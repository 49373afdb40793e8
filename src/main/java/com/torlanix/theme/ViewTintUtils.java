/*
 * Static helpers that color views and drawables with ThemeColors values. Most build a
 * ColorStateList, usually through createTintStateList, where one color covers pressed, active,
 * selected and checked states and a second covers the rest. They then wrap and mutate the drawable
 * with DrawableCompat before tinting, so other users of the same resource keep their colors.
 * Toolbar, SearchView and drawer-toggle helpers reach private framework fields by reflection and
 * swallow failures. DeviceUtils2 version checks choose between newer and older background APIs,
 * and the button getters delegate to the package-private ButtonDrawables.
 */
package com.torlanix.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.appcompat.R;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.TorlaNixApp;
import com.torlanix.module.base.utils.DeviceUtils2;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;

import java.lang.reflect.Field;

@SuppressWarnings("deprecation")
public class ViewTintUtils {

    private static final int defaultTintColor = Color.parseColor("#27ffff");

    /**
     * Read once when the class loads, so a later change to the global navigation icon color does
     * not reach the reflection-based tints below.
     */
    private static final int accentTintColor = ThemeColors.getGlobalNaviIconColor();

    /**
     * ColorStateList returns the color of the first state set the view matches, so the empty set,
     * which matches everything, has to come last. Example: with red and gray, a pressed view
     * matches the first entry and gets red; an idle view matches only the empty set and gets gray.
     */
    public static final ColorStateList createTintStateList(int colorValue, int defaultValue) {
        int pressedTint = colorValue;
        int activatedTint = colorValue;
        int selectedTint = colorValue;
        int checkedTint = colorValue;
        int defaultTint = defaultValue;

        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_active},
                        new int[]{android.R.attr.state_selected},
                        new int[]{android.R.attr.state_checked},
                        new int[]{}, /* for empty state attrs */},
                new int[]{ /* color */
                        pressedTint, activatedTint, selectedTint, checkedTint,
                        defaultTint
                });

    }

    /**
     * A checked view takes checkedValue; the second entry matches any view lacking the checked
     * state, so an unchecked view takes defaultValue before the empty fallback is reached.
     */
    public static final ColorStateList createCheckedStateList(int checkedValue, int defaultValue) {
        int checkedTint = checkedValue;
        int defaultTint = defaultValue;

        return new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked},
                        new int[]{}, /* for empty state attrs */},
                new int[]{ /* color */
                        checkedTint, defaultTint, defaultTint
                });

    }

    /**
     * Checked text uses the primary button font color, and any other state uses the fixed color
     * parsed below.
     */
    public static void setTextColorStateList(final TextView view) {

        int buttonColor = ThemeColors.getPrimaryButtonFontColor();
        int defaultColor = Color.parseColor("#4A4E5C");

        int checkedTint = buttonColor;
        int defaultTint = defaultColor;

        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}, /* for empty state attrs */},
                new int[]{ /* color */
                        checkedTint, defaultTint

                });
        view.setTextColor(colorStateList);
    }

    /**
     * The unchecked state shows the btn_sku resource and the checked state shows the given
     * drawable; the first matching entry wins.
     */
    public static final StateListDrawable createCheckedDrawable(Context context, Drawable drawable) {
        StateListDrawable btnDrawable = new StateListDrawable();

        btnDrawable.addState(new int[]{-android.R.attr.state_checked}, context.getResources()
                .getDrawable(AppResources.DrawableRes2.btn_sku));
        btnDrawable.addState(new int[]{android.R.attr.state_checked}, drawable);

        return btnDrawable;
    }

    /**
     * Tints the collapse icon by reflection, then sets the global header color as a flat
     * background.
     */
    public static void tintToolbar(Toolbar toolbar) {

        tintCollapseIcon(toolbar);

        toolbar.setBackgroundColor(ThemeColors.getGlobalHeaderBackgroundColor());
    }

    /**
     * Every listed child id must exist in this SearchView, or the image and background helpers
     * throw NullPointerException; the hint-icon and cursor steps use reflection and ignore
     * failures.
     */
    public static void tintSearchView(SearchView searchView) {

        tintSearchViewImage(searchView, AppResources.IdRes2.search_voice_btn);// voice
        // search
        tintSearchViewImage(searchView, AppResources.IdRes2.search_close_btn);// text
        // clean
        tintSearchViewImage(searchView, AppResources.IdRes2.search_mag_icon);// search
        // icon
        tintSearchViewImage(searchView, AppResources.IdRes2.search_button);// search
        // button

        tintSearchViewBackground(searchView, AppResources.IdRes2.search_plate);// search
        // underline
        tintSearchViewBackground(searchView, AppResources.IdRes2.submit_area);// search
        // underline

        tintSearchViewField(searchView, "mSearchHintIcon");// search text view
        // icon

        setSearchTextCursor(searchView);
    }

    /**
     * The view must already hold a drawable; wrapping and mutating give it its own tintable copy,
     * and setImageDrawable installs that wrapper so the tint takes effect.
     */
    public static void tintImageView(ImageView imageView, int colorValue, int defaultValue) {
        Drawable drawable = imageView.getDrawable();
        drawable = DrawableCompat.wrap(drawable);
        drawable.mutate();

        ColorStateList tintList = createTintStateList(colorValue, defaultValue);

        DrawableCompat.setTintList(drawable, tintList);
        imageView.setImageDrawable(drawable);
    }

    /**
     * Only the left compound drawable, index 0, is tinted; reinstalling it this way sets the top,
     * right and bottom slots to null.
     */
    public static void tintCompoundDrawable(TextView textView, int colorValue, int defaultValue) {

        Drawable drawable = textView.getCompoundDrawables()[0];
        drawable = DrawableCompat.wrap(drawable);
        drawable.mutate();

        ColorStateList tintList = createTintStateList(colorValue, defaultValue);

        DrawableCompat.setTintList(drawable, tintList);

        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public static void tintButtonDrawable(CompoundButton compoundButton, int resId,
                                          int colorValue, int defaultValue) {

        // Loads through AppCompatDrawableManager with the button's own Context rather than the
        // application Resources, then applies the standard tint pair.
        Drawable drawable = AppCompatDrawableManager.get().getDrawable(
                compoundButton.getContext(), resId);
        drawable = tintDrawable(drawable, colorValue, defaultValue);

        compoundButton.setButtonDrawable(drawable);
    }

    /**
     * tintTextBackground, tintBackground and tintLayoutBackground all end in tintViewBackground
     * and differ only in parameter type.
     */
    public static void tintTextBackground(TextView textView, int colorValue, int defaultValue) {
        ViewTintUtils.tintViewBackground(textView, colorValue, defaultValue);
    }

    public static void tintBackground(View view, int colorValue, int defaultValue) {
        ViewTintUtils.tintViewBackground(view, colorValue, defaultValue);
    }

    public static void tintLayoutBackground(RelativeLayout layout, int colorValue, int defaultValue) {
        ViewTintUtils.tintViewBackground(layout, colorValue, defaultValue);
    }

    public static void setBackgroundCompat(View view, Drawable drawable) {

        // setBackground is used where DeviceUtils2 reports Jelly Bean or above; otherwise it uses
        // the deprecated setBackgroundDrawable, which the class-level suppression covers.
        if (DeviceUtils2.isJellyBeanOrAbove()) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * An existing background is tinted rather than replaced. Without one, a StateListDrawable of
     * two flat colors is built, so the view still shows colorValue when pressed, active, selected
     * or checked and defaultValue otherwise.
     */
    private static void tintViewBackground(View v, int colorValue, int defaultValue) {
        if (v.getBackground() != null) {
            Drawable drawable = v.getBackground();
            drawable = DrawableCompat.wrap(drawable);
            drawable.mutate();

            ColorStateList tintList = createTintStateList(colorValue, defaultValue);

            DrawableCompat.setTintList(drawable, tintList);
            setBackgroundCompat(v, drawable);
        } else {
            ColorDrawable selected = new ColorDrawable();
            selected.setColor(colorValue);

            ColorDrawable normal = new ColorDrawable();
            normal.setColor(defaultValue);

            StateListDrawable btnDrawable = new StateListDrawable();

            btnDrawable.addState(new int[]{android.R.attr.state_pressed}, selected);
            btnDrawable.addState(new int[]{android.R.attr.state_active}, selected);
            btnDrawable.addState(new int[]{android.R.attr.state_selected}, selected);
            btnDrawable.addState(new int[]{android.R.attr.state_checked}, selected);
            // Added last so the catch-all entry only serves states that none of the entries above
            // matched.
            btnDrawable.addState(new int[]{}, normal);
            setBackgroundCompat(v, btnDrawable);
        }
    }

    /**
     * Selected and checked text both take the line_SKU_selected color resource; disabled and all
     * remaining states get fixed ARGB values.
     */
    public static void applyLinkStateColors(TextView view) {
        int selectedColor = view.getContext().getResources()
                .getColor(AppResources.ColorRes.line_SKU_selected);

        setStateTextColors(view,
                selectedColor,
                selectedColor,
                0xffc4c4c4,
                0xff666666
        );
    }

    /**
     * Entry order sets priority. A view that is both selected and disabled gets colorActivated,
     * because the selected entry is checked first.
     */
    private static void setStateTextColors(@NonNull TextView view, @ColorInt int colorActivated,
                                           @ColorInt int colorSelected, @ColorInt int colorDisabled,
                                           @ColorInt int colorDefault) {

        view.setTextColor(new ColorStateList(new int[][]{
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{-android.R.attr.state_enabled},
                new int[]{}
        }, new int[]{
                colorActivated,
                colorSelected,
                colorDisabled,
                colorDefault
        }));
    }

    @Deprecated
    public static void setBackgroundColorDeprecated(View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * colorValue applies when pressed, active, selected or checked, and defaultValue otherwise;
     * setLinkTextColorPair below does the same for link color.
     */
    public static void setTextColorPair(TextView view, int colorValue, int defaultValue) {
        ColorStateList tintList = createTintStateList(colorValue, defaultValue);

        view.setTextColor(tintList);
    }

    public static void setLinkTextColorPair(TextView view, int colorValue, int defaultValue) {
        ColorStateList tintList = createTintStateList(colorValue, defaultValue);

        view.setLinkTextColor(tintList);
    }

    /**
     * A rounded rectangle with a 10 dp corner radius and a 32 by 19 dp intrinsic size, each
     * converted to pixels with the app's display metrics and filled with one fixed color.
     */
    public static void applyBadgeBackground(TextView textView) {
        DisplayMetrics metrics = TorlaNixApp.getAppResources().getDisplayMetrics();

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(Color.parseColor("#FF5353"));
        backgroundDrawable.setCornerRadius(DimensionUtils.dpToPx(10, metrics));
        backgroundDrawable.setSize(DimensionUtils.dpToPx(32, metrics), DimensionUtils.dpToPx(19, metrics));

        if (DeviceUtils2.isJellyBeanOrAbove()) {
            textView.setBackground(backgroundDrawable);
        } else {
            textView.setBackgroundDrawable(backgroundDrawable);
        }
    }

    public static void tintMenuIcon(MenuItem item, int colorValue) {

        // The icon must be non-null; passing the same color twice tints it identically in every
        // state.
        Drawable drawable = DrawableCompat.wrap(item.getIcon()).mutate();
        ColorStateList tintList = createTintStateList(colorValue, colorValue);
        DrawableCompat.setTintList(drawable, tintList);
        item.setIcon(drawable);

    }

    /**
     * Returns the wrapper, not the argument, so the caller has to keep and use the result.
     */
    public static Drawable tintDrawable(Drawable drawable, int colorValue, int defaultValue) {
        drawable = DrawableCompat.wrap(drawable).mutate();
        ColorStateList tintList = createTintStateList(colorValue, defaultValue);
        DrawableCompat.setTintList(drawable, tintList);
        return drawable;
    }

    /**
     * Loads through the application Resources, while tintDrawableById goes through
     * AppCompatDrawableManager with a caller-supplied Context.
     */
    public static Drawable tintDrawableResource(int resId, int colorValue, int defaultValue) {
        Drawable drawable = TorlaNixApp.getAppResources().getDrawable(resId);
        drawable = DrawableCompat.wrap(drawable).mutate();
        ColorStateList tintList = createTintStateList(colorValue, defaultValue);
        DrawableCompat.setTintList(drawable, tintList);
        return drawable;
    }

    public static Drawable tintDrawableById(Context context, @DrawableRes int resId, int colorValue, int defaultValue) {
        AppCompatDrawableManager drawableManager = AppCompatDrawableManager.get();
        Drawable drawable = drawableManager.getDrawable(context, resId);
        drawable = DrawableCompat.wrap(drawable).mutate();
        ColorStateList tintList = createTintStateList(colorValue, defaultValue);
        DrawableCompat.setTintList(drawable, tintList);
        return drawable;
    }

    /**
     * Uses the checked/unchecked list instead of the pressed/selected one, so only the checked
     * state switches to colorValue.
     */
    public static Drawable tintDrawableWithStates(Drawable drawable, int colorValue, int defaultValue) {
        drawable = DrawableCompat.wrap(drawable).mutate();
        ColorStateList tintList = createCheckedStateList(colorValue, defaultValue);
        DrawableCompat.setTintList(drawable, tintList);
        return drawable;
    }

    private static void tintSearchViewField(SearchView view, String fieldName) {
        try {
            // getDeclaredField looks only in the view's exact runtime class, so a subclass or a
            // missing field throws, and the empty catch leaves the icon untinted.
            Field mSearchHintIcon = view.getClass().getDeclaredField(fieldName);
            mSearchHintIcon.setAccessible(true);

            Drawable mSearchHintIconDrawable = (Drawable) mSearchHintIcon.get(view);
            mSearchHintIconDrawable = DrawableCompat.wrap(
                    mSearchHintIconDrawable);
            DrawableCompat.setTint(mSearchHintIconDrawable, accentTintColor);
        } catch (Exception e) {
        }
    }

    /**
     * Same reflective pattern for the Toolbar's private mCollapseIcon; any exception, including a
     * null icon, is swallowed and the icon keeps its color.
     */
    private static void tintCollapseIcon(Toolbar toolbar) {
        try {
            Field mCollapseIcon = toolbar.getClass().getDeclaredField("mCollapseIcon");
            mCollapseIcon.setAccessible(true);

            Drawable collapseIcon = (Drawable) mCollapseIcon.get(toolbar);
            collapseIcon = DrawableCompat.wrap(collapseIcon);
            DrawableCompat.setTint(collapseIcon, accentTintColor);
        } catch (Exception e) {
        }
    }

    /**
     * findChildView casts without checking, so a view with this id that is not an
     * AppCompatImageView fails here with ClassCastException.
     */
    private static final void tintSearchViewImage(SearchView searchView, int resId) {
        AppCompatImageView imageView = findChildView(searchView, resId);
        Drawable searchButtonDrawable = imageView.getDrawable();

        searchButtonDrawable = DrawableCompat.wrap(searchButtonDrawable);
        DrawableCompat.setTint(searchButtonDrawable, accentTintColor);
    }

    private static final void tintSearchViewBackground(SearchView searchView, int resId) {
        View searchPlate = findChildView(searchView, resId);
        Drawable searchPlateBackgroundDrawable = searchPlate.getBackground();

        searchPlateBackgroundDrawable = DrawableCompat.wrap(
                searchPlateBackgroundDrawable);
        DrawableCompat.setTint(searchPlateBackgroundDrawable, accentTintColor);
    }

    /**
     * The cursor field is declared on TextView itself, so the lookup uses TextView.class rather
     * than the edit text's own class; failures leave the default cursor.
     */
    private static final void setSearchTextCursor(SearchView searchView) {

        AutoCompleteTextView editText = (AutoCompleteTextView) searchView
                .findViewById(R.id.search_src_text);

        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(editText, AppResources.DrawableRes2.cursor);
        } catch (Exception e) {
        }
    }

    /**
     * The generic return lets callers assign the result to any View subtype; a type mismatch only
     * shows up as a ClassCastException where the value is assigned.
     */
    private static <T extends View> T findChildView(ViewGroup viewGroup, int id) {
        return (T) viewGroup.findViewById(id);
    }

    /**
     * Unlike the other reflective helpers, this one prints the stack trace when the mSlider field
     * cannot be read.
     */
    public static void tintDrawerToggle(ActionBarDrawerToggle drawerToggle) {
        Field mSlider;
        try {
            mSlider = ActionBarDrawerToggle.class.getDeclaredField("mSlider");
            mSlider.setAccessible(true);
            DrawerArrowDrawable arrowDrawable = (DrawerArrowDrawable) mSlider.get(drawerToggle);
            arrowDrawable.setColor(accentTintColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The image drawable must be a LayerDrawable whose matching layer is a GradientDrawable;
     * layerIndex is looked up as a layer id, not as a position.
     */
    public static void setLayerColor(ImageView img, int layerIndex, int fillColor) {
        LayerDrawable layerDrawable = (LayerDrawable) img.getDrawable();
        GradientDrawable shapeDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(layerIndex);
        shapeDrawable.setColor(fillColor);
    }

    /**
     * Same layer-id lookup and casts as setLayerColor, applied to the view's background.
     */
    public static void setBackgroundLayerColor(View v, int layerIndex, int fillColor) {
        LayerDrawable layerDrawable = (LayerDrawable) v.getBackground();
        GradientDrawable shapeDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(layerIndex);
        shapeDrawable.setColor(fillColor);
    }

    /**
     * ButtonDrawables is package-private, so these public getters expose its drawables outside the
     * package.
     */
    public static Drawable getAddToCartDrawable() {
        return ButtonDrawables.addToCartDrawable();
    }

    public static Drawable getNotSaleDrawable() {
        return ButtonDrawables.soldOutDrawable();
    }

    public static Drawable getSoldOutDrawable() {
        return ButtonDrawables.loadSoldOutDrawable();
    }

    public static Drawable getShare2BuyDrawable() {
        return ButtonDrawables.share2BuyDrawable();
    }

    public static Drawable getDefaultDrawable() {
        return ButtonDrawables.notSaleDrawable();
    }

    /**
     * The resource must inflate to a GradientDrawable or the cast throws; setColor replaces the
     * shape's fill with one solid color.
     */
    protected static GradientDrawable createShapeDrawable(int drawableId, int fillColor) {
        GradientDrawable bgShape = (GradientDrawable) TorlaNixApp.getAppResources().getDrawable(drawableId);
        bgShape.setColor(fillColor);
        return bgShape;
    }

    public static void setAddToCartBackground(View view, int bgColor, int btnColor) {
        // Lollipop path: the shape is tinted btnColor in every state and wrapped in a
        // RippleDrawable colored with the header background; with a null mask, the ripple is
        // bounded by the content drawable.
        if (DeviceUtils2.isLollipopOrAbove()) {
            Drawable btnDrawable = ViewTintUtils.tintDrawable(
                    TorlaNixApp.getAppResources().getDrawable(AppResources.DrawableRes2.btn_addtocart_shape),
                    btnColor, btnColor);
            ViewTintUtils.setBackgroundCompat(view, new RippleDrawable(ColorStateList.valueOf(ThemeColors.getGlobalHeaderBackgroundColor()), btnDrawable, null));
        } else {
            // Older versions emulate press feedback with a StateListDrawable, showing bgColor when
            // pressed and btnColor otherwise.
            StateListDrawable stateListDrawable = new StateListDrawable();

            // Both states load the same resource, and mutate gives each copy its own state, so
            // setColor on one does not also recolor the other.
            LayerDrawable pressedDrawable = (LayerDrawable) TorlaNixApp.getAppResources().getDrawable(
                    AppResources.DrawableRes2.btn_addtocart_pressed_shape).mutate();
            GradientDrawable gradientDrawable = (GradientDrawable) pressedDrawable
                    .findDrawableByLayerId(AppResources.IdRes2.btn_addtocart_pressed_rec);
            gradientDrawable.setColor(bgColor);

            LayerDrawable normalDrawable = (LayerDrawable) TorlaNixApp.getAppResources().getDrawable(
                    AppResources.DrawableRes2.btn_addtocart_pressed_shape).mutate();
            gradientDrawable = (GradientDrawable) normalDrawable
                    .findDrawableByLayerId(AppResources.IdRes2.btn_addtocart_pressed_rec);
            gradientDrawable.setColor(btnColor);

            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{}, normalDrawable);
            ViewTintUtils.setBackgroundCompat(view, stateListDrawable);
        }
    }

    public static void setTextColor(TextView view, int colorValue) {
        view.setTextColor(colorValue);
    }

    /**
     * Same lookup as setLayerColor, applied to a Button's background, which must be a
     * LayerDrawable.
     */
    public static void setButtonLayerColor(Button button, int layerIndex, int fillColor) {
        LayerDrawable layerDrawable = (LayerDrawable) button.getBackground();
        GradientDrawable shapeDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(layerIndex);
        shapeDrawable.setColor(fillColor);
    }

    public static void setBackgroundColorValue(View view, int colorValue) {
        view.setBackgroundColor(colorValue);
    }

    /**
     * Selected text takes the tab segment selected color, and every other state falls through to
     * the fixed ARGB value.
     */
    public static void applyTextStateColors(TextView view) {
        view.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_selected},
                        new int[]{}
                },
                new int[]{
                        ThemeColors.getFontTabSegSelectedColor(),
                        0xff666666
                }));
    }

}
