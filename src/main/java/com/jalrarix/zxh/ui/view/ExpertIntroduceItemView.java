/*
 * Shows a horizontal row holding one inflated layout with a title and a text TextView, filled from
 * the view's XML attributes and replaceable later through the two setters. The attributes are read
 * before the layout is inflated, so their values are ready once the TextViews are found. An empty
 * or missing attribute leaves whatever text the layout itself gives.
 */
package com.jalrarix.zxh.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrarix.zxh.R;

public class ExpertIntroduceItemView extends LinearLayout {
    private static final String TAG = "ExpertIntroduceItemView";
    private TextView tvTitle;
    private TextView tvText;
    private String title;
    private String text;

    public ExpertIntroduceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        initAttributeSet(context, attrs);
        initContent(context);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Reads only when attrs exist: index 0 of the ExpertIntroduceItem styleable gives the
            // title and index 1 the text, and the array is recycled right after.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpertIntroduceItem);
            title = typedArray.getString(0);
            text = typedArray.getString(1);
            typedArray.recycle();
        }
    }

    private void initContent(Context context) {
        // Inflated with a null parent, so the root's layout_* attributes are ignored; addView then
        // attaches it with this layout's default params.
        View contentView = LayoutInflater.from(context).inflate(R.layout.expert_intro_item_layout, null);
        tvTitle = (TextView) contentView.findViewById(R.id.expert_intro_item_title);
        tvText = (TextView) contentView.findViewById(R.id.expert_intro_item_name);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        if (!TextUtils.isEmpty(text)) {
            tvText.setText(text);
        }
        addView(contentView);
    }

    /**
     * Works only after the constructor has found tvTitle, and sets the text even when it is empty.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setText(String text) {
        tvText.setText(text);
    }
}
