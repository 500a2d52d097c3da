/*
 * Holds one scored character with its text, spell, tone and single_id, plus a list of
 * ListPhoneBean entries that each pair a vowel string with an int score. Both this class and its
 * nested class implement Serializable, so an instance can go through Java serialization, list
 * included, as long as the list object itself is serializable.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

public class ServerVoDetailBean implements Serializable {

    /**
     * The character's score is a String here while each ListPhoneBean score is an int, so
     * combining them means parsing this value first.
     */
    private String score;
    private String characters;
    private String spell;
    private String tone = "0";
    private int single_id;

    private List<ListPhoneBean> list_phone;

    public int getSingle_id() {
        return single_id;
    }

    public void setSingle_id(int single_id) {
        this.single_id = single_id;
    }

    public String getCharacters() {
        return characters;
    }

    public void setCharacters(String characters) {
        this.characters = characters;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getTone() {
        return tone;
    }

    public void setTone(String tone) {
        this.tone = tone;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public List<ListPhoneBean> getList_phone() {
        return list_phone;
    }

    public void setList_phone(List<ListPhoneBean> list_phone) {
        this.list_phone = list_phone;
    }

    /**
     * Must stay Serializable, because a ListPhoneBean in list_phone that could not be serialized
     * would make serializing the outer bean throw NotSerializableException.
     */
    public static class ListPhoneBean implements Serializable {

        private String vowel;
        private int score;

        public String getVowel() {
            return vowel;
        }

        public void setVowel(String vowel) {
            this.vowel = vowel;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
