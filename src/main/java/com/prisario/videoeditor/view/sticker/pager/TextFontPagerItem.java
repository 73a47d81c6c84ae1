/*
 * Shows the installed fonts in a three-column grid and applies the picked font to the sticker
 * view's current text sticker. The font list comes from FontManager through a coroutine launched
 * by FragmentScopes on the main dispatcher. The result is handed to the UI thread together with an
 * optional follow-up action. New fonts arrive by one of two paths: a listener on
 * EditSubTitleActivity, or EditorViewModel font LiveData observed in the scope of the sticker
 * view. Either path reloads the list before applying. Holders mark the font equal to the sticker's
 * font with a frame and an accent tint, and "check" payload refreshes move that mark.
 */
package com.prisario.videoeditor.view.sticker.pager;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.model.viewmodel.EditorViewModel;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.TextSticker;

import java.util.List;

import drag.SortableItem;

import data.FontManager;

import wj.ImageLoader;

import kotlin.Unit;

import video.maker.photo.music.slideshow.R;

public class TextFontPagerItem extends AbstractPagerItem {
    protected StickerView stickerView;
    protected AppCompatImageView addButton;
    protected RecyclerView fontList;
    protected FontAdapter fontAdapter;
    /**
     * Null until the first load, and replaced on each reload; the adapter reports zero items while
     * it is null.
     */
    protected List<FontEntity> fontEntities;
    protected EditorViewModel editorViewModel;

    public TextFontPagerItem(BaseActivity activity, StickerView stickerView, boolean fromHome) {
        super(activity);
        this.stickerView = stickerView;
        // The views must exist before refreshAdapter, which calls fontAdapter.
        this.initViews();
        this.refreshAdapter();
    }

    private void onFontSelected(FontEntity fontEntity) {
        this.applyFontEntity(fontEntity);
    }

    /**
     * A null font or no current sticker ends the call quietly.
     */
    private void applyFontToSticker(FontEntity fontEntity) {
        if (fontEntity == null) {
            return;
        }
        TextSticker textSticker = this.stickerView.getCurrentTextSticker();
        if (textSticker == null) {
            return;
        }
        this.runAndRefresh(textSticker, () -> this.onFontSelected(fontEntity));
    }

    /**
     * Reloads the list first so that the new font has a row before it is applied and marked.
     */
    private void applyFontAfterLoad(FontEntity fontEntity) {
        this.runWithStorage(() -> this.applyFontToSticker(fontEntity));
    }

    /**
     * Only attached in the EditSubTitleActivity branch of initViews, so the cast holds for every
     * path that wires this handler.
     */
    private void openFontSettings(View view) {
        ((EditSubTitleActivity) this.activity).fontPickerLauncher().launch(Unit.INSTANCE);
    }

    /**
     * Only used outside EditSubTitleActivity, where the new font comes back through the observed
     * LiveData.
     */
    private void onAddClick(View view) {
        this.editorViewModel.addFont();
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
        this.refreshAdapter();
    }

    protected void refreshAdapter() {
        this.fontAdapter.refreshAll();
    }

    protected void initViews() {
        // Inflated with no parent; attachView adds it to a container later.
        View view = this.rootView = this.activity.getLayoutInflater().inflate(R.layout.sticker_text_font_pager_item, null);
        this.addButton = view.findViewById(R.id.btn_add);
        this.fontList = view.findViewById(R.id.rv_text_font);
        GridLayoutManager layoutManager = new GridLayoutManager(this.activity, 3);
        this.fontList.setLayoutManager(layoutManager);
        this.fontAdapter = new FontAdapter();
        this.fontList.setAdapter(this.fontAdapter);

        // First load of the list, with no follow-up action.
        this.runWithStorage(null);
        BaseActivity activity = this.activity;
        if (activity instanceof EditSubTitleActivity) {
            ((EditSubTitleActivity) activity).setOnFontSelectedListener(this::applyFontAfterLoad);
            this.addButton.setOnClickListener(this::openFontSettings);
        } else {
            if (this.editorViewModel == null) {
                // Uses the activity as the owner, so it shares one EditorViewModel with other
                // users of that activity.
                this.editorViewModel = new ViewModelProvider(this.activity)
                        .get(EditorViewModel.class);
            }
            FragmentScopes scopes = FragmentScopes.instance;
            // The observer is bound to the scope that FragmentScopes finds for the sticker view,
            // and each new font reloads the list before it is applied.
            scopes.observe(scopes.scopeOf(this.stickerView), this.editorViewModel.getFontLiveData(), new Observer<FontEntity >() {
                @Override
                public void onChanged(FontEntity fontEntity) {
                    TextFontPagerItem.this.runWithStorage(() -> {
                        TextFontPagerItem.this.applyFontEntity(fontEntity);
                        TextFontPagerItem.this.stickerView.invalidate();
                    });
                }
            });
            this.addButton.setOnClickListener(this::onAddClick);
        }
    }

    /**
     * The action goes to FontListLoadedTask with this item once the list has been read. initViews
     * passes null.
     */
    public void runWithStorage(Runnable runnable) {
        FragmentScopes.instance.launch(this.activity, FragmentScopes.ThreadMode.mainThread.getDispatcher(), () -> this.loadFontList(runnable));
    }

    private void loadFontList(Runnable runnable) {
        // Replaces the list wholesale before posting to the UI thread.
        this.fontEntities = FontManager.getInstance().getFontList();
        this.activity.runOnUiThread(new FontListLoadedTask(this, runnable));
    }

    public void notifyFontChanged() {
        this.fontAdapter.refreshAll();
    }

