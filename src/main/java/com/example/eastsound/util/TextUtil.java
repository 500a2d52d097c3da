/*
 * Builds a string from three parts in which only the middle part is drawn at 1.6 times the
 * surrounding text size.
 */
package com.example.eastsound.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

/**
 * 特殊字体的设置
 */
public class TextUtil {

    public static SpannableString setTextSpan(String textStart, String textCenter, String textEnd) {
        //设置字体大小 实现此操作要用到SpannableString对象以及RelativeSizeSpan对象
        int start = textStart.length();
        // The span covers the middle part only. For example, "ab", "cd", "e" gives start 2 and end
        // 4, so "cd" is enlarged; SPAN_INCLUSIVE_EXCLUSIVE also enlarges text later inserted at
        // index 2.
        int end = start + textCenter.length();
        SpannableString spannableString = new SpannableString(textStart + textCenter + textEnd);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
        spannableString.setSpan(sizeSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
