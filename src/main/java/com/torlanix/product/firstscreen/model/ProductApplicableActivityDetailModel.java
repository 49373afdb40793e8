/*
 * Flattens three unrelated source models into one row type with a shared set of fields, so a
 * single view holder can show any of them. Being Parcelable, a row can travel in a Bundle or
 * Intent. Each constructor fills only the fields its source has, and only the gift constructor
 * sets an image. The parcel constructor restores all six fields in the order writeToParcel writes
 * them.
 */
package com.torlanix.product.firstscreen.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torlanix.R;
import com.torlanix.TorlaNixApp;
import com.torlanix.data.model.ecoupon.ECouponDetail;
import com.torlanix.data.model.salepage.SalePageGift;
import com.torlanix.data.model.salepagev2info.Promotion;
import com.torlanix.product.ProductItem;

/**
 * One activity a product takes part in: a gift, an e-coupon or a promotion, with the id its page
 * opens by, a title, a tag label and, for gifts, a picture and the quantity left.
 */
public class ProductApplicableActivityDetailModel implements ProductItem, Parcelable {

    public enum ActivityType {
        Promotion, Gift, ECoupon
    }

    /**
     * Written to the parcel by name, so renaming a constant makes valueOf fail for parcels that
     * carry the old name.
     */
    private ActivityType type;
    /**
     * For gifts this is the gift's SalePageId; for the other types it is the coupon or promotion
     * id.
     */
    private int id;
    private String title;
    private String label;
    private String imageUrl;
    /**
     * Quantity left of a gift; -1 for the other types.
     */
    private int qty;

    public ProductApplicableActivityDetailModel(SalePageGift gift) {
        this.type = ActivityType.Gift;
        this.id = gift.SalePageId;
        this.title = gift.Title;
        // Gift rows always take the app's gift string as their label, resolved through the
        // application context.
        this.label = TorlaNixApp.getAppContext().getString(R.string.salepage_gift);
        // Only the scheme is prefixed; a null path leaves imageUrl null, so hasImageUrl is false.
        this.imageUrl = gift.PicUrl != null ? "https:" + gift.PicUrl : null;
        this.qty = gift.Qty;
    }

    public ProductApplicableActivityDetailModel(ECouponDetail eCoupon, String label) {
        this.type = ActivityType.ECoupon;
        this.id = eCoupon.Id;
        this.title = eCoupon.EcouponWording;
        this.label = label;
        // -1 marks that this type carries no quantity; imageUrl stays null.
        this.qty = -1;
    }

    public ProductApplicableActivityDetailModel(Promotion promotion, String label) {
        this.type = ActivityType.Promotion;
        this.id = promotion.getId();
        this.title = promotion.getName();
        this.label = label;
        this.qty = -1;
    }

    protected ProductApplicableActivityDetailModel(Parcel in) {
        // Fields are read in exactly the order writeToParcel writes them; changing one side
        // without the other misreads every later field.
        this.type = ActivityType.valueOf(in.readString());
        this.id = in.readInt();
        this.title = in.readString();
        this.label = in.readString();
        this.imageUrl = in.readString();
        this.qty = in.readInt();
    }

    public ActivityType getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasImageUrl() {
        // An empty string also counts as no image, not just null.
        return !TextUtils.isEmpty(imageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQty() {
        return qty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written as its name so that the reading side can restore it with valueOf.
        dest.writeString(this.type.name());
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.label);
        // A null string is written as null and read back as null.
        dest.writeString(this.imageUrl);
        dest.writeInt(this.qty);
    }

    /**
     * Required static field that the Android Parcel machinery looks up to recreate instances.
     */
    public static final Parcelable.Creator<ProductApplicableActivityDetailModel> CREATOR =
            new Parcelable.Creator<ProductApplicableActivityDetailModel>() {
                @Override
                public ProductApplicableActivityDetailModel createFromParcel(Parcel source) {
                    return new ProductApplicableActivityDetailModel(source);
                }

                @Override
                public ProductApplicableActivityDetailModel[] newArray(int size) {
                    return new ProductApplicableActivityDetailModel[size];
                }
            };
}
