/*
 * Wraps a native query so callers can get its first matching object, a snapshot of its results, or
 * a flow of changes. observeChanges turns each list change from the core observer into the list's
 * first element. It then drops repeats with the same object key and switches to that object's own
 * flow. It puts EmptyChange in front of that flow when the previously emitted object is gone.
 * release re-runs findObject, so it acts on the current first match, not on any object an observer
 * holds.
 */
package app.results

import app.changes.ExerciseListHolder
import app.internal.RealmCollection
import app.internal.RealmMediator
import app.internal.RealmObjectAccessor
import app.internal.RealmReference
import app.internal.RealmResultsApi
import app.internal.ResultsSnapshot
import app.notifications.EmptyChange
import app.notifications.EmptyListHolder
import app.objects.RealmObjectBase
import app.query.PlanStateHolder
import app.realm.ext.asFlow
import io.realm.kotlin.internal.interop.A_2
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.e_2
import io.realm.kotlin.internal.interop.u_2
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

class RealmResultsImpl(
    private val realmReference: RealmReference,
    private val queryPointer: NativePointer,
    private val classKey: Long,
    private val clazz: KClass<out RealmObjectBase>,
    private val mediator: RealmMediator
) : PlanStateHolder,
    RealmCollection<RealmObjectBase>, RealmResultsApi {

    /**
     * Each call builds a new QueryResults over the same class key, class and mediator.
     */
    override fun snapshot(): ResultsSnapshot {
        return QueryResults(A_2.a.S0(queryPointer), classKey, clazz, mediator)
    }

    /**
     * A query with no match releases nothing.
     */
    override fun release() {
        findObject()?.let { realmObject ->
            RealmObjectAccessor.toInternal(realmObject)?.release()
        }
    }

    override fun observeChanges(listNames: List<String>?): Flow<Any?> {
        // The transformLatest block captures this and keeps it across emissions, so wasDeleted
        // always checks the last non-null object emitted, not simply the previous value.
        var lastRealmObjectBase: RealmObjectBase? = null
        // With no list names the observer gets a null descriptor.
        val descriptor = if (listNames != null) Pair(e_2.a(classKey), listNames) else null
        val flow = realmReference
            .core()
            .observe(this@RealmResultsImpl, descriptor)
        // The key filter must come before transformLatest, so a repeated change for the same
        // object never cancels its running asFlow.
        return DistinctResultsFlow(flow)
            .distinctUntilChangedBy(ChangeKeySelector::keyOf)
            .transformLatest { realmObjectBase: RealmObjectBase? ->
                // The previously emitted object counts as deleted when it can no longer be
                // resolved against the class of the current result.
                val wasDeleted = if (lastRealmObjectBase != null) {
                    if (realmObjectBase != null) {
                        A_2.a.N0(
                            RealmObjectAccessor.toInternal(lastRealmObjectBase!!)!!.objectPointer(),
                            RealmObjectAccessor.toInternal(realmObjectBase)!!.schema().key
                        ) == null
                    } else {
                        // The result turning empty after an object was emitted counts as a
                        // deletion.
                        true
                    }
                } else {
                    // Before any object has been emitted there is nothing to delete.
                    false
                }
                val emission: Flow<Any?> = when {
                    realmObjectBase == null -> {
                        // Example: object A was emitted, then the query turns empty, so wasDeleted
                        // is true and EmptyChange is sent instead of EmptyListHolder.
                        if (wasDeleted)
                            flowOf(EmptyChange<RealmObjectBase>())
                        else
                            flowOf(EmptyListHolder<RealmObjectBase>())
                    }
                    else -> {
                        // This is set only for non-null objects, so after an empty result the next
                        // object is still compared against the one before it.
                        lastRealmObjectBase = realmObjectBase
                        if (wasDeleted)
                            // onStart puts the EmptyChange ahead of everything the new object's
                            // flow emits.
                            realmObjectBase.asFlow(listNames).onStart { emit(EmptyChange<RealmObjectBase>()) }
                        else
                            realmObjectBase.asFlow(listNames)
                    }
                }
                // transformLatest cancels this collection as soon as a new key passes the filter.
                emitAll(emission)
            }
    }

    private object ChangeKeySelector {
        fun keyOf(realmObjectBase: RealmObjectBase?): u_2? {
            // Missing objects, and objects with no internal form, share the null key, so runs of
            // them collapse into one emission.
            if (realmObjectBase == null) return null
            val internal = RealmObjectAccessor.toInternal(realmObjectBase) ?: return null
            return u_2.a(A_2.a.J0(internal.objectPointer()))
        }
    }

    /**
     * Reduces each list holder to its first element, or to null when the list is empty.
     */
    private class DistinctResultsFlow constructor(
        private val flow: Flow<ExerciseListHolder<RealmObjectBase>>
    ) : Flow<RealmObjectBase?> {
        override suspend fun collect(collector: FlowCollector<RealmObjectBase?>) {
            flow.collect(DistinctResultsCollector(collector))
        }

        class DistinctResultsCollector(
            private val collector: FlowCollector<RealmObjectBase?>
        ) : FlowCollector<ExerciseListHolder<RealmObjectBase>> {

            override suspend fun emit(value: ExerciseListHolder<RealmObjectBase>) {
                collector.emit(value.list.firstOrNull())
            }
        }

    }

    override fun findObject(): RealmObjectBase? {
        // A null here means no match, and no object is built.
        val transportPointer = A_2.a.T0(queryPointer) ?: return null
        return RealmObjectAccessor.fromPointer(transportPointer, clazz, mediator, realmReference)
    }
}
