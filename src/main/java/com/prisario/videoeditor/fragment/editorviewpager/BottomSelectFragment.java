package com.prisario.videoeditor.fragment.editorviewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.base.BaseFragment;

import java.util.List;

import video.maker.photo.music.slideshow.R;

/**
 * Base of the editor's bottom pages that show a list of items in the view with id
 * bottom_recyclerview. The subclass supplies the binding, the adapter and the data list; the
 * adapter is created on first use and set on the list when the view is bound. The page receives
 * AppBus events (its {@code @Subscribe} methods) from creation until it is destroyed.
 *
 * @param <B> binding of the page layout
 * @param <T> list item type
 * @param <H> view holder type of the adapter
 * @param <A> adapter type
 */
public abstract class BottomSelectFragment<B extends ViewBinding, T, H extends RecyclerView.ViewHolder,
        A extends RecyclerView.Adapter<H>> extends BaseFragment {

    private B binding;
    private A adapter;

    @NonNull
    protected abstract B createBinding(@NonNull LayoutInflater inflater);

    @NonNull
    protected abstract A createAdapter();

    /**
     * The items the list shows.
     */
    public abstract List<T> getDataList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppBus.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        AppBus.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater) {
        binding = createBinding(inflater);
        return binding.getRoot();
    }

    /**
     * The binding; valid from view creation on.
     */
    public B getBinding() {
        return binding;
    }

    public A getSelectAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    public A getAdapter() {
        return getSelectAdapter();
    }

    public boolean isAdapterCreated() {
        return adapter != null;
    }

    public RecyclerView getRecyclerView() {
        return binding.getRoot().findViewById(R.id.bottom_recyclerview);
    }

    public EditorActivity getEditorActivity() {
        return (EditorActivity) requireActivity();
    }

    /**
     * True when the view is gone (not created yet or already destroyed).
     */
    public boolean isViewDestroyed() {
        return mRootView == null || getView() == null;
    }

    /**
     * True while the view exists (created and not yet destroyed).
     */
    public boolean isViewCreated() {
        return !isViewDestroyed();
    }

    @Override
    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        super.onBindView(view, inflater, savedInstanceState);
        getRecyclerView().setAdapter(getSelectAdapter());
    }
}
