package com.jalrarix.zxh.grid;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop grid puts each item into the column that is shortest so far. */
@RunWith(RobolectricTestRunner.class)
public class StaggeredGridViewTest {

    @Test
    public void itemGoesToShortestColumn() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] heights = { 100, 300, 100, 100 };
        StaggeredGridView grid = new StaggeredGridView(a, null);
        grid.setAdapter(new ArrayAdapter<Integer>(a, 0, new Integer[] { 0, 1, 2, 3 }) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = new View(getContext());
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heights[position]));
                return v;
            }
        });
        grid.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 400, 1000);

        assertEquals(4, grid.getChildCount());
        // 0 and 1 start both columns; 2 and 3 stack under the short first column.
        int[][] expected = { { 0, 0 }, { 200, 0 }, { 0, 100 }, { 0, 200 } };
        for (int i = 0; i < 4; i++) {
            assertEquals(expected[i][0], grid.getChildAt(i).getLeft());
            assertEquals(expected[i][1], grid.getChildAt(i).getTop());
        }
    }
}
