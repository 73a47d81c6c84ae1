/*
 * Hands back the background music list held by ThemeEditorConfig.INSTANCE, the same list object,
 * with no copy or filtering.
 */
package com.prisario.videoeditor.utils;

import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.model.ThemeEditorConfig;

import java.util.List;

/**
 * @Description : 背景音乐集合
 */
public class MusicListUtils {
    public static List<MusicEntity> getMusicList() {
        List<MusicEntity> oldList = ThemeEditorConfig.INSTANCE.getMusicList();
        return oldList;
    }
}
