// Stand-in for the host IDE's progress classes.
package com.intellij.openapi.progress

import com.intellij.openapi.project.Project

class ProgressIndicator {
  fun cancel() {}
}

class ProcessCanceledException : RuntimeException()

class Task {
  abstract class Backgroundable(project: Project?, private val title: String, canBeCancelled: Boolean = true) {
    abstract fun run(indicator: ProgressIndicator)
    /**
     * Runs on a bare thread with no progress display, unlike the platform.
     */
    fun queue() = Thread({ run(ProgressIndicator()) }, title).start()
  }
}
