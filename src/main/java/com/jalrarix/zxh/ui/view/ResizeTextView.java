/*
 * Draws its text itself one char at a time, wrapping when the next char would not fit between the
 * paddings and starting a new line at each newline. The paint's size and color are copied from the
 * TextView once in the constructor, so later size or color changes do not reach the drawing. After
 * drawing it sets its own height from the number of lines used.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ResizeTextView extends TextView {
    private static final String TAG = "ResizeTextView";
    private float LineSpacing = 1.3f;// 行间距
    private float Spacing = 0;// 字体间距，默认是0
    private Paint paint1;
    private String text;
    private float textSize;
    private float paddingLeft;
    private float paddingRight;
    private float textShowWidth;
    private int textColor;

    public ResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint1 = new Paint();
        text = this.getText().toString();
        textSize = this.getTextSize();
        paddingLeft = this.getPaddingLeft();
        paddingRight = this.getPaddingRight();
        textColor = this.getCurrentTextColor();
        paint1.setTextSize(textSize);
        paint1.setColor(textColor);
        paint1.setAntiAlias(true);  //抗锯齿
    }

    public void setText(String text) {
        this.text = text;
        super.setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        char[] textArray;
        float nowLineW = 0;
        int line = 0;
        float w = 0;
        float x = 0, y = 0;
        textShowWidth = getMeasuredWidth() - paddingLeft - paddingRight;
        text = this.getText().toString();
        if ((text != null)) {
            textArray = text.toCharArray();
            for (int i = 0, j = textArray.length; i < j; i++) {
                w = paint1.measureText(textArray, i, 1); // 字符宽度
                // A newline ends the line and is not drawn.
                if (textArray[i] == '\n') {// 换行符
                    line++;
                    nowLineW = 0;
                    continue;
                }
                // Wraps before drawing when the space left is narrower than this char; a char
                // wider than the whole width is still drawn, after one line break.
                if ((textShowWidth - nowLineW) < w) {// 当后面剩余的长度已经小于下一个字符的宽度或数字的宽度
                    line++;
                    nowLineW = 0;
                }
                x = paddingLeft + nowLineW;
                y = line * textSize * LineSpacing + textSize;
                canvas.drawText(textArray, i, 1, x, y, paint1);
                // Spacing is added only after chars above 127 other than the five listed
                // punctuation marks; with Spacing 0 both branches add the same width.
                if (textArray[i] > 127 && textArray[i] != '、' && textArray[i] != '，' && textArray[i] != '。'
                        && textArray[i] != '：' && textArray[i] != '！') {
                    nowLineW += (w + this.Spacing); // 记录当前行已经画过的宽度
                } else {
                    nowLineW += w; // 记录当前行已经画过的宽度
                }
            }
            // Height is (lines) * int(textSize) * 1.3 + 10; e.g. three lines at size 40 give 166.
            this.setHeight((int) ((line + 1) * ((int) textSize) * LineSpacing + 10));
        }
    }


}
