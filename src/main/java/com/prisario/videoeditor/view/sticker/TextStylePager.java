/*
 * Builds the text-style panel for the selected text sticker of a StickerView: it inflates a layout
 * of seek bars, value labels and toggle icons, pushes the sticker's current values into them, and
 * writes user changes back to the sticker. Every listener looks the sticker up afresh through
 * stickerView.getCurrentTextSticker(), so the panel follows whichever text sticker is current and
 * changes no sticker when there is none. Seek bar listeners change the sticker directly and
 * invalidate the view, while icon clicks go through applyStickerChange, which redraws and then
 * re-reads every control with bindCurrentSticker. refreshState, updateShadowState and
 * updateSizeProgress let outside code re-sync the panel after the sticker changes elsewhere.
 */
package com.prisario.videoeditor.view.sticker;

import android.content.res.ColorStateList;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.pager.AbstractPagerItem;

import video.maker.photo.music.slideshow.R;

import util.ColorUtil;

/**
 * Registers itself as the click listener for all eleven style icons, and onClick tells them apart
 * by view id.
 */
public class TextStylePager extends AbstractPagerItem implements View.OnClickListener {

    /**
     * Owner of the current sticker; every read and write in this pager goes through it, and
     * invalidate() on it triggers the redraw.
     */
    private StickerView stickerView;

    /**
     * Each seek bar is paired with the label that shows its number, and both the listeners and
     * bindCurrentSticker keep the two in step.
     */
    private SeekBar sizeSeekBar;
    private TextView sizeValueText;
    private SeekBar shadowSeekBar;
    private TextView shadowSizeText;
    private SeekBar shadowDegreeSeekBar;
    private TextView shadowDegreeText;
    private SeekBar wordSpacingSeekBar;
    private TextView wordSpacingText;
    private SeekBar rowSpacingSeekBar;
    private TextView rowSpacingText;

    /**
     * Toggle icons whose selected flag mirrors the sticker: the four format icons and the three
     * alignment icons are set as groups with one selected when the value matches a known case,
     * while underline, bold and italic are set independently.
     */
    private ImageView formatDefaultIcon;
    private ImageView formatLargeLargeIcon;
    private ImageView formatLargeSmallIcon;
    private ImageView formatSmallSmallIcon;
    private ImageView alignLeftIcon;
    private ImageView alignCenterIcon;
    private ImageView alignRightIcon;
    private ImageView underlineIcon;
    private ImageView normalIcon;
    private ImageView boldIcon;
    private ImageView italicIcon;

    /**
     * initViews must run first because bindCurrentSticker writes into the views it looks up.
     */
    public TextStylePager(BaseActivity activity, StickerView stickerView) {
        super(activity);
        this.stickerView = stickerView;
        initViews();
        bindCurrentSticker();
    }

