/*
 * A named subgroup holding the maps shown under a MapGroup, with its id.
 */
package com.dramenix.dragonmap.model.map;

import java.util.List;

public class MapSubGroup {

    private String groupName;
    private String id;
    private List<Map> mapList;

    public MapSubGroup() {
    }

    public String getGroupName() {
        return groupName;
    }

    public String getId() {
        return id;
    }

    public List<Map> getMapList() {
        return mapList;
    }
}
