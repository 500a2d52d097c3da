package com.example.eastsound.widget.address_select;

import java.util.List;

/**
 * One node of the region tree read from assets/region.json: a province holds cities, a city holds
 * districts. children is absent or empty at the last level.
 */
public class AddressBean {
    private String label;//名称
    private List<AddressBean> children;//下级地区

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<AddressBean> getChildren() {
        return children;
    }

    public void setChildren(List<AddressBean> children) {
        this.children = children;
    }
}
