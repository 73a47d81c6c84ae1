/*
 * Ends the cancel-murge flow by closing the loading dialog, with no other state reset.
 */
package com.prisario.videoeditor.activity

fun EditorActivity.endCancelMurge() {
    dismissLoadingDialog()
}
