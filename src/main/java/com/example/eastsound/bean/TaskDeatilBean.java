/*
 * Holds a user's task record in three groups of ints: a base value per activity, a _number counter
 * for three of them, and an is_ int for six of them. The class only stores these values; it does
 * not relate a counter to its base value or check that an is_ value lies in any range. Every int
 * reads 0 and the two String ids read null until they are set.
 */
package com.example.eastsound.bean;

public class TaskDeatilBean {

    private String id;
    private String user_id;
    /**
     * sign_in has a base value only, with no _number or is_ partner, unlike the other activities.
     */
    private int sign_in;
    private int share_it;
    private int invite;
    private int learn_vocabulary;
    private int logical_ordering;
    private int situational_expression;
    private int find_error;
    /**
     * Only share_it, invite and learn_vocabulary have _number counters; the other three activities
     * have only a base value and an is_ flag.
     */
    private int share_it_number;
    private int invite_number;
    private int learn_vocabulary_number;
    /**
     * The is_ fields are ints, not booleans, so any number is accepted and the class never limits
     * them to 0 and 1.
     */
    private int is_share_it;
    private int is_invite;
    private int is_learn_vocabulary;
    private int is_logical_ordering;
    private int is_situational_expression;
    private int is_find_error;

    /**
     * The getters and setters do no checks, so a negative or out-of-range count is stored as
     * given.
     */
    public int getIs_share_it() {
        return is_share_it;
    }

    public void setIs_share_it(int is_share_it) {
        this.is_share_it = is_share_it;
    }

    public int getIs_invite() {
        return is_invite;
    }

    public void setIs_invite(int is_invite) {
        this.is_invite = is_invite;
    }

    public int getIs_learn_vocabulary() {
        return is_learn_vocabulary;
    }

    public void setIs_learn_vocabulary(int is_learn_vocabulary) {
        this.is_learn_vocabulary = is_learn_vocabulary;
    }

    public int getIs_logical_ordering() {
        return is_logical_ordering;
    }

    public void setIs_logical_ordering(int is_logical_ordering) {
        this.is_logical_ordering = is_logical_ordering;
    }

    public int getIs_situational_expression() {
        return is_situational_expression;
    }

    public void setIs_situational_expression(int is_situational_expression) {
        this.is_situational_expression = is_situational_expression;
    }

    public int getIs_find_error() {
        return is_find_error;
    }

    public void setIs_find_error(int is_find_error) {
        this.is_find_error = is_find_error;
    }

    public int getShare_it_number() {
        return share_it_number;
    }

    public void setShare_it_number(int share_it_number) {
        this.share_it_number = share_it_number;
    }

    public int getInvite_number() {
        return invite_number;
    }

    public void setInvite_number(int invite_number) {
        this.invite_number = invite_number;
    }

    public int getLearn_vocabulary_number() {
        return learn_vocabulary_number;
    }

    public void setLearn_vocabulary_number(int learn_vocabulary_number) {
        this.learn_vocabulary_number = learn_vocabulary_number;
    }

    public int getSign_in() {
        return sign_in;
    }

    public void setSign_in(int sign_in) {
        this.sign_in = sign_in;
    }

    public int getShare_it() {
        return share_it;
    }

    public void setShare_it(int share_it) {
        this.share_it = share_it;
    }

    public int getInvite() {
        return invite;
    }

    public void setInvite(int invite) {
        this.invite = invite;
    }

    public int getLearn_vocabulary() {
        return learn_vocabulary;
    }

    public void setLearn_vocabulary(int learn_vocabulary) {
        this.learn_vocabulary = learn_vocabulary;
    }

    public int getLogical_ordering() {
        return logical_ordering;
    }

    public void setLogical_ordering(int logical_ordering) {
        this.logical_ordering = logical_ordering;
    }

    public int getSituational_expression() {
        return situational_expression;
    }

    public void setSituational_expression(int situational_expression) {
        this.situational_expression = situational_expression;
    }

    public int getFind_error() {
        return find_error;
    }

    public void setFind_error(int find_error) {
        this.find_error = find_error;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
