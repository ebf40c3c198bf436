/*
 * Finds the positions of marker characters in a string and groups them into start/end index pairs.
 * It then turns each pair into a clickable, colored span of a SpannableString.
 * getIndexByRegulation collects the positions of one character; getGroupByRegulation pairs them in
 * order, and getGroupNameByRegulation matches each start marker to a following end marker. The
 * resulting IndexModel list has an inclusive endIndex and goes to setThemeForList, which calls
 * setThemeForOne per pair. A click reports the span's text, markers included, to a listener, and
 * the position overload first stores a row position on ThemeAndNameListener2 listeners.
 */
package com.renmelin.ailing.sline.module.sline.ui.activity.helper;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.renmelin.ailing.sline.module.sline.ui.model.IndexModel;
import com.renmelin.toothin.util.YSLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 拿到具体点击位置
 * 某个字符在字符串中出现了几次
 */
public class FindFragmentHelper {

    public final static int REGULA_THEME = 0;
    public final static int REGULA_NAME = 1;

    /**
     * Pairs occurrences in order: first with second, third with fourth. Example: "#a#b#" with '#'
     * gives positions 0, 2 and 4, so the result is one pair (0,2) and the unpaired 4 is dropped.
     * Returns null, not an empty list, when the string is null or has no sign.
     */
    public static List<IndexModel> getGroupByRegulation(String regula, char sign) {
        List<Integer> list = getIndexByRegulation(regula, sign);

        List<IndexModel> groupList = null;
        if (list != null && list.size() > 0) {
            groupList = new ArrayList<IndexModel>();
            for (int i = 0; i < list.size(); i = i + 2) {
                if (i + 1 <= list.size() - 1)
                    groupList.add(new IndexModel(list.get(i), list.get(i + 1)));
            }
        }

        return groupList;
    }

    public static List<IndexModel> getGroupNameByRegulation(String regula, char sign, char endSign) {
        List<Integer> list = getIndexByRegulation(regula, sign);
        List<Integer> endList = getIndexByRegulation(regula, endSign);

        List<IndexModel> groupList = null;
        if (list != null && list.size() > 0 && endList != null && endList.size() > 0) {
            groupList = new ArrayList<IndexModel>();

            for (int i = 0; i < list.size(); i++) {
                System.out.println("i = " + i);

                for (int j = 0; j < endList.size(); j++) {
                    System.out.println("j = " + j);

                    if (list.get(i) < endList.get(j)
                            && (groupList.size() == 0 || (groupList.size() > 0 && list.get(i) > (groupList.get(groupList.size() - 1).endIndex + 0)))) {
                        groupList.add(new IndexModel(list.get(i), endList.get(j)));
                        j++;
                        break;
                    }
                }

            }
        }

        return groupList;
    }

    @SuppressLint("UseValueOf")
    public static List<Integer> getIndexByRegulation(String regula, char sign) {
        if (regula == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        char[] regulaChar = regula.toCharArray();
        for (int i = 0; i < regulaChar.length; i++) {
            if (regulaChar[i] == sign) {
                list.add(new Integer(i));
            }
        }
        return list;
    }

    public static SpannableString setThemeForList(int position, SpannableString ssb, List<IndexModel> regulaCardMap, int color, ThemeAndNameListener clickCallBackListener) {
        SpannableString ssbValue = null;
        // The position is stored on the listener object itself, so one listener instance holds
        // only the last position given to it.
        if (clickCallBackListener instanceof FindFragmentHelper.ThemeAndNameListener2) {
            ThemeAndNameListener2 clickCallBackListener2 = (ThemeAndNameListener2) clickCallBackListener;
            clickCallBackListener2.position = position;
            ssbValue = FindFragmentHelper.setThemeForList(ssb, regulaCardMap, color, clickCallBackListener2);
        } else {
            ssbValue = FindFragmentHelper.setThemeForList(ssb, regulaCardMap, color, clickCallBackListener);
        }
        return ssbValue;
    }

    /**
     * 给List全部加颜色
     */
    public static SpannableString setThemeForList(SpannableString ssb, List<IndexModel> regulaCardMap, int color, ThemeAndNameListener clickCallBackListener) {

        // Null or empty pairs leave the text unchanged. Otherwise each pair must lie inside ssb,
        // since endIndex + 1 is used as the exclusive end.
        if (regulaCardMap == null || regulaCardMap.size() == 0) {
            return ssb;
        }
        for (int i = 0; i < regulaCardMap.size(); i++) {
            final String clickStr = ssb.subSequence(regulaCardMap.get(i).startIndex, regulaCardMap.get(i).endIndex + 1).toString();
            YSLog.d("TAG", "1111clickStr2 = " + clickStr);
            final ThemeAndNameListener clickCallBackListener2 = clickCallBackListener;
            // Each span captures its own clickStr, so a click reports the text of the span that
            // was touched; underline drawing is turned off for it.
            ClickableSpan cs = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    YSLog.d("TAG", "clickStr2 = " + clickStr);
                    if (clickCallBackListener2 != null) {
                        clickCallBackListener2.onClick(clickStr);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            ssb = setThemeForOne(ssb, regulaCardMap.get(i), color, cs);
        }

        return ssb;
    }

    /**
     * Covers the inclusive range startIndex..endIndex with the clickable span and a foreground
     * color span on the same SpannableString and returns that object. EXCLUSIVE_EXCLUSIVE keeps
     * text inserted at either edge outside the spans.
     */
    public static SpannableString setThemeForOne(SpannableString ssbValue, IndexModel cardModel, int color, ClickableSpan cs) {
        // 设置文字可以点击
        ssbValue.setSpan(cs, cardModel.startIndex, cardModel.endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 设置文字颜色
        ssbValue.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6060")), cardModel.startIndex, cardModel.endIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ssbValue;
    }

    /**
     * For listeners that also need the list position: onClick(name) forwards the name together
     * with the stored position.
     */
    public abstract class ThemeAndNameListener2 implements ThemeAndNameListener {
        public int position;

        @Override
        public void onClick(String name) {
            onClick(name, position);
        }

        public abstract void onClick(String name, int position);
    }

    public interface ThemeAndNameListener {
        void onClick(String name);
    }

}
