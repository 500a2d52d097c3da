package com.example.eastsound.util.pinyin4j;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns tone-numbered pinyin into tone-marked pinyin, syllable by syllable and without adding
 * spaces: "ni3hao3" becomes "nǐhǎo", "lv4" becomes "lǜ". Tone 0 or 5 (neutral) puts no mark, and
 * the digits are dropped, so the result keeps one character per letter.
 */
public class PinyinFormatter {
    private static final String ALL_UNMARKED_VOWEL = "aeiouv";
    private static final String ALL_MARKED_VOWEL = "āáǎàaēéěèeīíǐìiōóǒòoūúǔùuǖǘǚǜü";
    private static final Pattern SYLLABLE = Pattern.compile("([a-zA-Zü:]+)([0-5]?)");

    public static String formatHanyuPinyin(String pinyinStr) {
        if (pinyinStr == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Matcher matcher = SYLLABLE.matcher(pinyinStr);
        while (matcher.find()) {
            String syllable = matcher.group(1).replace("u:", "v").replace("ü", "v");
            int tone = matcher.group(2).isEmpty() ? 5 : Integer.parseInt(matcher.group(2));
            matcher.appendReplacement(sb, Matcher.quoteReplacement(convertToneNumber2ToneMark(syllable, tone)));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }

    /**
     * The mark goes on a or e when present, on the o of "ou", otherwise on the last vowel.
     */
    private static String convertToneNumber2ToneMark(String syllable, int tone) {
        String lower = syllable.toLowerCase();
        int index;
        if ((index = lower.indexOf('a')) == -1 && (index = lower.indexOf('e')) == -1 && (index = lower.indexOf("ou")) == -1) {
            for (int i = lower.length() - 1; i >= 0; i--) {
                if (ALL_UNMARKED_VOWEL.indexOf(lower.charAt(i)) != -1) {
                    index = i;
                    break;
                }
            }
        }
        if (tone < 1 || tone > 4) {
            tone = 5;
        }
        StringBuilder result = new StringBuilder(syllable.length());
        for (int i = 0; i < syllable.length(); i++) {
            char ch = syllable.charAt(i);
            int vowel = ALL_UNMARKED_VOWEL.indexOf(Character.toLowerCase(ch));
            if (i == index && vowel != -1) {
                result.append(ALL_MARKED_VOWEL.charAt(vowel * 5 + tone - 1));
            } else if (Character.toLowerCase(ch) == 'v') {
                result.append('ü');
            } else {
                result.append(ch);
            }
        }
        return result.toString();
    }
}
