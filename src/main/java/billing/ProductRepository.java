/*
 * Keeps the app's view of each billing product: an ordered list of known products plus a map from
 * product id to a mutable ProductState. Product and purchase results from the billing library are
 * copied into these states. Each change is announced through the ListenerHolder, with code 1 for
 * details and 2 for purchase state. Ownership is also kept as a boolean in a PreferenceStore, so a
 * new state starts as 3 when the stored flag is set and -1 otherwise. Reading a state more than
 * four hours after the last details update posts refreshCallback on the main thread.
 */
package billing;

import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ln.PreferenceStore;

import xm.BuildFlags;
import xm.ListUtils;
import xm.ListenerHolder;
import xm.MainThreadScheduler;

public class ProductRepository {

    /**
     * Entries can exist for ids that are not in productList, created on demand by getProductState.
     * addProducts replaces such an entry when it adds that product to the list.
     */
    private final Map<String, ProductState> products = new HashMap<>();
    private final List<Product> productList;
    private final ListenerHolder<UpdateListener> listeners;

    public interface RefreshCallback {
        void onRefresh();
    }

    private final RefreshCallback refreshCallback;
    private long lastRefreshTime;
    /**
     * 4 * 60 * 60 * 1000 = 14,400,000 ms. It is compared against elapsedRealtime, which counts
     * from boot, so wall-clock changes do not move it.
     */
    private static final long REFRESH_INTERVAVL = 4 * 60 * 60 * 1000;
    private final PreferenceStore preferences;

    public ProductRepository(ListenerHolder<UpdateListener> listeners,
                             RefreshCallback refreshCallback) {
        this.listeners = listeners;
        this.refreshCallback = refreshCallback;
        this.productList = new ArrayList<>();
        this.preferences = new PreferenceStore("billing_preference");
        // Starting the timer at construction means no refresh is requested during the first four
        // hours, even before any details arrive.
        this.lastRefreshTime = SystemClock.elapsedRealtime();
    }

    private void refreshIfStale() {
        // Posts on every call while stale, so several reads before the next details update each
        // post a refresh.
        if (SystemClock.elapsedRealtime() - lastRefreshTime > REFRESH_INTERVAVL)
            MainThreadScheduler.getInstance().post(refreshCallback::onRefresh);
    }

    @NonNull
    public ProductState getProductState(@NonNull String productId) {
        ProductState result = products.get(productId);
        if (result == null) {
            // An id missing from productList still gets a state, backed by a new product of type
            // inapp, and the state is cached in the map for later calls.
            Product product = ListUtils.find(productList, p -> matchesProductId(productId, p));
            if (product == null)
                product = Product.create("inapp", productId);
            int purchaseState = isPurchased(productId) ? 3 : -1;
            result = new ProductState(product, purchaseState);
            products.put(productId, result);
        }
        refreshIfStale();
        return result;
    }

    @NonNull
    public List<Product> getProductList() {
        // Returns the live list rather than a copy, so later additions show through it.
        return productList;
    }

    public boolean hasProductOfType(@NonNull String productType) {
        for (Product product : productList) {
            if (product.getProductType().equals(productType))
                return true;
        }
        return false;
    }

    public boolean isConsumable(String productId) {
        for (Product product : productList) {
            if (product.getProductId().equals(productId))
                return product.isConsumable();
        }
        return false;
    }

    public boolean isPurchased(String productId) {
        return preferences.getBoolean(productId + "_purchased", false);
    }

    /**
     * Only products in productList are checked. States created on demand for other ids are ignored
     * even when owned.
     */
    public boolean hasAnyPurchase() {
        for (Product product : productList) {
            if (isPurchased(product.getProductId()))
                return true;
            ProductState state = products.get(product.getProductId());
            if (state != null && state.isOwned())
                return true;
        }
        return false;
    }

    private static boolean matchesProductId(String productId, Product product) {
        return product.getProductId().equals(productId);
    }

    public boolean hasProducts() {
        return !productList.isEmpty();
    }

    private static void dispatchProductState(ProductState state, UpdateListener listener) {
        listener.onUpdate(2, state);
    }

    public void logState(String source) {
        if (BuildFlags.debug)
            Log.e("BillingManager", source + ":" + products.values());
    }

    public void logPurchaseReady() {
        logState("onPurchaseReady");
    }

    /**
     * Duplicates are found with contains, so they depend on Product.equals. The result is true
     * only when something was added: adding [A, B] when A is already known adds B and returns
     * true.
     */
    public boolean addProducts(@NonNull List<Product> products) {
        int productListSize = productList.size();
        for (Product product : products) {
            if (!productList.contains(product)) {
                productList.add(product);
                int purchaseState = isPurchased(product.getProductId()) ? 3
                        : -1;
                this.products.put(product.getProductId(), new ProductState(product, purchaseState));
            }
        }
        return productListSize != productList.size();
    }

    // Product Details
    //-------------------------------------------------

