/*
 * Builds the praise line anew on each setDatas call from a list of IPraise entries, asking
 * UserUtil for the identity text that matches each user type. The heart marker is written only
 * before the first non-null entry and a separator before each later one, so skipped null entries
 * leave no stray commas.
 */
package com.elterel.modules.widget.praisewidget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.elterel.modules.util.UserUtil;

import java.util.List;

/**
 * 点赞列表：一行文字列出点赞人，形如 "♥ 张三老师，李四家长"。
 * Each name is the user name followed by the identity for its user type, coloured as a link.
 */
public class PraiseWidget extends AppCompatTextView {

    private static final int NAME_COLOR = Color.parseColor("#576B95");
    private static final int TEXT_COLOR = Color.parseColor("#333333");
    /**
     * The trailing space keeps the first name apart from the heart, and the marker gets the same
     * colour as the names.
     */
    private static final String HEART = "\u2665 ";
    private static final String SEPARATOR = "，";

    public PraiseWidget(Context context) {
        this(context, null);
    }

    public PraiseWidget(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public PraiseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(TEXT_COLOR);
        setLineSpacing(0, 1.1f);
    }

    /**
     * Shows the given praises in list order; null entries are skipped. An empty or null list
     * clears the text.
     */
    public void setDatas(List<? extends IPraise> datas) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (datas != null) {
            // This marks the first non-null praise rather than index 0, so a list that starts with
            // null still opens with the heart.
            boolean first = true;
            for (IPraise praise : datas) {
                if (praise == null) {
                    continue;
                }
                if (first) {
                    appendColored(builder, HEART, NAME_COLOR);
                    first = false;
                } else {
                    builder.append(SEPARATOR);
                }
                String name = praise.getUserName();
                String identity = UserUtil.getIdentity(praise.getUserType());
                // A null or empty user name leaves only the identity text, and the name and
                // identity share one coloured span.
                appendColored(builder, (TextUtils.isEmpty(name) ? "" : name) + identity, NAME_COLOR);
            }
        }
        // A list holding only null entries also leaves the builder empty, which clears the text.
        setText(builder);
    }

    private static void appendColored(SpannableStringBuilder builder, String text, int color) {
        int start = builder.length();
        builder.append(text);
        // Exclusive bounds keep the following separator from taking on the name colour.
        builder.setSpan(new ForegroundColorSpan(color), start, builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
