/*
 * Binds pop_export_ratio_layout to typed references for the export options: three RadioGroups and
 * fourteen radio buttons for bitrate, frame rate and resolution, text views, a cancel image
 * button, a save button and four Space views. Both inflate overloads feed a freshly inflated tree
 * into bind, which looks up all twenty-six children and only then calls the private constructor,
 * so no field of a returned binding is null. Which button belongs to which group, and so which
 * buttons exclude each other, is decided by the layout; this class only hands out the views.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

/**
 * 导出分辨率和帧率的布局
 */
public final class PopExportRatioLayoutBinding implements ViewBinding {
    /**
     * The root passed to bind, cast to ConstraintLayout; reachable from outside only through
     * getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Filled from R.id.bitrate_hight; the field keeps that spelling, so searches for the ID and
     * for the field use the same word.
     */
    @NonNull
    public final AppCompatRadioButton bitrateHight;

    @NonNull
    public final AppCompatTextView bitrateLabel;

    @NonNull
    public final AppCompatRadioButton bitrateLow;

    @NonNull
    public final AppCompatRadioButton bitrateMedium;

    @NonNull
    public final AppCompatImageButton cancelBtn;

    /**
     * Five frame-rate buttons are held as separate fields with no collection over them, so finding
     * the checked one means testing each reference or comparing IDs.
     */
    @NonNull
    public final AppCompatRadioButton fps24;

    @NonNull
    public final AppCompatRadioButton fps25;

    @NonNull
    public final AppCompatRadioButton fps30;

    @NonNull
    public final AppCompatRadioButton fps50;

    @NonNull
    public final AppCompatRadioButton fps60;

    @NonNull
    public final AppCompatTextView frameTypeLabel;

    /**
     * The resolution buttons are declared in alphabetical ID order, which puts radio2160 before
     * radio480 and radio720; the order says nothing about the values.
     */
    @NonNull
    public final AppCompatRadioButton radio1080;

    @NonNull
    public final AppCompatRadioButton radio2160;

    @NonNull
    public final AppCompatRadioButton radio480;

    @NonNull
    public final AppCompatRadioButton radio720;

    @NonNull
    public final AppCompatTextView resolutionLabel;

    /**
     * A RadioGroup reports its checked child by view ID, so callers compare that result against
     * the R.id values of the buttons above.
     */
    @NonNull
    public final RadioGroup rgBitrate;

    /**
     * Bound from R.id.rsb_Frame, the only ID in this layout with a capital letter; resource IDs
     * are case sensitive, so the XML must match exactly.
     */
    @NonNull
    public final RadioGroup rsbFrame;

    @NonNull
    public final RadioGroup rsbResolution;

    @NonNull
    public final AppCompatButton save;

    @NonNull
    public final AppCompatTextView saveLabel;

    /**
     * The four Space views draw nothing, yet they are required like the others; a layout that
     * drops one makes bind throw.
     */
    @NonNull
    public final Space space1;

    @NonNull
    public final Space space2;

    @NonNull
    public final Space space3;

    @NonNull
    public final Space space4;

    @NonNull
    public final AppCompatTextView tvTotalSize;

