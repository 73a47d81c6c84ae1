package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContract
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.fragment.material.StickerFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import video.maker.photo.music.slideshow.R

/**
 * The sticker shop: the online sticker groups, each opening its detail screen to download it.
 * Using a downloaded group closes the shop and hands the group name back as "group".
 */
class StickerStoreActivity : SingleFragmentWithToolbarActivity() {

    private val adDialog by lazy { DownloadADDialog(this, null) }

    override fun getTitleRes(): Int = R.string.sticker_store

    override fun getDownloadAdDialog(): DownloadADDialog = adDialog

    override fun createFragment(): Fragment {
        return StickerFragment().apply {
            arguments = Bundle().apply { putString("mode", MODE_RETURN) }
        }
    }

    /** Opens the shop; the result is the name of the group the user chose to use, or null. */
    class StickerStoreContact : ActivityResultContract<Unit, String?>() {
        override fun createIntent(context: Context, input: Unit): Intent =
            Intent(context, StickerStoreActivity::class.java)

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            if (resultCode != Activity.RESULT_OK) return null
            return intent?.getStringExtra("group")
        }
    }

    companion object {
        /** StickerFragment mode that returns the chosen group instead of starting a slideshow. */
        const val MODE_RETURN = "return"
    }
}
