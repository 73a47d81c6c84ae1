package billing;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.List;

import xm.ListenerHolder;

/**
 * The app's one place for billing: the store connection ({@link BillingManager}), the product
 * records ({@link ProductRepository}) and the purchase flow ({@link PurchaseProcessor}).
 * Listeners registered on {@link #getObservable()} hear every product change.
 */
public final class BillingRegistry implements BillingManager.BillingListener,
        ProductRepository.RefreshCallback {

    private static volatile BillingRegistry instance;

    private final ListenerHolder<UpdateListener> observable = new ListenerHolder<>();
    private final ProductRepository repository = new ProductRepository(observable, this);
    private final BillingManager billingManager = new BillingManager(this);
    private final BillingController controller = new PurchaseProcessor(repository);
    private BillingConfig billingConfig = new BillingConfig(null);
    private boolean started;

    private BillingRegistry() {
    }

    @NonNull
    public static BillingRegistry getInstance() {
        if (instance == null) {
            synchronized (BillingRegistry.class) {
                if (instance == null)
                    instance = new BillingRegistry();
            }
        }
        return instance;
    }

    /**
     * Records the products and connects to the store. Only the first call has an effect.
     */
    public synchronized void start(@NonNull BillingConfig config, @NonNull List<Product> products) {
        if (started)
            return;
        started = true;
        billingConfig = config;
        repository.addProducts(products);
        billingManager.connectAsync();
    }

    public synchronized boolean isStarted() {
        return started;
    }

    @NonNull
    public ListenerHolder<UpdateListener> getObservable() {
        return observable;
    }

    @NonNull
    public BillingManager getBillingManager() {
        return billingManager;
    }

    @NonNull
    public BillingConfig getBillingConfig() {
        return billingConfig;
    }

    @NonNull
    public ProductRepository getRepository() {
        return repository;
    }

    @NonNull
    public ProductState getProductState(@NonNull String productId) {
        return repository.getProductState(productId);
    }

    /** True when any recorded product is purchased. */
    public boolean hasAnyPurchase() {
        return repository.hasAnyPurchase();
    }

    /**
     * Queries product details and purchases again; when the store is not connected, retries the
     * connection instead.
     */
    public void refresh() {
        if (!billingManager.isReady()) {
            billingManager.endConnection();
            return;
        }
        controller.queryProductDetails();
        controller.refreshPurchases();
    }

    /** Queries the purchases again when the store is connected. */
    public void refreshPurchases() {
        if (billingManager.isReady())
            controller.refreshPurchases();
    }

    /** Starts buying productId. */
    public void purchase(@NonNull Activity activity, @NonNull String productId) {
        controller.launchPurchaseFlow(activity, null, productId);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onConnected() {
        controller.queryProductDetails();
        controller.refreshPurchases();
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                   @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == 0 && purchases != null)
            controller.processPurchases(purchases);
    }
}
