// STAND-IN for com.lb.library.permission.PermissionRequest (the maker's EasyPermissions helper, not
// available here): what EasyPermissions.requestPermissions(PermissionRequest) asks for, and from whom.
package com.lb.library.permission;

import android.app.Activity;

import dialog.CommonDialog;

public final class PermissionRequest {
    final Activity activity;
    final int requestCode;
    final String[] perms;
    final CommonDialog.Builder dialogParams;

    private PermissionRequest(Builder builder) {
        activity = builder.activity;
        requestCode = builder.requestCode;
        perms = builder.perms;
        dialogParams = builder.dialogParams;
    }

    public static final class Builder {
        private final Activity activity;
        private final int requestCode;
        private final String[] perms;
        private CommonDialog.Builder dialogParams;

        public Builder(Activity activity, int requestCode, String... perms) {
            this.activity = activity;
            this.requestCode = requestCode;
            this.perms = perms;
        }

        /** The look of the rationale dialog. */
        public Builder setDialogParams(CommonDialog.Builder params) {
            dialogParams = params;
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
