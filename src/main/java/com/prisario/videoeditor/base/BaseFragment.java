package com.prisario.videoeditor.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's fragments. onCreateView reads the arguments (readArguments and its other
 * names), builds the content with createContentView (layoutId inflated when it is not 0) and
 * hands the arguments to onInitData, which may read the views, then
 * onViewCreated runs the view hooks (initView and its other names) and starts the background load:
 * the load hooks run on a worker thread and their result is handed to the result hooks on the main
 * thread while the view still exists. A subclass overrides one name of each hook; the others stay
 * no-ops.
 */
public abstract class BaseFragment extends Fragment {

    private static final ExecutorService LOADER = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The content view, from onCreateView until onDestroyView. */
    protected View mRootView;

    /** Layout inflated by createContentView; 0 means the subclass builds the content itself. */
    protected int getLayoutId() {
        return 0;
    }

    /** The same layout under the name some pages override; it defaults to getLayoutId. */
    protected int getLayoutRes() {
        return getLayoutId();
    }

    protected View createContentView(@NonNull LayoutInflater inflater) {
        int id = getLayoutRes();
        if (id != 0) {
            return inflater.inflate(id, null, false);
        }
        return new FrameLayout(inflater.getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        readArguments(arguments);
        initArguments(arguments);
        handleArguments(arguments);
        parseArguments(arguments);
        mRootView = createContentView(inflater);
        onInitData(arguments);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        initView(view, inflater, savedInstanceState);
        onViewCreated(view, inflater, savedInstanceState);
        onInitView(view, inflater, savedInstanceState);
        onBindView(view, inflater, savedInstanceState);
        onViewReady(view, inflater, savedInstanceState);
        setupViews(view, inflater, savedInstanceState);
        onBindingViewCreated(view, inflater, savedInstanceState);
        restoreState(savedInstanceState);
        onReady(getExtraState());
        startLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mRootView = null;
    }

    /** The hosting activity as a BaseActivity (null when the host is another kind). */
    public BaseActivity getBaseActivity() {
        return getActivity() instanceof BaseActivity ? (BaseActivity) getActivity() : null;
    }

    /** The hosting activity as a BaseActivity, as getBaseActivity. */
    public BaseActivity getHostActivity() {
        return getBaseActivity();
    }

    /** Takes this fragment off its host's screen. */
    public void closeFragment() {
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /** A back press the host activity hands to this fragment; nothing happens by default. */
    public void onBackPressed() {
    }

    /** The same as getBaseActivity(). */
    public BaseActivity requireBaseActivity() {
        return (BaseActivity) requireActivity();
    }

    public BaseActivity baseActivity() {
        return getBaseActivity();
    }

    /** The same as getBaseActivity(). */
    public BaseActivity getAttachedActivity() {
        return getBaseActivity();
    }

    /** Leaves this page as a back press does (a page on the back stack is popped). */
    public void exitPage() {
        requireActivity().getOnBackPressedDispatcher().onBackPressed();
    }

    /** Hook for subclasses that style their views after the view hooks ran (e.g. colours). */
    protected void initTheme() {
    }

    /** The content view, or null outside onCreateView..onDestroyView. */
    @Nullable
    public View getRootView() {
        return mRootView;
    }

    /** The hosting activity while attached, when it is a BaseActivity (else null). */
    public BaseActivity activity;

    @Override
    public void onAttach(@NonNull android.content.Context context) {
        super.onAttach(context);
        activity = context instanceof BaseActivity ? (BaseActivity) context : null;
    }

    /** Runs the load hooks again (the same as startLoad). */
    public void run() {
        startLoad();
    }

    /** The same as startLoad. */
    public void loadDataAsync() {
        startLoad();
    }

    /** The same as startLoad. */
    public void startLoadData() {
        startLoad();
    }

    /** Runs task on a worker thread. */
    public void runTask(@NonNull kotlin.jvm.functions.Function0<kotlin.Unit> task) {
        LOADER.execute(task::invoke);
    }

    /** The same as runTask. */
    public void runInBackground(@NonNull kotlin.jvm.functions.Function0<kotlin.Unit> task) {
        runTask(task);
    }

    /** The same as getRootView(). */
    @Nullable
    public View getContentView() {
        return mRootView;
    }

    /** True while the fragment's view (and so its binding) exists. */
    public boolean hasBinding() {
        return mRootView != null;
    }

    public boolean isBindingAvailable() {
        return hasBinding();
    }

    /** True between onCreateView and onDestroyView. */
    public boolean isViewCreated() {
        return mRootView != null;
    }

    /** What the fragment does when its host hands it the back key (nothing by default). */
    public void onBackPressedAction() {
    }

    /** Runs the load hooks again on a worker thread and delivers the result. */
    public void startLoad() {
        LOADER.execute(() -> {
            Object result = null;
            try {
                result = runLoadHooks();
            } catch (Throwable t) {
                t.printStackTrace();
                return;
            }
            final Object data = result;
            MAIN.post(() -> {
                if (mRootView == null || !isAdded()) {
                    return;
                }
                onDataLoaded(data);
                onDataReady(data);
                onReceiveData(data);
                refreshData(data);
            });
        });
    }

    private Object runLoadHooks() {
        Object result = loadData();
        if (result == null) {
            result = loadInBackground();
        }
        if (result == null) {
            result = loadDataInBackground();
        }
        if (result == null) {
            result = loadMusicList();
        }
        return result;
    }

    // ---- argument hooks (one call with getArguments()) ----
    protected void readArguments(@Nullable Bundle arguments) {
    }

    protected void initArguments(@Nullable Bundle arguments) {
    }

    protected void handleArguments(@Nullable Bundle arguments) {
    }

    protected void parseArguments(@Nullable Bundle arguments) {
    }

    protected void onInitData(@Nullable Bundle arguments) {
    }

    // ---- view hooks (content view, inflater, saved state) ----
    protected void initView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    protected void onInitView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    protected void onViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    protected void setupViews(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    protected void onBindingViewCreated(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    /** Called after the view hooks with the saved state (null on a fresh start). */
    protected void restoreState(@Nullable Bundle savedInstanceState) {
    }

    /** State handed to onReady after the view hooks. */
    protected Object getExtraState() {
        return null;
    }

    protected void onReady(Object state) {
    }

    // ---- background load hooks (worker thread) ----
    protected Object loadData() {
        return null;
    }

    protected Object loadInBackground() {
        return null;
    }

    protected Object loadDataInBackground() {
        return null;
    }

    protected Object loadMusicList() {
        return null;
    }

    // ---- load result hooks (main thread) ----
    protected void onDataLoaded(Object data) {
    }

    protected void onDataReady(Object data) {
    }

    protected void onReceiveData(Object data) {
    }

    protected void refreshData(Object data) {
    }
}
