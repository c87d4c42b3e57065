/*
 * Transliterates each item's name to ASCII Latin with ICU, keeps the uppercase first letter or
 * "#", and then sorts the list in place by that letter.
 */
package com.melsavel.applib.util;

import android.content.Context;
import android.icu.text.Transliterator;

import com.melsavel.applib.bean.SortItem;

import java.util.Collections;
import java.util.List;

/**
 * 汉字转拼音首字母(ICU "Han-Latin")
 */
public class HanyuPinyinHelper {
    /**
     * "Han-Latin" turns Han characters into pinyin, and "Latin-ASCII" then strips tone marks so
     * the first character can be compared with A-Z.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public HanyuPinyinHelper(Context context) {
    }

    /**
     * 为每项设置名称拼音的大写首字母(非字母为"#")，并按首字母排序，"#"排最后
     */
    public void setFirstLetter(List<SortItem> items) {
        for (SortItem item : items) {
            // A null name is treated as empty, and trim drops leading spaces so they are not taken
            // as the first letter.
            String pinyin = item.getName() == null ? "" : transliterator.transliterate(item.getName()).trim();
            char first = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
            // Anything outside A-Z becomes "#"; for example, a name starting "123" gives '1' and
            // so "#".
            item.setFirstLetter(first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#");
        }
        // '#' is swapped for '~', which comes after 'Z' in ASCII, so "#" items sort last.
        // Collections.sort is stable, so items with the same letter keep their earlier order.
        Collections.sort(items, (a, b) -> Character.compare(a.getFirstLetter().replace('#', '~').charAt(0),
                b.getFirstLetter().replace('#', '~').charAt(0)));
    }
}
