/*
 * Builds the snapshot viewer: a lazily loaded panel parses collapsed stacks from a file into
 * per-thread call tree models, and the main component shows the selected thread's model in flame
 * graph, call tree and method list tabs. A thread combo box on top drives show, which refreshes
 * all three views together, and the focus actions switch tabs and select a node or method. One
 * coroutine scope per project is also kept here, running on the main dispatcher.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.profiler.actions.dataAction
import com.intellij.profiler.api.*
import com.intellij.profiler.model.*
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.callusage.*
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Color
import java.io.File
import javax.swing.*
import kotlinx.coroutines.*

fun Project.profilerUiScope(): CoroutineScope = ProfilerUiScopeService.getScope(this)

object ProfilerUiScopeService {
  private val scopes = HashMap<Project, CoroutineScope>()

  // Synchronized so concurrent callers for one project share a single scope; the SupervisorJob
  // keeps one failing child from cancelling the rest.
  @Synchronized
  fun getScope(project: Project) = scopes.getOrPut(project) { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
}

val BACKGROUND: Color = Color.WHITE

fun snapshotView(project: Project, file: File) = LazyPanel(project, profilerMessage("snapshot.load", file.name), isAutoloadEnable = true) {
  MainCallTreeDataComponent(project, file.useLines { readCollapsedStacks(it) })
}

/** Also the parent of its menus' shortcuts. */
class MainCallTreeDataComponent(val project: Project, threads: Map<String, CallTreeModel>) : BorderLayoutPanel(), Disposable {
  val callStackElementRenderer = CallStackElementRenderer { it.fullName }
  private val tabs = ProfilerTabsManager(project, threads, callStackElementRenderer, Metric("metric.samples"), false)
  private val flameGraph = FlameGraphComponent(this)
  private val callTree = CallTreeComponent(this, CommonProfilerTabNameWithId.CALL_TREE)
  private val methods = JList<BaseCallStackElement>()
  /**
   * first() requires at least one thread; an empty map throws here.
   */
  private var thread = threads.keys.first()

  init {
    tabs.addTab(CommonProfilerTabNameWithId.FLAME_GRAPH.name, flameGraph)
    tabs.addTab(CommonProfilerTabNameWithId.CALL_TREE.name, callTree)
    tabs.addTab(CommonProfilerTabNameWithId.METHOD_LIST.name, JScrollPane(methods))
    addToTop(LabeledComboBox(threads.keys.toList(), profilerMessage("label.thread"), { append(it) }, { thread }) {
      thread = it
      show(threads.getValue(it))
    })
    addToCenter(tabs)
    show(threads.getValue(thread))
  }

  private fun show(model: CallTreeModel) {
    flameGraph.model = model
    flameGraph.selected = null
    callTree.show(model)
    // Walks the tree depth first, listing each child's call before its subtree and leaving out the
    // root; for root→a→b plus root→b the list is a, b once distinct keeps first occurrences.
    fun calls(node: CallTreeNode<BaseCallStackElement>): Sequence<BaseCallStackElement> =
      node.children.asSequence().flatMap { sequenceOf(it.data!!.call) + calls(it) }
    methods.setListData(calls(model.root).distinct().toList().toTypedArray())
  }

  fun createFocusInFlameChartAction(usageSupplier: (AnActionEvent) -> CallTreeNode<BaseCallStackElement>?) =
    dataAction("action.focus.flame.graph", usageSupplier) {
      tabs.selectedComponent = flameGraph
      flameGraph.selected = it
    }

  fun createFocusInCallTreeAction(usageSupplier: (AnActionEvent) -> CallTreeNode<BaseCallStackElement>?) =
    dataAction("action.focus.call.tree", usageSupplier) {
      tabs.selectedComponent = callTree
      callTree.select(it)
    }

  fun createFocusInMethodsListAction(elementSupplier: (AnActionEvent) -> BaseCallStackElement?) =
    dataAction("action.focus.method.list", elementSupplier) {
      // Index 2 is the method list, the third tab added in init.
      tabs.selectedIndex = 2
      methods.setSelectedValue(it, true)
    }

  override fun dispose() {}
}
