/*
 * Top of the map tree: holds the list of map groups, returned as is.
 */
package com.dramenix.dragonmap.model.map;

import java.util.List;

public class MapData {

    private List<MapGroup> groupList;

    public MapData() {
    }

    public List<MapGroup> getGroupList() {
        return groupList;
    }
}
