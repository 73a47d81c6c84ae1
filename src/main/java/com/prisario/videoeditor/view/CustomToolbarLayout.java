package com.prisario.videoeditor.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.Toolbar;

import video.maker.photo.music.slideshow.R;

/**
 * The title bar used at the top of the tool screens: a title and a navigation icon that acts as
 * the back key of the activity that set it up.
 */
public class CustomToolbarLayout extends Toolbar {

    public CustomToolbarLayout(@NonNull Context context) {
        super(context);
    }

    public CustomToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows title with the default back icon.
     */
    public void setup(@NonNull AppCompatActivity activity, String title) {
        setup(activity, title, R.drawable.vector_back);
    }

    public void setup(@NonNull AppCompatActivity activity, @StringRes int titleRes) {
        setup(activity, activity.getString(titleRes), R.drawable.vector_back);
    }

    /**
     * Shows title and icon; a tap on the icon is handled as the back key of activity.
     */
    public void setup(@NonNull AppCompatActivity activity, String title, @DrawableRes int navigationIcon) {
        setTitle(title);
        setNavigationIcon(navigationIcon);
        setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    /**
     * Shows title and backDrawable as activity's action bar, so that its options menu shows here.
     */
    public void setup(@NonNull AppCompatActivity activity, String title, @Nullable Drawable backDrawable) {
        // A title set before the bar becomes the action bar is kept over the activity's label.
        setTitle(title);
        activity.setSupportActionBar(this);
        setNavigationIcon(backDrawable);
        setNavigationOnClickListener(v -> activity.onBackPressed());
    }

    /**
     * Shows title and icon as activity's action bar (its options menu shows here); a tap on the
     * icon runs onNavigation.
     */
    public void setup(@NonNull AppCompatActivity activity, String title, @DrawableRes int navigationIcon,
            @NonNull View.OnClickListener onNavigation) {
        // A title set before the bar becomes the action bar is kept over the activity's label.
        setTitle(title);
        activity.setSupportActionBar(this);
        setNavigationIcon(navigationIcon);
        setNavigationOnClickListener(onNavigation);
    }

    /**
     * Shows title with the default back icon as activity's action bar, so that taps on its menu
     * reach the activity's onOptionsItemSelected.
     */
    public void setupToolbar(@NonNull AppCompatActivity activity, String title) {
        setup(activity, title, AppCompatResources.getDrawable(activity, R.drawable.vector_back));
    }

    /** This layout is the toolbar itself. */
    @NonNull
    public Toolbar getToolbar() {
        return this;
    }
}
