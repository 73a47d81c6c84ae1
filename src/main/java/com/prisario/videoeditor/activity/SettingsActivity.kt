/*
 * Builds the settings screen and runs each setting when its row is tapped: rating, sharing, the
 * privacy page, clearing the cache, the English toggle, update checks and reminders, the save
 * folder, subscriptions and feedback. The billing banner follows BillingHelper.isPreBilling. It is
 * set once in initData, set again on each resume, and kept current by a listener that is
 * registered on resume and removed on pause. The languageChanged flag is set by the language
 * toggle. It survives recreation through the saved-state bundle, and finish turns it into the
 * result code for the caller. Cache clearing shows a loading dialog, does its file work on a
 * TaskExecutor thread, and then returns to the UI thread to show a toast and close the dialog.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.privacy.PrivacyPolicyActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.SettingsActivityBinding
import com.prisario.videoeditor.entity.BitmapStickerItemInfo
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.Project
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.LanguageSettings
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import billing.BillingRegistry
import billing.ProductState
import billing.UpdateListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locale.LocaleUtils
import update.UpdateChecker
import update.UpdateResult
import storage.FileChooser
import executor.TaskExecutor
import policy.PrivacyPolicyBuilder
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File
import java.io.FileFilter
import java.util.ArrayList

class SettingsActivity : ViewBindingActivity<SettingsActivityBinding>(),
    View.OnClickListener {
    /**
     * Becomes RESULT_OK in finish when true. onSaveInstanceState writes it out and initData reads
     * it back, so a recreated instance still reports that the language changed.
     */
    var languageChanged = false
    override fun createBinding(): SettingsActivityBinding {
        return SettingsActivityBinding.inflate(layoutInflater)
    }

    /**
     * Empty override, so this screen skips the media-data check.
     */
    override fun checkMediaData(savedInstanceState: Bundle?) {}
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // Restores the flag only when a previous instance saved it. A missing key reads as false.
        if (savedInstanceState != null && savedInstanceState.getBoolean(PARAM_LANGUAGE, false)) {
            languageChanged = true
        }
        // First banner state. The ON_RESUME branch sets it again, so a billing change made while
        // the screen was paused is reflected.
        binding!!.billingBanner.getRoot()
            .setVisibility(if (BillingHelper.isPreBilling) View.VISIBLE else View.GONE)
        lifecycle.addObserver(object : LifecycleEventObserver {
            // One listener instance is held here, so register and unregister act on the same
            // object.
            private val billingListener: UpdateListener = object : UpdateListener {
                override fun onUpdate(index: Int, productInfo: ProductState) {
                    val visibility =
                        if (BillingHelper.isPreBilling) View.VISIBLE else View.GONE
                    binding!!.billingBanner.getRoot().setVisibility(visibility)
                    binding!!.lineBilling.setVisibility(visibility)
                }
            }

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        binding!!.billingBanner
                            .getRoot()
                            .setVisibility(if (BillingHelper.isPreBilling) View.VISIBLE else View.GONE)
                        // Registered on resume and removed on pause, so billing updates only reach
                        // the views while the screen is in the foreground.
                        BillingRegistry.getInstance().getObservable().register(billingListener)
                    }

                    Lifecycle.Event.ON_PAUSE -> {
                        BillingRegistry.getInstance().getObservable().unregister(billingListener)
                    }

                    else -> {}
                }
            }
        })
        // Every listed row shares this activity's onClick, which chooses the action by view id.
        for (view in listOf(
            binding!!.llRate, binding!!.llShare, binding!!.llPrivacy, binding!!.llClear, binding!!.llEnglish,
            binding!!.ivEnglish, binding!!.llUpdate, binding!!.llUpdateRemind, binding!!.llSavePath, binding!!.llBilling,
            binding!!.llFeedback
        )) {
            view.setOnClickListener(this)
        }
        // The toolbar's navigation icon acts like the back key.
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { view -> onBackPressed() }


        // lifecycleScope runs on the main dispatcher, so the view can be set directly. The
        // coroutine is cancelled if the activity is destroyed first.
        lifecycleScope.launch {
            binding!!.ivEnglish
                .isSelected = LanguageSettings.isEnglish()
        }


        // The remind switch starts from the checker's current flag. observeUpdate then shows or
        // hides ivUpdateDot for each result it delivers to this activity.
        binding!!.ivUpdateRemind.setSelected(UpdateChecker.getInstance().isUpdateAvailable)
        UpdateChecker.getInstance()
            .observeUpdate(this) { result -> showUpdateDot(result) }

        // Builds a display form of the save path. For example, "/storage/emulated/0/Movies/App/"
        // has its first 19 characters (the length of "/storage/emulated/0") replaced by the
        // internal_storage label and one trailing separator removed, giving "<label>/Movies/App".
        val stringBuilder = StringBuilder(PathUtil.videoMakerDir)
        if (stringBuilder.startsWith("/storage/emulated/0")) {
            stringBuilder.replace(0, 19, getString(R.string.internal_storage))
        }
        if (stringBuilder.endsWith(File.separator)) {
            stringBuilder.delete(
                stringBuilder.length - File.separator.length,
                stringBuilder.length
            )
        }
        binding!!.tvSavePathTitle.setText(getString(R.string.settingsavepath))
        binding!!.tvSavePath.setText(stringBuilder)
        // Creates the save folder on the IO dispatcher so the disk access stays off the main
        // thread.
        lifecycleScope.launch(context = Dispatchers.IO) {
            val dir = File(PathUtil.videoMakerDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }
    }

    override fun isStateSaveDisabled(): Boolean {
        return true
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    override fun finish() {
        // RESULT_OK tells the caller that the language was changed. Any other case reports
        // RESULT_CANCELED.
        setResult(if (languageChanged) RESULT_OK else RESULT_CANCELED)
        super.finish()
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.ll_clear -> promptClearCache()
            R.id.ll_privacy -> openPrivacyPolicy()
            R.id.ll_share -> share()
            R.id.ll_feedback -> openActivity(ActivityFeedback::class.java)
            R.id.ll_save_path -> openSavePathPicker()
            // Starts an update check from here, and its result reaches showUpdateDot through the
            // observer set in initData.
            R.id.ll_update -> UpdateChecker.getInstance().checkUpdate(this)
            R.id.ll_update_remind -> {
                // The new value is the opposite of the switch's current state. It is stored in the
                // checker first and then shown on the icon.
                val enable = !binding!!.ivUpdateRemind.isSelected
                UpdateChecker.getInstance().setRemindEnabled(enable)
                binding!!.ivUpdateRemind.setSelected(enable)
            }

            // The icon and its row both toggle the language. The new value is read from the icon
            // before the coroutine starts. After it is saved, languageChanged is set and
            // LocaleUtils.updateLocale applies the locale to this activity.
            R.id.iv_english, R.id.ll_english -> {
                val english = !binding!!.ivEnglish
                    .isSelected
                lifecycleScope.launch {
                    LanguageSettings.setEnglish(english)
                    languageChanged = true
                    LocaleUtils.updateLocale(this@SettingsActivity)
                }
            }

            R.id.ll_rate -> ActionGate.rateApp(this)
            R.id.ll_billing -> openActivity(SubscriptionManagerActivity::class.java)
            else -> {}
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Writes the key only when true, matching the false default that initData reads back.
        if (languageChanged) {
            outState.putBoolean(PARAM_LANGUAGE, true)
        }
    }

    private fun showUpdateDot(result: UpdateResult) {
        if (result.isAvailable) {
            binding!!.ivUpdateDot.setVisibility(View.VISIBLE)
        } else {
            binding!!.ivUpdateDot.setVisibility(View.GONE)
        }
    }

    private fun openPrivacyPolicy() {
        // Sets the page title plus separate Chinese and default addresses and file names, then
        // hands them to PrivacyPolicyActivity.
        val builder: PrivacyPolicyBuilder = PrivacyPolicyBuilder()
            .title(getString(R.string.privacy_policy_title))
            .cnUrl("https://policy.example/app/AppPrivacy_cn.html")
            .url("https://policy.example/app/AppPrivacy.html")
            .fileName("AppPrivacy.html")
            .cnFileName("AppPrivacy_cn.html")
        PrivacyPolicyActivity.open(this, builder)
    }

    private fun openSavePathPicker() {
        // On Android 10 (Q) and later the chooser opens at the current save folder. Older versions
        // pick by the name "videos_root" instead, and a toast names the folder to choose, using
        // the last segment of videoMakerDir.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            FileChooser.pick(this, File(PathUtil.videoMakerDir))
        } else {
            FileChooser.pickByName(this, "videos_root")
            ToastUtils.show(
                this,
                getString(R.string.select_folder_toast, File(PathUtil.videoMakerDir).name)
            )
        }
    }

    private fun promptClearCache() {
        // Reuses the delete dialog layout with clear-cache texts. Yes starts the cleanup and then
        // dismisses the dialog, and No only dismisses it.
        val content = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
        val dialog = DialogHelper.showCustomDialog(this, content)
        val titleView = content.findViewById<TextView>(R.id.title_delete)
        titleView.setText(R.string.clear_cache)
        val contentView = content.findViewById<TextView>(R.id.content)
        contentView.setText(R.string.clear_cache_content)
        val yesView = content.findViewById<TextView>(R.id.yes)
        val noView = content.findViewById<TextView>(R.id.no)
        yesView.setText(R.string.clear)
        yesView.setOnClickListener { view ->
            startClearCache()
            dialog.dismiss()
        }
        noView.setOnClickListener { view -> dialog.dismiss() }
    }

    private fun share() {
        // Sends a plain-text store link through the system chooser, so the user picks the target
        // app.
        val intent = Intent(Intent.ACTION_SEND)
        intent.setType("text/plain")
        intent.putExtra(Intent.EXTRA_SUBJECT, "share")
        intent.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=YOUR_APP_ID"
        )
        startActivity(Intent.createChooser(intent, "Share URL"))
    }

    private fun startClearCache() {
        // The loading dialog opens on the main thread before the worker starts. The runOnUiThread
        // block at the end is the only place it is dismissed.
        showLoadingDialog("")
        TaskExecutor.getInstance().execute(Runnable {
            MediaDataRepository.getInstance().clearHistoryCrashData()
// clear the trim cache, then delete doodle images in DCIM that no project still references
            FileUtils2.deleteDirectory(PathUtil.getTrimDir())

            // Matches only top-level files in DCIM whose names contain "doodle", skipping
            // directories and hidden dot-files. listFiles gives null when the folder is missing or
            // unreadable, and that becomes an empty array.
            val doodleFiles = File(Environment.getExternalStorageDirectory().absolutePath + "/DCIM/")
                .listFiles(FileFilter { file ->
                    file.name.contains("doodle") && file.isFile() && !file
                        .getName()
                        .startsWith(".")
                }) ?: emptyArray()
            // Gathers the stickers saved under "save_local_bitmap_doodle" plus each project id.
            // Their paths are the doodle files still in use.
            val documentList = DatabaseHelper.getProjects()
            val docStickerItemInfoList = ArrayList<BitmapStickerItemInfo?>()
            if (!StringUtils.isEmpty<Project?>(documentList)) {
                for (document in documentList) {
                    val tempList =
                        SharedPreferencesUtil.getDataList<BitmapStickerItemInfo>(
                            "save_local_bitmap_doodle" + document!!.getProjectId(),
                            BitmapStickerItemInfo::class.java
                        )
                    docStickerItemInfoList.addAll(tempList)
                }
            }

            // A file is kept only when some saved sticker path equals its absolute path exactly.
            // For example, if one project's stickers point to doodle1.png, that file stays and an
            // unmatched doodle2.png is deleted. Each file is compared with the whole list, so the
            // cost grows as files times stickers.
            for (doodleFile in doodleFiles) {
                var isAdd = false
                for (bitmapStickerItemInfo in docStickerItemInfoList) {
                    if (bitmapStickerItemInfo!!.getPath() == doodleFile.getAbsolutePath()) {
                        isAdd = true
                        break
                    }
                }
                if (!isAdd) {
                    FileUtils2.deleteFile(doodleFile)
                }
            }

            // Returns to the main thread to show the success toast and close the loading dialog.
            runOnUiThread({
                ToastUtils.show(this, getString(R.string.clean_success))
                dismissLoadingDialog()
            })
        })
    }

    companion object {
        /**
         * Saved-state key for the languageChanged flag.
         */
        private const val PARAM_LANGUAGE = "language"
    }
}
