package com.jaltavo.nationwideans.model.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * The last row of a multi-type list, carrying content to show there, such as an ad view
 * (BoxAdapter adds content when it is a View). Its item type is set by whoever adds it.
 */
public class FooterItem implements MultiItemEntity {

    private int itemType;
    private Object content;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }
}
