/*
 * Realm model for one saved search: a random UUID string, the owning user id and the search text.
 * The DAO queries by the literal field name "userId", so renaming that field breaks those queries.
 */
package com.valravik.share.model.db;

import io.realm.RealmObject;

import java.io.Serializable;

public class UserSearchBean extends RealmObject implements Serializable {
    private String uniqueStr;

    private long userId;

    private String searchContent;

    public String getUniqueStr() {
        return uniqueStr;
    }

    public void setUniqueStr(String uniqueStr) {
        this.uniqueStr = uniqueStr;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
