package com.prisario.videoeditor.entity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Search tags of the themes (theme_tag.json): for each tag the theme names it finds.
 */
public class ThemeTagInfo {
    private LinkedHashMap<String, List<String>> tags = new LinkedHashMap<>();

    public Map<String, List<String>> getTags() {
        return tags == null ? new LinkedHashMap<>() : tags;
    }
}