    /**
     * Copies the current text sticker's values into every control; with no current text sticker it
     * returns and the controls keep whatever they last showed.
     */
    private void bindCurrentSticker() {
        if (this.stickerView.getCurrentTextSticker() != null) {
            TextSticker currentTextSticker = stickerView.getCurrentTextSticker();
            // The (int) cast drops any fraction of the zoom, so 42.7 shows as 42 on both the bar
            // and the label.
            sizeSeekBar.setProgress((int) currentTextSticker.getZoomValue());
            sizeValueText.setText(String.valueOf((int)currentTextSticker.getZoomValue()));
            // These setProgress calls also fire the shadow and spacing listeners below whenever
            // the progress actually changes, and those listeners do not check fromUser, so the
            // same value is written back to the sticker and resizeText runs.
            shadowSeekBar.setProgress(currentTextSticker.getShadowLayer());
            shadowSizeText.setText("" + currentTextSticker.getShadowLayer());
            shadowDegreeSeekBar.setProgress(currentTextSticker.getShadowLayerRadius());
            shadowDegreeText.setText(""+currentTextSticker.getShadowLayerRadius());
            wordSpacingSeekBar.setProgress(currentTextSticker.getLetterSpacing());
            wordSpacingText.setText(""+currentTextSticker.getLetterSpacing());
            rowSpacingSeekBar.setProgress(currentTextSticker.getLineSpacing());
            rowSpacingText.setText(""+currentTextSticker.getLineSpacing());

            // Format codes pair with icons as 0 default, 1 large-large, 3 large-small, 2
            // small-small; onClick uses the same pairs, and any other code leaves the four icons
            // as they were.
            int textFormat = currentTextSticker.getTextFormat();
            if (textFormat == 0) {
                formatDefaultIcon.setSelected(true);
                formatLargeLargeIcon.setSelected(false);
                formatLargeSmallIcon.setSelected(false);
                formatSmallSmallIcon.setSelected(false);
            } else if (textFormat == 1) {
                formatDefaultIcon.setSelected(false);
                formatLargeLargeIcon.setSelected(true);
                formatLargeSmallIcon.setSelected(false);
                formatSmallSmallIcon.setSelected(false);
            } else if (textFormat == 3) {
                formatDefaultIcon.setSelected(false);
                formatLargeLargeIcon.setSelected(false);
                formatLargeSmallIcon.setSelected(true);
                formatSmallSmallIcon.setSelected(false);
            } else if (textFormat == 2) {
                formatDefaultIcon.setSelected(false);
                formatLargeLargeIcon.setSelected(false);
                formatLargeSmallIcon.setSelected(false);
                formatSmallSmallIcon.setSelected(true);
            }

            // ALIGN_NORMAL selects the left icon and ALIGN_OPPOSITE the right one; any other value
            // leaves the three icons unchanged.
            Layout.Alignment alignment = currentTextSticker.getAlignment();
            if (alignment == Layout.Alignment.ALIGN_NORMAL) {
                alignLeftIcon.setSelected(true);
                alignCenterIcon.setSelected(false);
                alignRightIcon.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_CENTER) {
                alignLeftIcon.setSelected(false);
                alignCenterIcon.setSelected(true);
                alignRightIcon.setSelected(false);
            } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
                alignLeftIcon.setSelected(false);
                alignCenterIcon.setSelected(false);
                alignRightIcon.setSelected(true);
            }

            underlineIcon.setSelected(currentTextSticker.getUnderline());
            // The normal icon is selected only when the sticker is neither bold nor italic, so
            // bold on and italic off gives normal off and bold on.
            normalIcon.setSelected(!(currentTextSticker.getIsBold() || currentTextSticker.getItalic()));
            boldIcon.setSelected(currentTextSticker.getIsBold());
            italicIcon.setSelected(currentTextSticker.getItalic());
        }
    }

    /**
     * Inflates the layout with no parent into the inherited view field, looks up each control by
     * id, and wires the click and seek bar listeners to this pager.
     */
    private void initViews() {
        view = activity.getLayoutInflater().inflate(R.layout.sticker_text_style_pager_item, null);

        sizeSeekBar = view.findViewById(R.id.seekBar_size);
        shadowSeekBar = view.findViewById(R.id.seekBar_shadow);
        shadowDegreeSeekBar = view.findViewById(R.id.seekBar_shadow_degree);
        wordSpacingSeekBar = view.findViewById(R.id.seekBar_word_spacing);
        rowSpacingSeekBar = view.findViewById(R.id.seekBar_row_spacing);

        sizeValueText = view.findViewById(R.id.tv_size_value);
        shadowSizeText = view.findViewById(R.id.tv_shadow_size);
        shadowDegreeText = view.findViewById(R.id.tv_shadow_degree_size);
        wordSpacingText = view.findViewById(R.id.tv_word_spacing_size);
        rowSpacingText = view.findViewById(R.id.tv_row_spacing_size);

        formatDefaultIcon = view.findViewById(R.id.iv_text_format_default);
        formatLargeLargeIcon = view.findViewById(R.id.iv_text_format_large_large);
        formatLargeSmallIcon = view.findViewById(R.id.iv_text_format_large_small);
        formatSmallSmallIcon = view.findViewById(R.id.iv_text_format_small_small);
        formatDefaultIcon.setOnClickListener(this);
        formatLargeLargeIcon.setOnClickListener(this);
        formatLargeSmallIcon.setOnClickListener(this);
        formatSmallSmallIcon.setOnClickListener(this);

        alignLeftIcon = view.findViewById(R.id.iv_text_alignment_left);
        alignCenterIcon = view.findViewById(R.id.iv_text_alignment_center);
        alignRightIcon = view.findViewById(R.id.iv_text_alignment_right);
        alignLeftIcon.setOnClickListener(this);
        alignCenterIcon.setOnClickListener(this);
        alignRightIcon.setOnClickListener(this);

        underlineIcon = view.findViewById(R.id.iv_text_underline);
        normalIcon = view.findViewById(R.id.iv_text_normal);
        boldIcon = view.findViewById(R.id.iv_text_bold);
        italicIcon = view.findViewById(R.id.iv_text_italic);
        underlineIcon.setOnClickListener(this);
        normalIcon.setOnClickListener(this);
        boldIcon.setOnClickListener(this);
        italicIcon.setOnClickListener(this);

        // All eleven icons share one tint list built from the unselected colour and the theme
        // colour, so their look follows the selected flags set in bindCurrentSticker.
        ColorStateList colorStateList = ColorUtil.createSelectorColorList(ContextCompat.getColor(activity, R.color.text_style_unselected), ContextCompat.getColor(activity, R.color.activity_theme));
        ImageViewCompat.setImageTintList(formatDefaultIcon, colorStateList);
        ImageViewCompat.setImageTintList(formatLargeLargeIcon, colorStateList);
        ImageViewCompat.setImageTintList(formatLargeSmallIcon, colorStateList);
        ImageViewCompat.setImageTintList(formatSmallSmallIcon, colorStateList);
        ImageViewCompat.setImageTintList(alignLeftIcon, colorStateList);
        ImageViewCompat.setImageTintList(alignCenterIcon, colorStateList);
        ImageViewCompat.setImageTintList(alignRightIcon, colorStateList);
        ImageViewCompat.setImageTintList(underlineIcon, colorStateList);
        ImageViewCompat.setImageTintList(normalIcon, colorStateList);
        ImageViewCompat.setImageTintList(boldIcon, colorStateList);
        ImageViewCompat.setImageTintList(italicIcon, colorStateList);

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user zoom the sticker, so bindCurrentSticker and
                // updateSizeProgress can move this bar from code without zooming again.
                if (fromUser) {
                    if (stickerView.getCurrentTextSticker() != null) {
                        // Progress 0 is never passed to zoomCurrentTextSticker, though the label
                        // still shows 0.
                        if (progress > 0) {
                            stickerView.zoomCurrentTextSticker(progress);
                        }
                    }
                    sizeValueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The seek bar tops out at 100, so a larger zoom is clamped before dragging
                TextSticker currentSticker = stickerView.getCurrentTextSticker();
                if(currentSticker != null && currentSticker.getZoomValue() > 100) {
                    currentSticker.setZoomValue(100);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        shadowSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Any progress change, including one set from code, writes the shadow layer,
                // resizes the text and redraws; the label updates even when there is no sticker.
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setShadowLayer(progress).resizeText();
                    stickerView.invalidate();
                }
                shadowSizeText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        shadowDegreeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The radius is set and the view redrawn without a resizeText call, unlike the
                // shadow layer and spacing bars.
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setShadowLayerRadius(progress);
                    stickerView.invalidate();
                }
                shadowDegreeText.setText(""+progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        wordSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As with the shadow layer bar, the new letter spacing is followed by resizeText
                // before the redraw; the line spacing bar below works the same way.
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setLetterSpacing(progress).resizeText();
                    stickerView.invalidate();
                }
                wordSpacingText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        rowSpacingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (stickerView.getCurrentTextSticker() != null) {
                    stickerView.getCurrentTextSticker().setLineSpacing(progress).resizeText();
                    stickerView.invalidate();
                }
                rowSpacingText.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * attachTo, onDetach and getContentView only delegate to AbstractPagerItem.
     */
    @Override
    public void attachTo(ViewGroup parent) {
        super.attachTo(parent);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View getContentView() {
        return super.getContentView();
    }

    /**
     * Re-reads the current text sticker into every control, letting the pager's host re-sync the
     * panel after the sticker or the selection changed outside it.
     */
    @Override
    public void refreshState() {
        bindCurrentSticker();
    }

    /**
     * Enables both shadow bars only when the sticker's shadow is switched on and swaps their
     * thumbs to match; with no current text sticker nothing changes.
     */
    public void updateShadowState() {
        if (stickerView.getCurrentTextSticker() != null) {
            shadowSeekBar.setEnabled(stickerView.getCurrentTextSticker().isShadowEnable());
            shadowDegreeSeekBar.setEnabled(stickerView.getCurrentTextSticker().isShadowEnable());
            if (stickerView.getCurrentTextSticker().isShadowEnable()) {
                // newDrawable() gives each bar its own copy of the word-spacing thumb, since one
                // Drawable instance shared between views would share its bounds and state.
                shadowSeekBar.setThumb(wordSpacingSeekBar.getThumb().getConstantState().newDrawable());
                shadowDegreeSeekBar.setThumb(wordSpacingSeekBar.getThumb().getConstantState().newDrawable());
            } else {
                // Disabled bars get the normal_seekbar_thumb drawable instead of the copied thumb.
                shadowSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.normal_seekbar_thumb));
                shadowDegreeSeekBar.setThumb(activity.getResources().getDrawable(R.drawable.normal_seekbar_thumb));
            }
        }
    }

    /**
     * Moves the size bar from outside without zooming the sticker, because its listener ignores
     * changes not made by the user; the label is capped at 100, so progress 150 reads 100. Does
     * nothing until initViews has found both views.
     */
    public void updateSizeProgress(int progress) {
        if (sizeSeekBar != null && sizeValueText != null) {
            sizeSeekBar.setProgress(progress);
            sizeValueText.setText(String.valueOf(Math.min(progress, 100)));
        }
    }

    /**
     * Runs one change to the sticker, redraws the view and re-binds every control, so icons that
     * depend on each other update together: turning bold on also turns the normal icon off.
     */
    public void applyStickerChange(TextSticker sticker, Runnable modification) {
        modification.run();
        stickerView.invalidate();
        bindCurrentSticker();
    }

    /**
     * Returns early when there is no current text sticker; underline, bold and italic flip on
     * every click, while normal clears both bold and italic.
     */
    @Override
    public void onClick(View v) {
        if(stickerView.getCurrentTextSticker() == null) {
            return;
        }
        TextSticker currentSticker = stickerView.getCurrentTextSticker();
        int id = v.getId();
        if (id == R.id.iv_text_underline) {
            applyStickerChange(currentSticker, () -> currentSticker.setUnderline(!currentSticker.getUnderline()));
        } else if (id == R.id.iv_text_normal) {
            applyStickerChange(currentSticker, () -> {
                currentSticker.setBold(false);
                currentSticker.setItalic(false);
            });
        } else if (id == R.id.iv_text_bold) {
            applyStickerChange(currentSticker, () -> currentSticker.setBold(!currentSticker.getIsBold()));
        } else if (id == R.id.iv_text_italic) {
            applyStickerChange(currentSticker, () -> currentSticker.setItalic(!currentSticker.getItalic()));
        } else if (id == R.id.iv_text_format_default) {
            // A format or alignment click on the icon already selected does nothing, so the text
            // is not reformatted and resized again for the same value.
            if (!formatDefaultIcon.isSelected()) {
                // Code 0 here matches formatDefaultIcon in bindCurrentSticker, and each code in
                // these branches must stay paired with the same icon there.
                applyStickerChange(currentSticker, () -> currentSticker.setTextFormat(0).resizeText());
            }
        } else if (id == R.id.iv_text_format_large_large) {
            if (!formatLargeLargeIcon.isSelected()) {
                applyStickerChange(currentSticker, () -> currentSticker.setTextFormat(1).resizeText());
            }
        } else if (id == R.id.iv_text_format_large_small) {
            if (!formatLargeSmallIcon.isSelected()) {
                applyStickerChange(currentSticker, () -> currentSticker.setTextFormat(3).resizeText());
            }
        } else if (id == R.id.iv_text_format_small_small) {
            if (!formatSmallSmallIcon.isSelected()) {
                applyStickerChange(currentSticker, () -> currentSticker.setTextFormat(2).resizeText());
            }
        } else if (id == R.id.iv_text_alignment_left) {
            if (!alignLeftIcon.isSelected()) {
                applyStickerChange(currentSticker, () -> currentSticker.setTextAlign(Layout.Alignment.ALIGN_NORMAL).resizeText());
            }
        } else if (id == R.id.iv_text_alignment_center) {
            if (!alignCenterIcon.isSelected()) {
                applyStickerChange(currentSticker, () -> currentSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER).resizeText());
            }
        } else if (id == R.id.iv_text_alignment_right) {
            if (!alignRightIcon.isSelected()) {
                applyStickerChange(currentSticker, () -> currentSticker.setTextAlign(Layout.Alignment.ALIGN_OPPOSITE).resizeText());
            }
        }
    }
}
