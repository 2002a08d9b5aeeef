package kotlinx.coroutines.selects

import kotlin.coroutines.EmptyCoroutineContext

/**
 * A [SelectImplementation] that registers its clauses in random order,
 * so that no clause is preferred because of its position.
 */
@PublishedApi
internal open class UnbiasedSelectImplementation<R> protected constructor() : SelectImplementation<R>(EmptyCoroutineContext) {
    private val clauses: MutableList<Pair<SelectClause1<Any?>, suspend (Any?) -> R>> = arrayListOf()

    @Suppress("UNCHECKED_CAST")
    override fun <Q> SelectClause1<Q>.invoke(block: suspend (Q) -> R) {
        // Clauses are only recorded here; they are registered with the base class in doSelect,
        // after shuffling
        clauses += (this as SelectClause1<Any?>) to (block as suspend (Any?) -> R)
    }

    override suspend fun doSelect(): R {
        try {
            clauses.shuffle()
            // Registers each clause with the base implementation in the shuffled order
            for ((clause, block) in clauses) with(clause) { super.invoke(block) }
        } finally {
            // Runs even if a registration throws, so the list is always left empty
            clauses.clear()
        }
        return super.doSelect()
    }
}
