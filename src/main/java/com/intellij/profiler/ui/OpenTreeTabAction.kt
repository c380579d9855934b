/*
 * Base action that opens a new tab for the frame selected in the data context. Subclasses supply
 * the tab's component and name, and actionPerformed passes both to ProfilerTabsManager.openTab.
 * MergedCalleesPanel shows per-thread call trees as a plain Swing tree whose labels combine the
 * rendered frame and the formatted metric. doCreateComponent fills such a panel and pairs it with
 * its tree as the focus target.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.*
import com.intellij.profiler.api.*
import com.intellij.profiler.model.*
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.*
import javax.swing.tree.*

abstract class OpenTreeTabAction<T : CallTreeNode<BaseCallStackElement>> : DumbAwareAction() {
  abstract fun createComponent(tabsManager: ProfilerTabsManager, call: BaseCallStackElement): Companion.Focusable

  abstract fun getTabComponent(tabsManager: ProfilerTabsManager): ProfilerTabComponentNameWithId

  override fun update(e: AnActionEvent) {
    // Disabled unless the context yields both a tabs manager and a selected frame.
    e.presentation.isEnabled = e.getData(ProfilerTabsManager.KEY) != null && e.getData(SELECTED_ELEMENT) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val tabsManager = e.getData(ProfilerTabsManager.KEY) ?: return
    val call = e.getData(SELECTED_ELEMENT) ?: return
    // Title example: tab name N and a frame rendered as foo give N: foo.
    tabsManager.openTab("${getTabComponent(tabsManager).name}: ${tabsManager.callStackElementRenderer.getText(call)}", createComponent(tabsManager, call))
  }

  @Suppress("UNUSED_PARAMETER")
  protected fun doCreateComponent(project: Project, componentId: ProfilerTabComponentNameWithId, data: Map<String, T>,
                                  panel: MergedCalleesPanel, metric: Metric): Companion.Focusable {
    panel.show(data)
    return Focusable(panel, panel.tree)
  }

  companion object {
    class Focusable(val component: JComponent, val focusTarget: JComponent)
  }
}

class MergedCalleesPanel(val project: Project, private val renderer: CallStackElementRenderer, private val metric: Metric,
                         val componentId: ProfilerTabComponentNameWithId) : BorderLayoutPanel() {
  /**
   * The root is hidden, so each thread appears as a top-level row.
   */
  internal val tree = JTree(DefaultMutableTreeNode()).apply { isRootVisible = false }

  init {
    addToCenter(JScrollPane(tree))
  }

  fun show(trees: Map<String, CallTreeNode<BaseCallStackElement>>) {
    val root = DefaultMutableTreeNode()
    trees.forEach { (thread, merged) -> root.add(DefaultMutableTreeNode(thread).apply { add(node(merged)) }) }
    tree.model = DefaultTreeModel(root)
  }

  /**
   * Every node needs data, which merged trees have. A label reads the rendered frame, two spaces,
   * then the formatted metric.
   */
  private fun node(node: CallTreeNode<BaseCallStackElement>): DefaultMutableTreeNode = node.data!!.let { data ->
    DefaultMutableTreeNode("${renderer.getText(data.call)}  ${metric.format(data.value)}").apply { node.children.forEach { add(node(it)) } }
  }
}
