/*
 * Sets up an AppCompat toolbar as the support action bar, showing only an up arrow and a centered
 * logo, then fades the toolbar's colors by a fraction. The constructor must run first, since it
 * installs the logo as the custom view and starts it fully transparent. updateAlpha then blends
 * the colors of the navigation icon background, the toolbar background, the title and the optional
 * menu buttons toward the global header colors. setNavButtons is optional, but the logo's alpha is
 * raised only while buttons are set. updateAlpha expects a non-null toolbar whose navigation icon
 * is a layer list.
 */
package com.torlanix.product;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.torlanix.R;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.module.base.utils.ColorUtils;
import com.torlanix.p.menu.ProductPlusPlusMenu;
import com.torlanix.theme.ViewTintUtils;

public class ProductToolbarHelper {

    private ImageView logoView;
    private Toolbar toolbar;
    private ProductPlusPlusMenu navButtons;
    private AppCompatActivity activity;

    public ProductToolbarHelper(AppCompatActivity activity, Toolbar toolbar, ImageView logoView,
                                View.OnClickListener onNavClickListener) {
        this.logoView = logoView;
        // The logo starts invisible and becomes visible only as updateAlpha raises the fraction.
        this.logoView.setImageAlpha(0);
        this.activity = activity;
        this.toolbar = toolbar;

        // With a null toolbar, no action bar is configured, but the fields are still stored.
        if (toolbar != null) {
            activity.setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(onNavClickListener);
            // The text title is cleared and hidden, so only the up arrow and the logo custom view
            // appear.
            activity.getSupportActionBar()
                    .setTitle("");
            activity.getSupportActionBar()
                    .setDisplayShowHomeEnabled(false);
            activity.getSupportActionBar()
                    .setDisplayShowTitleEnabled(false);
            activity.getSupportActionBar()
                    .setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar()
                    .setDisplayShowCustomEnabled(true);

            // The logo is centered, with 6dp of top and bottom margin converted to pixels for the
            // screen density.
            final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            final int six = DimensionUtils
                    .dpToPx(6, activity.getResources().getDisplayMetrics());
            layoutParams.setMargins(0, six, 0, six);
            activity.getSupportActionBar()
                    .setCustomView(this.logoView, layoutParams);
        }
    }

    /**
     * percent is the blend fraction between the bg_item_navi color (at 0) and the global header
     * background (at 1). Button tinting is skipped until setNavButtons has supplied a menu.
     */
    public void updateAlpha(float percent) {
        int startColor = activity.getResources().getColor(R.color.bg_item_navi);
        int toColor = ThemeColors.getGlobalHeaderBackgroundColor();
        if (navButtons != null) {
            tintNavButtons(navButtons, percent, startColor, toColor);
        }
        tintToolbar(toolbar, percent, startColor, toColor);
    }

    private void tintNavButtons(ProductPlusPlusMenu navButtons,
                                float percent, int startColor, int toColor) {
        ImageButton searchButton = navButtons.getSearchButton();
        ImageButton cartButton = navButtons.getCartButton();

        // When the menu has no search button, the fraction moves it as a translation instead of
        // tinting a background.
        if (searchButton == null) {
            navButtons.setSearchTranslation(percent);
        } else {
            ((GradientDrawable) searchButton.getBackground().mutate())
                    .setColor(ColorUtils.blendColors(percent, startColor, toColor));
        }

        if (cartButton == null) {
            navButtons.setCartTranslation(percent);
        } else {
            ((GradientDrawable) cartButton.getBackground().mutate())
                    .setColor(ColorUtils.blendColors(percent, startColor, toColor));
        }

        // The logo's alpha follows the fraction; for example, percent 0.5 gives (int) 127.5 = 127.
        logoView.setImageAlpha((int) (255 * percent));
    }

    /**
     * The back arrow is always tinted with the navi icon color, whatever the fraction. The toolbar
     * background and title get the header colors with their alpha scaled by percent.
     */
    private void tintToolbar(Toolbar toolbar, float percent, int startColor, int toColor) {
        int fontColor = ThemeColors.getGlobalHeaderLinkFontColor();
        Drawable menuDrawable = toolbar.getNavigationIcon();

        // The navigation icon is a layer list: a round background layer and the back arrow on top
        final Drawable btnLayer = ((LayerDrawable) menuDrawable).findDrawableByLayerId(R.id.bg_layer_btn_navi_back);
        final Drawable menuIcon = ((LayerDrawable) menuDrawable).findDrawableByLayerId(R.id.drawable_btn_navi_back);

        ((GradientDrawable) btnLayer).setColor(ColorUtils.blendColors(percent, startColor, toColor));

        ViewTintUtils.tintDrawable(menuIcon, ThemeColors.getGlobalNaviIconColor(), ThemeColors.getGlobalNaviIconColor());

        toolbar.setBackgroundColor(ColorUtils
                .applyAlpha(percent, ThemeColors.getGlobalHeaderBackgroundColor()));
        toolbar.setTitleTextColor(ColorUtils.applyAlpha(percent, fontColor));
    }

    /**
     * Loads the image into the logo view, which the constructor installed as the action bar custom
     * view.
     */
    public void loadImage(ImageLoader imageLoader, String imageUrl) {
        imageLoader.load(imageUrl, this.logoView);
    }

    /**
     * Until this is called, updateAlpha neither tints buttons nor changes the logo's alpha.
     */
    public void setNavButtons(ProductPlusPlusMenu navButtons) {
        this.navButtons = navButtons;
    }
}
