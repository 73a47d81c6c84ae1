package com.prisario.photoeditor.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the photo editor's screens: inflates getLayoutId() as the content, optionally makes the
 * status bar transparent and lets the content fit the system windows, then calls initView.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int getLayoutId();

    /** Whether the content view keeps clear of the system bars. */
    protected boolean fitsSystemWindows() {
        return false;
    }

    /** Whether the status bar is drawn transparent over the content. */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /** Called once the content view is set; savedInstanceState is null on a fresh start. */
    protected abstract void initView(View view, Bundle savedInstanceState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isTransparentStatusBar()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        View view = getLayoutInflater().inflate(getLayoutId(), null, false);
        view.setFitsSystemWindows(fitsSystemWindows());
        setContentView(view);
        initView(view, savedInstanceState);
    }
}
