package dialog;

import android.app.Activity;

/** Builds a {@link CommonDialog} for an activity from its settings. */
public final class DialogFactory {
    private DialogFactory() {
    }

    public static CommonDialog create(Activity activity, CommonDialog.Builder params) {
        return new CommonDialog(activity, params);
    }
}
