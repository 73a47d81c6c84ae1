package com.prisario.photoeditor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The online resource catalogue of the photo editor (sticker and background groups), as the
 * resource server lists it. Each {@link GroupBean} is one downloadable group; its
 * {@link DataBean} entries are the files of the group, with urls relative to the server's base url.
 */
public class ResourceBean implements Parcelable {

    private List<GroupBean> groupList = new ArrayList<>();

    public ResourceBean() {
    }

    protected ResourceBean(Parcel in) {
        groupList = in.createTypedArrayList(GroupBean.CREATOR);
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupBean> groupList) {
        this.groupList = groupList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(groupList);
    }

    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel in) {
            return new ResourceBean(in);
        }

        @Override
        public ResourceBean[] newArray(int size) {
            return new ResourceBean[size];
        }
    };

    /** One downloadable group: its name, cover images (relative urls) and files. */
    public static class GroupBean implements Parcelable, Serializable {
        private String group_name;
        private String group_bg_url;
        private String preview_bg_url;
        private long upload_time;
        private List<DataBean> dataList = new ArrayList<>();

        public GroupBean() {
        }

        protected GroupBean(Parcel in) {
            group_name = in.readString();
            group_bg_url = in.readString();
            preview_bg_url = in.readString();
            upload_time = in.readLong();
            dataList = in.createTypedArrayList(DataBean.CREATOR);
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        /** Icon of the group (relative url). */
        public String getGroup_bg_url() {
            return group_bg_url;
        }

        public void setGroup_bg_url(String group_bg_url) {
            this.group_bg_url = group_bg_url;
        }

        /** Banner shown in the shop list (relative url). */
        public String getPreview_bg_url() {
            return preview_bg_url;
        }

        public void setPreview_bg_url(String preview_bg_url) {
            this.preview_bg_url = preview_bg_url;
        }

        /** When the group was put on the server, in milliseconds since the epoch. */
        public long getUploadTime() {
            return upload_time;
        }

        public void setUploadTime(long uploadTime) {
            this.upload_time = uploadTime;
        }

        public List<DataBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<DataBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(group_name);
            dest.writeString(group_bg_url);
            dest.writeString(preview_bg_url);
            dest.writeLong(upload_time);
            dest.writeTypedList(dataList);
        }

        public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
            @Override
            public GroupBean createFromParcel(Parcel in) {
                return new GroupBean(in);
            }

            @Override
            public GroupBean[] newArray(int size) {
                return new GroupBean[size];
            }
        };
    }

    /** One file of a group: its url relative to the server's base url. */
    public static class DataBean implements Parcelable, Serializable {
        private String url;

        public DataBean() {
        }

        public DataBean(String url) {
            this.url = url;
        }

        protected DataBean(Parcel in) {
            url = in.readString();
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
