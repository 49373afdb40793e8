/*
 * Shows a member card with a front face that holds the card image and a back face that holds a
 * barcode, and flips between them when either face is tapped. The front image is loaded from a URL
 * through ImageLoader into a Picasso Target. A successful load is stored in MemberZoneDataStore; a
 * later failure while offline reads that stored bitmap back, and a failure with a network
 * available shows a bundled default card. Every bitmap placed through toRoundedDrawable is scaled
 * to a fixed size and given rounded corners. BarcodeHelper generates the barcode through a
 * listener callback, and the result goes on the back face. Each flip runs two 200 ms quarter turns
 * and reports its start and end to an optional OnCardRotateListener.
 */
package com.torlanix.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.analytics.AnalyticsFacade;
import com.torlanix.memberzone.BarcodeHelper;
import com.torlanix.memberzone.v2.MemberZoneDataStore;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.utils.NetworkUtils;
import com.torlanix.module.base.ui.DimensionUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class MemberCardView extends FrameLayout {
    private RelativeLayout frontLayout;
    private RelativeLayout backLayout;
    private ImageView frontImg;
    private ImageView barcodeImg;
    private ImageView barcodeIcon;
    private TextView barcodeText;
    private TextView frontLoading;

    /**
     * Optional; every callback site checks it for null.
     */
    private OnCardRotateListener rotateListener;
    /**
     * Holds the last successfully loaded card image for use when a later load fails while offline.
     */
    private MemberZoneDataStore cardImageCache;

    /**
     * Kept in a field because Picasso holds targets only weakly; a target referenced nowhere else
     * could be collected before its callbacks run.
     */
    private Target picassoTarget = new Target() {

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            // Hides the loading text on every failure path, including the offline case with
            // nothing cached, where the loading placeholder from initViews stays on screen.
            frontLoading.setVisibility(View.GONE);
            // Offline failures fall back to the cached card image; failures with a network
            // available show the bundled default card instead.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                Bitmap b = cardImageCache.getMemberCardImage();
                if (b != null) {
                    frontImg.setImageDrawable(toRoundedDrawable(b));
                }
            } else {
                Bitmap b = BitmapFactory.decodeResource(getResources(), AppResources.MipmapRes.bg_member_defaultcard);
                frontImg.setImageDrawable(toRoundedDrawable(b));
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // Stored before it is displayed, so the next offline failure has this image to fall
            // back on.
            cardImageCache.saveMemberCardImage(bitmap);
            frontImg.setImageDrawable(toRoundedDrawable(bitmap));
            frontLoading.setVisibility(View.GONE);
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }
    };

    /**
     * Direction of a flip, passed to both listener callbacks.
     */
    public enum CardSide {
        FrontToBack, BackToFront
    }

    /**
     * onFlipToBack fires when either flip starts and onFlipToFront when it ends, in both
     * directions; only the CardSide argument tells which face ends up visible.
     */
    public interface OnCardRotateListener {
        void onFlipToFront(CardSide cardSide);

        void onFlipToBack(CardSide cardSide);
    }

    public MemberCardView(Context context) {
        super(context);
        initViews();
    }

    public MemberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MemberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MemberCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    private void initViews() {
        // Created before the layout is inflated and before any image load, since the Picasso
        // target reads and writes it.
        cardImageCache = new MemberZoneDataStore();

        // Inflates the card layout with this view as its parent, so the lookups below find the
        // children inside it.
        inflate(getContext(), AppResources.LayoutRes.membercard_card_layout, this);
        frontLayout = (RelativeLayout) findViewById(AppResources.IdRes2.membercard_card_front_layout);
        backLayout = (RelativeLayout) findViewById(AppResources.IdRes2.membercard_card_back_layout);
        frontImg = (ImageView) findViewById(AppResources.IdRes2.membercard_card_front_img);
        barcodeIcon = (ImageView) findViewById(AppResources.IdRes2.membercard_card_front_barcode_icon);
        barcodeImg = (ImageView) findViewById(AppResources.IdRes2.membercard_card_barcode_img);
        barcodeText = (TextView) findViewById(AppResources.IdRes2.membercard_card_barcode_text);
        frontLoading = (TextView) findViewById(AppResources.IdRes2.membercard_card_front_loading);

        // Until an image is set, the front shows a rounded loading placeholder.
        Bitmap b = BitmapFactory.decodeResource(getResources(), AppResources.DrawableRes2.bg_member_defaultloading);
        frontImg.setImageDrawable(toRoundedDrawable(b));

        // Each face gets its own listener, so a tap flips from whichever face is currently
        // visible.
        frontLayout.setOnClickListener(frontClickListener);
        backLayout.setOnClickListener(backClickListener);
    }


    public void showBarcodeIcon() {
        barcodeIcon.setVisibility(VISIBLE);
    }

    public void hideBarcodeIcon() {
        barcodeIcon.setVisibility(GONE);
    }

    public void setFrontImg(@DrawableRes int id) {
        // Decodes on the calling thread and does not touch the cache, unlike the URL overload.
        Bitmap b = BitmapFactory.decodeResource(getResources(), id);
        frontImg.setImageDrawable(toRoundedDrawable(b));
    }


    public void setFrontImg(String url) {
        frontLoading.setVisibility(View.VISIBLE);
        url = "https:" + url;
        // The result arrives later through picassoTarget, which also hides the loading text.
        ImageLoader.getInstance(getContext()).loadWithCallback(url, picassoTarget);
    }


    private RoundedBitmapDrawable toRoundedDrawable(Bitmap bitmap){
        // Every bitmap passed in is first forced to 984x600 px and then wrapped with an 11 dp
        // corner radius, which is 33 px on a density-3 screen.
        RoundedBitmapDrawable mDrawable = RoundedBitmapDrawableFactory.create(getResources(), scaleBitmap(bitmap));
        mDrawable.setCornerRadius(DimensionUtils.dpToPx(11, getResources().getDisplayMetrics()));
        return mDrawable;
    }


    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = 984;
        int height = 600;
        // Ignores the source aspect ratio, so a 1000x1000 image is squeezed to 984x600; passing
        // false for filter skips bilinear filtering.
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }


    public void loadBarcode(String id, String token, int type) {
        BarcodeHelper b = new BarcodeHelper();
        // The listener fills the back face when generation succeeds; on failure the barcode views
        // keep their previous contents.
        b.createBarcodeDp(new BarcodeHelper.BarcodeListener() {
            @Override
            public void onSuccess(Bitmap b, String showText, int hasDashId) {
                showBarcode(b, showText, hasDashId);
            }

            @Override
            public void onFailure() {
            }
        }, 300, 80, id, token, type);
    }


    private void showBarcode(Bitmap b, String showText, int hasDashId) {
        barcodeImg.setImageBitmap(b);
        barcodeText.setText(showText);
    }

    public void setEnableClick(boolean flag) {
        // Enabling or disabling both faces together turns tap-to-flip on or off in both
        // directions.
        frontLayout.setEnabled(flag);
        backLayout.setEnabled(flag);
    }


    public void setCardRotateListener(OnCardRotateListener listener) {
        rotateListener = listener;
    }


    OnClickListener frontClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the front-to-back flip is reported to analytics; the back click listener sends
            // no event.
            AnalyticsFacade.trackPageEvent(getResources().getString(AppResources.StringRes2.ga_ui_action),
                    getResources().getString(AppResources.StringRes2.ga_member),
                    getResources().getString(AppResources.StringRes2.ga_member_barcode));

            // The listener gets onFlipToBack before the animation begins.
            if (rotateListener != null) {
                rotateListener.onFlipToBack(CardSide.FrontToBack);
            }
            // Moving the camera back by 80 times the face width limits perspective distortion
            // during the 3D turn; a 900 px wide face gets a distance of 72000.
            frontLayout.setCameraDistance(frontLayout.getWidth() * 80);
            // The animation : the card is flipped to 90deg in 200ms + rotationY setting
            frontLayout.animate().rotationY(90.0f).setDuration(200).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // After animation the front card is hidden and the back card is initialized and its turn to be displayed
                    frontLayout.setVisibility(View.INVISIBLE);
                    // At 90 degrees the front face is edge-on, so swapping visibility at this
                    // point is not seen.
                    backLayout.setVisibility(View.VISIBLE);
                    // Animation for the back card: initialized as rotated to 270deg...
                    backLayout.setCameraDistance(backLayout.getWidth() * 80);
                    backLayout.setRotationY(270);
                    // ...and rotated to 360deg in 200ms
                    backLayout.animate().rotationY(360).setDuration(200).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reported only once the back face has finished turning to 360
                            // degrees, which stays its rotation and is where the back click
                            // animation starts.
                            if (rotateListener != null) {
                                rotateListener.onFlipToFront(CardSide.FrontToBack);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    }).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

            }).start();
        }
    };


    OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rotateListener != null) {
                rotateListener.onFlipToBack(CardSide.BackToFront);
            }

            // Uses the same distance rule as the front face, so the perspective matches between
            // the two halves of the flip.
            backLayout.setCameraDistance(backLayout.getWidth() * 80);
            // Reverses the front flip: the back face turns from its resting 360 degrees to 270,
            // edge-on again, in 200 ms.
            backLayout.animate().rotationY(270.0f).setDuration(200).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {

                    // With the back face edge-on, the faces swap visibility so the front face can
                    // finish the turn.
                    backLayout.setVisibility(View.INVISIBLE);
                    frontLayout.setVisibility(View.VISIBLE);

                    frontLayout.setCameraDistance(frontLayout.getWidth() * 80);
                    // Setting 90 degrees explicitly makes the turn back to 0 start edge-on,
                    // whatever rotation the front face had before.
                    frontLayout.setRotationY(90.0f);

                    frontLayout.animate().rotationY(0).setDuration(200).setInterpolator(new LinearInterpolator()).setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Reported when the front face is back at 0 degrees, after the two 200
                            // ms quarter turns.
                            if (rotateListener != null) {
                                rotateListener.onFlipToFront(CardSide.BackToFront);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }
                    }).start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

            }).start();
        }
    };
}
