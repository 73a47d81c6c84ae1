package listener;

import android.view.View;

/** Told which item of a list was clicked, through which view, at which adapter position. */
public interface OnItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}
