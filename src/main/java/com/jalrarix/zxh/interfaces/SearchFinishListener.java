/*
 * Default handlers for a two-level category picker. They record the chosen first- and second-level
 * indexes and ids as tags on a parent view and update a result label. Choosing a first-level item
 * resets the second-level tags to -1. Choosing a second-level item sets only the second-level
 * tags, so the first-level tags from an earlier call stay in place.
 */
package com.jalrarix.zxh.interfaces;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.model.Category;

import java.util.List;

public abstract class SearchFinishListener {
    /**
     * 一级被点击时的回调
     */
    public void OnGradeChosed(View parent, TextView results, List<Category> welfare, int position) {//一级不展多级
        parent.setTag(R.id.tag_first_index, position);
        // Integer.parseInt throws NumberFormatException if the category id is not numeric.
        parent.setTag(R.id.tag_first, Integer.parseInt(welfare.get(position).getId()));
        results.setText(welfare.get(position).getName());
        // An ARGB colour value with full alpha, so the label is drawn fully opaque.
        results.setTextColor(0xfffe923b);
        parent.setTag(R.id.tag_second_index, -1);
        parent.setTag(R.id.tag_second, -1);

    }

    /**
     * 一级被点击时的回调,一级展多级
     */
    public void onGradeChosedFinished(View parent, TextView results, ImageView indictor, List<Category> welfare, int position) {
        parent.setTag(R.id.tag_first_index, position);
        // Stores the id as the raw String, while the other two handlers store a parsed Integer, so
        // code that reads tag_first must accept the type set here.
        parent.setTag(R.id.tag_first, welfare.get(position).getId());

        parent.setTag(R.id.tag_second_index, -1);
        parent.setTag(R.id.tag_second, -1);
        results.setText(welfare.get(position).getName());

    }

    /**
     * 多级展开完成时，即二级被点击时的回调
     */
    public void OnExpandChosedFinished(View parentView, TextView results, ImageView indictor, List<Category> welfare, int firstIndex, int secondIndex) {

        parentView.setTag(R.id.tag_second_index, secondIndex);
        parentView.setTag(R.id.tag_second, Integer.parseInt(welfare.get(firstIndex).getChildren().get(secondIndex).getId()));
        // Index 0 shows the parent category's name instead of a child's name; any other index
        // shows the chosen child's name.
        if (secondIndex != 0)
            results.setText(welfare.get(firstIndex).getChildren().get(secondIndex).getName());
        else if (secondIndex == 0) {
            results.setText(welfare.get(firstIndex).getName());
        }
    }
}
