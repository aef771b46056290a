/*
 * Checks that a logged-in user's searches are stored per user through the app's database helper
 * and are listed newest first when the search field gains focus. Tapping an entry searches that
 * word again. Confirming the clear dialog empties both the list and the stored rows.
 */
package com.valravik.share.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valravik.share.AppTestCase;
import com.valravik.share.R;
import com.valravik.share.app.KgBxkApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchHistoryTest extends AppTestCase {

    @Test
    public void searchedWordsAreListedNewestFirstSearchedAgainAndCleared() {
        logIn(1);
        // Clears user 1's earlier history so the two words below make up the whole list.
        KgBxkApp.getInstance().getDbHelper().deleteSearchesByUser(1);
        SearchActivity search = start(new Intent(Intent.ACTION_VIEW, Uri.parse("xxdr://search")));
        EditText field = (EditText) search.findViewById(R.id.et_search_key);
        field.setText("耳机");
        search.findViewById(R.id.tv_search_cancel).performClick();
        waitFor(() -> search.itemList.size() == 20);
        field.setText("茶");
        search.findViewById(R.id.tv_search_cancel).performClick();
        // Five results for the second word show that its results replaced the first search's 20.
        waitFor(() -> search.itemList.size() == 5);

        // Focus on the field brings up the history layout.
        field.requestFocus();
        ListView history = (ListView) search.findViewById(R.id.lv_search_list);
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_search_layout).getVisibility());
        assertEquals("茶", history.getAdapter().getItem(0));
        assertEquals("耳机", history.getAdapter().getItem(1));

        // Tapping position 1 runs the older word again and puts it back in the field.
        shadowOf(history).performItemClick(1);
        waitFor(() -> search.itemList.size() == 20);
        assertEquals("耳机", field.getText().toString());

        field.requestFocus();
        search.findViewById(R.id.iftv_clear_history).performClick();
        // The clear takes effect only once tv_ok in the confirm dialog is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(KgBxkApp.getInstance().getDbHelper().getSearchesByUser(1).isEmpty());
    }
}
