package com.prisario.videoeditor.fragment;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.mediasdk.common.utils.TimeFormatUtil;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.CopyRightClickEvent;
import com.prisario.videoeditor.Event.MediaSelectEvent;
import com.prisario.videoeditor.Event.MusicRefreshEvent;
import com.prisario.videoeditor.base.ViewBindingFragment;
import com.prisario.videoeditor.databinding.FragmentMusicBinding;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.model.download.DownloadProgressView;
import com.prisario.videoeditor.model.MusicLibrary;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.utils.MusicListUtils;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.FileNameUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import download.DownloadListener;
import download.DownloadListenerRegistry;

import org.greenrobot.eventbus.Subscribe;

import downloader.MusicDownloader;

import video.maker.photo.music.slideshow.R;

import common.FileUtil;
import common.NetworkUtil;
import toast.ToastUtils;

public class TypeMusicFragment extends ViewBindingFragment<FragmentMusicBinding> {
    private String musicType;

    /**
     * The type is stored under "musicType" and read back in onInitView, with an empty-string
     * default when the key is absent.
     */
    public static TypeMusicFragment newInstance(String type) {
        TypeMusicFragment fragment = new TypeMusicFragment();
        Bundle args = new Bundle();
        args.putString("musicType", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds two lists: musicList is the full list from onDataLoaded and filteredList is what the
     * rows show. Every change to the list or the keyword goes through applyFilter, which rebuilds
     * filteredList and redraws the rows.
     */
    private class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> {
        private List<MusicEntity> filteredList = new ArrayList<>();
        private List<MusicEntity> musicList;
        private String keyword = "";
        private LayoutInflater inflater;

        public MusicAdapter() {
            inflater = activity.getLayoutInflater();
        }

        /**
         * Sends the "state" payload so that onBindViewHolder with payloads only calls refreshState
         * on each row, updating download state without redoing the name highlight and duration
         * text.
         */
        private void notifyStateChanged() {
            notifyItemRangeChanged(0, getItemCount(), "state");
        }

        /**
         * Matching is a case-insensitive substring test on the name: for example, keyword "Rock"
         * keeps "Soft rock" and drops a track with an empty name. The empty-view text is switched
         * too, so an empty result reads as no data without a keyword and as not found with one.
         */
        public void applyFilter() {
            // Nothing is rebuilt when StringUtils.isNull reports the empty view, so filteredList
            // keeps its previous contents.
            if (StringUtils.isNull(binding.emptyView)) return;
            filteredList.clear();
            if (musicList != null) {
                if (TextUtils.isEmpty(keyword)) {
                    binding.emptyText.setText(R.string.no_data);
                    filteredList.addAll(musicList);
                } else {
                    binding.emptyText.setText(R.string.search_not_found);
                    for (MusicEntity musicEntity : musicList) {
                        if (!StringUtils.isEmpty(musicEntity.getName()) && musicEntity.getName().toLowerCase().contains(keyword.toLowerCase())) {
                            filteredList.add(musicEntity);
                        }
                    }
                }
            }
            // A full redraw is used because any number of rows can appear or vanish after
            // filtering.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            holder.bind(filteredList.get(position));
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position, @NonNull List<Object> payloads) {
            // An empty payload list means a full bind, which the base adapter routes to the
            // two-argument onBindViewHolder. Any payload, such as "state", refreshes only the
            // download state.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshState();
            }
        }

        @NonNull
        @Override
        public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MusicViewHolder(inflater.inflate(R.layout.item_music, parent, false));
        }

        @Override
        public int getItemCount() {
            return filteredList == null ? 0 : filteredList.size();
        }

        public void setMusicList(List<MusicEntity> musicList) {
            this.musicList = musicList;
            applyFilter();
        }

        /**
         * Repeating the current keyword is ignored, so text changes that leave the search
         * unchanged do not refilter or redraw.
         */
        public void setKeyword(String keyword) {
            if (this.keyword.equals(keyword)) return;
            this.keyword = keyword;
            applyFilter();
        }
    }

    private MusicAdapter musicAdapter;

