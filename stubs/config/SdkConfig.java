// Stand-in for the app SDK's launch configuration (the SDK is not available here): a plain record
// of what the app passes to SdkLauncher.
package config;

import callback.SdkCallback;

public class SdkConfig {
    private int mode;
    private String packageName = "";
    private int primaryFlag;
    private int secondaryFlag;
    private SdkCallback callback;

    public SdkConfig setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public SdkConfig setPackageName(String packageName) {
        this.packageName = packageName == null ? "" : packageName;
        return this;
    }

    public SdkConfig setPrimaryFlag(int flag) {
        this.primaryFlag = flag;
        return this;
    }

    public SdkConfig setSecondaryFlag(int flag) {
        this.secondaryFlag = flag;
        return this;
    }

    public SdkConfig setCallback(SdkCallback callback) {
        this.callback = callback;
        return this;
    }

    public int getMode() {
        return mode;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getPrimaryFlag() {
        return primaryFlag;
    }

    public int getSecondaryFlag() {
        return secondaryFlag;
    }

    public SdkCallback getCallback() {
        return callback;
    }
}