    public void updateProductDetails(List<ProductDetails> productDetailsList) {
        // Resetting the timer first keeps the getProductState calls below from posting a refresh.
        lastRefreshTime = SystemClock.elapsedRealtime();

        for (ProductDetails details : productDetailsList) {
            ProductState state = getProductState(details.getProductId());
            // An equal details object skips both the field updates and the notification for that
            // product.
            if (details.equals(state.getProductDetails()))
                continue;
            state.setProductDetails(details);
            state.setTitle(details.getTitle());
            state.setDescription(details.getDescription());
            List<ProductDetails.SubscriptionOfferDetails> offerDetailsList = details.getSubscriptionOfferDetails();
            if (offerDetailsList != null && !offerDetailsList.isEmpty()) {
                // Only the first subscription offer is read; its token is what launchPurchaseFlow
                // passes to the billing flow.
                ProductDetails.SubscriptionOfferDetails offerDetails = offerDetailsList.get(0);
                state.setOfferToken(offerDetails.getOfferToken());
                // Each paid phase overwrites the price fields, so for phases [zero-priced, paid]
                // the paid phase's values stay, and with several paid phases the last one in the
                // list wins.
                for (ProductDetails.PricingPhase pricingPhase : offerDetails.getPricingPhases().getPricingPhaseList()) {
                    // Paid phases set the price; free phases only provide the offer id.
                    if (pricingPhase.getPriceAmountMicros() > 0) {
                        state.setPriceMicros(pricingPhase.getPriceAmountMicros());
                        state.setPriceCurrency(pricingPhase.getPriceCurrencyCode());
                        state.setPriceFormatted(pricingPhase.getFormattedPrice());
                        state.setBillingPeriod(pricingPhase.getBillingPeriod());
                        state.setRecurrenceMode(pricingPhase.getRecurrenceMode());
                    }
                    else {
                        state.setOfferId(pricingPhase.getPriceCurrencyCode());
                    }
                }
            }
            logState("setProductDetails");

            // One notification is sent per changed product, after all of its fields are set.
            listeners.notifyListeners(new ListenerHolder.Notifier<UpdateListener>() {
                @Override
                public void accept(UpdateListener listener) {
                    listener.onUpdate(1, state);
                }
            });
        }
    }

    // Purchases
    //-------------------------------------------------

    public void updatePurchase(@NonNull Purchase purchase) {
        // Maps the library's purchase state to the app's purchase state.
        int purchaseState = switch (purchase.getPurchaseState()) {
            // Library state 0 is unspecified, 1 is purchased and 2 is pending. A purchased item
            // becomes 4 once acknowledged and 3 before that; any other value is logged and becomes
            // 0.
            case 0 -> 1;
            case 1 -> purchase.isAcknowledged()
                    ? 4
                    : 3;
            case 2 -> 2;
            default -> {
                if (BuildFlags.debug)
                    Log.e("BillingManager", "Purchase in unknown state: " + purchase.getPurchaseState());
                yield 0;
            }
        };
        updatePurchaseState(purchase, purchaseState);
    }

    public void updatePurchaseState(@NonNull Purchase purchase, int state) {
        // A purchase can cover several products, and each gets the same state and token.
        for (String productId : purchase.getProducts())
            setPurchaseState(productId, state, purchase.getPurchaseToken());
    }

    public void setPurchaseState(@NonNull String productId, int purchaseState, String purchaseToken) {
        ProductState state = getProductState(productId);

        // An unchanged state returns before the token is written or listeners are called.
        if (state.getPurchaseState() == purchaseState)
            return;

        state.setPurchaseState(purchaseState);
        state.setPurchaseToken(purchaseToken);

        // The stored flag follows isOwned and is written only when it differs, so repeated updates
        // do not rewrite preferences.
        boolean isNewPurchase = state.isOwned();
        if (isPurchased(productId) != isNewPurchase)
            savePurchasedFlag(productId, isNewPurchase);

        logState("setPurchaseState");

        // Purchase changes reach listeners with code 2, while details changes use code 1.
        listeners.notifyListeners(listener -> dispatchProductState(state, listener));
    }

    private void savePurchasedFlag(String productId, boolean isPurchased) {
        preferences.putBoolean(productId + "_purchased", isPurchased);
    }

    /**
     * Follows the same flow as updateProductDetails for the older SkuDetails type. Here every
     * field comes directly from the details, including the free-trial period, which is passed to
     * setOfferId.
     */
    public void updateSkuDetails(List<SkuDetails> skuDetailsList) {
        lastRefreshTime = SystemClock.elapsedRealtime();

        for (SkuDetails details : skuDetailsList) {
            ProductState state = getProductState(details.getSku());
            if (details.equals(state.getSkuDetails()))
                continue;
            state.setSkuDetails(details);
            state.setTitle(details.getTitle());
            state.setDescription(details.getDescription());
            state.setPriceMicros(details.getPriceAmountMicros());
            state.setBillingPeriod(details.getSubscriptionPeriod());
            state.setPriceCurrency(details.getPriceCurrencyCode());
            state.setPriceFormatted(details.getPrice());
            state.setOfferId(details.getFreeTrialPeriod());
            logState("setSkuDetails");

            listeners.notifyListeners(new ListenerHolder.Notifier<UpdateListener>() {
                @Override
                public void accept(UpdateListener listener) {
                    listener.onUpdate(1, state);
                }
            });
        }
    }
}
