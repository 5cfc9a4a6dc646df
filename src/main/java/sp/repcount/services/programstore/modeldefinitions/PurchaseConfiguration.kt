/*
 * Realm-persisted object holding two identifier strings and a list of entitlement strings, keyed
 * by a string primary key.
 */
package sp.repcount.services.programstore.modeldefinitions

import io.realm.kotlin.ext.realmListOf
import io.realm.kotlin.types.RealmList
import io.realm.kotlin.types.RealmObject
import io.realm.kotlin.types.annotations.PrimaryKey

class PurchaseConfiguration : RealmObject {
    /**
     * Realm rejects duplicate primary keys, so each stored object needs a distinct _id.
     */
    @PrimaryKey
    var _id: String = ""
    var offeringidentifier: String = ""
    var packageidentifier: String = ""
    var entitlements: RealmList<String> = realmListOf()
}
