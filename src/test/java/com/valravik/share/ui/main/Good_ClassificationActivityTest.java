package com.valravik.share.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class Good_ClassificationActivityTest extends AppTestCase {

    @Test
    public void categoryListPagesByFifteenAndSubCategoryTabsSwitchIt() {
        Good_ClassificationActivity list = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://itemlist?catId=22")));
        waitFor(() -> list.itemList.size() == 15);
        assertEquals("耳机", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        TabLayout tabs = (TabLayout) list.findViewById(R.id.tab_category);
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, tabs.getSelectedTabPosition());
        idleFor(500);

        list.rc_class_list.scrollBy(0, 100000);
        waitFor(() -> list.itemList.size() == 26);
        assertFalse(list.hasMore);

        tabs.getTabAt(0).select();
        waitFor(() -> list.itemList.size() == 6);
        assertEquals("手机壳", list.itemList.get(0).title);
    }
}
