/*
 * Shows recently used local music, loaded from shared preferences and kept only where the file
 * still exists, in a list that a search keyword can narrow. loadData builds the list, onDataLoaded
 * hands it to RecentMusicAdapter, and setSearchKeyword refilters it; tapping a recent row posts a
 * MediaSelectEvent. A voice control's label text holds the original-voice state: initView and
 * updateVoiceState set it, and onClick reads it to pick which OriginVoiceEvent to post.
 */
package com.prisario.videoeditor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.MediaSelectEvent;
import com.prisario.videoeditor.Event.OriginVoiceEvent;
import com.prisario.videoeditor.adapter.ItemMusicEmptyHolder;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMusicRecentBinding;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.model.MusicLibrary;
import com.prisario.videoeditor.utils.FileNameUtils2;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.TimeFormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import video.maker.photo.music.slideshow.R;

public class RecentMusicFragment extends ViewBindingFragment<FragmentMusicRecentBinding>
        implements EditMusicFragment.EditMusicListener, View.OnClickListener {
    /**
     * Created in initView and null before then, which is why setSearchKeyword checks it.
     */
    private RecentMusicAdapter adapter;

    @Override
    protected Object loadData() {
        // The empty view is detached while loading and attached again in onDataLoaded, so the
        // empty state is not attached until data has arrived.
        binding.e.setEmptyView(null);
        List<MediaEntity> mediaEntities = SharedPreferencesUtil.getDataList("save_local_recent_music", MediaEntity.class);
        List<MediaEntity> list = new ArrayList<>();
        // Null entries and entries whose path no longer points to an existing file are dropped
        // from the result but not from the stored data, and the stored order is kept.
        for (int i = 0; i < mediaEntities.size(); i++) {
            MediaEntity mediaEntity = mediaEntities.get(i);
            if (mediaEntity != null && new File(mediaEntity.path).exists()) {
                list.add(mediaEntity);
            }
        }
        // onDataLoaded casts this result to List<MediaEntity>, so it must stay a list of
        // MediaEntity.
        return list;
    }

    @Override
    protected void initView(View view, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        binding.d.setOnClickListener(this);
        binding.g.setText(R.string.recent_music_empty);
        binding.e.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.e.setLayoutManager(linearLayoutManager);
        adapter = new RecentMusicAdapter();
        binding.e.setAdapter(adapter);
        loadDataAsync();
        // The original-voice control is shown only when the repository reports a video; otherwise
        // it keeps the visibility set in the layout.
        if(MediaDataRepository.getInstance().checkExistVideo())
        {
            binding.d.setVisibility(View.VISIBLE);
        }
        // The icon and label chosen here mirror updateVoiceState: checkNotSilenceVoice true gives
        // the same look as updateVoiceState(false). The label text matters, because onClick
        // compares it to decide which event to post.
        if(MediaDataRepository.getInstance().checkNotSilenceVoice())
        {
            binding.c.setImageResource(R.drawable.vector_volume_off);
            binding.f.setText(getString(R.string.remove_voice_close));
        }
        else
        {
            binding.c.setImageResource(R.drawable.vector_volume_on);
            binding.f.setText(getString(R.string.recover_voice_close));
        }
    }

    @Override
    protected void onDataLoaded(Object result) {
        adapter.setEntities((List<MediaEntity>) result);
        binding.e.setEmptyView(binding.b);
    }

    @Override
    public void setSearchKeyword(String str) {
        if (adapter != null) {
            adapter.setKeyword(str);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_close_orginal_audio) {
            // Only the label is read here. If it shows recover_voice_close, as after
            // updateVoiceState(true), OriginVoiceEvent(false) is posted; otherwise
            // OriginVoiceEvent(true) is posted. The label itself changes only through initView or
            // updateVoiceState.
            if (binding.f.getText().toString().equals(getString(R.string.recover_voice_close)))
            {
                AppBus.getInstance().post(new OriginVoiceEvent(false));
            }
            else
            {
                AppBus.getInstance().post(new OriginVoiceEvent(true));
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds one flat list whose rows can be MediaEntity recent tracks, MusicEntity library tracks,
     * or the shared empty-music sentinel; getItemViewType tells them apart by class and by
     * identity.
     */
    private class RecentMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private LayoutInflater inflater = RecentMusicFragment.this.activity.getLayoutInflater();
        private List items = new ArrayList<>();
        private String keyword = "";
        private List<MediaEntity> entities;
        /**
         * Passed to every library MusicHolder so it shares the fragment's coroutine scope and the
         * current keyword; notifyStateChanged rebinds every row with the "state" payload, which
         * reaches only the payload branch of onBindViewHolder.
         */
        private TypeMusicSearchFragment.MusicSearchCallback musicCallback = new TypeMusicSearchFragment.MusicSearchCallback() {
            @Override
            public CoroutineScope getScope() {
                return FragmentScopes.INSTANCE.scopeOf(RecentMusicFragment.this);
            }

            @Override
            public String getKeyword() {
                return keyword;
            }

            @Override
            public void notifyStateChanged() {
                notifyItemRangeChanged(0, getItemCount(), "state");
            }
        };

        /**
         * Matching is a case-insensitive substring test on the title, and entries without a title
         * never match a non-empty keyword. Example: keyword "rain" with titles "Summer Rain",
         * "RAIN.mp3" and "Beat" keeps the first two in order; keyword "jazz" keeps none, so the
         * list becomes the sentinel followed by the featured library tracks. With entities still
         * null, the list stays empty.
         */
        public void applyFilter() {
            items.clear();
            if (entities != null) {
                if (TextUtils.isEmpty(keyword)) {
                    items.addAll(entities);
                } else {
                    for (MediaEntity mediaEntity : entities) {
                        if (!StringUtils.isEmpty(mediaEntity.title) && mediaEntity.title.toLowerCase().contains(keyword.toLowerCase())) {
                            items.add(mediaEntity);
                        }
                    }
                    if (items.isEmpty()) {
                        items.add(ItemMusicEmptyHolder.Companion.getEmptyMusic());
                        items.addAll(MusicLibrary.INSTANCE.getFeaturedMusic());
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void setEntities(List<MediaEntity> list) {
            entities = list;
            applyFilter();
        }

        public void setKeyword(String str) {
            // An unchanged keyword skips both the refilter and the full refresh.
            if (!keyword.equals(str)) {
                keyword = str;
                applyFilter();
            }
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        // 0: recent local music, 1: library music, 2: "not found" placeholder
        @Override
        public int getItemViewType(int i) {
            // The sentinel is compared by reference, so only that exact object gets type 2; any
            // other MusicEntity, even one with equal contents, is type 1, and everything else is
            // treated as a recent MediaEntity.
            Object obj = items.get(i);
            if (obj instanceof MusicEntity) {
                if (obj == ItemMusicEmptyHolder.Companion.getEmptyMusic()) {
                    return 2;
                }
                return 1;
            }
            return 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List<Object> list) {
            // With no payload, the default RecyclerView path calls the two-argument
            // onBindViewHolder for a full bind; with a payload, only library holders refresh their
            // state and other holders stay as they are.
            if (list.isEmpty()) {
                super.onBindViewHolder(viewHolder, i, list);
            } else if (viewHolder instanceof TypeMusicSearchFragment.MusicHolder) {
                ((TypeMusicSearchFragment.MusicHolder) viewHolder).refreshState();
            }
        }

        @Override
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Recent and library rows inflate the same item layout but get different holders; the
            // placeholder uses the search-empty layout with the "not found" text.
            if (i == 2) {
                return new ItemMusicEmptyHolder(inflater.inflate(R.layout.item_search_empty, viewGroup, false), R.string.search_not_found);
            } else if (i == 0) {
                return new RecentMusicHolder(inflater.inflate(R.layout.item_music, viewGroup, false));
            } else {
                return new TypeMusicSearchFragment.MusicHolder(inflater.inflate(R.layout.item_music, viewGroup, false), musicCallback);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // The placeholder holder gets no bind call; its text comes from its constructor.
            Object obj = items.get(i);
            if (viewHolder instanceof RecentMusicHolder) {
                ((RecentMusicHolder) viewHolder).bind((MediaEntity) obj);
            } else if (viewHolder instanceof TypeMusicSearchFragment.MusicHolder) {
                ((TypeMusicSearchFragment.MusicHolder) viewHolder).bind((MusicEntity) obj);
            }
        }
    }

    @NonNull
    @Override
    public FragmentMusicRecentBinding createBinding(@NonNull LayoutInflater layoutInflater) {
        return FragmentMusicRecentBinding.inflate(layoutInflater);
    }

    @Override
    public void onAppBarLayout(AppBarLayout appBarLayout) {
    }

    /**
     * This can be called when the view is gone, and hasBinding guards that case. The label set
     * here is what onClick reads later, so close true makes the next tap post
     * OriginVoiceEvent(false).
     */
    public void updateVoiceState(boolean close) {
        if (!hasBinding()) {
            return;
        }
        if(close)
        {
            binding.c.setImageResource(R.drawable.vector_volume_on);
            binding.f.setText(getString(R.string.recover_voice_close));
        }
        else
        {
            binding.c.setImageResource(R.drawable.vector_volume_off);
            binding.f.setText(getString(R.string.remove_voice_close));
        }
    }

    private class RecentMusicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView durationView;
        private MediaEntity entity;
        private TextView titleView;

        public RecentMusicHolder(@NonNull View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_music_name);
            durationView = view.findViewById(R.id.tv_music_duration);
            view.findViewById(R.id.iv_copy_right).setVisibility(View.GONE);
            view.setOnClickListener(this);
        }

        public void bind(MediaEntity mediaEntity) {
            entity = mediaEntity;
            // The adapter's current keyword is highlighted in the title with the theme color, so
            // the rebind that follows applyFilter updates the highlight.
            titleView.setText(FileNameUtils2.highlightKeyword(mediaEntity.title, adapter.keyword, ContextCompat.getColor(RecentMusicFragment.this.activity, R.color.activity_theme)));
            long j = mediaEntity.duration;
            // Durations of 3,600,000 or more (one hour in milliseconds) use the long format; for
            // example 4,000,000 does, while 185,000 uses the "mm:ss" pattern.
            if (j >= 3600000L) {
                durationView.setText(TimeFormatUtils.formatLongDuration(j));
            } else {
                durationView.setText(TimeFormatUtils.format(j, "mm:ss"));
            }
        }

        @Override
        public void onClick(View v) {
            // Posts the entity last bound to this holder, so the event follows row recycling.
            AppBus.getInstance().post(new MediaSelectEvent(entity));
        }
    }
}
