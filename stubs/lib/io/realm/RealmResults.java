// Stand-in for Realm's RealmResults (not served by any registry): the stored objects a query of the
// in-memory store of io.realm.Realm found, as a list.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm, List<E> objects) {
        super(objects);
        this.realm = realm;
    }

    /** Deletes these objects from the store; the results are empty afterwards. */
    public boolean deleteAllFromRealm() {
        // No write transaction needed, unlike Realm.
        boolean deleted = realm.objects.removeAll(this);
        clear();
        return deleted;
    }
}
