/*
 * Supplies one poster-template page per template type, and each PosterTemplatePage receives the
 * templates filtered for that type. The bean is set later through setTemplateBean, which notifies
 * the pager so the count is read again.
 */
package com.prisario.photoeditor.ui.template.poster;

import androidx.appcompat.app.AppCompatActivity;

import pager.PagerItem;

import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;

import posterpage.PosterTemplatePage;

import java.util.ArrayList;
import java.util.List;

public class PosterPagerAdapter extends BasePagerItemAdapter {
    private AppCompatActivity activity;
    private PosterFragment fragment;
    private TemplateBean templateBean;

    public PosterPagerAdapter(AppCompatActivity activity, PosterFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    private List<TemplateBean.Template> filterTemplates(String type) {
        List<TemplateBean.Template> templateList = new ArrayList<>();
        for (TemplateBean.Template template : templateBean.getTemplates()) {
            // Only templates with exactly one location are kept; the type "Hot" selects by the hot
            // flag instead of by type, so a hot template of type Love with one location appears on
            // both the Hot and Love pages.
            if (type.equals("Hot") ? template.isHot() && template.getLocation().size()==1 : template.getType().equals(type) && template.getLocation().size() == 1) {
                templateList.add(template);
            }
        }
        return templateList;
    }

    @Override
    public PagerItem createItem(int position) {
        // The filter runs anew for each page created, and pages follow the order of the types
        // list.
        return new PosterTemplatePage(activity, fragment,filterTemplates(templateBean.getTypes().get(position).getType()));
    }


    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return templateBean == null ? 0 : templateBean.getTypes().size();
    }
}
