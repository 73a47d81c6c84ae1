/*
 * Builds the text colour page once in the constructor, then keeps its row, slider and tab
 * highlights in step with the current text sticker. The `target` field is the shared state: tab
 * clicks set it, and `currentColor`, `currentRatio`, `applyColor`, `applyRatio` and every
 * `ColorHolder` read it to choose which sticker property to use. Tapping a swatch writes that
 * colour to the sticker and then refreshes only the selection frames. Moving the slider writes the
 * ratio. `refreshColors` rebuilds the row and reads the sticker back whenever the tab changes or
 * the pager asks for a refresh.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;
import com.prisario.videoeditor.utils.ColorManager;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.util.ArrayList;
import java.util.List;

import video.maker.photo.music.slideshow.R;

/**
 * Pager page that colours the current text sticker. Four targets share one colour row and one
 * slider: the text (colour and opacity), the background (colour and opacity), the border (colour
 * and width) and the shadow (colour and opacity). The text target also offers the gradients.
 */
public class TextColorPagerItem extends AbstractPagerItem implements View.OnClickListener {
    /**
     * These values double as indexes into targetViews, and onClick turns the clicked view's index
     * straight into `target`, so initViews must fill the array in this same order.
     */
    protected static final int TARGET_TEXT = 0;
    protected static final int TARGET_BACKGROUND = 1;
    protected static final int TARGET_BORDER = 2;
    protected static final int TARGET_SHADOW = 3;

    protected StickerView stickerView;
    protected int target = TARGET_TEXT;
    private final TextView[] targetViews = new TextView[4];
    private RecyclerView colorList;
    private SeekBar ratioSeekBar;
    private TextView ratioText;
    /**
     * Created at field initialisation, before the constructor body runs, so initViews can already
     * attach it to the list.
     */
    private final ColorAdapter colorAdapter = new ColorAdapter();

    public TextColorPagerItem(BaseActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        // initViews must run first, because refreshColors uses the slider, the list and the tab
        // views it looks up.
        initViews();
        refreshColors(false);
    }

