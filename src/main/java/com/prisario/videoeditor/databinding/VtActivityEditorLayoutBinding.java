/*
 * Binds the editor screen's layout to typed fields: inflate expands the layout resource, and bind
 * looks up each required child view by id, casts it to its declared type and passes them all to
 * the private constructor. bind is the only path to an instance, so every field comes from a view
 * found in the given hierarchy. The first id that is not found stops the lookup and raises an
 * exception naming that id. The root view must itself be a TranslucentBarConstraintLayout, and it
 * is held twice: as rootView for getRoot and as the public root field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.adv.BannerAdsContainer;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.CustomToolbarLayout;
import com.prisario.videoeditor.view.InterceptTabLayout;
import com.prisario.videoeditor.view.seekbar.MySeekbar;
import com.lb.library.translucent.TranslucentBarConstraintLayout;

import video.maker.photo.music.slideshow.R;

/**
 * Holds one reference per required view of the layout; the fields are final and set only by the
 * constructor, so a binding always reflects the hierarchy it was bound to.
 */
public final class VtActivityEditorLayoutBinding implements ViewBinding {
    /**
     * Returned by getRoot; it is the same object as the public root field.
     */
    @NonNull
    private final TranslucentBarConstraintLayout rootView;

    @NonNull
    public final CustomToolbarLayout customToolbarLayout;

    @NonNull
    public final FrameLayout flContainner;

    @NonNull
    public final InterceptTabLayout functionTabs;

    @NonNull
    public final ViewPager2 functionsPager;

    @NonNull
    public final BannerAdsContainer mainAdvBannerLayout;

    @NonNull
    public final MediaPreviewView mediaPreview;

    @NonNull
    public final MySeekbar mySeekbar;

    @NonNull
    public final AppCompatImageView previewPlay;

    @NonNull
    public final AppCompatImageView previewScreen;

    /**
     * Exposes the root view under a public field; bind fills it by casting rootView rather than by
     * an id lookup, so no null check covers it.
     */
    @NonNull
    public final TranslucentBarConstraintLayout root;

    @NonNull
    public final TextView rlExprot;

    private VtActivityEditorLayoutBinding(@NonNull TranslucentBarConstraintLayout rootView,
                                          @NonNull CustomToolbarLayout customToolbarLayout,
                                          @NonNull FrameLayout flContainner, @NonNull InterceptTabLayout functionTabs,
                                          @NonNull ViewPager2 functionsPager, @NonNull BannerAdsContainer mainAdvBannerLayout,
                                          @NonNull MediaPreviewView mediaPreview, @NonNull MySeekbar mySeekbar,
                                          @NonNull AppCompatImageView previewPlay, @NonNull AppCompatImageView previewScreen,
                                          @NonNull TranslucentBarConstraintLayout root, @NonNull TextView rlExprot) {
        this.rootView = rootView;
        this.customToolbarLayout = customToolbarLayout;
        this.flContainner = flContainner;
        this.functionTabs = functionTabs;
        this.functionsPager = functionsPager;
        this.mainAdvBannerLayout = mainAdvBannerLayout;
        this.mediaPreview = mediaPreview;
        this.mySeekbar = mySeekbar;
        this.previewPlay = previewPlay;
        this.previewScreen = previewScreen;
        this.root = root;
        this.rlExprot = rlExprot;
    }

    @NonNull
    public static VtActivityEditorLayoutBinding bind(@NonNull View rootView) {
        // Records the id currently being looked up so the exception at the end can report which
        // view was missing; it is reassigned before each lookup.
        int id;
        id = R.id.custom_toolbar_layout;
        // Each lookup sits inside the previous null check, so lookups run in this fixed order and
        // stop at the first missing view. For example, if function_tabs is absent, the toolbar and
        // container are found, id is left at function_tabs, and the exception names it.
        CustomToolbarLayout customToolbarLayout = (CustomToolbarLayout) ViewBindings.findChildViewById(rootView, R.id.custom_toolbar_layout);
        if (customToolbarLayout != null) {
            id = R.id.fl_containner;
            FrameLayout flContainner = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.fl_containner);
            if (flContainner != null) {
                id = R.id.function_tabs;
                InterceptTabLayout functionTabs = (InterceptTabLayout) ViewBindings.findChildViewById(rootView, R.id.function_tabs);
                if (functionTabs != null) {
                    id = R.id.functions_view_pager;
                    ViewPager2 functionsPager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.functions_view_pager);
                    if (functionsPager != null) {
                        id = R.id.main_adv_banner_layout;
                        BannerAdsContainer mainAdvBannerLayout = (BannerAdsContainer) ViewBindings.findChildViewById(rootView, R.id.main_adv_banner_layout);
                        if (mainAdvBannerLayout != null) {
                            id = R.id.media_preview;
                            MediaPreviewView mediaPreview = (MediaPreviewView) ViewBindings.findChildViewById(rootView, R.id.media_preview);
                            if (mediaPreview != null) {
                                id = R.id.my_seekbar;
                                MySeekbar mySeekbar = (MySeekbar) ViewBindings.findChildViewById(rootView, R.id.my_seekbar);
                                if (mySeekbar != null) {
                                    id = R.id.preview_play;
                                    AppCompatImageView previewPlay = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.preview_play);
                                    if (previewPlay != null) {
                                        id = R.id.preview_screen;
                                        AppCompatImageView previewScreen = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.preview_screen);
                                        if (previewScreen != null) {
                                            // The root is cast rather than looked up, so it must
                                            // be a TranslucentBarConstraintLayout or this line
                                            // throws ClassCastException before rl_exprot is
                                            // checked.
                                            TranslucentBarConstraintLayout root = (TranslucentBarConstraintLayout) rootView;
                                            id = R.id.rl_exprot;
                                            TextView rlExprot = (TextView) ViewBindings.findChildViewById(rootView, R.id.rl_exprot);
                                            if (rlExprot != null) {
                                                // Reached only when all ten id lookups have
                                                // succeeded; the cast rootView fills both the
                                                // private rootView and the public root field.
                                                return new VtActivityEditorLayoutBinding((TranslucentBarConstraintLayout) rootView, customToolbarLayout, flContainner, functionTabs, functionsPager, mainAdvBannerLayout, mediaPreview, mySeekbar, previewPlay, previewScreen, root, rlExprot);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed lookup falls through to here, and getResourceName turns the recorded
        // numeric id into its resource name for the message. Callers therefore receive either a
        // complete binding or an exception, never null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    public static VtActivityEditorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root's layout parameters are not resolved against any
        // container and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VtActivityEditorLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view afterward, so the returned
        // view is the inflated layout itself rather than the parent, which is what bind expects.
        View root = inflater.inflate(R.layout.vt_activity_editor_layout, parent, false);
        // A non-null parent is required when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public TranslucentBarConstraintLayout getRoot() {
        return rootView;
    }
}
