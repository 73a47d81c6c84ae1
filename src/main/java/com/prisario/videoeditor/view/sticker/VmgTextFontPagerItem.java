/*
 * Customizes the font pager so each font icon is tinted by whether it matches the font of the text
 * sticker currently selected in the StickerView.
 */
package com.prisario.videoeditor.view.sticker;

import android.graphics.PorterDuff;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.pager.TextFontPagerItem;

import video.maker.photo.music.slideshow.R;

public class VmgTextFontPagerItem extends TextFontPagerItem {

    public VmgTextFontPagerItem(BaseActivity activity, StickerView stickerView, boolean fromHome) {
        super(activity, stickerView, fromHome);
    }

    /**
     * Factory hook that returns VmgFontHolder, so holders created through it use the tinting
     * below.
     */
    @Override
    protected FontHolder createFontHolder(View itemView) {
        return new VmgFontHolder(itemView);
    }

    protected class VmgFontHolder extends FontHolder {
        @Override
        public void updateSelection(int position) {
            // With no current text sticker, each icon counts as unselected. SRC_IN recolors the
            // icon's pixels and keeps their alpha.
            TextSticker textSticker = stickerView.getCurrentTextSticker();
            boolean selected = textSticker == null ? false : this.fontEntity.equals(textSticker.getFontEntity());
            this.fontIcon.setColorFilter(ContextCompat.getColor(activity, selected ? R.color.colorAccent : R.color.text_color_alpha50), PorterDuff.Mode.SRC_IN);
        }

        protected VmgFontHolder(View itemView) {
            super(itemView);
        }
    }
}
