/*
 * Draws the member card at the top of the sidebar: a rounded card image, plus either a login
 * prompt or the member's name, notification badge and shortcut links. The card image loads once
 * the card layout first has a size, through a one-time pre-draw listener, and again on refresh().
 * It comes from the member tier's card image path through ImageLoader, or else from a bundled
 * default, and is scaled to the card width and clipped to rounded corners. refresh() re-reads
 * login state, stored name, VIP level, favourites and badge state to decide what shows. Taps go to
 * an optional LoginViewListener.
 */
package com.torlanix.sidebar.newsidebar;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlanix.AppResources;
import com.torlanix.badge.DotTextView;
import com.torlanix.badge.NotifyBadgeView;
import com.torlanix.data.model.memberzone.CrmMemberTierData;
import com.torlanix.data.model.memberzone.VipMemberDataRoot;
import com.torlanix.memberzone.v2.MemberTierUtils;
import com.torlanix.memberzone.v2.MemberZoneDataStore;
import com.torlanix.module.base.FavoriteStore;
import com.torlanix.module.base.ImageLoader;
import com.torlanix.module.base.ui.DimensionUtils;
import com.torlanix.module.base.ui.ThemeColors;
import com.torlanix.preferences.NotifyPreferences;
import com.torlanix.preferences.ShopInfoPreferences;
import com.torlanix.session.UserSessionManager;
import com.torlanix.sidebar.member.MemberPreferenceStore;
import com.torlanix.theme.ViewTintUtils;
import com.squareup.picasso.Target;
import com.squareup.picasso.Picasso;

public class SidebarMemberCardView extends RelativeLayout {
    private RelativeLayout cardLayout;
    private ImageView cardImage;

    private DotTextView memberZoneView;

    private TextView userNameView;
    private NotifyBadgeView notifyBadge;
    private TextView loginButton;

    private DotTextView salePageView;
    private ShopInfoPreferences memberInfo;
    private MemberPreferenceStore userInfo;
    private FavoriteStore featureFlags;
    /**
     * Used here only through hasNewMessage, for the badge dot.
     */
    private NotifyPreferences badgeState;
    private MemberZoneDataStore vipModel;
    /**
     * May be null; every click handler checks it before calling.
     */
    private LoginViewListener loginListener;

    private View notLoginView;
    private View loginView;

    /**
     * Side bar member card view listener.
     */
    public interface LoginViewListener {
        void onLoginClick();

        void onMemberZoneClick();

        void onTradesOrderClick();

        void onSalePageClick();

        void onNotifyClick();

        void onCardImageClick();
    }

    /**
     * All four constructors end in initViews, so the view is complete however it is created.
     */
    public SidebarMemberCardView(Context context) {
        super(context);
        this.initViews();
    }

    public SidebarMemberCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

