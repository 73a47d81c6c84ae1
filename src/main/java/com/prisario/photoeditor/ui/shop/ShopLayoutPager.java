/*
 * Builds the layout tab of the shop: a four-column grid filled by ShopLayoutAdapter, above which
 * sits a fixed row of 18 numbered type tabs. Header items span the full width, so each group
 * starts on its own row. Scrolling the grid works out which group is at the top and moves the tab
 * highlight to it. Tapping a tab scrolls the grid to that group's start. Tab index i maps to group
 * i + 1 of the adapter in both directions.
 */
package com.prisario.photoeditor.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import pager.PagerItem;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager;
import com.prisario.photoeditor.view.recycler.decoration.GridItemDecoration;
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration;

import java.util.List;

import utils.DisplayUtil;

import res.Ids;
import res.Layouts;
import res.Strings;

public class ShopLayoutPager extends PagerItem {
    private RecyclerView typeList;
    private RecyclerView gridView;
    private TypeAdapter typeAdapter;
    private CenterLayoutManager layoutManager;
    private GridLayoutManager gridLayoutManager;
    private int selectedIndex;
    private ShopLayoutAdapter layoutAdapter;

    public ShopLayoutPager(AppCompatActivity activity) {
        super(activity);
        initViews();
    }

    private void initViews() {
        contentView = activity.getLayoutInflater().inflate(Layouts.layout_shop_layout_pager, null);
        gridView = contentView.findViewById(Ids.layout_recycler);
        int margin = DisplayUtil.dpToPx(activity, 8.0F);
        gridView.addItemDecoration(new GridItemDecoration(margin));
        // The grid has 4 columns; the span lookup below decides how many each item takes.
        gridLayoutManager = new GridLayoutManager(activity, 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A header takes all 4 spans, and any other item takes 1, so four layouts fit per
                // row.
                return layoutAdapter.isHeader(position) ? 4 : 1;
            }
        });

        gridView.setLayoutManager(gridLayoutManager);
        layoutAdapter = new ShopLayoutAdapter(activity);

        gridView.setAdapter(layoutAdapter);

        int padding = margin;
        typeList = contentView.findViewById(Ids.layout_type_recycler);
        typeList.addItemDecoration(new LinearItemDecoration(padding, true, false, padding, padding));
        layoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        typeList.setLayoutManager(layoutManager);
        typeAdapter = new TypeAdapter();
        typeList.setAdapter(typeAdapter);
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The group of the first visible item decides which tab is highlighted.
                int position = gridLayoutManager.findFirstVisibleItemPosition();
                // Groups are numbered from 1 and tabs from 0, so the minus one converts between
                // them. Group 3 at the top, for example, selects tab 2.
                int index = layoutAdapter.getGroupIndex(position) - 1;
                // The guard limits the refresh and tab scroll to moments when the top group
                // actually changes, not every scrolled pixel.
                if (selectedIndex != index) {
                    selectedIndex = index;
                    typeAdapter.refreshSelection();
                    layoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), selectedIndex);
                }
            }
        });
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

    /**
     * Looks up where the given group starts in the grid. It does nothing if that item is already
     * the first visible one; otherwise it puts that item at the top edge with zero offset.
     */
    public void scrollToLayout(int layoutCount) {
        int firstVisible = gridLayoutManager.findFirstVisibleItemPosition();
        int position = layoutAdapter.getGroupPosition(layoutCount);
        if (firstVisible == position) {
            return;
        } else {
            gridLayoutManager.scrollToPositionWithOffset(position, 0);
        }
    }

    class LayoutTypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;

        public LayoutTypeHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(Ids.type_title);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The title is the string resource formatted with the one-based number, so position 0
            // shows "1".
            titleView.setText(activity.getString(Strings.shop_layout_type_title, String.valueOf(position + 1)));
            updateSelection(position);
        }

        public void updateSelection(int position) {
            titleView.setSelected(selectedIndex == position);
        }


        @Override
        public void onClick(View v) {
            // Unlike the scroll listener, a tap always refreshes. The grid scroll it causes runs
            // the listener, which changes nothing when the top group maps back to this same tab.
            selectedIndex = getAdapterPosition();
            typeAdapter.refreshSelection();
            // Adding one turns the zero-based tab index into the group number the adapter expects,
            // the reverse of the minus one in the scroll listener.
            scrollToLayout(selectedIndex + 1);
            layoutManager.smoothScrollToPosition(typeList, new RecyclerView.State(), selectedIndex);
        }
    }

    public class TypeAdapter extends RecyclerView.Adapter<LayoutTypeHolder> {

        private void refreshSelection() {
            // The "check" payload routes each holder to the three-argument bind below, which only
            // flips the selected state.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutTypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(@NonNull LayoutTypeHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind; super ends up calling the two-argument
            // version.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection(position);
            }
        }

        @NonNull
        @Override
        public LayoutTypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LayoutTypeHolder(LayoutInflater.from(activity).inflate(Layouts.layout_shop_top_item, parent, false));
        }

        @Override
        public int getItemCount() {
            // The tab count is fixed at 18 and is not read from the layout adapter's groups.
            return 18;
        }
    }
}
