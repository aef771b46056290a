/*
 * Opens the tabId=1 tab and walks its two levels. Top categories appear as radio buttons with ids
 * 1 and 2, and the checked one fills a grid with its child categories. Tapping a child cell opens
 * an item-list link carrying that child's catId.
 */
package com.valravik.share.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.model.bean.CategoryBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_ClassificationTest extends AppTestCase {

    private static String firstName(GridView grid) {
        return ((CategoryBean.CatList) grid.getAdapter().getItem(0)).name;
    }

    @Test
    public void topCategoriesThenChildrenThenTheGoodsList() {
        Activity main = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://homemain?tabId=1")));
        shadowOf(main).getNextStartedActivity(); // the storage permission request
        RadioGroup tops = (RadioGroup) main.findViewById(R.id.rg_classification);
        GridView grid = (GridView) main.findViewById(R.id.gv_class);
        idleFor(400);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("女装", ((RadioButton) tops.findViewById(1)).getText().toString());
        assertEquals(1, tops.getCheckedRadioButtonId());
        assertEquals("连衣裙", firstName(grid));

        ((RadioButton) tops.findViewById(2)).setChecked(true);
        waitFor(() -> firstName(grid).equals("手机配件"));
        idleFor(100);
        // The second cell, at position 1, is clicked, so the link carries that cell's catId rather
        // than the first one's.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("xxdr://itemlist?catId=22", shadowOf(main).getNextStartedActivity().getDataString());
    }
}
