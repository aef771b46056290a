// Stand-in for Realm's RealmConfiguration (not served by any registry): names the in-memory store
// that io.realm.Realm opens.
package io.realm;

import android.content.Context;

public class RealmConfiguration {

    final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public static class Builder {
        private String name;

        public Builder(Context context) {
        }

        /** Accepted for the callers; a store in memory has no older schema to migrate. */
        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
