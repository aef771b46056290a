/*
 * Checks that SearchHistoryDao keeps each user's search words apart, stores each word once per
 * user in first-saved order, and deletes one user's words without touching another's. The user a
 * save belongs to comes from LoginPrefs at the moment of saving.
 */
package com.valravik.share.model.db;

import com.valravik.share.AppTestCase;
import com.valravik.share.image.LoginPrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SearchHistoryDaoTest extends AppTestCase {

    /**
     * Reduces saved searches to their words, keeping the dao's order, so lists compare directly.
     */
    private static List<String> words(List<UserSearchBean> searches) {
        List<String> words = new ArrayList<>();
        for (UserSearchBean search : searches) {
            words.add(search.getSearchContent());
        }
        return words;
    }

    @Test
    public void keepsEachUsersWordsOnceInTheOrderSaved() {
        SearchHistoryDao dao = new SearchHistoryDao(RuntimeEnvironment.getApplication());
        // The store lives as long as the process, so words left by other tests are cleared first.
        dao.deleteSearchesByUser(7);
        // The saves made while logged out are expected under user 321, so its words are cleared
        // too.
        dao.deleteSearchesByUser(321);

        LoginPrefs.setLoggedIn(true);
        LoginPrefs.setLoginUserId("7");
        dao.saveSearch("tea");
        dao.saveSearch("cup");
        // Saving "tea" again for the same user adds no second entry and leaves the order tea, cup.
        dao.saveSearch("tea");
        LoginPrefs.setLoggedIn(false);
        // Logged out, the same word is filed under 321, not under user 7.
        dao.saveSearch("tea");

        assertEquals(Arrays.asList("tea", "cup"), words(dao.getSearchesByUser(7)));
        assertEquals(Arrays.asList("tea"), words(dao.getSearchesByUser(321)));

        // Removes only user 7's words; the assert after it shows 321 keeps its own.
        dao.deleteSearchesByUser(7);
        assertEquals(Arrays.asList(), words(dao.getSearchesByUser(7)));
        assertEquals(Arrays.asList("tea"), words(dao.getSearchesByUser(321)));
    }
}
