/*
 * Base for the app's screens, built on BActivity's lifecycle hooks. onPreCreate starts shared
 * services while ActionGate reports not started, onInitialize registers the event bus when
 * needsEventBus says so and then calls initData, and onPrepare runs prepareData, handleIntent and
 * then checkMediaData. onSaveInstanceState writes the project id and surface size that
 * checkMediaData reads back to reload the project once the in-memory media data is empty. A crash
 * handler is installed on each resume and cleared on pause, and one shared loadingDialog field
 * serves all the dialog helpers.
 */
package com.prisario.videoeditor.base;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PersistableBundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.prisario.base.activity.BActivity;
import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.model.ActionGate;
import com.prisario.videoeditor.util.BillingHelper;
import com.prisario.videoeditor.utils.AppConfigHolder;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.view.LoadingDialog;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;
import com.lb.library.permission.EasyPermissions;

import coroutine.AppScope;

import crash.CrashHandler;

import initconfig.InitOptions;

import initializer.SdkInitializer;

import locale.LocaleUtils;

import resource.ResourceManager;
import resource.ResourcePaths;

import settings.DefaultCallback;

import startup.StartupHelper;

import toast.ToastUtils;
import ui.WindowUtil;

import video.maker.photo.music.slideshow.R;

public abstract class BaseActivity extends BActivity {
    /**
     * Write and read external storage, grouped so callers can request both at once; results reach
     * EasyPermissions through onRequestPermissionsResult.
     */
    public static final String[] storagePermissions = new String[]
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
    public LoadingDialog loadingDialog;

