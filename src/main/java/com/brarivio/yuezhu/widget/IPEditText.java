/*
 * Horizontal row of four numeric input boxes with dot labels between them, read back as one dotted
 * string. The constructor builds the boxes and dots in order, and getText joins the trimmed
 * contents.
 */
package com.brarivio.yuezhu.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * IP 地址输入框：四个数字框，中间用点隔开。
 */
public class IPEditText extends LinearLayout {
    private EditText[] parts = new EditText[4];

    public IPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                TextView dot = new TextView(context);
                dot.setText(".");
                addView(dot);
            }
            parts[i] = new EditText(context);
            parts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            // Each box accepts at most 3 characters of number input.
            parts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
            // Width 0 with weight 1 gives the four boxes equal shares of the row, while the dots
            // keep their natural width.
            addView(parts[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** "a.b.c.d"；有一段没填时返回 "" */
    public String getText(Context context) {
        StringBuilder ip = new StringBuilder();
        for (EditText part : parts) {
            String s = part.getText().toString().trim();
            if (s.length() == 0) {
                return "";
            }
            // A dot goes before every part except the first. With 192, 168, 1 and an empty last
            // box, the result is "".
            ip.append(ip.length() > 0 ? "." : "").append(s);
        }
        return ip.toString();
    }
}
