/*
 * Each guide page becomes a full-screen overlay added to the activity's content view. The overlay
 * is filled with the page's background color, with transparent shapes cut where the highlighted
 * views sit, and hint layouts are placed beside them. show() checks the label in a private
 * preferences file and records it before the first page appears. Each tap that advances dismisses
 * the current overlay and shows the next page until the list runs out. The current field holds the
 * overlay on screen and pageIndex holds its place in the page list.
 */
package guidecore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.videoeditor.view.guide.model.GuidePage;
import com.prisario.videoeditor.view.guide.model.HighLight;
import com.prisario.videoeditor.view.guide.model.HighlightOptions;

import java.util.ArrayList;
import java.util.List;

import guideview.RelativeGuide;

/**
 * Shows the pages of a guide one after another over the activity content: a dimmed layer with
 * the highlighted views cut out and their hint layouts next to them. A guide with a label is shown
 * once; the label is remembered when it is shown.
 */
public class GuideController {
    /**
     * All labels share this one preferences file with one boolean key per label, so two guides
     * with the same label share a single shown flag.
     */
    private static final String PREFS = "guide_labels";

    private final Activity activity;
    private final String label;
    private final List<GuidePage> pages;
    private GuideLayout current;
    private int pageIndex;

    public GuideController(Activity activity, String label, List<GuidePage> pages) {
        this.activity = activity;
        this.label = label;
        // The pages are copied into a new list, so pages the caller adds to its own list later do
        // not reach this guide.
        this.pages = new ArrayList<>(pages);
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * False once a guide with this label has been shown.
     */
    public boolean canShow() {
        // A null label keeps no record, so such a guide can show on every call to show().
        return label == null || !prefs().getBoolean(label, false);
    }

    /**
     * Shows the first page, unless the label was already shown or there is no page.
     */
    public GuideController show() {
        if (!canShow() || pages.isEmpty()) {
            return this;
        }
        // The label is marked as shown before the first page is attached, through an asynchronous
        // apply(), so the guide counts as shown from this point on.
        if (label != null) {
            prefs().edit().putBoolean(label, true).apply();
        }
        // The index restarts at 0, so a repeated show() begins again from the first page.
        pageIndex = 0;
        showPage(pages.get(0));
        return this;
    }

    public boolean isShowing() {
        return current != null;
    }

    /**
     * Removes the page on screen without moving on to the next one.
     */
    public void dismiss() {
        if (current != null) {
            // The overlay is detached from whatever parent holds it; if it is already detached,
            // only the reference is cleared.
            ViewGroup parent = (ViewGroup) current.getParent();
            if (parent != null) {
                parent.removeView(current);
            }
            current = null;
        }
    }

    private void showNextPage() {
        // Dismissing first keeps at most one overlay from this controller in the content view.
        // With 2 pages the index goes 0, 1, 2, and at 2 no page follows and current stays null.
        dismiss();
        pageIndex++;
        if (pageIndex < pages.size()) {
            showPage(pages.get(pageIndex));
        }
    }

    private void showPage(GuidePage page) {
        // Without the content frame no page is added, and current stays as it was.
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        GuideLayout layout = new GuideLayout(activity, page);
        content.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        current = layout;
        // Hint placement needs the overlay's width and height and the highlight rectangles
        // measured against it, and these exist only after layout, so it runs in a posted task.
        layout.post(layout::addHints);
    }

    @SuppressLint("ViewConstructor")
    private class GuideLayout extends FrameLayout {
        private final GuidePage page;
        /**
         * The CLEAR mode erases pixels to transparent instead of painting over them.
         */
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GuideLayout(Context context, GuidePage page) {
            super(context);
            this.page = page;
            // FrameLayout skips onDraw by default; this turns it back on so the dimming and
            // cutouts are drawn.
            setWillNotDraw(false);
            // A software layer gives the overlay its own bitmap, so CLEAR erases only the dimming
            // drawn here and the activity below shows through the holes.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // Together with onTouchEvent always returning true, this stops touches at the overlay
            // while a page is up.
            setClickable(true);
        }

        void addHints() {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (HighLight highLight : page.getHighLights()) {
                HighlightOptions options = highLight.getOptions();
                RelativeGuide guide = options == null ? null : options.getRelativeGuide();
                // A highlight without options or without a RelativeGuide gets only its cutout and
                // no hint.
                if (guide == null) {
                    continue;
                }
                // The hint is inflated against this parent for its layout params but not attached;
                // it is added below with FrameLayout params.
                View hint = inflater.inflate(guide.getLayout(), this, false);
                RectF rect = highLight.getRectF(this);
                LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Margins are measured from the overlay's edges. For TOP with height 1000,
                // rect.top 300 and padding 20, bottomMargin is 1000 - 300 + 20 = 720, so the
                // hint's bottom edge sits 20 px above the highlight.
                switch (guide.getGravity()) {
                    case Gravity.TOP:
                        lp.gravity = Gravity.BOTTOM;
                        lp.leftMargin = (int) rect.left;
                        lp.bottomMargin = (int) (getHeight() - rect.top + guide.getPadding());
                        break;
                    case Gravity.LEFT:
                        // For a width of 720, rect.left 200 and padding 10, rightMargin is 530, so
                        // the hint ends 10 px left of the highlight.
                        lp.gravity = Gravity.END;
                        lp.topMargin = (int) rect.top;
                        lp.rightMargin = (int) (getWidth() - rect.left + guide.getPadding());
                        break;
                    case Gravity.RIGHT:
                        lp.leftMargin = (int) (rect.right + guide.getPadding());
                        lp.topMargin = (int) rect.top;
                        break;
                    case Gravity.BOTTOM:
                    // Any other value, including combined gravities such as TOP|START, places the
                    // hint below the highlight.
                    default:
                        lp.leftMargin = (int) rect.left;
                        lp.topMargin = (int) (rect.bottom + guide.getPadding());
                        break;
                }
                addView(hint, lp);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The whole overlay is refilled on each draw, and every highlight is then erased from
            // it.
            canvas.drawColor(page.getBackgroundColor());
            for (HighLight highLight : page.getHighLights()) {
                RectF rect = highLight.getRectF(this);
                switch (highLight.getShape()) {
                    case CIRCLE:
                        canvas.drawCircle(rect.centerX(), rect.centerY(),
                                Math.max(rect.width(), rect.height()) / 2f, clearPaint);
                        break;
                    case OVAL:
                        canvas.drawOval(rect, clearPaint);
                        break;
                    case ROUND_RECTANGLE:
                        // The corner radius is one eighth of the shorter side; for 200 by 80 it is
                        // 10.
                        float radius = Math.min(rect.width(), rect.height()) / 8f;
                        canvas.drawRoundRect(rect, radius, radius, clearPaint);
                        break;
                    case RECTANGLE:
                    default:
                        canvas.drawRect(rect, clearPaint);
                        break;
                }
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only ACTION_UP acts. Down and move events still return true, because a view that
            // refuses ACTION_DOWN is not sent the rest of the gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (HighLight highLight : page.getHighLights()) {
                    HighlightOptions options = highLight.getOptions();
                    // The first highlight that has a listener and contains the lift point receives
                    // the click with its view, and the page stays on screen.
                    if (options != null && options.getOnClickListener() != null
                            && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                        options.getOnClickListener().onClick(highLight.getView());
                        return true;
                    }
                }
                // Otherwise a tap advances only on pages that are cancelable everywhere; on other
                // pages the tap is swallowed and the page stays.
                if (page.isEverywhereCancelable()) {
                    showNextPage();
                }
            }
            return true;
        }
    }
}