    /**
     * Every parameter is stored as given; bind is the only caller and has already rejected nulls.
     */
    private PopExportRatioLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatRadioButton bitrateHight, @NonNull AppCompatTextView bitrateLabel,
            @NonNull AppCompatRadioButton bitrateLow, @NonNull AppCompatRadioButton bitrateMedium,
            @NonNull AppCompatImageButton cancelBtn, @NonNull AppCompatRadioButton fps24,
            @NonNull AppCompatRadioButton fps25, @NonNull AppCompatRadioButton fps30,
            @NonNull AppCompatRadioButton fps50, @NonNull AppCompatRadioButton fps60,
            @NonNull AppCompatTextView frameTypeLabel, @NonNull AppCompatRadioButton radio1080,
            @NonNull AppCompatRadioButton radio2160, @NonNull AppCompatRadioButton radio480,
            @NonNull AppCompatRadioButton radio720, @NonNull AppCompatTextView resolutionLabel,
            @NonNull RadioGroup rgBitrate, @NonNull RadioGroup rsbFrame,
            @NonNull RadioGroup rsbResolution, @NonNull AppCompatButton save,
            @NonNull AppCompatTextView saveLabel, @NonNull Space space1, @NonNull Space space2,
            @NonNull Space space3, @NonNull Space space4,
            @NonNull AppCompatTextView tvTotalSize) {
        this.rootView = rootView;
        this.bitrateHight = bitrateHight;
        this.bitrateLabel = bitrateLabel;
        this.bitrateLow = bitrateLow;
        this.bitrateMedium = bitrateMedium;
        this.cancelBtn = cancelBtn;
        this.fps24 = fps24;
        this.fps25 = fps25;
        this.fps30 = fps30;
        this.fps50 = fps50;
        this.fps60 = fps60;
        this.frameTypeLabel = frameTypeLabel;
        this.radio1080 = radio1080;
        this.radio2160 = radio2160;
        this.radio480 = radio480;
        this.radio720 = radio720;
        this.resolutionLabel = resolutionLabel;
        this.rgBitrate = rgBitrate;
        this.rsbFrame = rsbFrame;
        this.rsbResolution = rsbResolution;
        this.save = save;
        this.saveLabel = saveLabel;
        this.space1 = space1;
        this.space2 = space2;
        this.space3 = space3;
        this.space4 = space4;
        this.tvTotalSize = tvTotalSize;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout attributes give no LayoutParams until whatever
     * hosts it adds it with its own.
     */
    @NonNull
    public static PopExportRatioLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopExportRatioLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is handed to the inflater only to build matching LayoutParams; attachToRoot
        // stays false so the root is not added twice.
        View root = inflater.inflate(R.layout.pop_export_ratio_layout, parent, false);
        // A true attachToParent with a null parent reaches addView on null, so the two arguments
        // must agree.
        if (attachToParent) {
            parent.addView(root);
        }
        // Running bind on the new tree means a layout missing a required ID fails at inflate time,
        // not at first use of a field.
        return bind(root);
    }

    @NonNull
    public static PopExportRatioLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported.
        int id;
        // Each failed lookup leaves id set to the ID it tried and breaks out of this block to the
        // throw below; only a full set reaches the return inside.
        missingId: {
            // Lookups follow alphabetical ID order: if fps60 and radio_480 were both missing,
            // fps60 is reported because it is checked first.
            id = R.id.bitrate_hight;
            AppCompatRadioButton bitrateHight = ViewBindings.findChildViewById(rootView, id);
            if (bitrateHight == null) {
                break missingId;
            }

            id = R.id.bitrate_label;
            AppCompatTextView bitrateLabel = ViewBindings.findChildViewById(rootView, id);
            if (bitrateLabel == null) {
                break missingId;
            }

            id = R.id.bitrate_low;
            AppCompatRadioButton bitrateLow = ViewBindings.findChildViewById(rootView, id);
            if (bitrateLow == null) {
                break missingId;
            }

            id = R.id.bitrate_medium;
            AppCompatRadioButton bitrateMedium = ViewBindings.findChildViewById(rootView, id);
            if (bitrateMedium == null) {
                break missingId;
            }

            id = R.id.cancel_btn;
            AppCompatImageButton cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.fps24;
            AppCompatRadioButton fps24 = ViewBindings.findChildViewById(rootView, id);
            if (fps24 == null) {
                break missingId;
            }

            id = R.id.fps25;
            AppCompatRadioButton fps25 = ViewBindings.findChildViewById(rootView, id);
            if (fps25 == null) {
                break missingId;
            }

            id = R.id.fps30;
            AppCompatRadioButton fps30 = ViewBindings.findChildViewById(rootView, id);
            if (fps30 == null) {
                break missingId;
            }

            id = R.id.fps50;
            AppCompatRadioButton fps50 = ViewBindings.findChildViewById(rootView, id);
            if (fps50 == null) {
                break missingId;
            }

            id = R.id.fps60;
            AppCompatRadioButton fps60 = ViewBindings.findChildViewById(rootView, id);
            if (fps60 == null) {
                break missingId;
            }

            id = R.id.frame_type_label;
            AppCompatTextView frameTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (frameTypeLabel == null) {
                break missingId;
            }

            id = R.id.radio_1080;
            AppCompatRadioButton radio1080 = ViewBindings.findChildViewById(rootView, id);
            if (radio1080 == null) {
                break missingId;
            }

            id = R.id.radio_2160;
            AppCompatRadioButton radio2160 = ViewBindings.findChildViewById(rootView, id);
            if (radio2160 == null) {
                break missingId;
            }

            id = R.id.radio_480;
            AppCompatRadioButton radio480 = ViewBindings.findChildViewById(rootView, id);
            if (radio480 == null) {
                break missingId;
            }

            id = R.id.radio_720;
            AppCompatRadioButton radio720 = ViewBindings.findChildViewById(rootView, id);
            if (radio720 == null) {
                break missingId;
            }

            id = R.id.resolution_label;
            AppCompatTextView resolutionLabel = ViewBindings.findChildViewById(rootView, id);
            if (resolutionLabel == null) {
                break missingId;
            }

            id = R.id.rg_bitrate;
            RadioGroup rgBitrate = ViewBindings.findChildViewById(rootView, id);
            if (rgBitrate == null) {
                break missingId;
            }

            id = R.id.rsb_Frame;
            RadioGroup rsbFrame = ViewBindings.findChildViewById(rootView, id);
            if (rsbFrame == null) {
                break missingId;
            }

            id = R.id.rsb_resolution;
            RadioGroup rsbResolution = ViewBindings.findChildViewById(rootView, id);
            if (rsbResolution == null) {
                break missingId;
            }

            id = R.id.save;
            AppCompatButton save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            id = R.id.save_label;
            AppCompatTextView saveLabel = ViewBindings.findChildViewById(rootView, id);
            if (saveLabel == null) {
                break missingId;
            }

            id = R.id.space1;
            Space space1 = ViewBindings.findChildViewById(rootView, id);
            if (space1 == null) {
                break missingId;
            }

            id = R.id.space2;
            Space space2 = ViewBindings.findChildViewById(rootView, id);
            if (space2 == null) {
                break missingId;
            }

            id = R.id.space3;
            Space space3 = ViewBindings.findChildViewById(rootView, id);
            if (space3 == null) {
                break missingId;
            }

            id = R.id.space4;
            Space space4 = ViewBindings.findChildViewById(rootView, id);
            if (space4 == null) {
                break missingId;
            }

            id = R.id.tv_total_size;
            AppCompatTextView tvTotalSize = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalSize == null) {
                break missingId;
            }

            // The root cast comes after every child lookup, so a wrong root type with all children
            // present ends in ClassCastException, not the missing-view message.
            return new PopExportRatioLayoutBinding((ConstraintLayout) rootView, bitrateHight,
                    bitrateLabel, bitrateLow, bitrateMedium, cancelBtn, fps24, fps25, fps30, fps50,
                    fps60, frameTypeLabel, radio1080, radio2160, radio480, radio720, resolutionLabel,
                    rgBitrate, rsbFrame, rsbResolution, save, saveLabel, space1, space2, space3,
                    space4, tvTotalSize);
        }
        // getResourceName gives the full package:id/entry form, so the message ends in, for
        // example, id/rsb_Frame instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Raised as a NullPointerException, which is unchecked, so inflate and bind callers see it
        // without any declared throws.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
