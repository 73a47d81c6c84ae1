package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.InnerBorder;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner border catalogue (innerborder_data.json).
 */
public class InnerborderDataInfo {
    private List<BorderInfo> data = new ArrayList<>();

    /** The borders of the catalogue, in file order. */
    public List<InnerBorder> getData() {
        List<InnerBorder> list = new ArrayList<>();
        if (data == null) {
            return list;
        }
        for (BorderInfo info : data) {
            List<RatioType> ratios = new ArrayList<>();
            if (info.ratios != null) {
                for (String name : info.ratios) {
                    try {
                        ratios.add(RatioType.valueOf(name));
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
            InnerBorder border = new InnerBorder(info.id, info.name, info.dir, info.icon, info.size, info.vip, ratios);
            border.setCategory(info.category);
            list.add(border);
        }
        return list;
    }

    /** One border: id, name, category, folder on the server, icon file, download size, vip, ratio names. */
    public static class BorderInfo {
        private int id;
        private String name;
        private String category;
        private String dir;
        private String icon;
        private long size;
        private boolean vip;
        private List<String> ratios;
    }
}
