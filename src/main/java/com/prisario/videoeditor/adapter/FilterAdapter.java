/*
 * Lists the filters of one filter set as selectable thumbnails, with inline downloading for
 * filters that must be fetched first. setFilterSet supplies the set entity, used for the frame
 * colour, and its filter list; setSelectedFilter and clicks move a single selectedPosition, and a
 * rebind carrying any payload only toggles the selection frame. Holders of downloadable filters
 * register with DownloadListenerRegistry under their download key and update their
 * DownloadProgressView from the start, progress and end callbacks, while MusicDownloader is asked
 * for the current state at bind and click time.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.mediasdk.module.opengl.gpufilter.helper.MagicFilterType;
import com.prisario.videoeditor.entity.FilterEntity;
import com.prisario.videoeditor.model.download.DownloadProgressView;

import java.util.List;

import download.DownloadListener;
import download.DownloadListenerRegistry;

import downloader.MusicDownloader;

import video.maker.photo.music.slideshow.R;

import theme.download.MaterialDownloadHelper;

import common.NetworkUtil;
import toast.ToastUtils;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {
    private List<MagicFilterType> filters;
    private FilterEntity entity;
    private Context context;
    private FilterSelectListener listener;
    /**
     * Index into filters of the highlighted item, or -1 when nothing is highlighted.
     */
    private int selectedPosition = -1;

    public FilterAdapter(Context context) {
        this.context = context;
    }

    public void setFilterSet(FilterEntity entity, List<MagicFilterType> filters) {
        this.entity = entity;
        this.filters = filters;
        notifyDataSetChanged();
    }

    public void setListener(FilterSelectListener listener) {
        this.listener = listener;
    }

    public void setSelectedFilter(MagicFilterType filterType) {
        // Does nothing until a non-empty filter list is set, leaving the previous selection in
        // place.
        if (StringUtils.isEmpty(this.filters)) {
            return;
        }
        if (filterType == null) {
            selectedPosition = -1;
            notifyDataSetChanged();
        } else {
            // indexOf yields -1 when the type is not in the current list, which clears the
            // highlight just as null does.
            selectedPosition = this.filters.indexOf(filterType);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return filters == null ? 0 : filters.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public FilterSelectListener getListener() {
        return listener;
    }

    public List<MagicFilterType> getFilters() {
        return filters;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full rebind through bind; a payload of any content only refreshes the
        // frame.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateFrameVisibility(position);
        }
    }

    @NonNull
    @Override
    public FilterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterHolder(LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false));
    }

    public interface FilterSelectListener {
        void onFilterSelected(String name, MagicFilterType filterType);
    }

    public class FilterHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView thumb;
        private TextView nameText;
        private ImageView frame;
        private DownloadProgressView progressView;
        /**
         * Download key of the filter bound to this holder, or null for filters without a download;
         * every callback compares against it so a reused holder ignores events for a filter it no
         * longer shows.
         */
        private String downloadKey;

        FilterHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.filter_thumb);
            frame = itemView.findViewById(R.id.frame);
            nameText = itemView.findViewById(R.id.filter_name);
            progressView = itemView.findViewById(R.id.download_progress);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Requires setFilterSet to have run with a non-null entity.
            frame.setBackgroundColor(entity.getColor());
            updateFrameVisibility(position);
            MagicFilterType type = filters.get(position);
            int state;
            if (type.isDownload()) {
                downloadKey = MaterialDownloadHelper.getDownloadKey(type);
                // The state is read before the key is checked for null; registration with the
                // registry happens only for a non-null key.
                state = MusicDownloader.getState(downloadKey);
                if (downloadKey != null) {
                    DownloadListenerRegistry.addListener(downloadKey, this);
                }
            } else {
                downloadKey = null;
                // Filters without a download get state 3, the same state onDownloadEnd sets after
                // result 0.
                state = 3;
            }
            progressView.setState(state);
            nameText.setText(context.getString(type.getNameId()));
            thumb.setImageResource(type.getResourceId());
            frame.setImageResource(R.drawable.vector_filter_select);
        }

        private void updateFrameVisibility(int position) {
            if (selectedPosition == position) {
                frame.setVisibility(View.VISIBLE);
            } else frame.setVisibility(View.GONE);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Clicking the filter that is already selected does nothing.
            if (selectedPosition == position) {
                return;
            }
            MagicFilterType type = filters.get(position);
            if (type.isDownload()) {
                int state = MusicDownloader.getState(MaterialDownloadHelper.getDownloadKey(type));
                // States 1 and 2 are the ones this holder shows while a download is requested or
                // running, so further clicks are ignored then.
                if (state == 2 || state == 1) {
                    return;
                }
                // State 0 starts a download instead of selecting: with no network a toast is
                // shown, otherwise the view switches to state 1 and this holder is passed as the
                // download listener. Either way the click returns here, so selecting the filter
                // takes a later click.
                if (state == 0) {
                    if (!NetworkUtil.isConnected(context.getApplicationContext())) {
                        ToastUtils.show(context, R.string.network_request_exception, 500);
                    } else {
                        progressView.setState(1);
                        MusicDownloader.startDownload(MaterialDownloadHelper.getDownloadKey(type), this);
                    }
                    return;
                }
            }
            // Selection moves only when a listener is set; the name passed on is the label text
            // this row shows.
            if (listener != null) {
                selectedPosition = position;
                listener.onFilterSelected(nameText.getText().toString(), type);
            }
            // The whole list is refreshed so the old and new positions both redraw their frames.
            notifyDataSetChanged();
        }

        @Override
        public void onDownloadProgress(String md5, long currentByte, long totalByte) {
            if (downloadKey != null && downloadKey.equals(md5)) {
                progressView.setState(2);
                // Multiplying by 1.0f makes the division floating point: 512 of 2048 bytes gives
                // 0.25 instead of integer 0.
                progressView.setProgress(1.0f * currentByte / totalByte);
            }
        }

        @Override
        public void onDownloadEnd(String md5, int result) {
            if (downloadKey != null && downloadKey.equals(md5)) {
                // Result 0 sets state 3; any other result returns to state 0, which lets a later
                // click start the download again.
                if (result == 0) {
                    progressView.setState(3);
                } else {
                    progressView.setState(0);
                }
            }
        }

        @Override
        public void onDownloadStart(String md5) {
            if (downloadKey != null && downloadKey.equals(md5)) {
                progressView.setState(2);
                progressView.setProgress(0);
            }
        }
    }
}
