/*
 * Builds the frame tab of the shop. It reads frame.json from the assets on a background executor
 * and parses it with Gson into a FrameBean. Then, on the UI thread, it fills a horizontal row of
 * type tabs and a ViewPager holding one ShopFramePage per type. selectedIndex is shared by both
 * widgets: tapping a tab moves the pager, and swiping the pager moves the tab highlight and
 * scrolls the tab row to the match. Until parsing finishes, neither widget has an adapter.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import pager.PagerItem;

import com.google.gson.Gson;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import helper.FrameTypeNames;

import shoppage.ShopFramePage;

import utils.DisplayUtil;
import utils.StreamUtil;

import res.Ids;
import res.Layouts;

public class ShopFramePager extends PagerItem {
    private RecyclerView typeList;
    private ViewPager viewPager;
    private FrameTypePagerAdapter pagerAdapter;
    private TypeAdapter typeAdapter;
    private CenterLayoutManager layoutManager;
    /**
     * Index of the highlighted type. The tab holders and the pager listener both read and write
     * it, and it starts at 0, the pager's first page.
     */
    private int selectedIndex;
    /**
     * Assigned on the background thread and read on the UI thread only from the posted runnable or
     * the adapters set up there.
     */
    private FrameBean frameBean;

    public ShopFramePager(AppCompatActivity activity) {
        super(activity);
        initViews();
        initDefaults();
    }

    private void initViews() {
        // Inflated with no parent; the view is placed into a container later through attach.
        contentView = activity.getLayoutInflater().inflate(Layouts.layout_shop_frame_pager, null);
        typeList = contentView.findViewById(Ids.frame_type_recycler);
        viewPager = contentView.findViewById(Ids.frame_view_pager);


        worker.BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // File reading and JSON parsing run off the main thread. The whole asset is
                    // read into one string before Gson parses it.
                    String json = StreamUtil.readString(activity.getResources().getAssets().open("frame.json"));
                    frameBean = new Gson().fromJson(json, FrameBean.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Views may be touched only on the main thread, so adapter setup is posted there
                // after parsing.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (frameBean != null) {
                            setupPager();
                        }
                    }
                });
            }
        });

    }


    private void setupPager() {
        int padding = DisplayUtil.dpToPx(activity, 8.0F);
        // The same views found in initViews are looked up again here; both fields point at the
        // same widgets.
        typeList = contentView.findViewById(Ids.frame_type_recycler);
        // Spacing is 8dp converted to pixels for this screen's density.
        typeList.addItemDecoration(new LinearItemDecoration(padding, true, false, padding, padding));
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        typeList.setLayoutManager(layoutManager);
        typeAdapter = new TypeAdapter();
        typeList.setAdapter(typeAdapter);

        viewPager = contentView.findViewById(Ids.frame_view_pager);
        pagerAdapter = new FrameTypePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab tap sets selectedIndex before moving the pager. The equal index then skips
                // this block, so one change is never handled twice.
                if (selectedIndex != position) {
                    selectedIndex = position;
                    typeAdapter.refreshSelection();
                    // A fresh RecyclerView.State is passed because the layout manager's smooth
                    // scroll needs one and no live state is at hand here.
                    layoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initDefaults() {

    }


    @Override
    public void attach(ViewGroup parent) {
        super.attach(parent);
    }

    @Override
    public void detach() {
        super.detach();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    private class FrameTypePagerAdapter extends BasePagerItemAdapter {

        public FrameTypePagerAdapter() {
        }

        @Override
        public int getCount() {
            return frameBean == null ? 0 : frameBean.getTypes().size();
        }

        /**
         * Does a linear pass over all frames and keeps those whose type equals the given key, in
         * their original order. It returns an empty list if none match.
         */
        private List<FrameBean.Frame> framesOfType(String type) {
            List<FrameBean.Frame> frames = new ArrayList<>();
            List<FrameBean.Frame> allFrames = frameBean.getFrames();
            for (FrameBean.Frame frame : allFrames) {
                if (frame.getType().equals(type)) {
                    frames.add(frame);
                }
            }
            return frames;
        }

        @Override
        public PagerItem createItem(int position) {
            // Each page gets only the frames of the type at this position.
            return new ShopFramePage(activity, framesOfType(frameBean.getTypes().get(position).getType()));
        }
    }

    class FrameTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public FrameTypeHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(Ids.type_title);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // FrameTypeNames turns the type key into the label shown on the tab.
            titleView.setText(FrameTypeNames.getName(activity, frameBean.getTypes().get(position).getType()));
            updateSelection(position);
        }

        public void updateSelection(int position) {
            // The selected state lets the tab's styling mark the current type. Exactly one
            // position matches selectedIndex.
            titleView.setSelected(selectedIndex == position);
        }


        @Override
        public void onClick(View v) {
            int index = getAdapterPosition();
            if (selectedIndex != index) {
                selectedIndex = index;
                // Jumping without animation fires onPageSelected with the same index, which the
                // guard there ignores.
                viewPager.setCurrentItem(selectedIndex, false);
                typeAdapter.refreshSelection();
                layoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), index);
            }
        }
    }

    public class TypeAdapter extends RecyclerView.Adapter<FrameTypeHolder> {

        private void refreshSelection() {
            // The non-empty "check" payload sends every visible holder through the three-argument
            // bind. That bind only updates selection, so titles are not set again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull FrameTypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FrameTypeHolder holder, int position, @NonNull List<Object> payloads) {
            // With no payload, super falls through to the two-argument onBindViewHolder, which
            // does a full bind.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @NonNull
        @Override
        public FrameTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FrameTypeHolder(LayoutInflater.from(activity).inflate(Layouts.layout_shop_top_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // Matches the pager's page count, so tab i and page i always refer to the same type.
            return frameBean == null ? 0 : frameBean.getTypes().size();
        }
    }
}
