package com.prisario.videoeditor.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The transition catalogue (transition_data.json): the transition types with their files, and the
 * series, grouped for the tabs of the transition picker.
 */
public class TransitionDataInfo {
    private List<TypeInfo> types = new ArrayList<>();
    private List<GroupInfo> groups = new ArrayList<>();

    public List<TypeInfo> getTypes() {
        return types == null ? new ArrayList<>() : types;
    }

    public List<GroupInfo> getGroups() {
        return groups == null ? new ArrayList<>() : groups;
    }

    /** A transition effect: its name, zip path on the server, size in bytes and length in ms. */
    public static class TypeInfo {
        private String name;
        private String path;
        private int size;
        private long duration = 1000;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public int getSize() {
            return size;
        }

        public long getDuration() {
            return duration;
        }
    }

    /** A tab of the picker: its key, display name (a string resource name) and series. */
    public static class GroupInfo {
        private String key;
        private String name;
        private List<SeriesInfo> series = new ArrayList<>();

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public List<SeriesInfo> getSeries() {
            return series == null ? new ArrayList<>() : series;
        }
    }

    /** A series: the TransitionSeries name, its display name, icon url and the type names. */
    public static class SeriesInfo {
        private String series;
        private String name;
        private String icon;
        private List<String> types = new ArrayList<>();

        public String getSeries() {
            return series;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public List<String> getTypes() {
            return types == null ? new ArrayList<>() : types;
        }
    }
}
