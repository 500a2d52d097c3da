/*
 * Holds a perceive-homework check: ids for the record, its work setting, work task and report
 * training, a work type and a completion flag, plus a moduleMap with the module's settings. Every
 * value, including counts such as train_count, is a String, so numeric use needs parsing by the
 * caller, and unset fields are null.
 */
package com.example.eastsound.bean;

public class CheckPerceiveHomeworkBean {

    private String id;
    private String work_setting_id;
    private String work_type;

    private String is_complete;
    private String work_task_id;
    private String report_train_id;
    /**
     * Null until set; getModuleMap hands back that same object, so changes made through it affect
     * this record.
     */
    private ModuleBean moduleMap;

    public ModuleBean getModuleMap() {
        return moduleMap;
    }

    public void setModuleMap(ModuleBean moduleMap) {
        this.moduleMap = moduleMap;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWork_setting_id() {
        return work_setting_id;
    }

    public void setWork_setting_id(String work_setting_id) {
        this.work_setting_id = work_setting_id;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getWork_task_id() {
        return work_task_id;
    }

    public void setWork_task_id(String work_task_id) {
        this.work_task_id = work_task_id;
    }

    /**
     * Inner, non-static class: creating one in Java code needs an enclosing
     * CheckPerceiveHomeworkBean instance.
     */
    public class ModuleBean {

        /**
         * Counts, levels, the prompt flag and the countdown are all Strings here, so callers
         * convert them before doing arithmetic.
         */
        private String train_count;
        private String is_prompt;
        private String voice_long_count;
        private String concept_level;
        private String game_countdown;

        public String getTrain_count() {
            return train_count;
        }

        public void setTrain_count(String train_count) {
            this.train_count = train_count;
        }

        public String getIs_prompt() {
            return is_prompt;
        }

        public void setIs_prompt(String is_prompt) {
            this.is_prompt = is_prompt;
        }

        public String getVoice_long_count() {
            return voice_long_count;
        }

        public void setVoice_long_count(String voice_long_count) {
            this.voice_long_count = voice_long_count;
        }

        public String getConcept_level() {
            return concept_level;
        }

        public void setConcept_level(String concept_level) {
            this.concept_level = concept_level;
        }

        public String getGame_countdown() {
            return game_countdown;
        }

        public void setGame_countdown(String game_countdown) {
            this.game_countdown = game_countdown;
        }
    }
}
