package com.valravik.share.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.ui.main.adapter.ClassificationGoodsAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchActivityTest extends AppTestCase {

    @Test
    public void wordFindsGoodsSortsPagesAndSubmitsWordWithoutGoods() {
        SearchActivity search = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://search?word=耳机")));
        RecyclerView list = (RecyclerView) search.findViewById(R.id.rc_search_list);
        // The route only fills the field; this click runs the search.
        search.findViewById(R.id.tv_search_cancel).performClick();
        // A search page holds 20 goods, unlike the category list's 15.
        waitFor(() -> search.itemList.size() == 20);

        RadioGroup tabs = (RadioGroup) search.findViewById(R.id.rg_class);
        // Child 2 of the sort group is the price tab, labelled with the ascending arrow.
        RadioButton price = (RadioButton) tabs.getChildAt(2);
        assertEquals("价格 ↑", price.getText().toString());
        price.performClick();
        // Ascending price puts this good first.
        waitFor(() -> "Type-C耳机".equals(search.itemList.get(0).title));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        idleFor(500);

        list.scrollBy(0, 100000);
        // There are 26 results in all: 20 plus 6 on page two, after which hasMore is false.
        waitFor(() -> search.itemList.size() == 26);
        assertEquals("运动耳机", search.itemList.get(25).title);
        assertFalse(search.hasMore);

        tabs.getChildAt(0).performClick(); // a new order after paging starts from the first page
        // Checks both that the list fell back to one page and that the first good is no longer the
        // price-sorted one.
        waitFor(() -> search.itemList.size() == 20 && !"Type-C耳机".equals(search.itemList.get(0).title));

        ((TextView) search.findViewById(R.id.et_search_key)).setText("不存在的商品");
        search.findViewById(R.id.tv_search_cancel).performClick();
        View empty = search.findViewById(R.id.rl_search_empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view offers to submit the word, and the server stores it in submittedWords.
        search.findViewById(R.id.tv_submit_key).performClick();
        waitFor(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("不存在的商品", server.db().getAsJsonArray("submittedWords").get(0).getAsString());
        // The page finishes itself after a delay; 1500 ms of idle time covers it.
        idleFor(1500);
        assertTrue(search.isFinishing());
    }

    @Test
    public void wordFindsGoodsWhenTheServerSendsNoSortTabs() {
        // With an empty tabList the search still works and the sort group is hidden.
        server.db().add("tabList", new JsonArray());
        SearchActivity search = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://search?word=耳机")));
        search.findViewById(R.id.tv_search_cancel).performClick();
        waitFor(() -> search.itemList.size() == 20);
        assertEquals(View.GONE, search.findViewById(R.id.rg_class).getVisibility());
    }

    @Test
    public void resultListMadeWithoutAListShowsOnlyItsTipsRow() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        // A null list must still bind, leaving one row whose ll_bottom_none part is hidden.
        list.setAdapter(new ClassificationGoodsAdapter(activity, null));
        activity.setContentView(list);
        idleFor(100);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ll_bottom_none).getVisibility());
    }
}
