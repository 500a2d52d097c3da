/*
 * Checks two pure helpers on fixed inputs: Lunar.getLunarDate gives the lunar month's name on that
 * month's first day, the day's name on any other day, and null for 1899-12-31.
 * PinyinFormatter.formatHanyuPinyin turns each trailing tone digit into a mark on one vowel.
 */
package com.example.eastsound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.eastsound.util.Lunar;
import com.example.eastsound.util.pinyin4j.PinyinFormatter;

import org.junit.Test;

/**
 * The calendar's lunar days (TaskAngleFragment) and the tone marks on pinyin (word cards, reports).
 */
public class UtilRulesTest {

    @Test
    public void lunarDateNamesMonthsOnTheirFirstDayAndDaysOtherwise() {
        assertEquals("正月", Lunar.getLunarDate(2024, 2, 10));
        assertEquals("初十", Lunar.getLunarDate(2024, 2, 19));
        assertEquals("二十", Lunar.getLunarDate(2024, 2, 29));
        assertEquals("十五", Lunar.getLunarDate(2024, 9, 17));
        // 2024-02-08 and 02-09 are the 29th and 30th of the lunar month that ends the day before
        // 正月 starts on 02-10, so this is a 30-day month.
        assertEquals("廿九", Lunar.getLunarDate(2024, 2, 8));
        assertEquals("三十", Lunar.getLunarDate(2024, 2, 9));
        // 2023 年闰二月初一是 3 月 22 日
        assertEquals("闰二月", Lunar.getLunarDate(2023, 3, 22));
        assertEquals("初二", Lunar.getLunarDate(2023, 3, 23));
        assertNull(Lunar.getLunarDate(1899, 12, 31));
    }

    @Test
    public void pinyinToneNumbersBecomeMarksOnTheRightVowel() {
        assertEquals("nǐhǎo", PinyinFormatter.formatHanyuPinyin("ni3hao3"));
        // The letter v is written as ü and takes the mark itself.
        assertEquals("lǜ", PinyinFormatter.formatHanyuPinyin("lv4"));
        assertEquals("liú", PinyinFormatter.formatHanyuPinyin("liu2"));
        assertEquals("gǒu", PinyinFormatter.formatHanyuPinyin("gou3"));
        assertEquals("xuě", PinyinFormatter.formatHanyuPinyin("xue3"));
        // Tone 5 is neutral, so its digit is dropped and no mark is added.
        assertEquals("māma", PinyinFormatter.formatHanyuPinyin("ma1ma5"));
        // A null input gives an empty string, not null.
        assertEquals("", PinyinFormatter.formatHanyuPinyin(null));
    }
}