    /**
     * Copies the category's tracks into a new list, then sets duration and size for each track
     * whose local file exists. The duration comes from SharedPreferencesUtil when cached;
     * otherwise it is probed with ClickUtils and cached by path. The empty view is detached first
     * and onDataLoaded attaches it again after the list is set.
     */
    @Override
    protected Object loadMusicList() {
        if (binding != null) {
            binding.recyclerView.setEmptyView(null);
        }
        LogUtil.info(getClass().getSimpleName(), "musicType:" + musicType);
        List<MusicEntity> allList = new ArrayList<>(MusicLibrary.INSTANCE.getMusicOfType(musicType));
        for (MusicEntity music : allList) {
            if (music.getLocalPath() != null) {
                File file = new File(music.getLocalPath());
                if (file.exists()) {
                    long durationl = SharedPreferencesUtil.getMusicDuration(music.getLocalPath());
                    // A cached 0 counts as missing, so a stored 0 leads to a new probe on every
                    // load.
                    if (durationl == 0) {
                        durationl = ClickUtils.getMediaDuration(music.getLocalPath());
                        SharedPreferencesUtil.putMusicDuration(music.getLocalPath(), durationl);
                    }
                    music.setDuration((int) durationl);
                    music.setSize(file.length());
                }
            }
        }

        // For the "general" category, the tracks from MusicListUtils move to the front without
        // duplicates. removeAll drops matching entries by equals, then addAll at index 0 prepends
        // them, so [A, B, C] with general [C, D] becomes [C, D, A, B].
        if ("general".equals(musicType)) {
            List<MusicEntity> general = MusicListUtils.getMusicList();
            allList.removeAll(general);
            allList.addAll(0, general);
        }
        return allList;
    }

