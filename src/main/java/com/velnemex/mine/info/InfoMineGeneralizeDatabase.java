package com.velnemex.mine.info;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文资料库的一页。
 */
public class InfoMineGeneralizeDatabase {

    private List<InfoMineGeneralizeDatabaseList> list;

    /**
     * A page without a list reads as an empty list.
     */
    public List<InfoMineGeneralizeDatabaseList> getList() {
        return list == null ? new ArrayList<InfoMineGeneralizeDatabaseList>() : list;
    }
}
