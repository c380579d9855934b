/*
 * Records snapshot interactions as info log lines. One overload names the action place from the
 * event; the other names the component id and the project's base path.
 */
package com.intellij.profiler.statistics

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.profiler.ui.ProfilerTabComponentNameWithId

object ProfilerUsageTriggerCollector {
  private val LOG = Logger.getInstance(javaClass)

  /**
   * Kinds of interaction that the log lines name.
   */
  enum class SnapshotActionFusDescriptor { PROFILER_MERGED_CALLEES, PROFILER_COPY_STACK_TO_FRAME, PROFILER_CONTEXT_MENU }

  fun logSnapshotInteraction(descriptor: SnapshotActionFusDescriptor, e: AnActionEvent) = LOG.info("$descriptor from ${e.place}")

  fun logSnapshotInteraction(project: Project, descriptor: SnapshotActionFusDescriptor, componentId: ProfilerTabComponentNameWithId) =
    LOG.info("$descriptor in ${componentId.id} of ${project.basePath}")
}
