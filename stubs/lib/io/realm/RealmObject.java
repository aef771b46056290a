// Stand-in for Realm's RealmObject (not served by any registry): the base class of the objects the
// in-memory store of io.realm.Realm keeps.
package io.realm;

public abstract class RealmObject {
}
