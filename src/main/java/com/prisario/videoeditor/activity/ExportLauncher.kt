package com.prisario.videoeditor.activity

/**
 * Runs the editor's export once the export dialog is confirmed (through ActionGate.prepareExport):
 * EditorPresenter.save checks free space and the video clips, shows the progress pop, picks an
 * unused output path and writes the video; on success the path goes back to the caller (when the
 * editor was opened with a video) or ExportSuccessActivity opens. A save already under way is not
 * started twice.
 */
object ExportLauncher {

    fun start(activity: EditorActivity) {
        if (activity.exportDone) {
            return
        }
        activity.exportDone = true
        EditorPresenter.save(activity)
    }
}
