/*
 * Carries a c_2 instance and a description string together, both replaceable through setters after
 * construction; as a BaseEntity it is declared Serializable.
 */
package com.ixlaren.downloadinskt.bean;

import c.h_2;

import com.ixlaren.downloadinskt.a.c_2;

@h_2
public final class HelpItemBean extends BaseEntity {

    private c_2 imageAdapter;

    private String desc;

    public final c_2 getImageAdapter() {
        return this.imageAdapter;
    }

    public final void setImageAdapter(c_2 imageAdapter) {
        this.imageAdapter = imageAdapter;
    }

    public final String getDesc() {
        return this.desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Takes both values at once; nothing checks them, so either may be null.
     */
    public HelpItemBean(c_2 imageAdapter, String desc) {
        this.imageAdapter = imageAdapter;
        this.desc = desc;
    }
}
