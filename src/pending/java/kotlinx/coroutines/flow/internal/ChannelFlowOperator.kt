package kotlinx.coroutines.flow.internal

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.internal.threadContextElements
import kotlinx.coroutines.newCoroutineContext

/**
 * A [ChannelFlow] that takes its values from the [upstream] flow.
 */
internal abstract class ChannelFlowOperator<S, T>(
    @JvmField val upstream: Flow<S>,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow
) : ChannelFlow<T>(context, capacity, onBufferOverflow) {

    /**
     * To be overridden by operators.
     * It is in charge of collecting values from the upstream, performing the operation,
     * and emitting to [collector].
     */
    abstract suspend fun flowCollect(collector: FlowCollector<T>)

    // Changes collecting context upstream to the specified newContext, while collecting in the original context
    final override suspend fun collect(collector: FlowCollector<T>) {
        // Fast path when no channel is requested and only the upstream context is changed
        if (capacity == Channel.OPTIONAL_CHANNEL) {
            val collectContext = currentCoroutineContext()
            // Puts this operator's context on top of the collector's; e.g. an upstream context of
            // only a name keeps the collector's dispatcher and Job
            val newContext = collectContext.newCoroutineContext(context) // compute resulting collect context
            // Nothing would change, so the upstream is collected right here with no context switch
            // or channel
            if (newContext == collectContext)
                return flowCollect(collector)
            // Same dispatcher: the upstream can run in newContext on the current thread without
            // dispatching
            if (newContext[ContinuationInterceptor] == collectContext[ContinuationInterceptor])
                return collectWithContextUndispatched(newContext, collector)
        }
        // Slow path
        super.collect(collector)
    }

    // Runs the upstream in newContext without dispatching, while values are still emitted in the collector's context
    private suspend fun collectWithContextUndispatched(newContext: CoroutineContext, collector: FlowCollector<T>) {
        val collectContext = currentCoroutineContext()
        // Other collectors are wrapped so each emitted value is delivered back in collectContext;
        // SendingCollector and NopCollector are passed through unwrapped
        val undispatchedCollector =
            if (collector is SendingCollector || collector is NopCollector) collector
            else UndispatchedContextCollector(collector, collectContext)
        withContextUndispatched(newContext, undispatchedCollector, threadContextElements(newContext)) {
            flowCollect(it)
        }
    }

    /**
     * Used on the slow path: every operator result is sent into the producer's channel
     */
    final override suspend fun produceImpl(scope: ProducerScope<T>) =
        flowCollect(SendingCollector(scope))

    final override fun toString(): String = "$upstream -> ${super.toString()}"
}
