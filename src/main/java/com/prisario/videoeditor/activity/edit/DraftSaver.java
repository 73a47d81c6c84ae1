package com.prisario.videoeditor.activity.edit;

import android.app.Activity;

/**
 * Save of the doodle screen: writes its doodles into the project (EditDoodleActivity.saveDoodleItems)
 * and closes the screen with RESULT_OK, on which the editor shows the project's doodles.
 */
final class DraftSaver {
    private DraftSaver() {
    }

    static void save(EditDoodleActivity activity) {
        activity.saveDoodleItems();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
