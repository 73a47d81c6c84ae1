/*
 * Holds the app's record for one product: the fixed Product, its purchase state and token, and the
 * store details copied in through setters. Other code fills the setters as store answers arrive,
 * so any detail field may still hold its default (null or 0). Only purchaseState is volatile; the
 * other fields are plain and carry no cross-thread visibility guarantee. isOwned reads the state
 * and treats codes 3 and 4 as owned.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.SkuDetails;

/**
 * What the app knows about one product: its store details and its purchase state.
 * Purchase states: -1 not known yet, 0 query failed, 1 not purchased, 2 pending,
 * 3 purchased, 4 purchased and acknowledged.
 */
public final class ProductState {
    /**
     * Set once in the constructor; getProductId reads the id from it, so a record's id never
     * changes.
     */
    private final Product product;
    /**
     * Volatile so a state written on one thread, such as a billing callback, is seen by a reader
     * on another without locking.
     */
    private volatile int purchaseState;
    private String purchaseToken;

    /**
     * This and skuDetails are set independently and start null; nothing here keeps them
     * consistent, and either may remain null.
     */
    private ProductDetails productDetails;
    private SkuDetails skuDetails;
    private String title;
    private String description;
    private String offerToken;
    private String offerId;
    /**
     * Stays 0 until set. Under the billing library's micros convention, 1990000 means 1.99 in
     * priceCurrency.
     */
    private long priceMicros;
    private String priceCurrency;
    private String priceFormatted;
    private String billingPeriod;
    private int recurrenceMode;

    public ProductState(@NonNull Product product, int purchaseState) {
        this.product = product;
        this.purchaseState = purchaseState;
    }

    @NonNull
    public String getProductId() {
        return product.getProductId();
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    /**
     * There is no range check; a value outside -1..4 is stored as given and makes isOwned return
     * false.
     */
    public void setPurchaseState(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    /** True when the product is purchased (acknowledged or not). */
    public boolean isOwned() {
        // A pending purchase (2) returns false, as do unknown (-1), failed query (0) and not
        // purchased (1).
        return purchaseState == 3 || purchaseState == 4;
    }

    @Nullable
    public String getPurchaseToken() {
        return purchaseToken;
    }

    public void setPurchaseToken(@Nullable String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    @Nullable
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(@Nullable ProductDetails productDetails) {
        this.productDetails = productDetails;
    }

    @Nullable
    public SkuDetails getSkuDetails() {
        return skuDetails;
    }

    public void setSkuDetails(@Nullable SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Nullable
    public String getOfferToken() {
        return offerToken;
    }

    public void setOfferToken(String offerToken) {
        this.offerToken = offerToken;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public long getPriceMicros() {
        return priceMicros;
    }

    public void setPriceMicros(long priceMicros) {
        this.priceMicros = priceMicros;
    }

    /** The price currency as the store gives it (ISO 4217 code). */
    @Nullable
    public String getCurrencySymbol() {
        return priceCurrency;
    }

    public void setPriceCurrency(String priceCurrency) {
        this.priceCurrency = priceCurrency;
    }

    /** The formatted price from the store, or null before the details arrive. */
    @Nullable
    public String getPrice() {
        return priceFormatted;
    }

    public void setPriceFormatted(String priceFormatted) {
        this.priceFormatted = priceFormatted;
    }

    public void setBillingPeriod(String billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public void setRecurrenceMode(int recurrenceMode) {
        this.recurrenceMode = recurrenceMode;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out the purchase token, description, offer token and the details objects, and
        // prints null for any field not yet set.
        return "ProductState{" + product
                + ", purchaseState=" + purchaseState
                + ", title=" + title
                + ", price=" + priceFormatted
                + ", priceMicros=" + priceMicros
                + ", currency=" + priceCurrency
                + ", billingPeriod=" + billingPeriod
                + ", recurrenceMode=" + recurrenceMode
                + ", offerId=" + offerId
                + '}';
    }
}
