// Stand-in for the Brironex offer-wall SDK's offer row (com.brironex.sdk.objects.OfferLite), as the
// offer-wall server sends it in the "Offers" list of a load_ads reply.
package com.brironex.sdk.objects;

import com.google.gson.annotations.SerializedName;

public class OfferLite {
    @SerializedName("OfferID")
    private long offerId;
    @SerializedName("Name")
    private String name;
    @SerializedName("Icon")
    private String icon;
    @SerializedName("Payout")
    private int payout;
    @SerializedName("ClickStatus")
    private short clickStatus;
    @SerializedName("PackageName")
    private String packageName;
    @SerializedName("Link")
    private String link;
    @SerializedName("Description")
    private String description;

    public long getOfferId() {
        return offerId;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getPayout() {
        return payout;
    }

    public short getClickStatus() {
        return clickStatus;
    }

    public void setClickStatus(short clickStatus) {
        this.clickStatus = clickStatus;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLink() {
        return link;
    }

    public String getDescription() {
        return description;
    }
}
