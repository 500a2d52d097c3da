/*
 * Stores a puzzle game state for a scene: ids for the record, user, scene and work, a completion
 * flag, five separate int puzzle slots, a star count kept as text, a scene image link and a list
 * of PuzzleBean pieces. Accessors only copy values in and out, so the five puzzle ints and the
 * listPuzzle entries are never checked against each other. PuzzleBean is a non-static inner class,
 * so each piece can only be created through an enclosing GamePuzzleBean and keeps a reference to
 * it.
 */
package com.example.eastsound.bean;

import java.util.List;

public class GamePuzzleBean {

    private String id;
    /**
     * A String, not a boolean, so callers compare its text and must allow for null when it is
     * unset.
     */
    private String isNewPuzzle;
    private String user_id;
    private String scene_id;
    /**
     * is_fulfil and the five puzzle slots are ints that read 0 until set, so an unset value looks
     * the same as an explicit 0.
     */
    private int is_fulfil;
    private int puzzle1;
    private int puzzle2;
    private int puzzle3;
    private int puzzle4;
    private int puzzle5;
    private String work_id;
    /**
     * Kept as text, so numeric use needs parsing and handling of null.
     */
    private String star_num;
    private String scene_img;
    /**
     * Null until setListPuzzle is called, and the same list object is returned, not a copy.
     */
    private List<PuzzleBean>listPuzzle;

    public String getIsNewPuzzle() {
        return isNewPuzzle;
    }

    public void setIsNewPuzzle(String isNewPuzzle) {
        this.isNewPuzzle = isNewPuzzle;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public int getIs_fulfil() {
        return is_fulfil;
    }

    public void setIs_fulfil(int is_fulfil) {
        this.is_fulfil = is_fulfil;
    }

    public int getPuzzle1() {
        return puzzle1;
    }

    public void setPuzzle1(int puzzle1) {
        this.puzzle1 = puzzle1;
    }

    public int getPuzzle2() {
        return puzzle2;
    }

    public void setPuzzle2(int puzzle2) {
        this.puzzle2 = puzzle2;
    }

    public int getPuzzle3() {
        return puzzle3;
    }

    public void setPuzzle3(int puzzle3) {
        this.puzzle3 = puzzle3;
    }

    public int getPuzzle4() {
        return puzzle4;
    }

    public void setPuzzle4(int puzzle4) {
        this.puzzle4 = puzzle4;
    }

    public int getPuzzle5() {
        return puzzle5;
    }

    public void setPuzzle5(int puzzle5) {
        this.puzzle5 = puzzle5;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public String getScene_img() {
        return scene_img;
    }

    public void setScene_img(String scene_img) {
        this.scene_img = scene_img;
    }

    public List<PuzzleBean> getListPuzzle() {
        return listPuzzle;
    }

    public void setListPuzzle(List<PuzzleBean> listPuzzle) {
        this.listPuzzle = listPuzzle;
    }

    public class PuzzleBean {
        private String id;
        private String scene_id;
        private String puzzle_img;
        /**
         * An int that defaults to 0. Nothing here ties it to the puzzle1 to puzzle5 fields of the
         * outer bean.
         */
        private int puzzle_number;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScene_id() {
            return scene_id;
        }

        public void setScene_id(String scene_id) {
            this.scene_id = scene_id;
        }

        public String getPuzzle_img() {
            return puzzle_img;
        }

        public void setPuzzle_img(String puzzle_img) {
            this.puzzle_img = puzzle_img;
        }

        public int getPuzzle_number() {
            return puzzle_number;
        }

        public void setPuzzle_number(int puzzle_number) {
            this.puzzle_number = puzzle_number;
        }
    }
}
