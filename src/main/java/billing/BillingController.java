package billing;

import android.app.Activity;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface BillingController {
    /**
     * 启动购买流程
     *
     * @param activity     用于启动购买的Activity
     * @param oldProductId 要被替换的旧商品id，没有则为null
     * @param productId    商品id
     */
    void launchPurchaseFlow(Activity activity, String oldProductId, String productId);

    /**
     * 查询GooglePlay中要销售的产品的产品详细信息
     */
    void queryProductDetails();

    /**
     * 处理购买
     */
    void processPurchases(List<Purchase> purchases);

    /**
     * 查询此应用程序当前拥有的购买
     */
    void refreshPurchases();
}
