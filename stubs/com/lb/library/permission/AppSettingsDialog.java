// STAND-IN for com.lb.library.permission.AppSettingsDialog (the maker's EasyPermissions helper, not
// available here): after a permission was denied, a dialog with the given message whose positive
// button opens this app's page in the system settings (for a result with the given request code).
package com.lb.library.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import dialog.CommonDialog;

public final class AppSettingsDialog {
    private final Activity activity;
    private final CommonDialog.Builder params;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        activity = builder.activity;
        params = builder.params != null ? builder.params : CommonDialog.Builder.create(builder.activity);
        requestCode = builder.requestCode;
    }

    public void show() {
        if (params.positiveButtonText == null) {
            params.positiveButtonText = activity.getString(android.R.string.ok);
        }
        params.positiveButtonListener = (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, requestCode);
        };
        params.build().show();
    }

    public static final class Builder {
        private final Activity activity;
        private CommonDialog.Builder params;
        private int requestCode;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setDialogParams(CommonDialog.Builder params) {
            this.params = params;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
