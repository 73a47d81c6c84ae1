/*
 * Turns an activity_main view tree into one object with typed fields: twenty-four descendant
 * views, one nested binding for an included section, and the root LinearLayout. inflate builds the
 * tree and passes its root to bind. bind fetches each id in a fixed order, wraps the pro_entry
 * view in its own binding, and then calls the private constructor. If any lookup returns null,
 * bind stops at that id and throws with its resource name. Callers reach the home screen views
 * only through the final fields, all set once when the binding is built.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import video.maker.photo.music.slideshow.R;

/**
 * Binds activity_main, the home screen: top bar (title, VIP, settings), the Pro strip, the banner, the create / edit / slideshow entries, the three-page function pager with its indicator, and the recent project card or its empty text.
 */
public final class ActivityMainBinding implements ViewBinding {
    /**
     * The LinearLayout handed to bind, kept private and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bannerText;

    @NonNull
    public final FrameLayout clickBanner;

    @NonNull
    public final TextView clickCreate;

    @NonNull
    public final TextView clickEdit;

    @NonNull
    public final TextView clickSlideshow;

    @NonNull
    public final ImageView coverImage;

    @NonNull
    public final TextView dateText;

    @NonNull
    public final TextView durationText;

    @NonNull
    public final TextView emptyView;

    @NonNull
    public final ViewPager2 functionPager;

    /**
     * Typed as TextView despite its prefix, as is ivVip. The field type follows the class named in
     * the lookup in bind, and the view found under iv_setting must be a TextView or bind fails
     * with ClassCastException.
     */
    @NonNull
    public final TextView ivSetting;

    @NonNull
    public final TextView ivVip;

    @NonNull
    public final LinearLayout llMyDrafts;

    @NonNull
    public final TextView myDraftsText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView pageIndicator;

    /**
     * Holds a nested binding rather than a view. Its children are reached through proEntry's own
     * fields, and its root is the view found under pro_entry.
     */
    @NonNull
    public final MainProEntryBinding proEntry;

    @NonNull
    public final ImageView recentIcon;

    @NonNull
    public final LinearLayout recentItem;

    @NonNull
    public final LinearLayout recentPanel;

    @NonNull
    public final TextView recentTitle;

    @NonNull
    public final LinearLayout titleBar;

    @NonNull
    public final ImageView titleIcon;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final RelativeLayout topBar;

