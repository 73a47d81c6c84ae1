package popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * A small menu dialog placed at a window position. Every view with an id in the shown layout is a
 * menu item: a click reports the view to the listener, then the dialog closes.
 */
public class PopupDialog extends Dialog {

    /** Receives the clicked menu item. */
    public interface PopupItemListener {
        void onItemClick(View view);
    }

    @Nullable
    private PopupItemListener listener;

    public PopupDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public void setOnItemClickListener(@Nullable PopupItemListener listener) {
        this.listener = listener;
    }

    /**
     * Shows layoutId with its top-left corner at (x, y) in window coordinates.
     */
    public void show(@LayoutRes int layoutId, int x, int y) {
        setContentView(layoutId);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = x;
            params.y = y;
            window.setAttributes(params);
        }
        View content = findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) content;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindItems(group.getChildAt(i), true);
            }
        }
        setCanceledOnTouchOutside(true);
        show();
    }

    private void bindItems(View view, boolean isLayoutRoot) {
        if (!isLayoutRoot && view.getId() != View.NO_ID) {
            view.setOnClickListener(this::onItemClicked);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindItems(group.getChildAt(i), false);
            }
        }
    }

    private void onItemClicked(View view) {
        if (listener != null) {
            listener.onItemClick(view);
        }
        dismiss();
    }
}
