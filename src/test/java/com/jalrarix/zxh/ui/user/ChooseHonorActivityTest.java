/*
 * Walks through the honor editor from the personal details screen in edit mode. The honor list
 * starts with one entry; adding a blank description is refused with a toast, adding a padded name
 * appends it trimmed, and a long press followed by confirming the dialog deletes it again. Each
 * child activity's result is handed back to its caller with PersonalInfoActivityTest.back, and the
 * details screen is then checked to still show the original honor.
 */
package com.jalrarix.zxh.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.jalrarix.zxh.R;
import com.jalrarix.zxh.TestSupport;

/** Adding and deleting an honor from the details screen's edit mode. */
@RunWith(RobolectricTestRunner.class)
public class ChooseHonorActivityTest {

    @Test
    public void addAndDeleteHonor() {
        PersonalDetailsInfoActivity d = PersonalDetailsInfoActivityTest.details("13900001004");
        // right_button first puts the details screen into edit mode, before honor_title is
        // clicked.
        d.findViewById(R.id.right_button).performClick();
        d.findViewById(R.id.honor_title).performClick();
        Intent started = shadowOf(d).getNextStartedActivity();
        ChooseHonorActivity c = Robolectric.buildActivity(ChooseHonorActivity.class, started).setup().get();
        ListView lv = (ListView) c.findViewById(R.id.honor_lv);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);

        c.findViewById(R.id.right_button).performClick();
        Intent addIntent = shadowOf(c).getNextStartedActivity();
        AddHonorActivity add = Robolectric.buildActivity(AddHonorActivity.class, addIntent).setup().get();
        // Whitespace alone counts as an empty description.
        RegisterActivityTest.type(add, R.id.honor_desc, "  ");
        add.findViewById(R.id.right_button).performClick();
        assertEquals("请添加荣誉说明", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Leading and trailing spaces are trimmed, so the list shows the name without them.
        RegisterActivityTest.type(add, R.id.honor_desc, " 最佳创意奖 ");
        add.findViewById(R.id.right_button).performClick();
        TestSupport.waitFor(add::isFinishing);
        // Hands the add activity's result back to the chooser, after which its list grows to two
        // entries.
        PersonalInfoActivityTest.back(c, addIntent, add);
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        assertEquals("最佳创意奖", ((com.jalrarix.zxh.model.HonorName) lv.getAdapter().getItem(1)).getH_name());

        // The listener is called directly; position and id 1 point at the honor that was just
        // added.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 1);
        // Confirming the dialog deletes the honor, and the list drops back to one entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        TestSupport.waitFor(() -> lv.getAdapter().getCount() == 1);
        c.finish();
        PersonalInfoActivityTest.back(d, started, c);
        assertEquals("年度优秀首席设计师", TestSupport.text(d, R.id.honor_desc));
    }
}
