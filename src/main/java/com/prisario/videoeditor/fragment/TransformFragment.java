/*
 * Lets the user skew an image along X or Y and rotate it, previews the result on a GuideImageView,
 * then renders the transformed bitmap off the UI thread and hands it back to the host. Each edit
 * rebuilds resultMatrix from baseMatrix, the fit-to-container scale, followed by skewXMatrix,
 * rotateMatrix and skewYMatrix, always in that order. One CursorSeekBar drives whichever of the
 * three tabs selectedView marks, and each tab keeps its own last angle. baseMatrix, imageWidth and
 * imageHeight are only set in a runnable posted after layout, so they are zero or identity until
 * that runs.
 */
package com.prisario.videoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.view.editor.transform.GuideImageView;
import com.prisario.videoeditor.activity.CropPhotoActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.base.BaseFragment;
import com.prisario.videoeditor.view.CursorSeekBar;
import executor.TaskExecutor;
import video.maker.photo.music.slideshow.R;

/**
 * Handles touches on the root view, clicks on the buttons and tabs, and seek bar angle changes.
 */
public class TransformFragment extends BaseFragment implements View.OnTouchListener,
        View.OnClickListener, CursorSeekBar.OnSeekBarChangeListener {

    private LinearLayout layoutX, layoutY, layoutRotate;
    private CropFragment cropFragment;
    private BaseActivity activity;
    private TextView angleText;
    private View selectedView;
    private CursorSeekBar seekBar;
    private Bitmap bitmap;
    private GuideImageView guideImageView;
    /**
     * Last seek bar values of the X and Y tabs, put back on the seek bar when the tab is selected
     * again.
     */
    private float xAngle, yAngle;
    /**
     * Displayed size of the image view in pixels, set once the view has been laid out and used as
     * the skew and rotation geometry.
     */
    private float imageWidth, imageHeight;
    //抠图基础矩阵
    private Matrix baseMatrix = new Matrix();
    //最终矩阵
    private Matrix resultMatrix = new Matrix();
    //旋转角度
    private float rotateAngle;
    //矩阵
    private Matrix rotateMatrix = new Matrix(), skewXMatrix = new Matrix(), skewYMatrix = new Matrix();

    /**
     * 切换选中的view
     *
     * @param oldSelectedView 原来选中的view
     * @param newSelectedView 新选中的view
     */
    public void switchSelection(View oldSelectedView, View newSelectedView) {
        // Either argument may be null; a null old view is only skipped, as on the first selection.
        if (oldSelectedView != null) {
            ((ImageView) oldSelectedView.findViewById(R.id.btn_icon)).setColorFilter(new LightingColorFilter(0, getResources().getColor(R.color.vm_image_color)));
            ((TextView) oldSelectedView.findViewById(R.id.btn_name)).setTextColor(getResources().getColor(R.color.vm_image_color));
        }
        if (newSelectedView != null) {
            ((ImageView) newSelectedView.findViewById(R.id.btn_icon)).setColorFilter(new LightingColorFilter(0, ContextCompat.getColor(activity, R.color.colorPrimary)));
            ((TextView) newSelectedView.findViewById(R.id.btn_name)).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        // Compared by identity with layoutX, layoutY and layoutRotate to pick the branch in
        // onAngleChanged and in the reset handler.
        selectedView = newSelectedView;
    }

    @Override
    public void onStartTracking(CursorSeekBar seekBar) {
    }

    @Override
    public void onAngleChanged(CursorSeekBar seekBar, float angle, boolean stop) {
        // The angle is shown truncated toward zero, so 12.7 shows as "12°".
        angleText.setText((int) angle + "°");
        if (selectedView == layoutX) {
            xAngle = angle;
            double tanX = Math.tan(Math.abs(angle * Math.PI / 180));  //角度转弧度
            // The outward shift grows linearly with the angle, and at 25 degrees it is half the
            // width; with width 400 and angle 10, distanceX = 10/25*400*0.5 = 80 and distanceY =
            // 480*tan(10°) ≈ 84.6.
            float distanceX = Math.abs(angle / 25 * imageWidth * 0.5f);
            float distanceY = (float) ((imageWidth + distanceX) * tanX);
            // Corners in the order top-left, top-right, bottom-left, bottom-right; dst must use
            // the same order.
            float[] src = new float[]{0f, 0f, imageWidth, 0f, 0f, imageHeight, imageWidth, imageHeight};
            float[] dst;
            // A positive angle pushes the right edge outward and makes it taller, and a negative
            // angle does the same to the left edge, giving a perspective tilt around the vertical
            // axis.
            if (angle >= 0) {
                dst = new float[]{0f, 0f, imageWidth + distanceX, 0 - distanceY, 0f, imageHeight, imageWidth + distanceX, imageHeight + distanceY};
            } else {
                dst = new float[]{0 - distanceX, 0 - distanceY, imageWidth, 0f, 0 - distanceX, imageHeight + distanceY, imageWidth, imageHeight};
            }
            // Starting from baseMatrix each time stops the edits from piling up over repeated
            // callbacks, and the concat order has to match every other place that rebuilds
            // resultMatrix.
            resultMatrix.set(baseMatrix);
            // A four-point polyToPoly gives a full perspective mapping, not only an affine skew.
            skewXMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
        }
        if (selectedView == layoutRotate) {
            rotateAngle = angle;
            // Rotation is about the centre of the displayed image, not the bitmap.
            rotateMatrix.setRotate(angle, imageWidth / 2, imageHeight / 2);
            double tan = Math.tan(Math.abs(angle * Math.PI / 180));
            double sin = Math.sin(Math.abs(angle * Math.PI / 180));
            double cos = Math.cos(Math.abs(angle * Math.PI / 180));
            float scale;
            if (imageWidth >= imageHeight) {
                // Zooms the rotated image so that it still covers the frame; angle 0 gives 1, and
                // with width 400, height 300 and 10 degrees it is (304.6 + 347.1*0.174)/300 ≈
                // 1.22.
                scale = (float) ((imageHeight / cos + (imageWidth - tan * imageHeight) * sin) / imageHeight);
            } else {
                scale = (float) ((imageWidth / cos + (imageHeight - tan * imageWidth) * sin) / imageWidth);
            }
            // The scale shares the rotation's pivot, so the centre stays fixed.
            rotateMatrix.postScale(scale, scale, imageWidth / 2, imageHeight / 2);

            resultMatrix.set(baseMatrix);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
        }
        if (selectedView == layoutY) {
            yAngle = angle;
            double tanY = Math.tan(Math.abs(angle * Math.PI / 180));  //角度转弧度
            // Mirrors the X branch with the axes swapped: the shift comes from the height and the
            // tangent offsets the horizontal edges.
            float distanceY = Math.abs(angle / 25 * imageHeight * 0.5f);
            float distanceX = (float) ((imageHeight + distanceY) * tanY);
            float[] src = new float[]{0f, 0f, imageWidth, 0f, 0f, imageHeight, imageWidth, imageHeight};
            float[] dst;
            if (angle >= 0) {
                // A positive angle moves the top corners up and outward, and a negative angle
                // moves the bottom corners down and outward.
                dst = new float[]{0 - distanceX, 0 - distanceY, imageWidth + distanceX, 0 - distanceY, 0f, imageHeight, imageWidth, imageHeight};
            } else {
                dst = new float[]{0f, 0f, imageWidth, 0f, 0 - distanceX, imageHeight + distanceY, imageWidth + distanceX, imageHeight + distanceY};
            }
            resultMatrix.set(baseMatrix);
            skewYMatrix.setPolyToPoly(src, 0, dst, 0, 4);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
        }
    }


    @Override
    public void onStopTracking(CursorSeekBar seekBar) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vm_fragment_transform;
    }

    @Override
    protected void onViewCreated(final View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true from onTouch consumes touches on the root, so they never reach views
        // beneath the fragment.
        rootView.setOnTouchListener(this);
        if (cropFragment != null) {
            // Whichever host is used, its activity must be a CropPhotoActivity, or the cast
            // throws.
            bitmap = ((CropPhotoActivity) cropFragment.requireActivity()).getSourceBitmap();
        } else {
            bitmap = ((CropPhotoActivity) activity).getSourceBitmap();
        }
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);
        rootView.findViewById(R.id.ok_btn).setOnClickListener(this);
        guideImageView = rootView.findViewById(R.id.guideImageView);
        rootView.findViewById(R.id.btn_reset).setOnClickListener(this);
        angleText = rootView.findViewById(R.id.tv_angle);

        seekBar = rootView.findViewById(R.id.transformSeekBar);
        seekBar.setListener(this);

        layoutX = rootView.findViewById(R.id.layout_x);
        layoutX.setOnClickListener(this);
        ((ImageView) layoutX.findViewById(R.id.btn_icon)).setImageResource(R.drawable.vector_transform_x);
        ((TextView) layoutX.findViewById(R.id.btn_name)).setText("X");

        layoutY = rootView.findViewById(R.id.layout_y);
        layoutY.setOnClickListener(this);
        ((ImageView) layoutY.findViewById(R.id.btn_icon)).setImageResource(R.drawable.vector_transform_y);
        ((TextView) layoutY.findViewById(R.id.btn_name)).setText("Y");

        layoutRotate = rootView.findViewById(R.id.layout_rotate);
        layoutRotate.setOnClickListener(this);
        ((ImageView) layoutRotate.findViewById(R.id.btn_icon)).setImageResource(R.drawable.vector_transform_rotate);
        ((TextView) layoutRotate.findViewById(R.id.btn_name)).setText(activity.getString(R.string.p_rotate));

        // The X tab starts out selected, so the first seek bar moves skew along X.
        switchSelection(null, layoutX);
        // Posted so that it runs after layout, when layoutCenter has a real size; a bitmap of
        // 2000x1000 in a 1000x800 container is wider than the container, so the view becomes
        // 1000x500 with scale 0.5.
        guideImageView.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout layoutCenter = rootView.findViewById(R.id.layout_center);
                float scale;
                FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) guideImageView.getLayoutParams();
                float proportion = bitmap.getWidth() * 1.0f / bitmap.getHeight();
                if (proportion > layoutCenter.getWidth() * 1.0f / layoutCenter.getHeight()) {
                    imageParams.width = layoutCenter.getWidth();
                    imageParams.height = (int) (layoutCenter.getWidth() / proportion);
                    scale = imageParams.width * 1.0f / bitmap.getWidth();
                } else {
                    imageParams.height = layoutCenter.getHeight();
                    imageParams.width = (int) (layoutCenter.getHeight() * proportion);
                    scale = imageParams.height * 1.0f / bitmap.getHeight();
                }
                imageWidth = imageParams.width;
                imageHeight = imageParams.height;
                guideImageView.setLayoutParams(imageParams);    // 根据算好的宽高对ImageView的区域进行设置

                // The base is the view's own transform, post-scaled so that the bitmap's pixels
                // fill the resized view.
                Matrix guideMatrix = guideImageView.getMatrix();
                baseMatrix.set(guideMatrix);
                baseMatrix.postScale(scale, scale);
                guideImageView.setImageMatrix(baseMatrix);
                guideImageView.setShowGuide(true);
                // The matrix and guide are set before the bitmap, so it is first drawn with the
                // fitted transform.
                guideImageView.setImageBitmap(bitmap);

            }
        });
        guideImageView.setOnRotateListener(new GuideImageView.OnRotateListener() {
            @Override
            public void onRotate(float angle) {
                // Gesture rotation is added to the current angle and clamped to plus or minus 25
                // degrees.
                rotateAngle += angle;
                if (rotateAngle > 25) {
                    rotateAngle = 25;
                } else if (rotateAngle < -25) {
                    rotateAngle = -25;
                }
                // Selects the rotate tab and moves the seek bar, so the controls show the angle
                // the gesture produced.
                switchSelection(selectedView, layoutRotate);
                seekBar.setValue(rotateAngle, false);
                // Same rotate-and-cover-scale computation as the seek bar path, then the same
                // composition order.
                rotateMatrix.setRotate(rotateAngle, imageWidth / 2, imageHeight / 2);
                double tan = Math.tan(Math.abs(rotateAngle * Math.PI / 180));
                double sin = Math.sin(Math.abs(rotateAngle * Math.PI / 180));
                double cos = Math.cos(Math.abs(rotateAngle * Math.PI / 180));
                float scale;
                if (imageWidth >= imageHeight) {
                    scale = (float) ((imageHeight / cos + (imageWidth - tan * imageHeight) * sin) / imageHeight);
                } else {
                    scale = (float) ((imageWidth / cos + (imageHeight - tan * imageWidth) * sin) / imageWidth);
                }
                rotateMatrix.postScale(scale, scale, imageWidth / 2, imageHeight / 2);

                resultMatrix.set(baseMatrix);
                resultMatrix.postConcat(skewXMatrix);
                resultMatrix.postConcat(rotateMatrix);
                resultMatrix.postConcat(skewYMatrix);
                guideImageView.setImageMatrix(resultMatrix);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must be a BaseActivity; later code also casts it to CropPhotoActivity.
        this.activity = (BaseActivity) context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The id of the clicked view picks the action: cancel, confirm, reset, or one of the three
        // tabs.
        int i = v.getId();
        if (i == R.id.cancel_btn) {
            // The fragment is closed first, and then the activity is told the transform was
            // cancelled.
            closeFragment();
            ((CropPhotoActivity) activity).onTransformCanceled();
        } else if (i == R.id.ok_btn) {
            // Rendering the full-size bitmap runs on TaskExecutor while a loading dialog is shown.
            activity.showLoadingDialog("");
            TaskExecutor.get().execute(new Runnable() {
                @Override
                public void run() {
                    // Converts view pixels to bitmap pixels; a 2000-pixel-wide bitmap in a
                    // 1000-pixel view gives 2.
                    float scaleRatio = bitmap.getWidth() * 1.0f / guideImageView.getWidth();
                    // The bitmap field is replaced by the rendered result, which is then
                    // delivered.
                    bitmap = guideImageView.getCropBitmap(scaleRatio, bitmap.getWidth(), bitmap.getHeight());
                    // Dialog dismissal and delivery go back to the UI thread; the result goes to
                    // the same host the source bitmap came from.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.dismissLoadingDialog();
                            if (cropFragment != null) {
                                cropFragment.onTransformCompleted(bitmap);
                            } else {
                                ((CropPhotoActivity) activity).onTransformCompleted(bitmap);
                            }
                            closeFragment();
                        }
                    });
                }
            });
        } else if (i == R.id.btn_reset) {
            // Only the selected tab's matrix and angle are cleared, and the other two transforms
            // stay; resetting rotateMatrix also removes its cover scale.
            if (selectedView == layoutX) { skewXMatrix.reset(); xAngle = 0; }
            if (selectedView == layoutY) { skewYMatrix.reset(); yAngle = 0; }
            if (selectedView == layoutRotate) { rotateMatrix.reset(); rotateAngle = 0; }
            resultMatrix.set(baseMatrix);
            resultMatrix.postConcat(skewXMatrix);
            resultMatrix.postConcat(rotateMatrix);
            resultMatrix.postConcat(skewYMatrix);
            guideImageView.setImageMatrix(resultMatrix);
            // The seek bar returns to zero to match the cleared transform.
            seekBar.setValue(0, false);
        } else if (i == R.id.layout_x) {
            // Tapping the tab that is already selected does nothing, so its seek bar value is
            // kept.
            if (selectedView == layoutX) {
                return;
            }
            switchSelection(selectedView, layoutX);
            // The seek bar shows the angle saved for this tab, so edits continue from where they
            // stopped.
            seekBar.setValue(xAngle, false);
        } else if (i == R.id.layout_y) {
            if (selectedView == layoutY) {
                return;
            }
            switchSelection(selectedView, layoutY);
            seekBar.setValue(yAngle, false);
        } else if (i == R.id.layout_rotate) {
            if (selectedView == layoutRotate) {
                return;
            }
            switchSelection(selectedView, layoutRotate);
            seekBar.setValue(rotateAngle, false);
        }
    }

}
