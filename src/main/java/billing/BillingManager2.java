/*
 * Drives Google Play purchases for the products held in a ProductRepository. It queries product
 * details and owned purchases separately per product type, checks each purchased item's signature,
 * then consumes or acknowledges it and reports each outcome back to the repository. The billing
 * client is fetched from the BillingRegistry singleton on every call rather than kept here. Two
 * atomic counters stop a second details query or purchase refresh from starting while one is in
 * flight. The pendingPurchases set tracks consume and acknowledge calls still waiting for a
 * callback, and a purchase refresh counts as finished only when onPurchaseResponse runs.
 */
package billing;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import billing.BillingConfig;
import billing.BillingRegistry;
import billing.Product;
import billing.ProductState;

import purchaseui.PurchaseScreen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import xm.BuildFlags;

/**
 * Manager to control purchase flow
 */
public class BillingManager2 implements BillingController {
    private static final String TAG = "BillingManager";

    /**
     * Receives every result (product states, SKU details, purchase updates, the purchase-ready
     * signal) and also supplies the product list and consumable flags.
     */
    private final ProductRepository listener;
    /**
     * Holds purchases whose consume or acknowledge call is still outstanding. An empty set is the
     * signal to call onPurchaseResponse. Lookups and removal depend on Purchase equality.
     */
    private final Set<Purchase> pendingPurchases = new HashSet<>();

    /**
     * Incremented once per type queried and decremented in onProductDetailsResponse, never below
     * zero; any value above zero makes queryProductDetails return early. Example: with both subs
     * and inapp products it reaches 2 and returns to 0 after both callbacks.
     */
    private final AtomicInteger productDetailsQueries = new AtomicInteger(0); // product details query tasks
    /**
     * Same scheme for purchase refreshes, decremented in onPurchaseResponse; that method also runs
     * after consume and acknowledge callbacks, so the zero floor keeps extra calls from driving it
     * negative.
     */
    private final AtomicInteger purchaseQueries = new AtomicInteger(0); // purchase list query tasks

    public BillingManager2(ProductRepository listener) {
        this.listener = listener;
    }

    /**
     * Acknowledges a purchase at most once at a time: it returns without action if the purchase is
     * already pending or the client is not ready, otherwise it marks the purchase pending and
     * sends its token.
     */
    private void acknowledgePurchase(Purchase purchase) {
        if (BuildFlags.DEBUG) {
            Log.i(TAG, "acknowledgePurchase start");
        }
        if (pendingPurchases.contains(purchase)) {
            if (BuildFlags.DEBUG) {
                Log.i(TAG, "acknowledgePurchase interrupt because of task exists");
            }
            return;
        }

        BillingManager bm = BillingRegistry.getInstance().getBillingManager();
        if (!bm.isReady()) {
            if (BuildFlags.DEBUG) {
                Log.e(TAG, "acknowledgePurchase error: client not init");
            }
            return;
        }
        // Added before the async call, so a second processPurchases pass over the same purchase
        // stops at the contains check above.
        pendingPurchases.add(purchase);
        AcknowledgePurchaseParams parameters = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        bm.getBillingClient().acknowledgePurchase(parameters, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                if (BuildFlags.DEBUG) {
                    Log.i(TAG, "acknowledgePurchase result: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }
                // Response code 0 is BillingResponseCode.OK; only then does the repository receive
                // state 4. On failure the purchase is still removed from pending, so a later
                // refresh can try again.
                if (billingResult.getResponseCode() == 0) {
                    listener.updatePurchaseState(purchase, 4);
                }
                pendingPurchases.remove(purchase);
                // The last outstanding consume or acknowledge finishes the purchase refresh.
                if (pendingPurchases.isEmpty()) {
                    onPurchaseResponse(0);
                }
            }
        });
    }