    @Override
    protected void onInitView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            musicType = args.getString("musicType", "");
        }
        binding.emptyText.setText(R.string.no_data);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        musicAdapter = new MusicAdapter();
        binding.recyclerView.setAdapter(musicAdapter);
        loadData();
    }

    @Override
    protected void onDataLoaded(Object data) {
        // The cast matches the List<MusicEntity> that loadMusicList returns. Setting the list
        // reapplies the current keyword, so an active search persists across reloads.
        musicAdapter.setMusicList((List<MusicEntity>) data);
        if (binding != null) {
            binding.recyclerView.setEmptyView(binding.emptyView);
        }
    }


    /**
     * Forwards search text to the adapter. Text that arrives before onInitView creates the adapter
     * is dropped, not stored.
     */
    public void filterMusic(String text) {
        if (musicAdapter != null) {
            musicAdapter.setKeyword(text);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Any MusicRefreshEvent reloads the whole category, recomputing durations, sizes and the
     * filtered list.
     */
    @Subscribe
    public void refreshMusic(MusicRefreshEvent event) {
        loadData();
    }

    @NonNull
    @Override
    public FragmentMusicBinding createBinding(@NonNull LayoutInflater inflater) {
        return FragmentMusicBinding.inflate(inflater);
    }

    /**
     * Each holder is also the DownloadListener for the track it shows. refreshState registers it
     * by URL on every bind, and every callback compares the URL with the bound track's path, so
     * events for a track this holder no longer shows are ignored.
     */
    private class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private DownloadProgressView progressView;
        private TextView durationView;
        private ValueAnimator animator;
        private ImageView copyRightView;
        private TextView nameView;
        private MusicEntity music;

        public MusicViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_music_name);
            durationView = itemView.findViewById(R.id.tv_music_duration);
            progressView = itemView.findViewById(R.id.download_progress);
            copyRightView = itemView.findViewById(R.id.iv_copy_right);
            itemView.setOnClickListener(this);
            copyRightView.setOnClickListener(this);
        }

        /**
         * Converts the track into the MediaEntity carried by MediaSelectEvent. The long id is
         * narrowed to int, size becomes a decimal string, and type is the category's index from
         * MusicLibrary.indexOfType.
         */
        private MediaEntity toMediaEntity(MusicEntity music) {
            MediaEntity mediaEntity = new MediaEntity();
            mediaEntity.id = (int) music.getId();
            mediaEntity.path = music.getPath();
            mediaEntity.title = music.getName();
            mediaEntity.duration = music.getDuration();
            mediaEntity.size = String.valueOf(music.getSize());
            mediaEntity.type = MusicLibrary.INSTANCE.indexOfType(music.getTypeName());
            return mediaEntity;
        }

        private void startProgressAnimation() {
            // The animator is created only here; the progress and end callbacks call this when
            // the start callback has not run for this holder.
            animator = ValueAnimator.ofFloat(0f, 100f);
            animator.setDuration(1000);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(animation -> {
                LogUtil.debug("MusicHolder", "onAnimationUpdate:" + animation.getAnimatedValue());
                progressView.setProgress((((Float) animation.getAnimatedValue()).floatValue()));
            });
        }

        private void showDuration(long duration) {
            durationView.setText(TimeFormatUtil.formatTime(duration));
        }

        /**
         * Probes the local file's duration, caches it by path and stores it on the track, then
         * posts the label update to the UI thread.
         */
        private void updateDuration() {
            long duration = ClickUtils.getMediaDuration(music.getLocalPath());
            SharedPreferencesUtil.putMusicDuration(music.getLocalPath(), duration);
            LogUtil.debug("MusicHolder", ":" + duration);
            music.setDuration((int) duration);
            getActivity().runOnUiThread(() -> showDuration(duration));
        }

        /**
         * Animates from the view's current progress to the fraction current/total: for example,
         * 300 of 1000 bytes animates to 0.3. Below half progress the step takes 1000 ms; from half
         * on, each step takes only 100 ms. The running animation is cancelled first, so each
         * update starts from where the bar is now.
         */
        @Override
        public void onDownloadProgress(String url, long current, long total) {
            if (music.getPath() != null && music.getPath().equals(url)) {
                progressView.setState(2);
                float start = progressView.getProgress();
                float end = (float) current / (float) total;
                if (animator == null) {
                    startProgressAnimation();
                }
                LogUtil.debug("MusicHolder", "start" + start + ",current:" + end + ",downloadAnim.getDuration():" + animator.getDuration());
                animator.cancel();

                if (progressView.getProgress() < 0.5f) {
                    animator.setDuration(1000);
                } else {
                    animator.setDuration(100);
                }
                animator.setFloatValues(progressView.getProgress(), end);
                animator.start();
            }
        }

        @Override
        public void onDownloadStart(String url) {
            // Starting resets the bar to 0 and creates a fresh animator, replacing any left from
            // an earlier download.
            if (music.getPath() != null && music.getPath().equals(url)) {
                progressView.setState(2);
                progressView.setProgress(0);
                startProgressAnimation();
            }
        }

        /**
         * When the bar is still below half, it is first animated to 1 over 1000 ms and the final
         * state is set when that animation ends; otherwise the state is set at once. Code 0 sets
         * the view to state 3 and any other code sets it to 0. notifyStateChanged makes every row
         * re-read its state from MusicDownloader.
         */
        @Override
        public void onDownloadEnd(String url, int code) {
            LogUtil.debug("MusicHolder", "onDownloadEnd,,,");
            if (music.getPath() != null && music.getPath().equals(url)) {
                if (progressView.getProgress() < 0.5f) {
                    if (animator == null) {
                        startProgressAnimation();
                    }
                    animator.setDuration(1000);
                    animator.setFloatValues(progressView.getProgress(), 1f);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            musicAdapter.notifyStateChanged();
                            if (code == 0) {
                                progressView.setState(3);
                            } else {
                                progressView.setState(0);
                            }
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animation) {

                        }
                    });
                } else {
                    musicAdapter.notifyStateChanged();
                    if (code == 0) {
                        progressView.setState(3);
                    } else {
                        progressView.setState(0);
                    }
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.iv_copy_right) {
                if (!StringUtils.isEmpty(music.getCopyRight()))
                    AppBus.get().post(new CopyRightClickEvent(music.getName(), music.getCopyRight()));
            } else {
                // Row taps are ignored while the progress animation runs.
                if (animator != null && animator.isRunning()) {
                    return;
                }
                // A track counts as ready only when its local file exists and its size is
                // non-zero. The selected copy uses the local file's absolute path as its path and
                // this fragment's musicType as its type, not the remote URL and the stored type
                // name.
                if (FileUtil.exists(music.getLocalPath()) && music.getSize() != 0) {
                    MusicEntity value = new MusicEntity();
                    File file = new File(music.getLocalPath());
                    value.setId(music.getId());
                    value.setName(music.getName());
                    value.setPath(file.getAbsolutePath());
                    value.setTypeName(musicType);
                    value.setSize(file.length());
                    value.setDuration(music.getDuration());

                    AppBus.get().post(new MediaSelectEvent(toMediaEntity(value)));
                    return;
                }

                // A download starts when the state is neither 1 nor 2 and either the state is 0 or
                // the size is still 0. For example, state 3 with size 0 downloads again, while
                // state 3 with a known size but no local file does nothing.
                int status = MusicDownloader.getState(music.getPath(), music.getLocalPath());
                // states 1 and 2: the download is already running
                if (status != 2 && status != 1 && (status == 0 || music.getSize() == 0)) {
                    // With no connection, a short toast is shown and the state is left unchanged.
                    boolean isNet = NetworkUtil.isConnected(activity.getApplicationContext());
                    if (!isNet) {
                        ToastUtils.show(activity, R.string.network_request_exception, 500);
                        return;
                    }
                    // State 1 is shown before MusicDownloader reports the start.
                    progressView.setState(1);

                    // The anonymous listener forwards each callback to this holder, which checks
                    // the URL before touching the view.
                    MusicDownloader.download(music.getPath(), music.getLocalPath(), true, new DownloadListener() {
                        @Override
                        public void onDownloadProgress(String url, long current, long total) {
                            MusicViewHolder.this.onDownloadProgress(url, current, total);
                        }

                        @Override
                        public void onDownloadStart(String url) {
                            MusicViewHolder.this.onDownloadStart(url);
                        }

                        @Override
                        public void onDownloadEnd(String url, int code) {
                            MusicViewHolder.this.onDownloadEnd(url, code);
                        }
                    });
                }
            }
        }


        /**
         * The name is highlighted with the adapter's current keyword in the theme color. The
         * duration label shows the stored duration, which updateDuration may replace once the file
         * is probed.
         */
        public void bind(MusicEntity music) {
            this.music = music;
            nameView.setText(FileNameUtils2.highlight(music.getName(), musicAdapter.keyword, ContextCompat.getColor(activity, R.color.activity_theme)));
            durationView.setText(TimeFormatUtil.formatTime(music.getDuration()));
            copyRightView.setVisibility(View.GONE);
            if (music.getCopyRight() != null) {
                copyRightView.setVisibility(View.VISIBLE);
            }
            refreshState();
        }

        /**
         * Reads the state from MusicDownloader on every call rather than from the view. For state
         * 3 the progress bar is hidden and the duration shown; a missing cached duration starts
         * updateDuration on the main dispatcher, scoped to this fragment, and a zero size is
         * filled from the file length. Any other state shows the bar and hides the duration.
         */
        public void refreshState() {
            int status = MusicDownloader.getState(music.getPath(), music.getLocalPath());
            progressView.setState(status);
            DownloadListenerRegistry.register(music.getPath(), this);
            if (status == 3) {
                progressView.setVisibility(View.GONE);
                durationView.setVisibility(View.VISIBLE);
                if (SharedPreferencesUtil.getMusicDuration(music.getLocalPath()) == 0) {
                    FragmentScopes.instance.launch(TypeMusicFragment.this, FragmentScopes.ThreadMode.main.getDispatcher(), this::updateDuration);
                }

                if (music.getSize() == 0) {
                    File file = new File(music.getLocalPath());
                    if (file.exists()) {
                        music.setSize(file.length());
                    }
                }
            } else {
                progressView.setVisibility(View.VISIBLE);
                durationView.setVisibility(View.GONE);
            }
        }
    }
}
