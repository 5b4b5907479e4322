/*
 * One named group of map subgroups with its id. It also carries a UI expanded flag, and isCYMap
 * tells one particular group apart by its id.
 */
package com.dramenix.dragonmap.model.map;

import java.util.List;

public class MapGroup {
    private String id;
    private String groupName;
    private List<MapSubGroup> subGroupList;
    /**
     * Marked transient, so serialization skips it and every new group starts expanded.
     */
    private transient boolean isExpanded = true;

    public MapGroup() {
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getId() {
        return id;
    }

    public String getGroupName() {
        return groupName;
    }

    public List<MapSubGroup> getSubGroupList() {
        return subGroupList;
    }

    /**
     * isCYMap matches only this fixed id. Calling equals on the constant gives false for a null id
     * rather than throwing.
     */
    public static final String CY_MAP_ID = "e870ebbe0092d382ce2edd1d9ca8c140";
    public boolean isCYMap() {
        return CY_MAP_ID.equals(id);
    }
}