    static {
        // Runs once at class load, before any subclass inflates a layout, so AppCompat can load
        // vector drawables referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Starts false; while false, setupSystemBars also applies the translucent status bar, and once
     * true, onWindowFocusChanged reapplies the bars.
     */
    protected boolean layoutReady = false;

    /**
     * Called from onSaveInstanceState on an IO thread when shouldSaveData returns true.
     */
    private static void forceSaveData() {
        MediaDataRepository.getInstance().forceSave2Local();
    }

    /**
     * Saves the current project and then calls onDestroyCurrentThread on the repository; run on an
     * IO thread after a crash on a GL thread.
     */
    private static void saveAndReleaseData() {
        MediaDataRepository.getInstance().save2Local();
        MediaDataRepository.getInstance().onDestroyCurrentThread();
    }

    /**
     * Returns to MainActivity with the extra recover = true; CLEAR_TOP with SINGLE_TOP finishes
     * the activities above an existing MainActivity and hands the intent to that instance, after
     * which this activity finishes.
     */
    private void restartToMain() {
        Intent newIntent = new Intent(this, MainActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        newIntent.putExtra("recover", true);
        startActivity(newIntent);
        finish();
    }

    /**
     * Runs on the main thread: closes the loading dialog, shows an error toast and logs the error.
     * Only crashes on a thread whose name contains GLThread go further, saving the project in the
     * background and restarting to MainActivity. Any throwable raised while handling is caught and
     * printed, so the handler itself does not throw.
     */
    private void handleUncaughtException(Throwable throwable, Thread thread) {
        try {
            if (isLoadingDialogShowing()) {
                dismissLoadingDialog();
            }
            ToastUtils.show(this, getString(R.string.app_error));
            LogUtil.e("BaseActivity", throwable);

            if (thread.getName().contains("GLThread")) {
                //持久化
                FragmentScopes.INSTANCE.launchIn(this, FragmentScopes.Threads.INSTANCE.io(),
                        () -> saveAndReleaseData());
                runOnUiThread(this::restartToMain);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The crash callback may arrive on any thread, while toasts and dialogs need the main thread,
     * so the handling is posted to the main looper.
     */
    private void postUncaughtException(Thread thread, Throwable throwable) {
        new Handler(Looper.getMainLooper())
            .post(() -> handleUncaughtException(throwable, thread));
    }

    /**
     * Installed on every resume and removed in onPause, so the activity in front is the one that
     * reacts to crashes.
     */
    private void registerExceptionHandler() {
        CrashHandler.setHandler((thread, throwable) -> {
            postUncaughtException(thread, throwable);
        });
    }

    @Override
    public void setupSystemBars(@Nullable Bundle savedInstanceState) {

        // Each of the steps below runs only when its overridable hook says so; colors and the
        // light-icon flag come from the getters further down.
        if (shouldStyleSystemBars()) {
            WindowUtil.setSystemBars(this, isLightStatusBar(), getStatusBarColor(), true, isLightStatusBar(), getNavigationBarColor());
        }
        if (isStatusBarHidden()) {
            WindowUtil.hideStatusBar(this);
        }

        if (isNavigationHidden()) {
            WindowUtil.hideNavigationBar(this, true);
        }
        // Translucent status is applied only before layoutReady, so reapplying the bars on focus
        // skips it.
        if (!layoutReady) {
            if (isTranslucentStatusBar()) {
                WindowUtil.setTranslucentStatus(getWindow(), true);
            }
        }
    }

    /**
     * Subclasses return true to have onSaveInstanceState force-save the project on an IO thread.
     */
    protected boolean shouldSaveData() {
        return false;
    }

    /**
     * gc时判断范型是否为空。
     * 空：传主页；
     * 非空：从本地恢复对象；
     */
    protected void checkMediaData(Bundle savedInstanceState) {
        // An empty repository means the in-memory project is gone; when data is present, the
        // method does nothing.
        if (MediaDataRepository.INSTANCE.getDataOperate().isEmpty()) {
            if (savedInstanceState != null) {
                LogUtil.info(getClass().getSimpleName(), "checkMediaDataGC.....restore.........");
                // Reads the project id written by onSaveInstanceState under key_project and loads
                // that project from the database.
                Object obj = savedInstanceState.get("key_project");
                MediaDataRepository.getInstance()
                        .local2Current(DatabaseHelper.getProject((String) obj),
                                new MediaDataRepository.LoadDBSuccess() {
                                    @Override
                                    public void fail(@Nullable String absPath) {
                                        LogUtil.info(getClass().getSimpleName(),
                                                "checkMediaDataGC.....restore....fail" + absPath);
                                        // Both failure callbacks finish the activity, since there
                                        // is no project to show.
                                        finish();
                                    }

                                    @Override
                                    public void onSuccess(boolean loacl) {
                                        MediaDataRepository.getInstance().setDefaultMusic();
                                        // Surface sizes are restored only while still 0; a key
                                        // missing from the bundle also reads as 0, because getInt
                                        // defaults to 0.
                                        if (ResourcePaths.surfaceWidth == 0) {
                                            ResourcePaths.surfaceWidth = savedInstanceState.getInt("key_surface_w");
                                        }
                                        if (ResourcePaths.surfaceHeight == 0) {
                                            ResourcePaths.surfaceHeight = savedInstanceState.getInt("key_surface_h");
                                        }
                                        // Subclasses rebuild their own state in onRestoreData once
                                        // the project is loaded, before launchDeleteProject is
                                        // started for the current project.
                                        onRestoreData(savedInstanceState);
                                        MediaDataRepository.INSTANCE.launchDeleteProject(MediaDataRepository.INSTANCE.getCurrentProject());
                                    }

                                    @Override
                                    public void fail() {
                                        LogUtil.info(getClass().getSimpleName(), "checkMediaDataGC.....restore....fail");
                                        finish();
                                    }
                                });

            } else {
                // With no saved state to restore from, the user is told the data is invalid, the
                // repository is cleared, and the stack is cleared back to MainActivity.
                LogUtil.info(getClass().getSimpleName(), "checkMediaDataGC.....mainpage.........");
                ToastUtils.show(this, getString(R.string.data_invalid));
                MediaDataRepository.getInstance().clearData();
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 关闭加载框
     */
    public void dismissLoadingDialog() {
        // Dismiss is skipped once the activity is destroyed.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            if (!isDestroyed()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected void handleIntent(Intent intent) {

    }

    public DownloadADDialog getDownloadAdDialog() {
        return null;
    }

    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * @return 状态栏颜色
     */
    @ColorInt
    public int getStatusBarColor() {
        return 0;
    }

    /**
     * @return 导航栏颜色
     */
    @ColorInt
    public int getNavigationBarColor() {
        return 0;
    }

    /**
     * 状态栏隐藏
     */
    public boolean isStatusBarHidden() {
        return false;
    }

    /**
     * 导航栏隐藏
     */
    public boolean isNavigationHidden() {
        return false;
    }

    /**
     * true:黑色 false:白色
     * 状态栏文字颜色
     */
    public boolean isLightStatusBar() {
        return true;
    }

    /**
     * 状态栏全透明
     */
    public boolean isTranslucentStatusBar() {
        return true;
    }

    /**
     * loadingdialog 是否显示
     */
    public boolean isLoadingDialogShowing() {
        if (loadingDialog == null)
            return false;
        return loadingDialog.isShowing();
    }

    protected boolean needsEventBus() {
        return false;
    }

    protected void prepareData() {
    }

    /**
     * 启动一个新页面
     */
    public void openActivity(Class<?> clazz) {
        Intent i = new Intent(this, clazz);
        startActivity(i);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch is reported to ActionGate before normal dispatch, and dispatch goes ahead
        // either way.
        ActionGate.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 启动一个新页面，并关闭本页面
     */
    protected void openActivityAndFinish(Class<?> clazz) {
        Intent i = new Intent(this, clazz);
        startActivity(i);
        finish();
    }

    /**
     * Final wrapper over registerForActivityResult; as with that API, it must be called before the
     * activity reaches STARTED, typically during creation.
     */
    @NonNull
    public final <I, O> ActivityResultLauncher<I> registerResultLauncher(
            @NonNull final ActivityResultContract<I, O> contract,
            @NonNull final ActivityResultCallback<O> callback) {
        return registerForActivityResult(contract, callback);
    }

    public void onRestoreData(Bundle savedInstanceState) {

    }

    protected void onFullscreenChanged(boolean enable) {

    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
    }

    /**
     * 显示加载框
     */
    public void showLoadingDialog(String message) {
        if (!isFinishing() && !isDestroyed()) {
            // Builds a dialog when none exists or the current one reports isStale; otherwise the
            // same instance is reused with the new message.
            if (this.loadingDialog == null || this.loadingDialog.isStale()) {
                this.loadingDialog = new LoadingDialog(this);
            }
            // Shown directly on the main thread; from other threads the show is posted. In both
            // paths the window is stretched to full screen after show.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                this.loadingDialog.setMessage(message);
                this.loadingDialog.show();
                this.loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may finish between posting and running, so the check is
                        // repeated on the main thread before showing.
                        if (isFinishing() || isDestroyed()) {
                            dismissLoadingDialog();
                            return;
                        }
                        loadingDialog.setMessage(message);
                        loadingDialog.show();
                        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                });
            }
        }
    }

    /**
     * 是否能点击取消或者bakckkey取消dialog
     */
    public void showLockingDialog(String message, boolean cancelable) {
        if (!isFinishing() && !isDestroyed()) {

            if (this.loadingDialog == null || this.loadingDialog.isStale()) {
                this.loadingDialog = new LoadingDialog(this);
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                this.loadingDialog.setMessage(message);
                this.loadingDialog.show();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.setMessage(message);
                        loadingDialog.show();
                    }
                });
            }
            // With cancelable true, the dialog's back lock is set; the dismiss listener below
            // clears it, so a dialog reused by a later call does not keep the lock.
            if (cancelable) {
                this.loadingDialog.setBackLocked(true);

            }
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog.setBackLocked(false);
                }
            });
        }
    }

