/*
 * Shows a five-column grid of text-bubble backgrounds and applies the picked one to the sticker
 * view's current text sticker. The bubble configs are read from a JSON asset, handed to
 * CoroutineHelper together with a callback tied to a fragment or activity lifecycle, and the
 * callback fills the adapter's drawable and thumbnail arrays from StickerResources. Holders bind
 * each position to a config, a drawable id and a thumbnail. A click rewrites the sticker's config,
 * background and shadow, keeps its centre fixed and moves the selection frame. The holders and the
 * outer class share selectedDrawableId, which decides which cell shows the frame.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.TextConfig;
import com.prisario.videoeditor.utils.CoroutineHelper;
import com.prisario.videoeditor.utils.JsonUtils;
import com.prisario.videoeditor.utils.StickerResources;
import com.prisario.videoeditor.view.recyclerview.RecyclerItemDecoration;
import com.prisario.videoeditor.view.sticker.BaseTextStickerView;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.prisario.mediasdk.common.utils.MatrixUtils;


import com.prisario.videoeditor.utils.DensityUtils;
import util.StreamUtils;

import video.maker.photo.music.slideshow.R;

public class TextBubblePagerItem extends AbstractPagerItem {
    private StickerView stickerView;
    private BubbleAdapter bubbleAdapter;
    private BaseTextStickerView stickerListener;
    /**
     * Drawable id of the bubble that gets the frame; it is compared with each holder's drawableId
     * in updateSelectedFrame.
     */
    private int selectedDrawableId;
    /**
     * Null until the asset load finishes; bindItem reads it at the same position as the adapter
     * arrays.
     */
    private List<TextConfig> bubbleConfigs;

    public TextBubblePagerItem(BaseActivity activity, BaseTextStickerView baseTextStickerView, StickerView stickerView) {
        super(activity);
        this.stickerListener = baseTextStickerView;
        this.stickerView = stickerView;
        // The recycler must be built first, because syncSelection calls bubbleAdapter and would
        // hit a null reference without it.
        this.setupRecycler();
        this.syncSelection();
    }

    /**
     * Adopts the current sticker's drawable id as the selection and redraws only the frames; with
     * no current sticker the old selection stays.
     */
    private void syncSelection() {
        if (this.stickerView.getCurrentTextSticker() != null) {
            this.selectedDrawableId = this.stickerView.getCurrentTextSticker().getDrawableId();
            this.bubbleAdapter.notifyRangeChanged();
        }
    }

    private void setupRecycler() {
        // Inflated with no parent, so the layout is attached later through attachView.
        View view = this.rootView = this.activity.getLayoutInflater()
                .inflate(R.layout.sticker_text_bubble_pager_item, null);
        RecyclerView recyclerView = view.findViewById(R.id.sticker_bg_recycler_view);
        int padding = DensityUtils.dpToPx(this.activity, 4.0f);
        RecyclerItemDecoration decoration = new RecyclerItemDecoration(padding, true, true);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, 5));
        this.bubbleAdapter = this.new BubbleAdapter();
        recyclerView.setAdapter(this.bubbleAdapter);

        // findFragment throws IllegalStateException for a view that has no fragment, and the
        // lookup then falls back to the activity's lifecycle.
        Fragment fragment;
        try {
            fragment = FragmentManager.findFragment(view);
        } catch (IllegalStateException ignored) {
            fragment = null;
        }
        Lifecycle lifecycle = fragment == null ? activity.getLifecycle() : fragment.getLifecycle();
        // The first function reads and parses the JSON. The second stores the result and fills the
        // adapter.
        CoroutineHelper.INSTANCE.javaLoadCallBack(lifecycle, new Function0<List<TextConfig>>() {
            @Override
            public List<TextConfig> invoke() {
                String read;
                try {
                    read = StreamUtils.read(TextBubblePagerItem.this.activity.getResources().getAssets()
                            .open("vm_textSticker/bubble_config.json"));
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                    // A read failure yields an empty list instead of an exception.
                    return Collections.emptyList();
                }
                // Gson needs the TypeToken to keep the List<TextConfig> element type.
                return JsonUtils.gson.fromJson(read, new TypeToken<List<TextConfig>>() {}.getType());
            }
        }, list -> {
            TextBubblePagerItem.this.bubbleConfigs = list;
            // Item count comes from drawableIds alone. Because bindItem indexes bubbleConfigs and
            // thumbIds at the same position, both need at least as many entries.
            bubbleAdapter.drawableIds = StickerResources.getDrawableIds();
            bubbleAdapter.thumbIds = StickerResources.getThumbIds();
            bubbleAdapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void attachView(ViewGroup viewGroup) {
        super.attachView(viewGroup);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    public void refresh() {
        this.syncSelection();
    }

    /**
     * Runs the change at once, then invalidates the sticker view so the changed sticker is
     * redrawn.
     */
    public void runOnSticker(TextSticker textSticker, Runnable runnable) {
        runnable.run();
        this.stickerView.invalidate();
    }

    private class BubbleAdapter extends RecyclerView.Adapter<BubbleHolder> {
        /**
         * Empty arrays give a count of zero before loading, so nothing is bound while
         * bubbleConfigs is still null.
         */
        private int[] thumbIds = new int[0];
        private int[] drawableIds = new int[0];

        /**
         * The "check" payload sends each visible item to the three-argument bind, which only
         * toggles the frame and leaves images and colours alone.
         */
        private void notifyRangeChanged() {
            this.notifyItemRangeChanged(0, this.getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return this.drawableIds.length;
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleHolder bubbleHolder, int n) {
            bubbleHolder.bindItem(n);
        }

        @Override
        public void onBindViewHolder(@NonNull BubbleHolder bubbleHolder, int n, @NonNull List<Object> list) {
            // With no payload the call falls back to the full bindItem path; any payload means
            // only the frame changes.
            if (list.isEmpty()) {
                super.onBindViewHolder(bubbleHolder, n, list);
            } else {
                bubbleHolder.updateSelectedFrame();
            }
        }

        @NonNull
        @Override
        public BubbleHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int n) {
            return new BubbleHolder(LayoutInflater.from(TextBubblePagerItem.this.activity)
                    .inflate(R.layout.text_sticker_bg_item, viewGroup, false));
        }
    }

    private class BubbleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView icon;
        /**
         * Each holder owns a rounded background with a 4dp corner radius, so giving one cell a new
         * colour leaves the other cells unchanged.
         */
        private final GradientDrawable background;
        /**
         * Captured at bind time so that a later click applies the config of the cell that was
         * shown.
         */
        private TextConfig config;
        @DrawableRes
        private int drawableId;

        public BubbleHolder(@NonNull View view) {
            super(view);
            this.icon = view.findViewById(R.id.sticker_bg_icon);
            view.setOnClickListener(this);
            this.background = new GradientDrawable();
            this.background.setCornerRadius(DensityUtils.dpToPx(TextBubblePagerItem.this.activity, 4.0f));
        }

        public void bindItem(int position) {
            this.config = bubbleConfigs.get(position);
            int bgColor = Color.WHITE;
            // Background colours repeat every four cells. For example, position 6 gives 6 % 4 = 2
            // and takes sticker_bg_color2, while positions 0, 4 and 8 take sticker_bg_color1.
            int mod = position % 4;
            if (mod == 0) {
                bgColor = TextBubblePagerItem.this.activity.getResources().getColor(R.color.sticker_bg_color1);
            } else if (mod == 1) {
                bgColor = TextBubblePagerItem.this.activity.getResources().getColor(R.color.sticker_bg_color0);
            } else if (mod == 2) {
                bgColor = TextBubblePagerItem.this.activity.getResources().getColor(R.color.sticker_bg_color2);
            } else if (mod == 3) {
                bgColor = TextBubblePagerItem.this.activity.getResources().getColor(R.color.sticker_bg_color3);
            }
            this.background.setColor(bgColor);
            this.itemView.setBackground(this.background);
            // The full drawable id is kept for the click and for the frame check, while the grid
            // only shows the smaller thumbnail.
            this.drawableId = TextBubblePagerItem.this.bubbleAdapter.drawableIds[position];
            icon.setImageResource(TextBubblePagerItem.this.bubbleAdapter.thumbIds[position]);
            this.updateSelectedFrame();
        }

        @Override
        public void onClick(View view) {
            // Nothing happens without a current text sticker or when this bubble is already on it,
            // so a repeat click does no work.
            if (TextBubblePagerItem.this.stickerView.getCurrentTextSticker() != null) {
                TextSticker textSticker = TextBubblePagerItem.this.stickerView.getCurrentTextSticker();
                if (this.drawableId != textSticker.getDrawableId()) {
                    TextBubblePagerItem.this.runOnSticker(textSticker, new Runnable() {
                        @Override
                        public void run() {
                            int width = textSticker.getWidth();
                            int n2 = textSticker.getHeight();
                            float n3 = MatrixUtils.getTranslateX(textSticker.getMatrix());
                            float n4 = MatrixUtils.getTranslateY(textSticker.getMatrix());
                            // Centre of the sticker before the change. A translate of 100 with
                            // width 200 gives a centre x of 200.
                            float n5 = n3 + (float) width / 2.0f;
                            float n6 = n4 + (float) n2 / 2.0f;
                            // A sticker without a shadow colour gets a black shadow with the bubble
                            if (new ColorEntity(0, 0).equals(textSticker.getShadowColorEntity())) {
                                // A zero shadow ratio is raised to 100 so the new shadow can be
                                // seen.
                                if (textSticker.getShadowColorRatio() == 0) {
                                    textSticker.setShadowColorRatio(100);
                                }
                                textSticker.setShadowEnable(true);
                                textSticker.setShadowColorEntity(new ColorEntity(0, -16777216));
                            }
                            // Config and background are set before resizeText so the new size is
                            // measured with both. The width and height read afterwards are that
                            // new size; if the new width is 300, the x translate becomes 200 - 150
                            // = 50.
                            textSticker.setTextConfig(BubbleHolder.this.config);
                            textSticker.setStickerBackgroundDrawable(BubbleHolder.this.drawableId).resizeText();
                            int n7 = textSticker.getWidth();
                            int n8 = textSticker.getHeight();
                            // Keep the sticker centred on the same point after its size changed
                            textSticker.getMatrix().setTranslate(n5 - (float) n7 / 2.0f, n6 - (float) n8 / 2.0f);
                        }
                    });
                    // Tells the owning text sticker view to reset its pagers after the sticker
                    // changed.
                    TextBubblePagerItem.this.stickerListener.resetPagers();
                    TextBubblePagerItem.this.selectedDrawableId = this.drawableId;
                    TextBubblePagerItem.this.bubbleAdapter.notifyRangeChanged();
                }
            }
        }

        public void updateSelectedFrame() {
            // itemView is cast to FrameLayout, so the root of text_sticker_bg_item must be one.
            if (this.drawableId == TextBubblePagerItem.this.selectedDrawableId) {
                ((FrameLayout) this.itemView).setForeground(ContextCompat.getDrawable(TextBubblePagerItem.this.activity, R.drawable.sticker_text_bubble_frame));
            } else {
                ((FrameLayout) this.itemView).setForeground(null);
            }
        }
    }
}
