/*
 * Adapts a success callback for EditClipActivity: it stores the activity, position and flag, and
 * onSuccess passes them, a null and the received string to handleClipPath.
 */
package com.prisario.videoeditor.activity.edit;

import callback.SuccessCallback;

public final class EditClipCallback implements SuccessCallback {
    public final EditClipActivity activity;
    public final int position;
    public final boolean flag;

    public EditClipCallback(EditClipActivity editClipActivity, int position, boolean flag, EditClipActivity.ClipListener listener) {
        this.activity = editClipActivity;
        this.position = position;
        this.flag = flag;
    }

    @Override
    public final void onSuccess(String str) {
        EditClipActivity.handleClipPath(activity, position, flag, null, str);
    }
}