    /**
     * Changing the font resizes and redraws the sticker, then drops its TextConfig, such as one a
     * bubble pick set. The refresh then moves the selection mark.
     */
    protected void applyFontEntity(FontEntity fontEntity) {
        TextSticker textSticker = this.stickerView.getCurrentTextSticker();
        if (textSticker != null) {
            textSticker.setFontEntity(fontEntity).resizeText();
            this.stickerView.invalidate();
            textSticker.setTextConfig(null);
            this.fontAdapter.refreshAll();
        }
    }

    public void runAndRefresh(TextSticker textSticker, Runnable runnable) {
        runnable.run();
        this.stickerView.invalidate();
    }

    protected class FontAdapter extends RecyclerView.Adapter<FontHolder> {
        /**
         * Loaded once and shared by every holder as the selected foreground.
         */
        protected Drawable selectedFrame = ContextCompat.getDrawable(TextFontPagerItem.this.activity, R.drawable.select_frame_radius_5);

        public FontAdapter() {
        }

        /**
         * The "check" payload reaches the three-argument bind, which only updates selection and
         * does not reload thumbnails.
         */
        public void refreshAll() {
            this.notifyItemRangeChanged(0, this.getItemCount(), "check");
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder fontHolder, int position) {
            fontHolder.bindFont(position);
        }

        @Override
        public void onBindViewHolder(@NonNull FontHolder fontHolder, int i, @NonNull List<Object> list) {
            // An empty payload list means a full bind through bindFont.
            if (list.isEmpty()) {
                super.onBindViewHolder(fontHolder, i, list);
                return;
            }
            fontHolder.updateSelection(i);
        }

        @NonNull
        @Override
        public FontHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return TextFontPagerItem.this.createFontHolder(LayoutInflater.from(TextFontPagerItem.this.activity).inflate(R.layout.vm_item_text_font, viewGroup, false));
        }

        @Override
        public int getItemCount() {
            List<FontEntity> list = TextFontPagerItem.this.fontEntities;
            return list == null ? 0 : list.size();
        }
    }

    /** The row holder of the grid; a subclass may give its own. */
    protected FontHolder createFontHolder(View itemView) {
        return new FontHolder(itemView);
    }

    public class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SortableItem {
        protected ImageView fontIcon;
        protected FrameLayout frame;
        protected FontEntity fontEntity;

        public FontHolder(@NonNull View itemView) {
            super(itemView);
            this.frame = itemView.findViewById(R.id.frame);
            this.fontIcon = itemView.findViewById(R.id.font_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void saveSortOrder() {
            // Clears the animation that playClickAnimation holds through fillAfter.
            this.itemView.clearAnimation();
            // Each font's sort value becomes its list index, and FontManager then saves the whole
            // list in that order.
            for (int i = 0; i < TextFontPagerItem.this.fontEntities.size(); i++) {
                FontEntity fontEntity = TextFontPagerItem.this.fontEntities.get(i);
                fontEntity.setSort(i);
            }
            FontManager.getInstance().saveFontList(TextFontPagerItem.this.fontEntities);
        }

        @Override
        public void playClickAnimation() {
            AnimationSet animationSet = new AnimationSet(true);
            // Scales to 110% around the item's own centre (pivot type 1 with 0.5, 0.5) while
            // fading to 80% alpha.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.1F, 1.0F, 1.1F, 1, 0.5F, 1, 0.5F);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.8F);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200L);
            // The last frame stays in place until clearAnimation runs.
            animationSet.setFillAfter(true);
            this.itemView.startAnimation(animationSet);
        }

        public void bindFont(int i) {
            this.fontEntity = TextFontPagerItem.this.fontEntities.get(i);
            // Local fonts use their thumbnail path, and other fonts use a preview file inside
            // their unzip directory, so directory D gives D/preview.
            if (this.fontEntity.getLanguage().equals("Local")) {
                ImageLoader.load(TextFontPagerItem.this.activity, this.fontEntity.getThumbPath(), this.fontIcon);
            } else {
                ImageLoader.load(TextFontPagerItem.this.activity, this.fontEntity.getUnzipPath().concat("/preview"), this.fontIcon);
            }
            this.updateSelection(i);
        }

        public void updateSelection(int i) {
            TextSticker textSticker = TextFontPagerItem.this.stickerView.getCurrentTextSticker();
            // fontEntity is set in bindFont, which has to run before this or onClick.
            boolean bl = textSticker != null && this.fontEntity.equals(textSticker.getFontEntity());
            this.frame.setForeground(bl ? TextFontPagerItem.this.fontAdapter.selectedFrame : null);
            ImageView imageView = this.fontIcon;
            BaseActivity activity = TextFontPagerItem.this.activity;
            int n = bl ? R.color.colorAccent : R.color.black_alpha_50;
            // SRC_IN paints the whole icon in the tint colour and keeps only its alpha shape.
            imageView.setColorFilter(ContextCompat.getColor(activity, n), PorterDuff.Mode.SRC_IN);
        }

        @Override
        public void onClick(View view) {
            final TextSticker textSticker = TextFontPagerItem.this.stickerView.getCurrentTextSticker();
            if (textSticker == null) {
                return;
            }
            // Picking the font the sticker already uses does nothing.
            if (this.fontEntity.equals(textSticker.getFontEntity())) {
                return;
            }
            TextFontPagerItem.this.runAndRefresh(textSticker, new Runnable() {
                @Override
                public void run() {
                    TextFontPagerItem.this.applyFontEntity(FontHolder.this.fontEntity);
                }
            });
        }
    }
}
