/*
 * Tabbed pane that hosts opened profiler views and publishes itself under KEY. Actions below it in
 * the component tree can then reach the project, the per-thread models, the renderer and the
 * metric. CommonProfilerTabNameWithId pairs each tab's localized name with a stable id.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.CallStackElementRenderer
import com.intellij.profiler.model.*
import com.intellij.profiler.profilerMessage
import javax.swing.JTabbedPane
import org.jetbrains.annotations.Nls

class ProfilerTabsManager(
  val project: Project,
  val richCallModel: Map<String, CallTreeModel>,
  val callStackElementRenderer: CallStackElementRenderer,
  val metric: Metric,
  val isSubComponent: Boolean,
) : JTabbedPane(), DataProvider {
  fun openTab(title: String, tab: OpenTreeTabAction.Companion.Focusable) {
    addTab(title, tab.component)
    // Selecting the tab before requesting focus makes its focus target showing, which
    // requestFocusInWindow needs.
    selectedComponent = tab.component
    tab.focusTarget.requestFocusInWindow()
  }

  override fun getData(dataId: String) = takeIf { dataId == KEY.name }

  companion object {
    val KEY = DataKey.create<ProfilerTabsManager>("profiler.tabs.manager")
  }
}

class ProfilerTabComponentNameWithId(val name: @Nls String, val id: String)

object CommonProfilerTabNameWithId {
  val FLAME_GRAPH = tab("flame.graph")
  val CALL_TREE = tab("call.tree")
  val METHOD_LIST = tab("method.list")

  /**
   * For a sub component the id becomes sub.merged.callees; the name stays the same.
   */
  fun getMethodMergedCallees(isSubComponent: Boolean) = tab("merged.callees", if (isSubComponent) "sub." else "")

  private fun tab(id: String, idPrefix: String = "") = ProfilerTabComponentNameWithId(profilerMessage("tab.$id"), idPrefix + id)
}