    /**
     * Consumes a purchase behind the same pending and readiness guards as acknowledgePurchase; on
     * success the repository receives state 3 instead of 4.
     */
    private void consumePurchase(Purchase purchase) {
        if (pendingPurchases.contains(purchase)) {
            return;
        }

        BillingManager bm = BillingRegistry.getInstance().getBillingManager();
        if (!bm.isReady()) {
            return;
        }
        pendingPurchases.add(purchase);
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        bm.getBillingClient().consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String purchaseToken) {
                if (billingResult.getResponseCode() == 0) {
                    if (BuildFlags.DEBUG) {
                        Log.d(TAG, "Consumption successful. Delivering entitlement.");
                    }
                    listener.updatePurchaseState(purchase, 3);
                } else if (BuildFlags.DEBUG) {
                    Log.e(TAG, "Error while consuming: " + billingResult.getDebugMessage());
                }

                // Removed whether or not consumption succeeded, so a failed consume does not block
                // a retry.
                pendingPurchases.remove(purchase);
                if (pendingPurchases.isEmpty()) {
                    onPurchaseResponse(0);
                }
                if (BuildFlags.DEBUG) {
                    Log.d(TAG, "End consumption flow.");
                }
            }
        });
    }

    private boolean verifyPurchase(@NonNull Purchase purchase) {
        BillingConfig params = BillingRegistry.getInstance().getBillingConfig();
        String key;
        if ((key = params.getPublicKey()) != null) {
            return SignatureVerifier.verify(purchase.getOriginalJson(), key, purchase.getSignature());
        }
        // 未配置公钥时不做签名校验
        return true;
    }

    /**
     * Common end point for every product details result. The code only chooses a debug log line,
     * the counter drops by one with a zero floor, and details reach the repository only with a
     * non-null list. Callers pass null for every non-success code, so a failure leaves existing
     * details untouched.
     */
    private void onProductDetailsResponse(int responseCode, @Nullable List<SkuDetails> detailsList) {
        if (BuildFlags.DEBUG) {
            switch (responseCode) {
                default:
                    Log.e(TAG, "Succeed to get ProductDetails");
                    break;
                case 5:
                    Log.e(TAG, "Other error to request ProductDetails");
                    break;
                case 3:
                    Log.e(TAG, "Found null or empty ProductDetails");
                    break;
                case 2:
                    Log.e(TAG, "Client does not support ProductDetails");
                    break;
                case 1:
                    Log.e(TAG, "Product ids is empty for ProductDetails");
                    break;
            }
        }

        if (productDetailsQueries.get() > 0) {
            productDetailsQueries.decrementAndGet();
        }

        if (detailsList != null) {
            listener.updateSkuDetails(detailsList);
        }
    }

    /**
     * Marks one purchase refresh step as done and calls logPurchaseReady; the code only chooses a
     * debug log line.
     */
    private void onPurchaseResponse(int responseCode) {
        if (purchaseQueries.get() > 0) {
            purchaseQueries.decrementAndGet();
        }

        listener.logPurchaseReady();

        if (BuildFlags.DEBUG) {
            switch (responseCode) {
                default:
                    Log.e(TAG, "Succeed to get Purchase");
                    break;
                case 5:
                    Log.e(TAG, "Other error to request Purchase");
                    break;
                case 3:
                    Log.e(TAG, "Found null or empty Purchase");
                    break;
                case 2:
                    Log.e(TAG, "Client does not support Purchase");
                    break;
                case 1:
                    Log.e(TAG, "Product ids is empty for Purchase");
                    break;
            }
        }
    }

    /**
     * Starts one asynchronous SKU details query for a type. The counter is raised before the call
     * so the in-flight guard already holds when the callback arrives.
     */
    private void queryProductDetailsByType(@NonNull String type, @NonNull List<String> productIdList) {
        if (BuildFlags.DEBUG) {
            Log.i(TAG, "queryProductDetailsAsync type : " + type + " start");
        }
        productDetailsQueries.incrementAndGet();
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(productIdList).setType(type).build();
        BillingManager bm = BillingRegistry.getInstance().getBillingManager();
        bm.getBillingClient().querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
                int responseCode = billingResult.getResponseCode();
                if (BuildFlags.DEBUG) {
                    String debugMessage = billingResult.getDebugMessage();
                    Log.i(TAG, "queryProductDetailsAsync type: " + type + " result: " + responseCode + " " + debugMessage);
                }
                // OK with a non-empty list passes the list on, OK with a null or empty list
                // becomes 3, library code 5 becomes 4 and any other code becomes 5. Each branch
                // calls onProductDetailsResponse exactly once, which keeps the counter balanced.
                switch (responseCode) {
                    case 0:
                        if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                            onProductDetailsResponse(3, null);
                        } else {
                            onProductDetailsResponse(0, skuDetailsList);
                        }
                        break;
                    case 5:
                        onProductDetailsResponse(4, null);
                        break;
                    default:
                        onProductDetailsResponse(5, null);
                        break;
                }
            }
        });
    }

    /**
     * Queries the owned purchases for one type and reconciles them with the configured ids of that
     * type.
     */
    private void queryPurchasesByType(@NonNull String type, @NonNull List<String> productIds) {
        if (BuildFlags.DEBUG) {
            Log.i(TAG, "queryPurchasesAsync type : " + type + " start");
        }
        purchaseQueries.incrementAndGet();
        BillingManager bm = BillingRegistry.getInstance().getBillingManager();
        bm.getBillingClient().queryPurchasesAsync(type, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases) {
                // Collects the product ids of all returned purchases, since one purchase can cover
                // several products.
                List<String> purchaseProductIds = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    purchaseProductIds.addAll(purchase.getProducts());
                }
                if (BuildFlags.DEBUG) {
                    Log.i(TAG, "queryPurchasesAsync type : " + type + " productIds:" + purchaseProductIds + " result:" + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }

                // Configured ids with no returned purchase get state 1 on success and state 0 on
                // failure. Example: configured [a, b], one purchase covering a, OK result: b is
                // set to 1 and the purchase for a goes to processPurchases.
                if (billingResult.getResponseCode() == 0) {
                    for (String id : productIds) {
                        if (!purchaseProductIds.contains(id)) {
                            listener.setPurchaseState(id, 1, null);
                        }
                    }
                    // processPurchases ends the refresh through onPurchaseResponse, either at once
                    // if nothing is pending or from the last consume or acknowledge callback.
                    processPurchases(purchases);
                } else {
                    for (String id : productIds) {
                        if (!purchaseProductIds.contains(id)) {
                            listener.setPurchaseState(id, 0, null);
                        }
                    }
                    // Failure ends the refresh directly, with code 5 mapped to 4 and all other
                    // codes to 5.
                    if (billingResult.getResponseCode() == 5) {
                        onPurchaseResponse(4);
                    } else {
                        onPurchaseResponse(5);
                    }
                }
            }
        });
    }

    /**
     * Opens the Play purchase screen for productId. If the client is not ready it ends the
     * connection and returns without launching. If no SKU details are loaded for the product it
     * shows the unavailable screen instead.
     */
    @Override
    public void launchPurchaseFlow(Activity activity, String oldProductId, String productId) {
        BillingManager bm = BillingRegistry.getInstance().getBillingManager();
        if (!bm.isReady()) {
            bm.endConnection();
            return;
        }
        ProductState productState = listener.getProductState(productId);
        if (productState.getSkuDetails() == null) {
            PurchaseScreen.showUnavailable(activity, productId);
            return;
        }

        // Replacement parameters are added only when the old product has a stored purchase token;
        // with a null token the flow is a plain purchase even if oldProductId was given.
        String oldToken = null;
        if (oldProductId != null) {
            ProductState oldState = listener.getProductState(oldProductId);
            oldToken = oldState.getPurchaseToken();
        }

        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(productState.getSkuDetails());
        if (oldToken != null) {
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(oldToken).setReplaceSkusProrationMode(2).build());
        }
        bm.getBillingClient().launchBillingFlow(activity, builder.build());
    }

    /**
     * For each purchase: one not in the purchased state goes to updatePurchase and is skipped; one
     * that fails the signature check gets state 1; a verified one goes to updatePurchase and is
     * then consumed or acknowledged.
     */
    @Override
    public void processPurchases(List<Purchase> purchaseList) {
        if (BuildFlags.DEBUG) {
            Log.i(TAG, "processPurchaseList start");
        }
        for (Purchase purchase : purchaseList) {
            // 1: 已购买
            if (purchase.getPurchaseState() != 1) {
                listener.updatePurchase(purchase);
                continue;
            }
            if (!verifyPurchase(purchase)) {
                if (BuildFlags.DEBUG) {
                    Log.e(TAG, "processPurchaseList error : " + purchase.getProducts());
                }

                listener.updatePurchaseState(purchase, 1);
                continue;
            }

            if (BuildFlags.DEBUG) {
                Log.e(TAG, "processPurchaseList result : " + purchase.getPurchaseState() + "--" + purchase.getProducts());
            }

            listener.updatePurchase(purchase);

            // isItem becomes true at the first consumable id; a non-consumable id after that
            // resets it and stops the scan. Example: [coins, premium] with only coins consumable
            // ends false, so the purchase is acknowledged rather than consumed.
            boolean isItem = false;
            for (String id : purchase.getProducts()) {
                if (listener.isConsumable(id)) {
                    isItem = true;
                } else if (isItem) {
                    if (BuildFlags.DEBUG) {
                        Log.e(TAG, "Purchase cannot contain a mixture of consumable and non-consumable items: " + purchase.getProducts());
                    }
                    isItem = false;
                    break;
                }
            }
            if (isItem) {
                // 消耗型商品，启动消耗流程
                consumePurchase(purchase);
            } else if (!purchase.isAcknowledged()) {
                // 确认尚未确认的购买
                acknowledgePurchase(purchase);
            }
        }
        // With nothing outstanding the refresh finishes here, including when the list is empty;
        // otherwise the last callback finishes it.
        if (pendingPurchases.isEmpty()) {
            onPurchaseResponse(0);
        }
    }

    /**
     * 按商品类型分别查询产品详细信息
     */
    @Override
    public void queryProductDetails() {
        if (BuildFlags.DEBUG) {
            Log.i(TAG, "queryProductDetailsAsync start");
        }
        // Returns early while an earlier details query is still counted.
        if (productDetailsQueries.get() > 0) {
            if (BuildFlags.DEBUG) {
                Log.e(TAG, "queryProductDetailsAsync interrupt because of task exists");
            }
            return;
        }

        // With no products it reports code 1 without starting any query.
        if (!listener.hasProducts()) {
            if (BuildFlags.DEBUG) {
                Log.e(TAG, "queryProductDetailsAsync error : empty ids");
            }
            onProductDetailsResponse(1, null);
            return;
        }

        // Products whose type is neither subs nor inapp are ignored, and a type with no products
        // starts no query.
        List<String> productSubIds = new ArrayList<>();
        List<String> productInIds = new ArrayList<>();
        for (Product product : listener.getProductList()) {
            if (product.getProductType().equals("subs")) {
                productSubIds.add(product.getProductId());
            } else if (product.getProductType().equals("inapp")) {
                productInIds.add(product.getProductId());
            }
        }

        if (!productSubIds.isEmpty()) {
            queryProductDetailsByType("subs", productSubIds);
        }
        if (!productInIds.isEmpty()) {
            queryProductDetailsByType("inapp", productInIds);
        }
    }

    /**
     * 按商品类型查询此应用程序当前拥有的购买。
     */
    @Override
    public void refreshPurchases() {
        if (BuildFlags.DEBUG) {
            Log.i(TAG, "refreshPurchasesAsync start");
        }
        if (purchaseQueries.get() > 0) {
            if (BuildFlags.DEBUG) {
                Log.i(TAG, "refreshPurchasesAsync interrupt because of task exists");
            }
            return;
        }

        // There is no empty-products check here; with no subs or inapp products no query starts
        // and purchaseQueries stays 0.
        List<String> productSubIds = new ArrayList<>();
        List<String> productInIds = new ArrayList<>();
        for (Product product : listener.getProductList()) {
            if (product.getProductType().equals("subs")) {
                productSubIds.add(product.getProductId());
            } else if (product.getProductType().equals("inapp")) {
                productInIds.add(product.getProductId());
            }
        }

        if (!productSubIds.isEmpty()) {
            queryPurchasesByType("subs", productSubIds);
        }
        if (!productInIds.isEmpty()) {
            queryPurchasesByType("inapp", productInIds);
        }
    }
}
