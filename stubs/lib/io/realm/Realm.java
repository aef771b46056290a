// Stand-in for Realm's Realm (not served by any registry): a small object store in memory, one per
// configuration name, shared by every getInstance with that name in the process.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the stored objects themselves, in the order they were stored. Changes take effect at once;
 * beginTransaction and commitTransaction only mark them (nothing is rolled back).
 */
public class Realm {

    private static final Map<String, List<RealmObject>> STORES = new HashMap<>();

    final List<RealmObject> objects;

    private Realm(List<RealmObject> objects) {
        this.objects = objects;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        List<RealmObject> objects = STORES.get(configuration.name);
        if (objects == null) {
            objects = new ArrayList<>();
            STORES.put(configuration.name, objects);
        }
        return new Realm(objects);
    }

    /**
     * Nothing is checked here; Realm throws when an object is written outside a transaction.
     */
    public void beginTransaction() {
    }

    public void commitTransaction() {
    }

    /** Makes a new stored object of the class (through its no-argument constructor). */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        E object = newInstance(clazz);
        objects.add(object);
        return object;
    }

    /** Stores the object, unless it is stored already. */
    public <E extends RealmObject> E copyToRealm(E object) {
        // The object itself is stored and returned; Realm returns a managed copy instead.
        if (!objects.contains(object)) {
            objects.add(object);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /** Returns copies of the objects that are not stored: changing them leaves the store as it is. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            @SuppressWarnings("unchecked")
            E copy = newInstance((Class<E>) object.getClass());
            try {
                for (Class<?> c = object.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            field.set(copy, field.get(object));
                        }
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            copies.add(copy);
        }
        return copies;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
