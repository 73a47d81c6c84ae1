// Stand-in for the ads/app SDK's start-up options (the SDK is not available here): it only records
// what the app passes; no ad or remote service is ever contacted.
package initconfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import settings.DefaultCallback;

public class InitOptions {
    private int appCode;
    private JSONObject adConfig = new JSONObject();
    private final List<String> inAppProducts = new ArrayList<>();
    private final List<String> defaultProducts = new ArrayList<>();
    private DefaultCallback callback;

    public InitOptions setAppCode(int appCode) {
        this.appCode = appCode;
        return this;
    }

    public InitOptions setAdConfig(JSONObject adConfig) {
        this.adConfig = adConfig == null ? new JSONObject() : adConfig;
        return this;
    }

    public InitOptions setInAppProducts(List<String> products) {
        inAppProducts.clear();
        if (products != null) {
            inAppProducts.addAll(products);
        }
        return this;
    }

    public InitOptions setDefaultProducts(List<String> products) {
        defaultProducts.clear();
        if (products != null) {
            defaultProducts.addAll(products);
        }
        return this;
    }

    public InitOptions setCallback(DefaultCallback callback) {
        this.callback = callback;
        return this;
    }

    public int getAppCode() {
        return appCode;
    }

    public JSONObject getAdConfig() {
        return adConfig;
    }

    public List<String> getInAppProducts() {
        return Collections.unmodifiableList(inAppProducts);
    }

    public List<String> getDefaultProducts() {
        return Collections.unmodifiableList(defaultProducts);
    }

    public DefaultCallback getCallback() {
        return callback;
    }
}
