package com.prisario.videoeditor.fragment;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.DurationChangedEvent;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.Project;

import video.maker.photo.music.slideshow.R;

import toast.ToastUtils;

/**
 * Handles the result of opening a draft by tap. Every failure path shows a toast and closes the
 * loading dialog.
 */
class OpenDraftCallback implements MediaDataRepository.LoadDBSuccess {
    final Project project;
    final DraftActionHandler handler;

    OpenDraftCallback(DraftActionHandler draftActionHandler, Project project) {
        this.handler = draftActionHandler;
        this.project = project;
    }

    @Override
    public void fail() {
        ToastUtils.show(this.handler.fragment.getContext(), this.handler.fragment.getString(R.string.draft_damage));
        this.handler.fragment.activity.dismissLoadingDialog();
    }

    @Override
    public void fail(String str) {
        ToastUtils.show(this.handler.fragment.getContext(), str);
        this.handler.fragment.activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(boolean z) {
        // z is true when some clips of the draft are missing. The UI part is moved to the main
        // thread.
        AppBus.getInstance().post(new DurationChangedEvent(this.project.getDuration()));
        this.handler.fragment.getActivity().runOnUiThread(new ClipLostNotifier(this, z));
    }
}