    private void initViews() {
        // Inflated without a parent; the view is added to the pager container later through
        // attachView.
        rootView = activity.getLayoutInflater().inflate(R.layout.sticker_text_color_pager_item, null);
        targetViews[TARGET_TEXT] = rootView.findViewById(R.id.tv_color_text);
        targetViews[TARGET_BACKGROUND] = rootView.findViewById(R.id.tv_color_background);
        targetViews[TARGET_BORDER] = rootView.findViewById(R.id.tv_color_border);
        targetViews[TARGET_SHADOW] = rootView.findViewById(R.id.tv_color_shadow);
        // Each of the four views must exist in the layout, otherwise the listener call throws on a
        // null entry.
        for (TextView targetView : targetViews) {
            targetView.setOnClickListener(this);
        }
        colorList = rootView.findViewById(R.id.rv_text_color);
        colorList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorList.setAdapter(colorAdapter);
        ratioSeekBar = rootView.findViewById(R.id.seekBar_color_ratio);
        ratioText = rootView.findViewById(R.id.tv_color_ratio);
        // The slider works on a 0–100 scale for every target, whether it stands for opacity or for
        // border width.
        ratioSeekBar.setMax(100);
        ratioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows every progress change. Only user drags are written back, so
                // the setProgress calls in refreshColors and applyColor show the sticker's value
                // without writing it again.
                ratioText.setText(String.valueOf(progress));
                if (fromUser) {
                    applyRatio(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A view that matches no tab leaves `target` unchanged, but the row is still rebuilt and
        // scrolled.
        for (int i = 0; i < targetViews.length; i++) {
            if (targetViews[i] == v) {
                target = i;
            }
        }
        refreshColors(true);
    }

    /**
     * Rebuilds the colour row for the current target and marks the colour the current text
     * sticker uses; with scrollToSelected the row scrolls to that colour.
     */
    public void refreshColors(boolean scrollToSelected) {
        // Copied into a new list, so adding the gradients does not change the list the manager
        // returned. Solid colours come first; with 20 colours and 5 gradients, the text tab shows
        // 25 swatches and the other tabs show 20.
        List<ColorEntity> colors = new ArrayList<>(ColorManager.getInstance(activity).getColors(ColorType.COLOR));
        if (target == TARGET_TEXT) {
            colors.addAll(ColorManager.getInstance(activity).getColors(ColorType.GRADIENT_COLOR));
        }
        colorAdapter.colors = colors;
        colorAdapter.notifyDataSetChanged();
        for (int i = 0; i < targetViews.length; i++) {
            targetViews[i].setSelected(i == target);
            targetViews[i].setTextColor(ContextCompat.getColor(activity,
                    i == target ? R.color.text_pager_function_selected : R.color.text_pager_function_unselected));
        }
        TextSticker sticker = stickerView.getCurrentTextSticker();
        // With no current text sticker, the slider keeps whatever value it had before.
        if (sticker != null) {
            ratioSeekBar.setProgress(currentRatio(sticker));
            // Found with ColorEntity.equals. When the sticker's colour is not in this row, the
            // index is -1 and no scroll happens.
            int selected = colors.indexOf(currentColor(sticker));
            if (scrollToSelected && selected >= 0) {
                colorList.scrollToPosition(selected);
            }
        }
    }

    @Override
    public void refreshState() {
        refreshColors(false);
    }

    private ColorEntity currentColor(TextSticker sticker) {
        switch (target) {
            case TARGET_BACKGROUND:
                return sticker.getBgColorEntity();
            case TARGET_BORDER:
                return sticker.getBorderColorEntity();
            case TARGET_SHADOW:
                return sticker.getShadowColorEntity();
            case TARGET_TEXT:
            default:
                return sticker.getTextColorEntity();
        }
    }

    private int currentRatio(TextSticker sticker) {
        switch (target) {
            case TARGET_BACKGROUND:
                return sticker.getBgColorRatio();
            case TARGET_BORDER:
                return sticker.getBorderColorRatio();
            case TARGET_SHADOW:
                return sticker.getShadowColorRatio();
            case TARGET_TEXT:
            default:
                return sticker.getTextColorRatio();
        }
    }

    protected void applyColor(ColorEntity color) {
        TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker == null) {
            return;
        }
        switch (target) {
            case TARGET_BACKGROUND:
                sticker.setBgColorEntity(color);
                // A chosen background becomes visible at the last opacity the user had.
                if (sticker.getBgColorRatio() == 0) {
                    sticker.setBackgroundColorRatio(sticker.getBgColorRatioShow());
                }
                break;
            case TARGET_BORDER:
                sticker.setBorderColorEntity(color);
                break;
            case TARGET_SHADOW:
                sticker.setShadowColorEntity(color);
                break;
            case TARGET_TEXT:
            default:
                sticker.setTextColorEntity(color);
                break;
        }
        // Applied for every target after the property is set, followed by a redraw of the sticker
        // view.
        sticker.resizeText();
        stickerView.invalidate();
        // The "check" payload makes each visible holder recompute only its selection frame; see
        // the three-argument onBindViewHolder.
        colorAdapter.notifyItemRangeChanged(0, colorAdapter.getItemCount(), "check");
        // Brings the slider back in line with the sticker, for example after the background branch
        // raised a zero opacity. This change is not from the user, so applyRatio does not run
        // again.
        ratioSeekBar.setProgress(currentRatio(sticker));
    }

    /**
     * ratio comes straight from the slider, 0–100, and goes to the property of the current target.
     */
    protected void applyRatio(int ratio) {
        TextSticker sticker = stickerView.getCurrentTextSticker();
        if (sticker == null) {
            return;
        }
        switch (target) {
            case TARGET_BACKGROUND:
                sticker.setBackgroundColorRatio(ratio);
                break;
            case TARGET_BORDER:
                sticker.setBorderColorRatio(ratio);
                break;
            case TARGET_SHADOW:
                sticker.setShadowColorRatio(ratio);
                break;
            case TARGET_TEXT:
            default:
                sticker.setTextColorRatio(ratio);
                break;
        }
        sticker.resizeText();
        stickerView.invalidate();
    }

    private class ColorAdapter extends RecyclerView.Adapter<ColorHolder> {
        private List<ColorEntity> colors = new ArrayList<>();

        @NonNull
        @Override
        public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated against the list so that its layout params apply, but not attached;
            // RecyclerView adds the view itself.
            return new ColorHolder(LayoutInflater.from(activity).inflate(R.layout.item_text_sticker_color, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
            holder.bind(colors.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull ColorHolder holder, int position, @NonNull List<Object> payloads) {
            if (payloads.isEmpty()) {
                // With no payload, the base class falls back to the two-argument onBindViewHolder,
                // which does a full bind that also redraws the swatch.
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.updateSelection();
            }
        }

        @Override
        public int getItemCount() {
            return colors.size();
        }
    }

    private class ColorHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View colorView;
        /**
         * Each holder owns one drawable and reuses it on every rebind, so each bind must reset all
         * of its colour state.
         */
        private final GradientDrawable swatch = new GradientDrawable();
        private ColorEntity color;

        ColorHolder(@NonNull View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_view);
            swatch.setShape(GradientDrawable.OVAL);
            itemView.setOnClickListener(this);
        }

        void bind(ColorEntity color) {
            this.color = color;
            // A transparent second colour marks a solid swatch. Any other value draws a two-colour
            // gradient from color0 to color1.
            if (color.getColor1() != Color.TRANSPARENT) {
                swatch.setColors(new int[]{color.getColor0(), color.getColor1()});
            } else {
                // The gradient colours are cleared first, because this drawable may still hold a
                // gradient from an earlier bind.
                swatch.setColors(null);
                swatch.setColor(color.getColor0());
            }
            colorView.setBackground(swatch);
            updateSelection();
        }

        void updateSelection() {
            TextSticker sticker = stickerView.getCurrentTextSticker();
            // Framed only when the bound entry equals the current target's colour on the current
            // sticker; with no sticker nothing is framed.
            boolean selected = sticker != null && color != null && color.equals(currentColor(sticker));
            ((FrameLayout) itemView).setForeground(selected
                    ? ContextCompat.getDrawable(activity, R.drawable.select_frame_radius_5) : null);
        }

        @Override
        public void onClick(View v) {
            // `color` stays null until the first bind, so a tap before then does nothing.
            if (color != null) {
                applyColor(color);
            }
        }
    }
}
