/*
 * Stores and reads per-user search history in a local Realm file. The constructor opens one Realm
 * instance that every method reuses, so the DAO is bound to the thread that created it, since
 * Realm instances are thread-confined. saveSearch first loads the current user's entries through
 * getSearchesByUser and inserts a new one only when no entry has exactly the same text. All guests
 * share one fixed user id.
 */
package com.valravik.share.model.db;

import android.content.Context;

import com.valravik.share.image.LoginPrefs;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;
import java.util.UUID;

public class SearchHistoryDao {
    private Realm realm;

    public SearchHistoryDao(Context context) {
        // deleteRealmIfMigrationNeeded wipes the whole file, history included, whenever the model
        // schema changes, rather than migrating it.
        realm = Realm.getInstance(new RealmConfiguration.Builder(context)
                .deleteRealmIfMigrationNeeded()
                .name("BXK.realm")
                .build());
    }

    //saveSearch
    public void saveSearch(String searchContent) {
        List<UserSearchBean> searches;
        if (LoginPrefs.isLoggedIn()){
            searches = getSearchesByUser(Long.parseLong(LoginPrefs.getLoginUserId()));
        }else {
            // guest searches are stored under a fixed user id
            searches = getSearchesByUser(Long.parseLong("000000321"));
        }

        boolean repeat = false;
        for (UserSearchBean user : searches){
            // The match is exact and case-sensitive, so "Shoes" and "shoes" are kept as two
            // entries.
            if (user.getSearchContent().equals(searchContent)){
                repeat = true;
                break;
            }
        }

        if (!repeat){
            realm.beginTransaction();
            UserSearchBean userSearch = realm.createObject(UserSearchBean.class);
            userSearch.setUniqueStr(UUID.randomUUID().toString());
            if (LoginPrefs.isLoggedIn()){
                userSearch.setUserId(Long.parseLong(LoginPrefs.getLoginUserId()));
            }else {
                userSearch.setUserId(Long.parseLong("000000321"));
            }
            userSearch.setSearchContent(searchContent);
            realm.copyToRealm(userSearch);
            realm.commitTransaction();
        }
    }

    //delete search
    public void deleteSearchesByUser(long userId){
        final RealmResults<UserSearchBean> results =
                realm.where(UserSearchBean.class)
                        .equalTo("userId", userId)
                        .findAll();

        realm.beginTransaction();
        results.deleteAllFromRealm();
        realm.commitTransaction();
    }

    // get search
    public List<UserSearchBean> getSearchesByUser(long userId){
        final RealmResults<UserSearchBean> searches =
                realm.where(UserSearchBean.class)
                        .equalTo("userId", userId)
                        .findAll();

        // These are detached copies, so the list stays usable after later writes and does not
        // update itself.
        return realm.copyFromRealm(searches);
    }
}