    public SidebarMemberCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SidebarMemberCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.initViews();
    }

    public void setLoginViewClickListener(LoginViewListener loginViewListener) {
        this.loginListener = loginViewListener;
    }

    private void initViews() {
        featureFlags = new FavoriteStore(getContext());
        memberInfo = new ShopInfoPreferences(getContext());
        userInfo = new MemberPreferenceStore(getContext());
        badgeState = new NotifyPreferences(getContext());
        vipModel = new MemberZoneDataStore();

        // Inflates with attachToRoot true, so the returned view is this layout itself and lookups
        // search its new children.
        View view = LayoutInflater.from(getContext()).inflate(AppResources.LayoutRes.sidebar_login_bigview, this, true);
        notLoginView = view.findViewById(AppResources.IdRes.sidebar_card_not_login_view);
        loginView = view.findViewById(AppResources.IdRes.sidebar_card_login_view);

        view.setBackgroundColor(Color.parseColor("#f0f0f0"));

        cardLayout = (RelativeLayout) view.findViewById(AppResources.IdRes.bg_sidebar_card);
        // setupImageView needs a measured card width, so the first image load waits for the first
        // pre-draw, when layout is done. The listener removes itself so it runs once, and returns
        // true so that frame is still drawn.
        cardLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                cardLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                loadMemberCardImage();
                return true;
            }
        });

        TextView line = (TextView) view.findViewById(AppResources.IdRes.sidebar_card_line);
        line.setBackgroundColor(ThemeColors.getGlobalStyleColor());

        cardImage = (ImageView) view.findViewById(AppResources.IdRes.sidebar_card_img);
        cardImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null) {
                    loginListener.onCardImageClick();
                }
            }
        });

        memberZoneView = (DotTextView) view.findViewById(AppResources.IdRes.sidebar_card_memberzone);
        salePageView = (DotTextView) view.findViewById(AppResources.IdRes.sidebar_login_trace_salepage_list);

        notifyBadge = (NotifyBadgeView) view.findViewById(AppResources.IdRes.sidebar_card_notify);

        // Must run after notifyBadge is looked up, because initUserInfo sets the badge's click
        // listener.
        initUserInfo(view);

        initLoginButton(view);

        memberZoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null) {
                    loginListener.onMemberZoneClick();
                }
            }
        });
        view.findViewById(AppResources.IdRes.sidebar_card_tradesorder).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null) {
                    loginListener.onTradesOrderClick();
                }
            }
        });
        salePageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null) {
                    loginListener.onSalePageClick();
                }
            }
        });
    }

    private void loadMemberCardImage() {
        CrmMemberTierData data = new MemberZoneDataStore().getMemberTier();
        if (hasCardImage(data)) {
            // The stored path is prefixed with https:, which gives a full URL for a path of the
            // form //host/file.
            String imageUrl = "https:" + data.Data.MemberCardImagePath;
            // The result arrives in picassoTarget: success goes to setupImageView, failure to the
            // default card.
            ImageLoader.getInstance(getContext()).loadWithCallback(imageUrl, picassoTarget);
        } else {
            showDefaultCard();
        }
    }

    private void showDefaultCard() {
        // Decodes the bundled default card at full resolution, with no subsampling; setupImageView
        // then scales it to the card size.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        setupImageView(BitmapFactory.decodeStream(getResources().openRawResource(AppResources.DrawableRes.bg_member_defaultcard), null, options));
    }

    private boolean hasCardImage(CrmMemberTierData crmMemberTierData) {
        return crmMemberTierData != null && crmMemberTierData.Data != null && !TextUtils.isEmpty(crmMemberTierData.Data.MemberCardImagePath);
    }

    public void refresh() {
        // Before the first layout the width is 0 and the pre-draw listener does the first load, so
        // the image is reloaded here only when the card already has a size.
        if (cardLayout.getWidth() > 0 && cardLayout.getHeight() > 0) {
            loadMemberCardImage();
        }

        if (UserSessionManager.getInstance(getContext()).isReady()) {
            notLoginView.setVisibility(View.GONE);
            loginView.setVisibility(View.VISIBLE);

            // Member Login
            String fullName = userInfo.getFullName();
            // An empty stored name is replaced by the welcome string; a null name fails this check
            // and is passed on as is.
            if ("".equals(fullName)) {
                fullName = getContext().getString(AppResources.StringRes.sidebar_membercard_hello_welcome);
            }

            userNameView.setText(fullName);

            notifyBadge.setVisibility(View.VISIBLE);
        } else {
            notLoginView.setVisibility(View.VISIBLE);
            loginView.setVisibility(View.GONE);

            notifyBadge.setVisibility(View.GONE);
        }

        if (UserSessionManager.getInstance(getContext()).isReady()) {
            VipMemberDataRoot vipMember = vipModel.getVipMemberData();

            // A logged-in member whose VIP status type passes isMemberLevelAllowed has the
            // member-zone link hidden. It is shown when VIP data is missing or the level fails,
            // and logged-out users never see it.
            if (vipMember != null && MemberTierUtils.isMemberLevelAllowed(vipMember.getDatum().getVipMember().getStatusTypeDef())) {
                memberZoneView.hide();
            } else {
                memberZoneView.show();
            }
        } else {
            memberZoneView.hide();
        }

        if (featureFlags.hasFavorites()) {
            salePageView.show();
        } else {
            salePageView.hide();
        }

        // Only the dot changes here; the badge view itself is shown or hidden by login state
        // above.
        if (badgeState.hasNewMessage()) {
            notifyBadge.setBadgeVisibility(View.VISIBLE);
        } else {
            notifyBadge.setBadgeVisibility(View.GONE);
        }
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target; a target held
     * nowhere else could be collected before its callback runs.
     */
    private Target picassoTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Loaded bitmap
            setupImageView(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            showDefaultCard();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    };

    private void setupImageView(Bitmap bitmap) {
        int iWidth = bitmap.getWidth();
        int iHeight = bitmap.getHeight();
        ViewGroup.LayoutParams parms = cardLayout.getLayoutParams();
        int w = cardLayout.getWidth();
        // Height keeps the bitmap's aspect ratio at the card's width. For example, a 600x300
        // bitmap on a 1080 px wide card gives h = 1080*300/600 = 540. Multiplying before dividing
        // keeps integer precision.
        int h = w * iHeight / iWidth;
        parms.width = w;
        parms.height = h;

        // When the card has no width yet, w and h are 0 and no image is set.
        if (w > 0 && h > 0) {
            cardLayout.setLayoutParams(parms);
            cardImage.setImageBitmap(createRoundedBitmap(bitmap, w, h));
        }
    }

    private void initLoginButton(View view) {
        loginButton = (TextView) view.findViewById(AppResources.IdRes.sidebar_card_login);
        loginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null) {
                    loginListener.onLoginClick();
                }
            }
        });
    }

    private void initUserInfo(View view) {
        userNameView = (TextView) view.findViewById(AppResources.IdRes.sidebar_card_login_user_name);

        ViewTintUtils.tintImageView((ImageView) view.findViewById(AppResources.IdRes.sidebar_card_login_user_crown), ThemeColors.getFontSideMemberColor(), ThemeColors.getFontSideMemberColor());

        notifyBadge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginListener != null) {
                    loginListener.onNotifyClick();
                }
            }
        });
    }


    private Bitmap createRoundedBitmap(Bitmap scaleBitmapImage, int targetWidth, int targetHeight) {
        // force resize origin image
        scaleBitmapImage = Bitmap.createScaledBitmap(scaleBitmapImage, targetWidth, targetHeight, false);
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, scaleBitmapImage.getWidth(), scaleBitmapImage.getHeight());
        RectF rectF = new RectF(rect);

        float radius = DimensionUtils.dpToPx(10.0F, getResources().getDisplayMetrics());

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so the corners outside the rounded rectangle
        // stay transparent.
        canvas.drawARGB(0, 0, 0, 0);
        // Draws an opaque rounded rectangle with a 10 dp corner radius, which serves as the mask.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps image pixels only where the mask is opaque, cutting the image to the
        // rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaleBitmapImage, rect, rect, paint);

        return targetBitmap;
    }

}
