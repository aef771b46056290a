// Stand-in for Realm's RealmQuery (not served by any registry): a query on the in-memory store of
// io.realm.Realm.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final List<E> matches = new ArrayList<>();

    @SuppressWarnings("unchecked")
    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        for (RealmObject object : realm.objects) {
            if (clazz.isInstance(object)) {
                matches.add((E) object);
            }
        }
    }

    /** Keeps the objects whose field of that name (declared in their class) equals the value. */
    public RealmQuery<E> equalTo(String fieldName, Long value) {
        try {
            for (Iterator<E> it = matches.iterator(); it.hasNext(); ) {
                E object = it.next();
                Field field = object.getClass().getDeclaredField(fieldName);
                field.setAccessible(true);
                // A null value throws here; Realm matches null fields.
                if (!value.equals(field.get(object))) {
                    it.remove();
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches);
    }
}
