/*
 * Hosts a text-size picker and broadcasts every size change on the app event bus as a
 * TextSizeChangedEvent. Drag start and stop are ignored, so each intermediate size is posted as it
 * changes, and receivers elsewhere decide how to apply it. The listener is attached once, when
 * onInitView runs after the binding is inflated.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.TextSizeChangedEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentFontsizeLayoutBinding;
import com.prisario.videoeditor.view.seekbar.TextSizePickerView;

public class FontSizeFragment extends ViewBindingFragment<FragmentFontsizeLayoutBinding> {
    private void initTextSizeListener() {
        ((FragmentFontsizeLayoutBinding) this.binding).textSizePicker.setTextSizeChangeListener(new TextSizePickerView.OnTextSizeChangeListener() {
            @Override
            public void onStartChange() {
            }

            @Override
            public void onStopChange() {
            }

            @Override
            public void onTextSizeChanged(float size) {
                // Every change is posted straight away with no debouncing, so a single drag can
                // send many events in a row.
                AppBus.getInstance().post(new TextSizeChangedEvent(size));
            }
        });
    }

    @Override
    @NonNull
    public FragmentFontsizeLayoutBinding createBinding(@NonNull LayoutInflater layoutInflater) {
        return FragmentFontsizeLayoutBinding.inflate(layoutInflater);
    }

    @Override
    protected void onInitView(View view, LayoutInflater layoutInflater, Bundle bundle) {
        initTextSizeListener();
    }
}