    /**
     * 是否显示动画
     */
    public void showStyledDialog(boolean layered, String message) {
        if (!isFinishing() && !isDestroyed()) {
            // layered is passed only when a new dialog is built; a reused dialog keeps the style
            // it was created with.
            if (this.loadingDialog == null || this.loadingDialog.isStale()) {
                this.loadingDialog = new LoadingDialog(this, message, layered);
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                this.loadingDialog.setMessage(message);
                this.loadingDialog.show();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.setMessage(message);
                        loadingDialog.show();
                    }
                });
            }
        }
    }

    @Override
    protected boolean onPreCreate(Bundle savedInstanceState) {
        LocaleUtils.onCreate(this, savedInstanceState);
        // skipAppInit comes from the base class; app-wide setup runs only while ActionGate reports
        // not started, and ActionGate is started first inside this block.
        if (!skipAppInit() && !ActionGate.isStarted()) {
            ActionGate.init(getApplicationContext());
            ActionGate.start(getApplicationContext());
            StartupHelper.getInstance().attach(this, true);
            ResourceManager.getInstance().init(getApplicationContext());
            SdkInitializer.init(getApplicationContext(), new InitOptions()
                    .setAppCode(296).setAdConfig(AppConfigHolder.INSTANCE.getAdConfig())
                    .setInAppProducts(BillingHelper.PRODUCT_IDS)
                    .setCallback(new DefaultCallback())
                    .setDefaultProducts(BillingHelper.PRODUCT_IDS));
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleUtils.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onDestroy() {
        LocaleUtils.onDestroy(this);
        // Uses the same needsEventBus check as the registration in onInitialize, so the two calls
        // stay paired as long as the hook returns a constant.
        if (needsEventBus()) {
            AppBus.getInstance().unregister(this);
        }

        // isDestroyed() is already true here, so the dialog is dismissed directly; the dismiss
        // listener is cleared so it no longer refers to this dialog after destruction.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.setOnDismissListener(null);
        }
        super.onDestroy();
        LogUtil.info(getClass().getSimpleName(), "onDestroy..............");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.info(getClass().getSimpleName(), "onNewIntent..............");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.info(getClass().getSimpleName(), "onPause..............");
        CrashHandler.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.info(getClass().getSimpleName(), "onPause..............");
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        LogUtil.info(getClass().getSimpleName(), "onRestoreInstanceState..............");
    }

    @Override
    protected void onResume() {
        LocaleUtils.onResume(this);
        super.onResume();
        registerExceptionHandler();
    }


    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Subclasses can opt out of writing the restore keys; zero surface sizes are left out, and
        // checkMediaData reads a missing size back as 0.
        if (!isStateSaveDisabled()) {
            outState.putString("key_project", MediaDataRepository.INSTANCE.getProjectID());
            if (ResourcePaths.surfaceWidth != 0) {
                outState.putInt("key_surface_w", ResourcePaths.surfaceWidth);
            }
            if (ResourcePaths.surfaceHeight != 0) {
                outState.putInt("key_surface_h", ResourcePaths.surfaceHeight);
            }
        }
        if (shouldSaveData()) {
            // Runs on AppScope rather than on this activity, unlike the GLThread crash path, which
            // uses launchIn(this, ...).
            FragmentScopes.INSTANCE.launch(AppScope.INSTANCE, FragmentScopes.Threads.INSTANCE.io(),
                () -> forceSaveData());
        }
        LogUtil.info(getClass().getSimpleName(), "onSaveInstanceState..............");
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    public boolean isStateSaveDisabled() {
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtil.info(getClass().getSimpleName(), "onStart..............");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.info(getClass().getSimpleName(), "onStop..............");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Once layoutReady is true, the bars are reapplied, with a null bundle, each time the
        // window regains focus.
        if (hasFocus && layoutReady) {
            setupSystemBars(null);
        }
    }

    @Override
    public void recreate() {
        super.recreate();
        LogUtil.info(getClass().getSimpleName(), "recreate..............");

    }

    protected boolean fitsSystemWindows() {
        return true;
    }

    @Override
    protected View createContentView() {
        View view = super.createContentView();
        // On by default, so the root view is padded for the system bars; subclasses return false
        // from fitsSystemWindows to draw behind them.
        if (fitsSystemWindows()) {
            view.setFitsSystemWindows(true);
        }
        return view;
    }

    /**
     * 进行数据初始化的操作
     */
    @Override
    protected void onInitialize(@Nullable Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        // Registration happens before initData, so subscribers are live when the subclass setup
        // runs.
        if (needsEventBus()) {
            AppBus.getInstance().register(this);
        }
        initData(savedInstanceState);
    }

    @Override
    protected void onPrepare(@Nullable Bundle savedInstanceState) {
        // checkMediaData runs last, after prepareData and handleIntent, and may finish the
        // activity or send it to MainActivity.
        prepareData();
        handleIntent(getIntent());
        checkMediaData(savedInstanceState);
    }
}