    /**
     * Only bind calls this, after confirming every argument is non-null. The argument order must
     * match the constructor call in bind exactly. Most parameters are TextView or LinearLayout, so
     * a swap would compile silently.
     */
    private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TextView bannerText, @NonNull FrameLayout clickBanner, @NonNull TextView clickCreate, @NonNull TextView clickEdit, @NonNull TextView clickSlideshow, @NonNull ImageView coverImage, @NonNull TextView dateText, @NonNull TextView durationText, @NonNull TextView emptyView, @NonNull ViewPager2 functionPager, @NonNull TextView ivSetting, @NonNull TextView ivVip, @NonNull LinearLayout llMyDrafts, @NonNull TextView myDraftsText, @NonNull TextView nameText, @NonNull ImageView pageIndicator, @NonNull MainProEntryBinding proEntry, @NonNull ImageView recentIcon, @NonNull LinearLayout recentItem, @NonNull LinearLayout recentPanel, @NonNull TextView recentTitle, @NonNull LinearLayout titleBar, @NonNull ImageView titleIcon, @NonNull TextView titleText, @NonNull RelativeLayout topBar) {
        this.rootView = rootView;
        this.bannerText = bannerText;
        this.clickBanner = clickBanner;
        this.clickCreate = clickCreate;
        this.clickEdit = clickEdit;
        this.clickSlideshow = clickSlideshow;
        this.coverImage = coverImage;
        this.dateText = dateText;
        this.durationText = durationText;
        this.emptyView = emptyView;
        this.functionPager = functionPager;
        this.ivSetting = ivSetting;
        this.ivVip = ivVip;
        this.llMyDrafts = llMyDrafts;
        this.myDraftsText = myDraftsText;
        this.nameText = nameText;
        this.pageIndicator = pageIndicator;
        this.proEntry = proEntry;
        this.recentIcon = recentIcon;
        this.recentItem = recentItem;
        this.recentPanel = recentPanel;
        this.recentTitle = recentTitle;
        this.titleBar = titleBar;
        this.titleIcon = titleIcon;
        this.titleText = titleText;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Short form for callers with no container: no parent, no attach, so the root has no
        // layout params until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach. parent only supplies layout params for the root,
        // and the inflater returns the root itself, which bind needs.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // parent must be non-null in this branch, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Bound after the optional add, so the returned object describes the same views the parent
        // now holds.
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // Lives outside the labeled block so that, after a break, it still names the lookup that
        // failed.
        int id;
        // Every lookup writes id before searching, so a null at any step leaves id pointing at
        // that step. The checks run top to bottom, so with both banner_text and top_bar absent,
        // the error names banner_text.
        missingId: {
            id = R.id.banner_text;
            // Searches beneath rootView. A view with this id but of another class throws
            // ClassCastException on assignment rather than reaching the missing-id exit.
            TextView bannerText = ViewBindings.findChildViewById(rootView, id);
            if (bannerText == null) {
                break missingId;
            }

            id = R.id.click_banner;
            FrameLayout clickBanner = ViewBindings.findChildViewById(rootView, id);
            if (clickBanner == null) {
                break missingId;
            }

            id = R.id.click_create;
            TextView clickCreate = ViewBindings.findChildViewById(rootView, id);
            if (clickCreate == null) {
                break missingId;
            }

            id = R.id.click_edit;
            TextView clickEdit = ViewBindings.findChildViewById(rootView, id);
            if (clickEdit == null) {
                break missingId;
            }

            id = R.id.click_slideshow;
            TextView clickSlideshow = ViewBindings.findChildViewById(rootView, id);
            if (clickSlideshow == null) {
                break missingId;
            }

            id = R.id.cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }

            id = R.id.empty_view;
            TextView emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.function_pager;
            ViewPager2 functionPager = ViewBindings.findChildViewById(rootView, id);
            if (functionPager == null) {
                break missingId;
            }

            id = R.id.iv_setting;
            TextView ivSetting = ViewBindings.findChildViewById(rootView, id);
            if (ivSetting == null) {
                break missingId;
            }

            id = R.id.iv_vip;
            TextView ivVip = ViewBindings.findChildViewById(rootView, id);
            if (ivVip == null) {
                break missingId;
            }

            id = R.id.ll_my_drafts;
            LinearLayout llMyDrafts = ViewBindings.findChildViewById(rootView, id);
            if (llMyDrafts == null) {
                break missingId;
            }

            id = R.id.my_drafts_text;
            TextView myDraftsText = ViewBindings.findChildViewById(rootView, id);
            if (myDraftsText == null) {
                break missingId;
            }

            id = R.id.name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.page_indicator;
            ImageView pageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (pageIndicator == null) {
                break missingId;
            }

            id = R.id.pro_entry;
            // Kept as a plain View, because it is handed whole to the nested binding below instead
            // of being stored directly.
            View proEntryView = ViewBindings.findChildViewById(rootView, id);
            if (proEntryView == null) {
                break missingId;
            }
            // Runs only after the null check above, so bind on the nested binding always receives
            // a found view. It builds a separate binding over that part of the tree.
            MainProEntryBinding proEntry = MainProEntryBinding.bind(proEntryView);

            id = R.id.recent_icon;
            ImageView recentIcon = ViewBindings.findChildViewById(rootView, id);
            if (recentIcon == null) {
                break missingId;
            }

            id = R.id.recent_item;
            LinearLayout recentItem = ViewBindings.findChildViewById(rootView, id);
            if (recentItem == null) {
                break missingId;
            }

            id = R.id.recent_panel;
            LinearLayout recentPanel = ViewBindings.findChildViewById(rootView, id);
            if (recentPanel == null) {
                break missingId;
            }

            id = R.id.recent_title;
            TextView recentTitle = ViewBindings.findChildViewById(rootView, id);
            if (recentTitle == null) {
                break missingId;
            }

            id = R.id.title_bar;
            LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.title_icon;
            ImageView titleIcon = ViewBindings.findChildViewById(rootView, id);
            if (titleIcon == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.top_bar;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // rootView has to be a LinearLayout. Any other root type fails this cast even when
            // every child lookup succeeded.
            return new ActivityMainBinding((LinearLayout) rootView, bannerText, clickBanner, clickCreate, clickEdit, clickSlideshow, coverImage, dateText, durationText, emptyView, functionPager, ivSetting, ivVip, llMyDrafts, myDraftsText, nameText, pageIndicator, proEntry, recentIcon, recentItem, recentPanel, recentTitle, titleBar, titleIcon, titleText, topBar);
        }
        // Converts the saved id into its full resource name for the error text.
        String missingId = rootView.getResources().getResourceName(id);
        // Ends bind without returning a binding. The message is the fixed prefix joined to the
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
