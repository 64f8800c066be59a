/*
 * Row for a sectioned list: either a header built from the flag and a title string, or a content
 * row wrapping one ReadDetailsBean.TeaAndStuBean.
 */
package com.elterel.modules.model.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

public class StatisticsSection extends SectionEntity<ReadDetailsBean.TeaAndStuBean> {

    public StatisticsSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StatisticsSection(ReadDetailsBean.TeaAndStuBean t) {
        super(t);
    }
}
