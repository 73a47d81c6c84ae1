/*
 * Dismisses the loading dialog and routes the finished selection onward, taking exactly one branch
 * per call. Result mode reorders the new picks and finishes with RESULT_OK. Material creation
 * opens either the editor or the theme editor, depending on the current transition. A pending
 * sticker group or subtitle font opens its editor once and is then cleared. Photo types 1–3 hand
 * the unlocked clips to the photo editor; otherwise the plain editor opens.
 */
package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.photoeditor.entity.Photo
import com.prisario.videoeditor.activity.edit.EditStickerActivity
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ThemeEditorConfig
import resource.ResourcePaths
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

internal class NextStepTask(
    private val activity: SelectClipActivity,
) {
    suspend fun run() {
        activity.dismissLoadingDialog()
        // Branch order sets priority: result mode, then material_create, then sticker group, then
        // subtitle font, then the photo editor (edit_photo 1-3), then the plain editor.
        when {
            activity.isResultMode() -> {
                // The picks were added at the end; they move to the place the clip list asked for.
                var to = activity.intent.getIntExtra("insert", -1)
                // With a missing insert extra (-1) nothing moves. Each pick bubbles down to `to`
                // by adjacent swaps, keeping the picks' order: [A,B,C,X,Y], start 3, insert 1
                // becomes [A,X,B,C,Y] after the first pass, then [A,X,Y,B,C].
                if (to >= 0) for (from in activity.getStartIndex() until MediaDataRepository.getDataOperate()!!.size) {
                    for (i in from downTo to + 1) MediaDataRepository.swapAdjoinOperate(i, i - 1)
                    to++
                }
                activity.setResult(Activity.RESULT_OK, Intent())
                activity.finish()
            }
            activity.intent.getBooleanExtra("material_create", false) -> {
                // A missing or NONE transition needs no clip count check and goes straight to the
                // editor.
                if (ResourcePaths.currentTransition == null || ResourcePaths.currentTransition == TransitionType.NONE) {
                    // Clearing the flag on this activity's own intent makes a later call skip this
                    // branch.
                    activity.intent.removeExtra("material_create")
                    val intent = Intent(activity, EditorActivity::class.java)
                    intent.putExtra("material_create", true)
                    activity.startActivityForResult(intent, 16)
                } else if (MediaDataRepository.getDataOperate()!!.size < 2) {
                    // a transition needs at least two clips
                    ToastUtils.show(
                        activity,
                        activity.getString(R.string.single_not_support_transition),
                    )
                } else {
                    activity.intent.removeExtra("material_create")
                    ThemeEditorConfig.openEditorForResult(activity)
                }
            }
            activity.stickerGroup != null -> {
                val stickerGroup = activity.stickerGroup
                val intent = Intent(activity, EditStickerActivity::class.java)
                intent.putExtra("group", stickerGroup)
                activity.startActivityForResult(intent, 16)
                // Cleared after launching so the next call falls through to the later branches.
                activity.stickerGroup = null
            }
            activity.subTitleFont != null -> {
                val subTitle = activity.subTitleFont
                val intent = Intent(activity, EditSubTitleActivity::class.java)
                intent.putExtra("fontEntity", subTitle)
                activity.startActivityForResult(intent, 16)
                // Cleared for the same reason as the sticker group.
                activity.subTitleFont = null
            }
            activity.getPhotoType() in 1..3 -> {
                // Locked leading clips are skipped: 5 clips with 2 locked give 3 photos, each
                // built from the clip's path.
                val photos = MediaDataRepository.getDataOperate()!!.drop(activity.getLockedCount()).map { Photo(it.path) }
                PhotoEditorLaunchTask(activity, ArrayList(photos)).run()
            }
            else -> {
                val intent = Intent(activity, EditorActivity::class.java)
                // Activities started directly here all use request code 16.
                activity.startActivityForResult(intent, 16)
            }
        }
    }
}
