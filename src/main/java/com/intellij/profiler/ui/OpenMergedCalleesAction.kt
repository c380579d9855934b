/*
 * Opens a tab with the merged callees of one call across all threads: threads whose model yields
 * no merged tree for the call are dropped, and the rest go into a MergedCalleesPanel built through
 * the base class. Running the action logs a usage event before the base handling.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.MergedCallTree
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector

internal class OpenMergedCalleesAction :
  OpenTreeTabAction<MergedCallTree<BaseCallStackElement>>() {
  override fun createComponent(tabsManager: ProfilerTabsManager, call: BaseCallStackElement): OpenTreeTabAction.Companion.Focusable {
    val merged = tabsManager.richCallModel.mapNotNull { (thread, m) -> m.mergedCallTree(call)?.let { thread to it } }.toMap()
    val componentId = getTabComponent(tabsManager)
    val panel = MergedCalleesPanel(tabsManager.project, tabsManager.callStackElementRenderer, tabsManager.metric, componentId)
    return doCreateComponent(tabsManager.project, componentId, merged, panel, tabsManager.metric)
  }

  override fun actionPerformed(e: AnActionEvent) {
    ProfilerUsageTriggerCollector.logSnapshotInteraction(ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_MERGED_CALLEES,
                                                         e)
    super.actionPerformed(e)
  }

  /**
   * The tab id depends on whether the tabs manager is a sub-component.
   */
  override fun getTabComponent(tabsManager: ProfilerTabsManager): ProfilerTabComponentNameWithId =
    CommonProfilerTabNameWithId.getMethodMergedCallees(tabsManager.isSubComponent)
}
