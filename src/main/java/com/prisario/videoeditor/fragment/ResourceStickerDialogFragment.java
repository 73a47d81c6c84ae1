/*
 * Builds a bottom-anchored sticker picker dialog made of a tab strip and a paged set of sticker
 * pages. onCreateView calls setupViews, which fills the shared fragments list only when it is
 * empty, in this order: history, gallery, four built-in sets, one page per GIF entry in
 * gif_data.json, and one page per repository group not named "Line". It then sets the tab icons,
 * loading group icons through Glide. Selecting a tab refreshes or fills that page through
 * updateTabFragment and persists the index. onViewCreated then selects either the group given to
 * setPendingGroupName or the last selected tab, and registers the store launcher, whose result
 * selects the returned group's tab. groupTabIndex skips "Line" groups exactly as setupViews does,
 * so group indices map to the same tab positions.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.videoeditor.activity.StickerStoreActivity;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.DialogHelper;
import com.prisario.videoeditor.view.NoScrollViewPager;

import com.prisario.videoeditor.utils.Logger;

import repository.StickerRepository;

import download.StickerDownloader;
import server.ServerUrls;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import util.StreamUtils;

import video.maker.photo.music.slideshow.R;

public class ResourceStickerDialogFragment extends MyStickerDialogFragment {
    /**
     * Becomes true once setupViews has read groups; onViewCreated checks it before walking the
     * list.
     */
    boolean groupsLoaded = false;
    List<ResourceBean.GroupBean> groups = null;
    /**
     * Set by setPendingGroupName, consumed once in onViewCreated and then cleared.
     */
    String pendingGroupName = null;
    /**
     * Icons for the fixed tabs in pager order; its length (10) is also the position of the first
     * group tab, so it must match the six fixed pages plus the four GIF pages.
     */
    final int[] tabIcons = {
            R.drawable.icon_sticker_history,
            R.drawable.vector_sticker_gallery,
            R.mipmap.sticker_1_1,
            R.mipmap.sticker_gif1,
            R.mipmap.sticker_2_1,
            R.mipmap.sticker_3_2,
            R.mipmap.sticker_gif2,
            R.mipmap.sticker_gif3,
            R.mipmap.sticker_gif4,
            R.mipmap.sticker_gif5,
    };

    /**
     * Registered in onViewCreated; onStoreClick depends on that having happened.
     */
    private ActivityResultLauncher<Unit> storeLauncher;

    /**
     * Bound to btn_store in setupViews.
     */
    private void onStoreClick(View ignored) {
        // 跳转到贴图商店
        storeLauncher.launch(Unit.INSTANCE);
    }

    /**
     * Posted from onViewCreated so that the strip shows its first tabs when one of the first three
     * is selected.
     */
    private void resetScroll () {
        tabLayout.scrollTo(0,0);
    }

    /**
     * Counts the non-"Line" groups before groupIndex and adds them to the fixed tab count; for
     * groups [A, Line, B], index 2 gives 10 + 1 = 11 because Line has no tab.
     */
    private int groupTabIndex(int groupIndex) {
        int tab = tabIcons.length;
        for (int k = 0; k < groupIndex; k++) {
            if (!"Line".equals(groups.get(k).getGroup_name())) {
                tab++;
            }
        }
        return tab;
    }

    /**
     * Resolves each name to a resource id of the given type in the activity's package; an unknown
     * name yields id 0. Only "raw" resources are flagged as local, and every entry gets an empty
     * path.
     */
    protected List<StickerGalleryData> createGalleryData(String[] names, String type) {
        List<StickerGalleryData> groups = new ArrayList<>();

        boolean isLocal = "raw".equals(type);
        for (int i = 0; i < names.length; i++) {

            int id = getResources().getIdentifier(names[i], type, getActivity().getPackageName());
            groups.add(new StickerGalleryData("", isLocal, id, false));
        }
        return groups;
    }

    protected void setupViews(final View view) {
        view.findViewById(R.id.btn_store).setOnClickListener(this::onStoreClick);

        tabLayout = (TabLayout) view.findViewById(R.id.sticker_tab);
        NoScrollViewPager vp = (NoScrollViewPager) view.findViewById(R.id.sticker_view_pager);
        // True only on first creation; when the dialog is rebuilt, the existing pages are reused
        // and only the adapter and tabs are rebuilt.
        boolean create = fragments.isEmpty();

        // Positions 0 to 5 here are the indices that updateTabFragment switches on; the true flag
        // marks position 3, the set it fills from raw resources.
        if (create) {
            fragments.add(new HistoryStickerFragment());
            fragments.add(new GalleryStickerFragment());
            fragments.add(new AddStickerFragment(false));
            fragments.add(new AddStickerFragment(true));
            fragments.add(new AddStickerFragment(false));
            fragments.add(new AddStickerFragment(false));
        }

        List<StickerGifEntity> result = null;

        try {
            // The TypeToken keeps the generic list type, so Gson builds StickerGifEntity objects;
            // if the read throws, result stays null.
            InputStream assetsJson = getResources().getAssets().open("gif_data.json");
            String jsonData = StreamUtils.read(assetsJson);
            Type type = new TypeToken<ArrayList<StickerGifEntity>>() {
            }.getType();
            result = new Gson().fromJson(jsonData, type);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // GIF page icons matched to JSON entries by position, so the creation loop reads at most
        // four entries safely.
        List<Integer> list = new ArrayList<>();

        list.add(R.mipmap.sticker_gif2);
        list.add(R.mipmap.sticker_gif3);
        list.add(R.mipmap.sticker_gif4);
        list.add(R.mipmap.sticker_gif5);

        // Needs result to be non-null, that is, the asset must have been read.
        if (create) {
            for (int i = 0; i < result.size(); i++) {
                fragments.add(StickerGifFragment.newInstance(result.get(i), list.get(i)));
            }
        }

        // The field and the local alias share the repository's list, and groupsLoaded is flipped
        // right after so onViewCreated can rely on it.
        List<ResourceBean.GroupBean> list2 = groups = StickerRepository.getInstance(getContext()).getStickers();
        groupsLoaded = true;
        // Every group is considered: with 8 groups, indices 0 to 7 are used.
        int groupsCount = list2.size();

        if (create) {
            for (int i = 0; i < groupsCount; i++) {
                if ("Line".equals(groups.get(i).getGroup_name())) {
                    continue;
                }
                fragments.add(PhotoLibStickerFragment.newInstance(groups.get(i)));
            }
        }

        // No titles are passed, because the tabs show icons only.
        vp.setAdapter(new TitlePagerViewAdapter(getChildFragmentManager(), fragments, null));
        vp.setEnableScroll(true);
        tabLayout.setupWithViewPager(vp);
        for (int i = 0; i < tabIcons.length; i++) {
            tabLayout.getTabAt(i).setIcon(tabIcons[i]);
        }
        // j counts only the groups that got a page, so j + tabIcons.length is that group's tab;
        // with groups [A, Line, B], B lands on tab 11.
        int j = 0;
        for (int i = 0; i < groupsCount; i++) {
            if ("Line".equals(groups.get(i).getGroup_name())) {
                continue;
            }
            final int tabIndex = j + tabIcons.length;
            // Placeholder icon set before the asynchronous load below.
            tabLayout.getTabAt(tabIndex).setIcon(R.drawable.loading_fail);
            // The group background doubles as the tab icon; it is cached locally under the url's hash
            String fileName = ServerUrls.getCacheDir() + groups.get(i).getGroup_bg_url().hashCode();
            String url = ServerUrls.getBaseUrl() + groups.get(i).getGroup_bg_url();

            // A cached file is loaded from disk. Otherwise the icon is loaded from the url while
            // StickerDownloader receives the same url and the cache path that this check looks
            // for.
            if (new File(fileName).exists()) {
                Glide
                        .with(requireActivity())
                        .load(fileName)
                        
                        .into(new TabIconTarget(tabLayout.getTabAt(tabIndex)));
            } else {
                Glide
                        .with(requireActivity())
                        .load(url)
                        
                        .into(new TabIconTarget(tabLayout.getTabAt(tabIndex)));
                StickerDownloader.download(
                        url,
                        fileName,
                        true,
                        null
                );
            }
            j++;
        }

        // Each selection first updates the page's content, then records and persists the index.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                Logger.log("MyStickerDialogFragment", "loadIdsAndSetData index: " + index);
                updateTabFragment(fragments.get(index), index);
                selectedTab = index;
                SharedPreferencesUtil.setStickerTabIndex(selectedTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Gives each tab 12dp margins on both sides.
        adjustTabIconSpacing(tabLayout, DensityUtils.dp2px(getContext(), 12));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Index 0 and 1 refresh the history and gallery pages. Indices 2 to 5 read a string array of
     * resource names: 3 uses "raw", so its entries are flagged local, and the others use "mipmap".
     * From index 6 on, resIds stays the empty array, so the list is empty and only a
     * StickerGifFragment reloads; group pages match neither type and are left as they are.
     */
    protected void updateTabFragment(Fragment fragment, int index) {
        if (index == 0) {
            HistoryStickerFragment stickerFragment = (HistoryStickerFragment) fragment;
            stickerFragment.refresh();
            Logger.log("HistoryStickerFragment", "MySticker update hashCode" + stickerFragment.hashCode());
            return;
        } else if (index == 1) {
            GalleryStickerFragment galleryStickerFragment = (GalleryStickerFragment) fragment;
            galleryStickerFragment.refresh();
            return;
        }

        // Starts as an empty array rather than null, so the check below holds for every index.
        String[] resIds = new String[0];
        String type = "mipmap";

        if (index == 2) {
            resIds = getResources().getStringArray(R.array.sticker_1);
            type = "mipmap";
        } else if (index == 3) {
            resIds = getResources().getStringArray(R.array.sticker_gif_emo);
            type = "raw";
        } else if (index == 4) {
            resIds = getResources().getStringArray(R.array.sticker_2);
            type = "mipmap";
        } else if (index == 5) {
            resIds = getResources().getStringArray(R.array.sticker_3);
            type = "mipmap";
        }

        if (resIds != null) {
            List<StickerGalleryData> list = createGalleryData(resIds, type);

            if (fragment instanceof AddStickerFragment) {
                ((AddStickerFragment) fragment).setData(list);
            }
            if (fragment instanceof StickerGifFragment) {
                ((StickerGifFragment) fragment).reload();
            }
        }
    }

    /**
     * Posted so it runs after the strip is laid out. It reaches the tab strip and each tab's icon
     * view through private fields whose names are picked by SDK level. Each tab's padding is
     * cleared, its width set to icon width + 20dp and its side margins set to pxDimen; for
     * example, a 72px icon at density 3 gives 72 + 60 = 132px with 36px margins for 12dp.
     */
    protected void adjustTabIconSpacing(final TabLayout tabs, final int pxDimen) {
        tabs.post(Build.VERSION.SDK_INT < 28
                ? new Runnable() {
            @Override
            public void run() {
                try {
                    Field field = tabs.getClass().getDeclaredField("mTabStrip");
                    field.setAccessible(true);
                    ViewGroup layout = (LinearLayout) field.get(tabs);
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View child = layout.getChildAt(i);
                        field = child.getClass().getDeclaredField("mIconView");
                        field.setAccessible(true);
                        ImageView view = (ImageView) field.get(child);
                        child.setPadding(0, 0, 0, 0);

                        int newWidth = view.getWidth();
                        // An icon not yet laid out reports 0, so it is measured with unspecified
                        // specs to get its natural width.
                        if (newWidth == 0) {
                            view.measure(0, 0);
                            newWidth = view.getMeasuredWidth();
                        }
                        newWidth = newWidth + DensityUtils.dp2px(getActivity(), 20f);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = (newWidth);
                        int margin = pxDimen;
                        params.rightMargin = (margin);
                        params.leftMargin = (margin);
                        params.bottomMargin = (0);
                        params.topMargin = (0);
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        } : new Runnable() {
            @Override
            public void run() {
                try {
                    Field field = tabs.getClass().getDeclaredField("slidingTabIndicator");
                    field.setAccessible(true);
                    ViewGroup layout = (LinearLayout) field.get(tabs);
                    for (int i = 0; i < layout.getChildCount(); i++) {
                        View child = layout.getChildAt(i);
                        field = child.getClass().getDeclaredField("iconView");
                        field.setAccessible(true);
                        ImageView view = (ImageView) field.get(child);
                        child.setPadding(0, 0, 0, 0);

                        int newWidth = view.getWidth();
                        if (newWidth == 0) {
                            view.measure(0, 0);
                            newWidth = view.getMeasuredWidth();
                        }
                        newWidth = newWidth + DensityUtils.dp2px(getActivity(), 20f);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
                        params.width = (newWidth);
                        int margin = pxDimen;
                        params.rightMargin = (margin);
                        params.leftMargin = (margin);
                        params.bottomMargin = (0);
                        params.topMargin = (0);
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes effect only if set before onViewCreated runs.
     */
    @Override
    public void setPendingGroupName(String pendingGroupName) {
        this.pendingGroupName = pendingGroupName;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        // Style 2 is DialogFragment.STYLE_NO_FRAME.
        super.setStyle(2, android.R.style.Theme_Holo_Light);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View rootView = inflater.inflate(R.layout.pop_add_sticker_with_lib_layout, container, false);
        // Runs before onViewCreated, so groups and tabs exist when the selection logic there runs.
        setupViews(rootView);
        return rootView;
    }

    /**
     * Left empty, so nothing is written to the bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        // Focus is blocked while the decor view is set up and the attributes are applied, and
        // restored by clearFlags at the end.
        getDialog().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        DialogHelper.INSTANCE.setupDecorView(getDialog().getWindow().getDecorView());
        window.setDimAmount(0.0f); //设置背景透明度
        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Full width, a fixed dp_240 height, anchored to the bottom with no dimming behind.
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = (int) getResources().getDimension(R.dimen.dp_240);
        window.setAttributes(attributes);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pending group name takes priority over the stored tab. Each group with a matching name
        // other than "Line" has its tab selected, so with duplicates the last match wins. The name
        // is cleared even when groups were not loaded.
        if (pendingGroupName != null) {
            if (groupsLoaded) {
                for (int i = 0; i < groups.size(); i++) {
                    if (groups.get(i).getGroup_name().equals(pendingGroupName) && !"Line".equals(pendingGroupName)) {
                        tabLayout.getTabAt(groupTabIndex(i)).select();
                    }
                }
            }
            pendingGroupName = null;
        } else {
            // Tab 0 is already selected by default, so only a positive index within range is
            // selected again.
            if (selectedTab > 0 && selectedTab < tabLayout.getTabCount()) {
                tabLayout.getTabAt(selectedTab).select();
            }
            if (selectedTab < 3) {
                tabLayout.post(this::resetScroll);
            }
        }

        // The store returns a group name; its tab is selected the same way as for a pending name.
        storeLauncher = registerForActivityResult(
                new StickerStoreActivity.StickerStoreContact(),
                new ActivityResultCallback<String>() {
                    @Override
                    public void onActivityResult(String s) {
                        for (int i = 0; i < groups.size(); i++) {
                            if (groups.get(i).getGroup_name().equals(s) && !"Line".equals(s)) {
                                tabLayout.getTabAt(groupTabIndex(i)).select();
                            }
                        }
                    }
                }
        );
    }
}
