/*
 * Runs a full-screen photo preview inside PhotoSelectActivity. A ViewPager shows one zoomable
 * TouchImageView per photo, a text view shows "current/total", and two buttons either close the
 * preview or pass the current photo back to the activity. show() swaps in a new list, jumps to the
 * requested page without animation and makes the container visible. Later page changes keep the
 * counter up to date through onPageSelected. The pager and adapter share one list, so
 * getCurrentPhoto indexes that list with the pager's current item.
 */
package com.prisario.photoeditor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.view.TouchImageView;

import java.util.List;

import helper.ImageLoader;

import res.Drawables;
import res.Ids;

public class PreviewPager implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private TextView pageCountView;
    private ImageView closeButton;
    private ImageView confirmButton;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private View container;

    private PhotoSelectActivity activity;

    public PreviewPager(PhotoSelectActivity activity) {
        this.activity = activity;
        container = activity.findViewById(Ids.preview_layout);
        pageCountView = activity.findViewById(Ids.preview_page_count);
        closeButton = activity.findViewById(Ids.preview_back);
        confirmButton = activity.findViewById(Ids.preview_select);
        closeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        viewPager = activity.findViewById(Ids.preview_pager);
        adapter = new PhotoPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Precondition: show() must have run first, because the adapter's list stays null until
     * setPhotos is called.
     */
    public Photo getCurrentPhoto() {
        return adapter.getPhotos().get(viewPager.getCurrentItem());
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /**
     * isShown is true only when the container and all its ancestors are visible, so a hidden
     * parent also counts as not shown.
     */
    public boolean isPreviewShown() {
        return container.isShown();
    }

    /**
     * A confirmType of 1 shows the selected icon; any other value shows the unselected one.
     */
    public void setConfirmIcon(int confirmType) {
        confirmButton.setImageResource(confirmType == 1 ? Drawables.ic_preview_selected : Drawables.ic_preview_unselected);

    }

    public void show(List<Photo> photos, int index) {
        adapter.setPhotos(photos);
        // setCurrentItem to the page already shown does not fire onPageSelected, so the counter is
        // written here directly. For example, index 0 on a fresh pager with 4 photos gives "1/4".
        if (viewPager.getCurrentItem() == index) {
            pageCountView.setText("" + (index + 1) + "/" + adapter.getCount());
        }
        // Passing false jumps to the page without a smooth scroll. When the index differs from the
        // current page, onPageSelected then updates the counter.
        viewPager.setCurrentItem(index, false);
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides the action.
        if (v.getId() == Ids.preview_back) {
            hide();
        } else if (v.getId() == Ids.preview_select) {
            activity.onPreviewPhotoSelected(getCurrentPhoto());
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so position 2 of 5 photos shows "3/5".
        pageCountView.setText("" + (position + 1) + "/" + adapter.getCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class PhotoPagerAdapter extends PagerAdapter {
        private List<Photo> photos;
        private ViewGroup.LayoutParams layoutParams;

        public PhotoPagerAdapter() {
            // -1 is MATCH_PARENT for both width and height, so each page fills the pager. The same
            // params object is reused for every page.
            layoutParams = new ViewGroup.LayoutParams(-1, -1);
        }

        public List<Photo> getPhotos() {
            return this.photos;
        }

        public void setPhotos(List<Photo> photos) {
            this.photos = photos;
            // The pager asks getItemPosition for every live page here, and that decides whether
            // old pages survive.
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // instantiateItem returns the view itself, so the object passed back here is that
            // view.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos == null ? 0 : photos.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged.
            // Without it, pages could keep showing photos from the previous list.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is built each time the page is instantiated, and ImageLoader fills it
            // from the photo at this position.
            TouchImageView imageView = new TouchImageView(activity);
            imageView.setLayoutParams(layoutParams);
            ImageLoader.loadPhoto(activity, photos.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page key is the view itself, so identity comparison is enough.
            return view == object;
        }
    }

}
