package com.prisario.videoeditor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.SingleFragmentWithToolbarBinding;

/**
 * A screen made of a toolbar (title from getTitleRes, back arrow that goes back) above a single
 * fragment, which subclasses create in createFragment (or createContentFragment). The fragment is
 * added once; after recreation the restored one is kept.
 */
public abstract class SingleFragmentWithToolbarActivity extends BaseActivity {

    private static final String FRAGMENT_TAG = "single_fragment";

    private SingleFragmentWithToolbarBinding binding;

    /** The screen title; 0 shows none. */
    public int getTitleRes() {
        return getTitleResId();
    }

    /** The same as getTitleRes, for subclasses that name it so. */
    public int getTitleResId() {
        return 0;
    }

    /** The content fragment; by default createContentFragment(). Null shows no fragment. */
    @Nullable
    public Fragment createFragment() {
        return createContentFragment();
    }

    /** The content fragment, for subclasses whose fragment is a ViewBindingFragment. */
    @Nullable
    public ViewBindingFragment<? extends ViewBinding> createContentFragment() {
        return null;
    }

    /** Binding of the toolbar and fragment container layout (set from onCreate on). */
    public ViewBinding getBinding() {
        return binding;
    }

    /** The fragment shown in the container, or null. */
    @Nullable
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /** Same as getCurrentFragment. */
    @Nullable
    public Fragment getContentFragment() {
        return getCurrentFragment();
    }

    @Override
    protected View createContentView() {
        binding = SingleFragmentWithToolbarBinding.inflate(getLayoutInflater());
        if (fitsSystemWindows()) {
            binding.getRoot().setFitsSystemWindows(true);
        }
        return binding.getRoot();
    }

    @Override
    protected void initView(View v, Bundle savedInstanceState) {
        super.initView(v, savedInstanceState);
        onInitView(v, savedInstanceState);
    }

    /** Sets up the toolbar and adds the content fragment. */
    protected void onInitView(View view, Bundle savedInstanceState) {
        if (getSupportActionBar() == null) {
            setSupportActionBar(binding.toolbar);
        }
        int titleRes = getTitleRes();
        if (titleRes != 0) {
            binding.toolbar.setTitle(titleRes);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(titleRes);
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        binding.toolbar.setNavigationOnClickListener(v -> getOnBackPressedDispatcher().onBackPressed());
        if (getCurrentFragment() == null) {
            Fragment fragment = createFragment();
            if (fragment != null) {
                getSupportFragmentManager().beginTransaction()
                        .replace(binding.fragmentContainer.getId(), fragment, FRAGMENT_TAG)
                        .commitNow();
            }
        }
    }

    @Override
    protected void onInitialize(@Nullable Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        initListener(savedInstanceState);
    }

    /** Hook for registering listeners, called once the screen is set up. */
    protected void initListener(@Nullable Bundle savedInstanceState) {
    }
}
