/*
 * Lets the user pick a solid color, paints it onto a blank canvas and saves that canvas as an
 * image clip for the current project. The project is read from the shared repository when the
 * intent is handled. Picker callbacks keep the preview swatch and the canvas on the same color.
 * Pressing OK checks the image limit, creates a file under the project's blank-image path and asks
 * the canvas to write to it. The save listener then turns the saved file into a media entity and
 * returns it to the caller.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityAddBlankLayoutBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.PathUtil;
import com.prisario.videoeditor.utils.TimeFormatUtils;
import com.prisario.videoeditor.view.BlankView;
import com.prisario.videoeditor.view.seekbar.ColorPickerView;

import java.io.File;

import constants.MediaConstants;

import resource.ResourcePaths;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

public class AddBlankActivity extends ViewBindingActivity<ActivityAddBlankLayoutBinding> implements View.OnClickListener {

    /**
     * Read once from the repository; its id chooses the folder that the blank image is written to.
     */
    private Project project;

    @Override
    protected void handleIntent(Intent intent) {
        project = MediaDataRepository.getInstance().getCurrentProject();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding.rlOk.setOnClickListener(this);
        binding.titleBar.setup(AddBlankActivity.this, getResources().getString(R.string.add_blank));
        //选取颜色
        binding.colorPicker.setReadyListener(new ColorPickerView.OnReadyListener() {
            @Override
            public void onReady(ColorPickerView view, boolean isVisible, int newColor) {
                // Copies the picker's starting color to the swatch and the canvas, so both show a
                // color before the user drags.
                binding.colorPreview.setColor(binding.colorPicker.getColor());
                binding.blankView.setDrawColor(binding.colorPicker.getColor());
            }
        });
        binding.colorPicker.setOnColorPickerChangeListener(new ColorPickerView.OnColorPickerChangeListener() {
            @Override
            public void onStart(ColorPickerView view) {
            }

            @Override
            public void onChanged(ColorPickerView view, int newColor, int oldColor) {
                binding.colorPreview.setColor(binding.colorPicker.getColor());
                // While dragging, the canvas takes the callback's new color; onStop re-reads the
                // picker so both views end on the final color.
                binding.blankView.setDrawColor(newColor);
            }

            @Override
            public void onStop(ColorPickerView view) {
                binding.colorPreview.setColor(binding.colorPicker.getColor());
                binding.blankView.setDrawColor(binding.colorPicker.getColor());
            }
        });

        binding.blankView.setSaveListener(new BlankView.SaveListener() {
            @Override
            public void onSaved(File file) {
                MediaEntity mediaEntity = new MediaEntity();
                // Type 1, an image MIME type and the fixed image duration describe a still-image
                // clip; size is set to the text "0" rather than the file's length.
                mediaEntity.type = 1;
                mediaEntity.path = file.getPath();
                mediaEntity.duration = MediaConstants.IMAGE_DURATION;
                mediaEntity.dateAdd = System.currentTimeMillis();// added time
                mediaEntity.mimeType = "image/jpg";
                mediaEntity.size = "0";
                mediaEntity.title = file.getName();
                String dateNow = TimeFormatUtils.format(mediaEntity.dateAdd, "yyyyMMdd");
                // Dropping the first two characters turns the eight-digit yyyyMMdd text into
                // six-digit yyMMdd; the largest id, 991231 * 1000 + 999 = 991231999, still fits in
                // an int.
                dateNow = dateNow.substring(2);
                // id is the yyMMdd date followed by a three-digit sequence number
                mediaEntity.id = Integer.parseInt(dateNow) * 1000 + DatabaseHelper.nextBlankDayName();
                mediaEntity.setWidth(binding.blankView.getBitmapWidth());
                mediaEntity.setHeight(binding.blankView.getBitmapHeight());
                LogUtils.log("details", "mediaItem===" + mediaEntity.toString());
                Intent intent = new Intent();
                intent.putExtra("add_blank_item", mediaEntity);
                // The entity reaches the caller under the extra "add_blank_item" with
                // RESULT_CANCELED, while a back press sends RESULT_OK with no data, so the caller
                // tells them apart by the extra.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
        // Changes the existing layout params in place before the first layout pass, so the canvas
        // takes the preview width and height.
        binding.blankView.getLayoutParams().width = ResourcePaths.previewWidth;
        binding.blankView.getLayoutParams().height = ResourcePaths.previewHeight;
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_ok) {
            // Images are only counted when the list holds at least 200 items; the limit is 200
            // images.
            if (MediaDataRepository.getInstance().getDataOperate().size() >= 200) {
                int photoCount = 0;
                // Counts only image entries; the size check above skips this loop when the list
                // holds fewer than 200 items.
                for (MediaItem mediaItem : MediaDataRepository.getInstance().getDataOperate()) {
                    if (mediaItem.isImage()) {
                        photoCount += 1;
                    }
                }
                if (photoCount >= 200) {
                    ToastUtils.show(this, getResources().getString(R.string.not_add_more_photo));
                    return;
                }
            }

            // Creates the file under this project's blank-image path; once the canvas writes it,
            // onSaved above builds and returns the entity.
            File file = FileUtils.createFile(PathUtil.getBlankImagePath(project.getProjectId()));
            binding.blankView.saveToFile(file);
        }
    }

    @NonNull
    @Override
    public ActivityAddBlankLayoutBinding createBinding() {
        return ActivityAddBlankLayoutBinding.inflate(getLayoutInflater());
    }

}
