package com.prisario.videoeditor.activity.edit

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.playControl.MediaConfig

/**
 * Opens [EditStickerActivity] with the preview settings and an optional sticker group; the
 * result tells whether the stickers may have changed (true on RESULT_OK).
 */
class EditStickerActivityContract : ActivityResultContract<Pair<MediaConfig?, String?>, Boolean?>() {

    override fun createIntent(context: Context, input: Pair<MediaConfig?, String?>): Intent {
        val intent = Intent(context, EditStickerActivity::class.java)
        intent.putExtra("mediaConfig", input.first)
        intent.putExtra("group", input.second)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean? = resultCode == Activity.RESULT_OK
}
