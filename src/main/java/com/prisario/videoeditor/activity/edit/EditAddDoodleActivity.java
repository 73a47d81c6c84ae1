/*
 * Lets the user paint over a screenshot bitmap with pen, eraser, mosaic and material tools, then
 * writes the result to a file and returns that file's path in the result Intent. The screenshot is
 * read from MediaDataRepository in handleIntent and must be set before initDoodleView runs,
 * because the canvas view is built from it. Tab selection, fragment listeners and AppBus
 * ColorEvent and PenSizeEvent handlers all change pen, color and size on the one shared
 * doodleView. The chosen pen color, mosaic index and material index are kept in
 * SharedPreferencesUtil. Undo and redo buttons follow the canvas item and resume counts.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.Subscribe;

import cn.hzw.doodle.DoodleColor;
import cn.hzw.doodle.DoodleShape;

import com.google.android.material.tabs.TabLayout;
import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.ColorEvent;
import com.prisario.videoeditor.Event.PenSizeEvent;
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityAddDoodleLayoutBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.DoodleEraserFragment;
import com.prisario.videoeditor.fragment.DoodlePenSizeFragment;
import com.prisario.videoeditor.fragment.MaterialFragment;
import com.prisario.videoeditor.fragment.MosaicFragment;
import com.prisario.videoeditor.utils.BitmapEffectHelper;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.FileUtils2;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.PathUtil;
import com.prisario.videoeditor.utils.ScreenUtil;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.StickerResources;
import com.prisario.videoeditor.view.doodle.DoodlePen;

import ui.ScreenUtils;

import doodlecore.DoodleCanvas;
import doodlecore.SelectableItem;

import doodletouch.GestureTouchDetector;

import doodleview.DoodleCanvasView;
import doodleview.DoodleGestureListener;
import doodleview.DoodleViewListener;

import java.util.ArrayList;

import video.maker.photo.music.slideshow.R;

public class EditAddDoodleActivity extends ViewBindingActivity<ActivityAddDoodleLayoutBinding> implements View.OnClickListener {

    /**
     * Canvas built in initDoodleView; every tab, listener and event handler acts on this one
     * instance, so it must exist before any of them fires.
     */
    private DoodleCanvasView doodleView;
    private TitlePagerViewAdapter pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Blurred copy of the canvas bitmap used as a shader color; built lazily on a background
     * thread and recycled in onDestroy.
     */
    private DoodleColor sketchColor;
    /**
     * Pixelated copy of the canvas bitmap used as a shader color; built once on first use and
     * recycled in onDestroy.
     */
    private DoodleColor brushColor;
    /**
     * Created lazily by createBlurColor and released in onDestroy.
     */
    private BitmapEffectHelper effectHelper;
    /**
     * Pixel sizes kept per tool, so switching tabs restores each tool's last size; all start at 15
     * dp.
     */
    private float brushSize, mosaicSize, eraserSize;
    private MosaicFragment mosaicFragment;

    private MaterialFragment materialFragment;
    /**
     * These three arrays are indexed by tab position and must stay in the same order as the
     * fragments added in setupTabs: pen, eraser, mosaic, material.
     */
    int[] tabTitles = {R.string.pen, R.string.eraser, R.string.mosaic, R.string.material};
    int[] tabIcons = {R.drawable.vector_pen, R.drawable.vector_eraser, R.drawable.vector_doodle_mosaic,R.drawable.vector_doodle_material};
    int[] tabIconsPressed = {R.drawable.vector_pen_press, R.drawable.vector_eraser_press, R.drawable.vector_doodle_mosaic_press,R.drawable.vector_doodle_material_press};

    private DoodleGestureListener mTouchHelper;

    @Override
    protected void handleIntent(Intent intent) {
        screenshotBitmap = MediaDataRepository.getInstance().getmScreenShotBitmap();
    }

    private Bitmap screenshotBitmap;

    @Override
    protected void initData(Bundle savedInstanceState) {
        binding.llUndo.setOnClickListener(this);
        binding.llResume.setOnClickListener(this);

        // The close button returns RESULT_OK with no data, so the caller gets no doodle path.
        binding.titleBar.setup(this, getResources().getString(R.string.add_doodle), R.drawable.vm_vector_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // A registration failure is only printed, and the activity then gets no ColorEvent or
        // PenSizeEvent.
        try {
            AppBus.getInstance().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 15 dp in pixels, for example 30 px at density 2.0; size events use the same 15 dp base,
        // so a scale of 1 matches this default.
        float defaultSize = DensityUtils.dp2px(this, 15.0F);
        eraserSize = defaultSize;
        mosaicSize = defaultSize;
        brushSize = defaultSize;
        setupTabs();
        initDoodleView();

    }


    /**
     * Adds one fragment per tab, in title order, and styles each tab's custom view; the listener
     * below maps a tab position to a pen setup.
     */
    private void setupTabs() {
        binding.tabLayout.setSelectedTabIndicatorHeight(0);
        fragments.add(new DoodlePenSizeFragment());
        fragments.add(new DoodleEraserFragment());
        mosaicFragment = new MosaicFragment();
        materialFragment =new MaterialFragment();
        fragments.add(mosaicFragment);
        fragments.add(materialFragment);

        pagerAdapter = new TitlePagerViewAdapter(getSupportFragmentManager(), fragments, null);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setEnableScroll(false);

        binding.tabLayout.setupWithViewPager(binding.viewPager);

        // getTabAt(i) returns a tab only while i is below the fragment count, so the title, icon
        // and fragment lists must all hold four entries.
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = binding.tabLayout.getTabAt(i).setCustomView(R.layout.tab_item_layout);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
            // The icon is found by androidx.core.R.id.icon, so tab_item_layout must use that id.
            AppCompatImageView imageView = (AppCompatImageView) tab.getCustomView().findViewById(androidx.core.R.id.icon);
            // Tab 0 is drawn as selected by hand here, because the selection listener is added
            // after setupWithViewPager.
            if (i == 0) {
                textView.setText(tabTitles[i]);
                textView.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                imageView.setImageResource(tabIconsPressed[i]);
                tab.getCustomView().setSelected(true);
            } else {
                textView.setText(tabTitles[i]);
                textView.setTextColor(getResources().getColor(R.color.white));
                imageView.setImageResource(tabIcons[i]);
            }

        }

        // On selection, the tab gets its pressed icon and highlight color, and doodleView is set
        // up for that tool; onTabUnselected puts the plain look back.
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AppCompatImageView imageView = (AppCompatImageView) tab.getCustomView().findViewById(androidx.core.R.id.icon);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int tabPosition = tab.getPosition();
                imageView.setImageResource(tabIconsPressed[tabPosition]);
                textView.setTextColor(getResources().getColor(R.color.tabIndicate_color));
                // The pen tab restores the saved color (white if none is saved) and the brush
                // size.
                if (tabPosition == 0) {

                    /** 设置当前画笔 */
                    doodleView.setPen(DoodlePen.BRUSH);

                    /** 设置当前颜色 */
                    doodleView.setColor(new DoodleColor(SharedPreferencesUtil.getInt("doodle_color", Color.WHITE)));

                    /** 设置当前画笔大小 */
                    doodleView.setSize(brushSize);
                } else if (tabPosition == 1) {
                    doodleView.setPen(DoodlePen.ERASER);
                    doodleView.setSize(eraserSize);
                } else if (tabPosition == 2) {
                    // The pen is set to MOSAIC first, but applyPen may switch it back to BRUSH for
                    // saved index 0 or 1, since those two kinds paint with a bitmap-shader brush.
                    doodleView.setPen(DoodlePen.MOSAIC);
                    int item = SharedPreferencesUtil.getInt("doodle_mosaic", 0);
                    doodleView.setSize(mosaicSize);
                    applyPen(item);
                } else if (tabPosition == 3){
                    // applyMaterial sets MATERIAL again, along with the drawables for the saved
                    // index.
                    doodleView.setPen(DoodlePen.MATERIAL);
                    int item = SharedPreferencesUtil.getInt("doodle_materials", 0);

                    applyMaterial(item);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                AppCompatImageView imageView = (AppCompatImageView) tab.getCustomView().findViewById(androidx.core.R.id.icon);
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tab_text);
                int tabPosition = tab.getPosition();
                imageView.setImageResource(tabIcons[tabPosition]);
                textView.setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Keeps the mosaic choice in preferences so reopening the mosaic tab restores it.
        mosaicFragment.setOnMosaicListener(new MosaicFragment.OnMosaicListener() {
            @Override
            public void onMosaicSelected(int index) {
                SharedPreferencesUtil.putInt("doodle_mosaic", index);
                applyPen(index);
            }

            @Override
            public void onSizeChanged(float size) {
                // The slider value scales the 15 dp base, for example 2 × 45 px = 90 px at density
                // 3.
                mosaicSize = size * DensityUtils.dp2px(EditAddDoodleActivity.this, 15);
                doodleView.setSize(mosaicSize);
            }
        });
        materialFragment.setOnMaterialListener(new MaterialFragment.OnMaterialListener(){
            @Override
            public void onMaterialSelected(int index) {
                SharedPreferencesUtil.putInt("doodle_materials",index);
                applyMaterial(index);
                
            }

            @Override
            public void onScaleChanged(float scale) {
            LogUtil.log("EditAddDoodleActivity","scale:"+scale);
                // The scale is halved before it reaches the canvas, so a slider value of 1 gives a
                // material size of 0.5.
                doodleView.setMaterialSize(scale*0.5f);
            }
        });

    }

    private void initDoodleView() {
        // The listener gives the initial brush size when the canvas is ready, keeps the undo and
        // redo buttons in step with the canvas counts, and handles the saved bitmap.
        doodleView = new DoodleCanvasView(this, screenshotBitmap, false, new DoodleViewListener() {
            @Override
            public void onReady(DoodleCanvas entity) {
                entity.setSize(brushSize);
            }

            @Override
            public void onSaved(DoodleCanvas entity, Bitmap newBitmap, Runnable callback) {
                LogUtils.log("initDoodleView", "initDoodleView====" + newBitmap.getWidth() + ",  height===" + newBitmap.getHeight());

                // Saving writes the bitmap to the doodle path and returns that path under
                // "doodle_bitmap_path" with RESULT_OK, then closes the activity.
                String bitmapPath = PathUtil.getDoodlePath();
                FileUtils2.ensureFile(bitmapPath, true);
                FileUtils2.saveBitmap(newBitmap, bitmapPath);
                Intent intent = new Intent();
                intent.putExtra("doodle_bitmap_path", bitmapPath);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemCountChanged() {
                /**是否可以执行撤销操作 */
                if (doodleView.getItemCount() == 0) {

                    binding.undoButton.setEnabled(false);
                    binding.undoText.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    binding.undoButton.setEnabled(true);
                    binding.undoText.setTextColor(getResources().getColor(R.color.white));
                }
            }

            @Override
            public void onResumeCountChanged() {
                /**是否可以执行恢复操作 */
                if (doodleView.getResumeCount() == 0) {

                    binding.resumeButton.setEnabled(false);
                    binding.resumeText.setTextColor(getResources().getColor(R.color.white_alpha_50));
                } else {
                    binding.resumeButton.setEnabled(true);
                    binding.resumeText.setTextColor(getResources().getColor(R.color.white));
                }
            }
        });
// Both selection callbacks are empty, so touches only draw and never create or select items.
mTouchHelper = new DoodleGestureListener(doodleView, new DoodleGestureListener.SelectionListener() {
    @Override
    public void onCreateItem(DoodleCanvas item, float x, float y) {
    }

    @Override
    public void onSelectItem(DoodleCanvas item, SelectableItem touch, boolean longPress) {
    }
});
        // The gesture detector passes touches to mTouchHelper, which drives doodleView.
        GestureTouchDetector mDefaultTouchDetector = new GestureTouchDetector(getApplicationContext(), mTouchHelper);
        doodleView.setDefaultTouchDetector(mDefaultTouchDetector);

        /**设置画笔类型 */
        applyDefaultPen();
        // The view is added to the container only after its pen, color and touch detector are set.
        binding.doodleContainer.addView(doodleView);
    }

    private void applyColor() {
        // Runs on the UI thread, posted by loadSketchColor.
        doodleView.setColor(sketchColor);
    }

    /**
     * Called on a background thread from applyPen; the blur runs there, and only the color change
     * is posted to the UI thread.
     */
    private void loadSketchColor() {
        sketchColor = createBlurColor(5);
        runOnUiThread(this::applyColor);
    }

    private DoodleColor createBlurColor(int scale) {
        if (effectHelper == null) {
            effectHelper = new BitmapEffectHelper(this);
        }
        // Blurs the current canvas bitmap and wraps the result as a bitmap color.
        return new DoodleColor(effectHelper.blur(doodleView.getBitmap(), scale, 6));
    }

    /**
     * Builds a pixelation brush: it shrinks the bitmap by newScale and scales the shader back up
     * by the same factor. For example, a 1080 px wide bitmap on a 1080 px screen with scale 30
     * gives newScale 30, so a 36 px wide copy is stretched into 30 × 30 px blocks.
     */
    private DoodleColor createScaledColor(int scale) {

        int w = doodleView.getBitmap().getWidth();
        int h = doodleView.getBitmap().getHeight();
        float scaleWidth = ((float) w) / ScreenUtils.getScreenWidth(this);
        int newScale = (int) (scaleWidth * scale);

        //图片缩放比例
        Matrix matrix = new Matrix();
        matrix.setScale(1f / newScale, 1f / newScale);
        Bitmap bitmap = Bitmap.createBitmap(doodleView.getBitmap(), 0, 0, w, h, matrix, false);
        // The same Matrix is reused: after the shrinking copy is made, it is reset and set to the
        // enlarging factor for the shader.
        matrix.reset();
        matrix.setScale(newScale, newScale);

        DoodleColor color = new DoodleColor(bitmap, matrix);
        color.setLevel(newScale);
        return color;
    }

    /**
     * Decodes the texture as ARGB_8888 and tiles it in both directions. The shader is scaled by 1
     * / (bitmap width / screen width), capped so it never shrinks; a 540 px bitmap on a 1080 px
     * screen gives 0.5, so the texture is drawn at 2×.
     */
    private DoodleColor createMaterialColor(@DrawableRes int resId) {
        int w = doodleView.getBitmap().getWidth();

        float scaleWidth = ((float) w) / ScreenUtil.getScreenWidth(this);
        if (scaleWidth > 1) {
            scaleWidth = 1;
        }

        float newScale = scaleWidth;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId, options);

        //图片缩放比例
        Matrix matrix = new Matrix();
        matrix.setScale(1f / newScale, 1f / newScale);


        //设置Shader的拉伸模式
        return new DoodleColor(bitmap, matrix, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }


    /**
     * position must be a valid row of getMaterialResources; each resource id in that row is loaded
     * as a Drawable for the material pen.
     */
    private void applyMaterial(int position) {
        int[][] stickers = StickerResources.getMaterialResources();
        int[] array = stickers[position];
        Drawable[] drawables = new Drawable[array.length];
        for (int i = 0; i < array.length; i++) {
            drawables[i] = getDrawable(array[i]);
        }
        doodleView.setPen(DoodlePen.MATERIAL);
        doodleView.setMaterialDrawables(drawables);
    }

    // Position 0 paints a pixelated copy of the image, 1 a blurred copy, the rest a tiled texture
    private void applyPen(int position) {
        // Keeps the mosaic fragment's highlighted item in step with an index that came from
        // preferences or the tab listener.
        if (mosaicFragment != null) {
            mosaicFragment.setSelectedPosition(position);
            mosaicFragment.refreshSelection();
        }
        if (position == 0) {
            // Built once and reused until onDestroy recycles its bitmap.
            if (brushColor == null) {
                brushColor = createScaledColor(30);
            }
            doodleView.setPen(DoodlePen.BRUSH);
            doodleView.setColor(brushColor);
        } else if (position == 1) {
            doodleView.setPen(DoodlePen.BRUSH);
            if (sketchColor == null) {
                // The first use computes the blur off the main thread, so the pen keeps its
                // previous color until loadSketchColor posts the new one.
                FragmentScopes.INSTANCE.launch(this, FragmentScopes.ThreadMode.INSTANCE.background(), this::loadSketchColor);
            } else {
                doodleView.setColor(sketchColor);
            }

        } else {
            doodleView.setPen(DoodlePen.MOSAIC);
            // Indexes from 2 up map to mosaic texture position − 2, for example index 3 → entry 1;
            // a new texture color is built on each call and never cached.
            doodleView.setColor(createMaterialColor(StickerResources.getMosaicResources()[position - 2]));
        }
    }

    /**
     * Starts in freehand brush mode with the saved pen color, or white if none is saved.
     */
    private void applyDefaultPen() {

        doodleView.setPen(DoodlePen.BRUSH);
        doodleView.setShape(DoodleShape.HAND_WRITE);
        doodleView.setColor(new DoodleColor(SharedPreferencesUtil.getInt("doodle_color", Color.WHITE)));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // After an undo that leaves no items, the undo button is disabled at once.
        if (id == R.id.ll_undo) {
            doodleView.undo();
            if (doodleView.getItemCount() == 0) {

                binding.undoButton.setEnabled(false);
            }
        } else if (id == R.id.ll_resume) {
            doodleView.redo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the agree_save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppBus.getInstance().unregister(this);
        doodleView.clear();
        if (effectHelper != null) {
            effectHelper.release();
        }
        if (brushColor != null && !brushColor.getBitmap().isRecycled()) {
            brushColor.getBitmap().recycle();
            brushColor = null;
        }
        if (sketchColor != null && !sketchColor.getBitmap().isRecycled()) {
            sketchColor.getBitmap().recycle();
            sketchColor = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.agree_save) {
            // With nothing drawn, it backs out instead of saving an unchanged image; otherwise
            // save() is called, and the file is written in the onSaved callback.
            if (doodleView.getItemCount() == 0) {
                onBackPressed();
                return super.onOptionsItemSelected(item);
            }

            doodleView.save();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (doodleView.getItemCount() == 0) {

            binding.undoButton.setEnabled(false);
            binding.undoText.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            binding.undoButton.setEnabled(true);
            binding.undoText.setTextColor(getResources().getColor(R.color.white));
        }
        if (doodleView.getResumeCount() == 0) {

            binding.resumeButton.setEnabled(false);
            binding.resumeText.setTextColor(getResources().getColor(R.color.white_alpha_50));
        } else {
            binding.resumeButton.setEnabled(true);
            binding.resumeText.setTextColor(getResources().getColor(R.color.white));
        }

    }

    @Subscribe
    public void selectColor(ColorEvent ev) {

        int color = ev.getColor();

        /**设置当前颜色 */
        doodleView.setColor(new DoodleColor(color));

    }

    @Subscribe
    public void selectSize(PenSizeEvent ev) {
        float size = 0;
        float scale = ev.getScale();

        /**设置当前画笔大小 */
        DoodlePen pen = ev.getPen();
        if (pen == DoodlePen.BRUSH) {
            size = scale * DensityUtils.dp2px(this, 15);
            brushSize = size;
        } else if (pen == DoodlePen.ERASER) {
            size = scale * DensityUtils.dp2px(this, 15);
            eraserSize = size;
        }
        LogUtils.log("scale", "scale==" + scale + ", size===" + size + ", pensize==" + brushSize);
        doodleView.setSize(size);

    }

    @Override
    @NonNull
    public ActivityAddDoodleLayoutBinding createBinding() {
        return ActivityAddDoodleLayoutBinding.inflate(getLayoutInflater());
    }

}
