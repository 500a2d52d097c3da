/*
 * Stores one character record: nickname, record and user ids, a star-stick count, a status code,
 * worn clothes and hat, a food item and an eating start time. Each accessor reads or writes one
 * field directly, with no validation. The count and status are plain ints that start at 0, and the
 * rest are Strings that start as null.
 */
package com.example.eastsound.bean;

public class ManorLanglangBean {
    private String nick_name;
    private String id;
    private String user_id;
    private int star_stick_number;
    private int status;
    private String clothes;
    private String hat;
    private String food;
    /**
     * Kept as text, so any time arithmetic must parse it first and handle null.
     */
    private String start_eat_time;

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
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

    public int getStar_stick_number() {
        return star_stick_number;
    }

    /**
     * Stores the count exactly as given; negative values are not rejected.
     */
    public void setStar_stick_number(int star_stick_number) {
        this.star_stick_number = star_stick_number;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getClothes() {
        return clothes;
    }

    public void setClothes(String clothes) {
        this.clothes = clothes;
    }

    public String getHat() {
        return hat;
    }

    public void setHat(String hat) {
        this.hat = hat;
    }

    public String getFood() {
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getStart_eat_time() {
        return start_eat_time;
    }

    public void setStart_eat_time(String start_eat_time) {
        this.start_eat_time = start_eat_time;
    }
}
