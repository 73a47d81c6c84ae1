/*
 * Drives purchase work against the BillingClient held by BillingRegistry's BillingManager. It
 * queries product details and owned purchases, launches the purchase flow, and acknowledges or
 * consumes purchased items, writing each result into the ProductRepository, which notifies
 * listeners. Two counters mark queries in progress so that queryProductDetails and
 * refreshPurchases do not start a second round. handleProductDetailsResult or
 * handlePurchaseQueryResult closes each round by decrementing its counter. Purchases being
 * acknowledged or consumed sit in pendingPurchases, and a purchase round is closed only once that
 * set is empty.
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
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import purchaseui.PurchaseScreen;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import xm.BuildFlags;
import xm.ListUtils;

public class PurchaseProcessor implements BillingController {

    // Purchases whose acknowledgement or consumption is in progress.
    private final Set<Purchase> pendingPurchases = new HashSet<>();
    // Number of product details and purchase queries in progress.
    private final AtomicInteger detailsRequests = new AtomicInteger(0);
    /**
     * Raised once per product type queried, so refreshPurchases adds 2 when the store holds both
     * subs and inapp products.
     */
    private final AtomicInteger purchaseRequests = new AtomicInteger(0);
    private final ProductRepository productStore;

    public PurchaseProcessor(ProductRepository repository) {
        productStore = repository;
    }

    private void acknowledgePurchase(Purchase purchase) {
        // Skipping a purchase already in flight, as judged by Purchase equality in the HashSet,
        // keeps repeated queries from acknowledging it twice.
        if (pendingPurchases.contains(purchase))
            return;

        BillingRegistry registry = BillingRegistry.getInstance();
        BillingManager basicBilling = registry.getBillingManager();
        // When the client is not connected, nothing is sent and the purchase is not marked
        // pending, so a later processPurchases call can try again.
        if (!basicBilling.isReady())
            return;

        pendingPurchases.add(purchase);
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        basicBilling.getBillingClient().acknowledgePurchase(
                acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == 0) {
                            // Success moves every product of the purchase to state 4, the same
                            // value updatePurchase gives an acknowledged purchase.
                            productStore.updatePurchaseState(purchase,
                                    4);
                        }
                        // The purchase leaves the set on failure too. The last acknowledgement or
                        // consumption to finish closes the purchase round with result 0.
                        pendingPurchases.remove(purchase);
                        if (pendingPurchases.isEmpty())
                            handlePurchaseQueryResult(0);
                    }
                });
    }

    private void consumePurchase(Purchase purchase) {
        // Uses the same guard, readiness check and pending-set handling as acknowledgePurchase, so
        // both operations share one set and one closing rule.
        if (pendingPurchases.contains(purchase))
            return;

        BillingRegistry registry = BillingRegistry.getInstance();
        BillingManager basicBilling = registry.getBillingManager();
        if (!basicBilling.isReady())
            return;

        pendingPurchases.add(purchase);
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        basicBilling.getBillingClient().consumeAsync(
                consumeParams,
                new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult,
                                   @NonNull String outToken) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == 0) {
                            if (BuildFlags.debug)
                                Log.d("BillingManager", "Consumption successful. Delivering entitlement.");
                            // Success sets state 1 for every product of the purchase, replacing
                            // the 3 or 4 that updatePurchase gave it earlier in processPurchases.
                            productStore.updatePurchaseState(purchase, 1);
                        }
                        else {
                            if (BuildFlags.debug)
                                Log.e("BillingManager", "Error while consuming: " + billingResult.getDebugMessage());
                        }
                        pendingPurchases.remove(purchase);
                        if (pendingPurchases.isEmpty())
                            handlePurchaseQueryResult(0);
                        if (BuildFlags.debug)
                            Log.d("BillingManager", "End consumption flow.");
                    }
                });
    }

    /**
     * Verifies that the purchase was signed correctly for this developer's public key.
     * Returns true when no public key is configured.
     */
    private boolean isSignatureValid(@NonNull Purchase purchase) {
        BillingRegistry registry = BillingRegistry.getInstance();
        BillingConfig billingConfig = registry.getBillingConfig();
        // With no key configured, verification is skipped and every purchase passes.
        if (billingConfig.getPublicKey() == null)
            return true;
        return SignatureVerifier.verify(purchase.getOriginalJson(),
                billingConfig.getPublicKey(), purchase.getSignature());
    }

    /**
     * Create ProductDetailsParams.
     */
    private static QueryProductDetailsParams.Product toProductParams(Product product) {
        // Each Product becomes one query entry carrying its id and type, in productList order.
        return QueryProductDetailsParams.Product.newBuilder()
                .setProductId(product.getProductId())
                .setProductType(product.getProductType())
                .build();
    }

    /**
     * Finishes a product details query.
     * Result: 0 success, 1 no products, 2 not supported, 3 empty result,
     * 4 response code 5, 5 other error.
     */
    private void handleProductDetailsResult(int result,
                                            @Nullable List<ProductDetails> productDetailsList)
    {
        if (BuildFlags.debug) {
            switch (result) {
                case 3:
                    Log.e("BillingManager", "Found null or empty ProductDetails");
                    break;
                case 2:
                    Log.e("BillingManager", "Client does not support ProductDetails");
                    break;
                case 1:
                    Log.e("BillingManager", "Product ids is empty for ProductDetails");
                    break;
                case 5:
                    Log.e("BillingManager", "Other error to request ProductDetails");
                    break;
                default:
                    Log.e("BillingManager", "Succeed to get ProductDetails");
                    break;
            }
        }
        // The guard keeps the counter at zero when this runs without a counted query, as for
        // results 1 and 2 from queryProductDetails.
        if (detailsRequests.get() > 0)
            detailsRequests.decrementAndGet();
        // Only result 0 carries a list. Every other result just logs and releases the counter,
        // leaving stored details as they were.
        if (productDetailsList != null)
            productStore.updateProductDetails(
                    productDetailsList);
    }

    /**
     * Finishes a purchase query; the result codes are the same as for product details.
     */
    private void handlePurchaseQueryResult(int responseCode) {
        // Runs once per finished query, and also from processPurchases or from the last
        // acknowledgement or consumption. The >0 guard stops the count going negative, for example
        // for result 1 from refreshPurchases, which counted nothing.
        if (purchaseRequests.get() > 0)
            purchaseRequests.decrementAndGet();
        productStore.logPurchaseReady();
        if (BuildFlags.debug) {
            switch (responseCode) {
                case 3:
                    Log.e("BillingManager", "Found null or empty Purchase");
                    break;
                case 2:
                    Log.e("BillingManager", "Client does not support Purchase");
                    break;
                case 1:
                    Log.e("BillingManager", "Product ids is empty for Purchase");
                    break;
                case 5:
                    Log.e("BillingManager", "Other error to request Purchase");
                    break;
                default:
                    Log.e("BillingManager", "Succeed to get Purchase");
                    break;
            }
        }
    }

    /**
     * Queries the purchases of the given product type.
     *
     * @param productType Type of purchase: inapp or subs.
     */
    private void queryPurchases(@NonNull String productType)
    {
        BillingRegistry registry = BillingRegistry.getInstance();
        BillingManager basicBilling = registry.getBillingManager();
        // Counted before the async call so that refreshPurchases sees the query as running at
        // once.
        purchaseRequests.incrementAndGet();

        // For queryPurchases must specify product type - sub or inapp.
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(productType)
                .build();
        basicBilling.getBillingClient().queryPurchasesAsync(queryPurchasesParams, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(@NonNull BillingResult billingResult,
                               @NonNull List<Purchase> purchases) {
                // Library response code 5 becomes result 4 and any other error becomes 5. Both
                // close the round without touching stored states.
                if (billingResult.getResponseCode() != 0) {
                    if (BuildFlags.debug)
                        Log.i("BillingManager", "onQueryPurchasesResponse: " + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == 5)
                        handlePurchaseQueryResult(4);
                    else
                        handlePurchaseQueryResult(5);
                    return;
                }
                // An empty list closes the round with 3 and leaves existing states alone, so
                // products bought earlier are not marked unowned by this query.
                if (purchases.isEmpty()) {
                    handlePurchaseQueryResult(3);
                    return;
                }
                // processPurchases closes the round itself, either at once or after the last
                // pending acknowledgement or consumption.
                processPurchases(purchases);
            }
        });
    }

    /**
     * Queries the details of all known products, unless a query is already running.
     */
    @Override
    public void queryProductDetails()
    {
        // A query that is already counted blocks a new one until its callback releases the
        // counter.
        if (detailsRequests.get() > 0) {
            if (BuildFlags.debug)
                Log.d("BillingManager", "querySkuDetailsAsync run already");
            return;
        }
        if (!productStore.hasProducts()) {
            handleProductDetailsResult(1, null);
            return;
        }
        BillingRegistry registry = BillingRegistry.getInstance();
        BillingManager basicBilling = registry.getBillingManager();
        // The check needs a built client. Without one, isFeatureSupported returns false and the
        // call ends with result 2.
        if (!basicBilling.isFeatureSupported("fff")) {
            handleProductDetailsResult(2, null);
            return;
        }
        // Counted only after all early returns, matching the single release in the response
        // callback.
        detailsRequests.incrementAndGet();

        List<Product> iapProductList = productStore.getProductList();

        List<QueryProductDetailsParams.Product> productList =
                ListUtils.map(iapProductList, product -> toProductParams(product));
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        basicBilling.getBillingClient().queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult,
                                               @NonNull List<ProductDetails> productDetailsList) {
                        int responseCode = billingResult.getResponseCode();
                        if (BuildFlags.debug)
                            Log.d("BillingManager", "onProductDetailsResponse: " + responseCode + " " + billingResult.getDebugMessage());
                        // Code 0 ends as 3 when the list is empty and as 0 with data; 0 is the
                        // only case that updates the repository.
                        if (responseCode == 0) {
                            if (productDetailsList.isEmpty()) {
                                handleProductDetailsResult(3, null);
                            }
                            else {
                                handleProductDetailsResult(0, productDetailsList);
                            }
                        }
                        else if (responseCode == 5) {
                            handleProductDetailsResult(4, null);
                        }
                        else {
                            handleProductDetailsResult(5, null);
                        }
                    }
                });
    }

    @Override
    public void launchPurchaseFlow(Activity activity, String currProductId, String newProductId)
    {
        BillingRegistry registry = BillingRegistry.getInstance();
        BillingManager basicBilling = registry.getBillingManager();
        // A disconnected manager is asked to reconnect at once, and this call returns without
        // starting a purchase.
        if (!basicBilling.isReady()) {
            basicBilling.endConnection();
            return;
        }

        ProductState state = productStore.getProductState(newProductId);

        ProductDetails productDetails = state.getProductDetails();

        // Without loaded details the library flow cannot be built, so the product id goes to
        // PurchaseScreen instead.
        if (productDetails == null) {
            PurchaseScreen.show(activity, newProductId);
            return;
        }
        // A current product id supplies the token of the purchase being replaced. If its state
        // holds no token, a plain purchase is launched.
        String currPurchaseToken = currProductId != null
                ? productStore.getProductState(currProductId).getPurchaseToken()
                : null;

        BillingFlowParams.ProductDetailsParams productDetailsParamsList =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(state.getOfferToken())
                        .build();

        BillingFlowParams.Builder billingFlowParamsBuilder =
                BillingFlowParams.newBuilder().setProductDetailsParamsList(
                        ListUtils.of(productDetailsParamsList));

        if (currPurchaseToken != null)
        {
            // Replace the purchase of the current product.
            billingFlowParamsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(currPurchaseToken)
                    .build());
        }
        basicBilling.getBillingClient().launchBillingFlow(activity,
                billingFlowParamsBuilder.build());
    }

    // After a purchase is made, the next step in the flow is to acknowledge that purchase.
    @Override
    public void processPurchases(List<Purchase> purchases)
    {
        for (Purchase purchase : purchases) {
            // State 1 is the library's purchased state. Pending and other states are only recorded
            // through updatePurchase in the else branch.
            int purchaseState = purchase.getPurchaseState();
            if (purchaseState == 1) {
                // A failed check records state 1 for the purchase's products and skips
                // acknowledgement and consumption for it.
                if (!isSignatureValid(purchase)) {
                    if (BuildFlags.debug)
                        Log.e("BillingManager", "Invalid signature on purchase. Check to make sure your public key is correct.");
                    productStore.updatePurchaseState(purchase,
                            1);
                    continue;
                }

                // Grant entitlement to the user.
                productStore.updatePurchase(purchase);

                // A non-consumable item after a consumable one makes the purchase non-consumable.
                boolean consumable = false;
                // With [consumable A, non-consumable B] the loop sets the flag at A, then reaches
                // B and ends false, so the purchase is acknowledged. With [B, A], B is skipped
                // while the flag is false and A leaves it true, so the purchase is consumed.
                for (String productId : purchase.getProducts()) {
                    if (productStore.isConsumable(productId)) {
                        consumable = true;
                        continue;
                    }
                    if (!consumable)
                        continue;
                    if (BuildFlags.debug)
                        Log.e("BillingManager", "Purchase cannot contain a mixture of consumable and non-consumable items: " + purchase.getProducts());
                    consumable = false;
                    break;
                }
                if (consumable) {
                    consumePurchase(purchase);
                }
                else {
                    // An already acknowledged purchase needs no call, because updatePurchase has
                    // already given it state 4.
                    if (!purchase.isAcknowledged()) {
                        acknowledgePurchase(purchase);
                    }
                }
            }
            else {
                productStore.updatePurchase(purchase);
            }
        }
        // With nothing pending the purchase round closes now; otherwise the last acknowledgement
        // or consumption callback closes it.
        if (pendingPurchases.isEmpty())
            handlePurchaseQueryResult(0);
    }

    @Override
    public void refreshPurchases()
    {
        // Skips while any purchase query is counted, including rounds still waiting on
        // acknowledgements or consumptions.
        if (purchaseRequests.get() > 0)
            return;
        if (!productStore.hasProducts()) {
            handlePurchaseQueryResult(1);
            return;
        }
        // Subscriptions and in-app items are queried separately and each is counted, so both can
        // be in flight at once.
        if (productStore.hasProductOfType("subs"))
            queryPurchases("subs");
        if (productStore.hasProductOfType("inapp"))
            queryPurchases("inapp");
    }
}
