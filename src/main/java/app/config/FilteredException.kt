package app.config

import logging.Logger

/** Trims the logging frames from the stack trace of this throwable. */
internal class FilteredException(message: String, cause: Throwable?) : Throwable(message, cause) {
	private fun isLoggingFrame(element: StackTraceElement): Boolean {
		val className = element.className
		return className == Logger::class.java.name
	}

	/**
	 * Runs on construction. It keeps only the frames after the first Logger frame and drops the
	 * unbroken run of Logger frames that directly follows it.
	 */
	override fun fillInStackTrace(): Throwable {
		super.fillInStackTrace()
		val trace = stackTrace
		val iterator = trace.iterator()
		val newTrace: MutableList<StackTraceElement> = ArrayList()

		// skip frames up to and including the first logging frame
		while (iterator.hasNext()) {
			val frame = iterator.next()
			if (isLoggingFrame(frame)) {
				break
			}
		}
		// Later Logger frames are kept. If there is no Logger frame at all, the trace ends up
		// empty.
		var firstLoggingMethodFrameRemoved = false
		while (iterator.hasNext()) {
			val frame = iterator.next()
			if (!firstLoggingMethodFrameRemoved && isLoggingFrame(frame)) {
				// skipping logging frame
				continue
			}
			newTrace.add(frame)
			firstLoggingMethodFrameRemoved = true
		}
		stackTrace = newTrace.toTypedArray<StackTraceElement>()
		return this
	}
}
