/*
 * Wraps the level list for a story or scene. Each LevelBean pairs an id and a name with a select
 * flag that the app toggles.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 故事/场景等级列表
 */
public class LogicalLeveBean {
    private List<LevelBean> mapLevelList;

    public List<LevelBean> getMapLevelList() {
        return mapLevelList;
    }

    public static class LevelBean {
        private String id;
        private String level_name;
        /**
         * The only writable field in LevelBean, and it is false on each new instance.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
