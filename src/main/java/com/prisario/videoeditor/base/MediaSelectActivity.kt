/*
 * Turns one item chosen in the system content picker into a MediaEntity and passes it to the
 * subclass through onMediaPicked. onViewInit registers the pick launcher and a home-key receiver.
 * launchPickFromFolder then starts the picker with the media type taken from vm. The returned Uri
 * flows through PickMediaContract.parseResult into handlePickedUri, which queries the entity off
 * the main thread, turns a zero-size result into null and calls back on the main thread.
 * onViewInit must run before a pick is requested, or the null launcher silently drops the request.
 */
package com.prisario.videoeditor.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.LoadingUtils
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.ScreenUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * 统一处理从选择器返回的内容 Uri，转换为 MediaEntity 并回调。
 */
abstract class MediaSelectActivity<B : ViewBinding> : ViewModelActivity<LoadMediaViewModel, B>() {

    /**
     * Stays null until initDataSpecial runs. The Int passed to launch is the media type index that
     * buildIntent switches on.
     */
    var pickLauncher: ActivityResultLauncher<Int>? = null
        private set

    /** The media list model, vm under the name the picker screens use. */
    val loadMediaViewModel: LoadMediaViewModel
        get() = vm

    /**
     * Created once and reused, so registering again uses the same instance. onDestroy unregisters
     * it.
     */
    private var homeReceiver: HomeBroadCast? = null

    /**
     * launchWhenResumed holds the work until the activity is resumed again after the picker
     * closes. A null uri, from a cancelled pick or a result with no data, ends here without any
     * callback.
     */
    private fun handlePickedUri(activity: MediaSelectActivity<*>, uri: Uri?) {
        activity.lifecycleScope.launchWhenResumed {
            if (uri != null) {
                withContext(Dispatchers.Default) {
                    // The media query runs on Dispatchers.Default, inside the LoadingUtils
                    // wrapper.
                    var entity = LoadingUtils.withLoading(activity) {
                        MediaDurationUtils.queryMediaEntity(activity, uri)
                    }
                    // 文件不存在弹 Toast
                    if (entity != null && entity.size == "0") {
                        // A size string of exactly "0" counts as a missing file, so after the
                        // toast the subclass receives null rather than the entity.
                        withContext(Dispatchers.Main) { ToastUtils.showToast(activity, R.string.file_not_exist) }
                        entity = null
                    }
                    // Runs for both a found and a rejected entity, and always before the callback.
                    ScreenUtil.restoreState(activity)
                    ScreenUtil.release(activity)
                    // The callback is switched back to the main thread, so subclasses can touch
                    // views directly.
                    withContext(Dispatchers.Main) { activity.onMediaPicked(entity) }
                }
            }
        }
    }

    /** The pickers are where a project gets its clips: no clips yet is their normal start. */
    override fun checkMediaData(savedInstanceState: Bundle?) {}

    /**
     * The launcher must be registered here, during setup, before any launchPickFromFolder call can
     * reach it.
     */
    override fun onViewInit(view: View, savedInstanceState: Bundle?) {
        super.onViewInit(view, savedInstanceState)
        initDataSpecial()
        registerHomeReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        homeReceiver?.let { unregisterReceiver(it) }
    }

    /* --------------------------------------------------------------------- */
    /* ----------------- Launcher & Receiver 管理 ------------------------- */
    /* --------------------------------------------------------------------- */

    /** 注册 ActivityResultLauncher */
    fun initDataSpecial() {
        pickLauncher = registerForActivityResult(PickMediaContract()) { uri ->
            handlePickedUri(this, uri)
        }
    }

    /** 注册 Home / Recent 广播 */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerHomeReceiver() {
        val receiver = homeReceiver ?: HomeBroadCast().also { homeReceiver = it }
        // From API 33 (TIRAMISU) the receiver is registered as not exported. Older versions use
        // the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), RECEIVER_NOT_EXPORTED)
        else
            registerReceiver(receiver, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

    /* --------------------------------------------------------------------- */
    /* --------------------- 对外触发 API ---------------------------------- */
    /* --------------------------------------------------------------------- */

    /** 发起选取，未处于 RESUMED 时等待恢复后再发起 */
    fun launchPickFromFolder() {
        // Example: if called while only STARTED, withResumed runs the launch once onResume
        // arrives. If the activity is destroyed first, the scope's coroutine ends and nothing is
        // launched.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            pickLauncher?.launch(vm.getMediaType())
        } else {
            lifecycleScope.launch {
                lifecycle.withResumed {
                    pickLauncher?.launch(vm.getMediaType())
                }
            }
        }
    }

    /** 交给子类处理选取结果 */
    abstract fun onMediaPicked(entity: MediaEntity?)

    /* --------------------------------------------------------------------- */
    /* ------------------------ 内部类 ------------------------------------ */
    /* --------------------------------------------------------------------- */

    /** Intent 构造 + 结果解析（封装 ActivityResultContract） */
    class PickMediaContract :
        ActivityResultContract<Int, Uri?>() {

        override fun createIntent(context: Context, input: Int): Intent =
            buildIntent(context, input)

        // Any result code other than RESULT_OK, including a cancel, gives null.
        override fun parseResult(resultCode: Int, intent: Intent?): Uri? =
            if (resultCode == Activity.RESULT_OK) intent?.data else null

        /** 按媒体类型构造选取 Intent：0 图片和视频，1 图片，其余视频 */
        fun buildIntent(context: Context, mimeTypeIndex: Int): Intent =
            Intent(Intent.ACTION_GET_CONTENT).apply {
                when (mimeTypeIndex) {
                    0 -> {
                        type = "*/*"
                        putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "video/*"))
                    }
                    1 -> type = "image/*"
                    else -> type = "video/*"
                }
            }
    }

    /** 监听 Home / Recent / Assist */
    inner class HomeBroadCast : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val reason = intent?.getStringExtra("reason")
            // A null intent or a missing "reason" extra is not in the list, so it is ignored.
            if (reason in listOf("homekey",
                    "recentapps",
                    "assist")) {
                // Cancels and then resets the model's loading on the IO dispatcher, so leaving via
                // home, recents or assist does not leave a load running.
                lifecycleScope.launch(Dispatchers.IO) {
                    vm.cancelLoading()
                    vm.resetLoading()
                }
            }
        }
    }
}
