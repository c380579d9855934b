/*
 * Builds the context menu shown over a selected call usage, choosing its actions by the kind of
 * component that opened it. At construction it adds navigation, "focus in" actions for the other
 * views, shared action groups and copy actions. The suppliers read the selected node or element
 * from each action event's data context, so the actions work on whatever is selected when they
 * run. show then wraps the group in a popup menu at a given point.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.actions.DefaultNavigateToSourceAction
import com.intellij.profiler.actions.dataContextBasedCopyFrameAction
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.parentsIterable
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import java.awt.Component
import java.awt.datatransfer.StringSelection
import javax.swing.JComponent

/**
 * Instances are created only through of in the companion.
 */
class CallUsagePopup private constructor(
  caller: Component,
  private val parent: MainCallTreeDataComponent,
) : DefaultActionGroup() {

  companion object {
    fun of(caller: Component, parent: MainCallTreeDataComponent) = CallUsagePopup(caller, parent)
  }

  private val usageSupplier: (AnActionEvent) -> CallTreeNode<BaseCallStackElement>? =
    { it.getData(SELECTED_CALL_USAGE) }

  private val elementSupplier: (AnActionEvent) -> BaseCallStackElement? =
    { it.getData(SELECTED_ELEMENT) }

  init {
    // The navigate action's shortcut is registered on the calling component, which must be a
    // JComponent or the cast fails.
    DefaultNavigateToSourceAction()
      .also { it.registerCustomShortcutSet(caller as JComponent, parent) }
      .also { add(it) }
    // A focus action is left out for the view that opened the menu, since focusing there would add
    // nothing.
    if (caller !is FlameGraphComponent) {
      add(parent.createFocusInFlameChartAction(usageSupplier))
    }
    if (caller !is CallTreeComponent) {
      add(parent.createFocusInCallTreeAction(usageSupplier))
    }
    add(parent.createFocusInMethodsListAction(elementSupplier))

    add(ActionManager.getInstance().getAction("Profiler.OpenTreesInNewTabGroup"))
    // Tree transformations are offered only when the menu comes from the call tree.
    if (caller is CallTreeComponent) {
      add(ActionManager.getInstance().getAction("Profiler.TransformMainTreeGroup"))
    }
    add(dataContextBasedCopyFrameAction)
    val text = profilerMessage("action.copy.stack.text")
    val description = profilerMessage("action.copy.stack.description")
    add(object : DumbAwareAction(text, description, null) {
      override fun actionPerformed(e: AnActionEvent) {
        ProfilerUsageTriggerCollector.logSnapshotInteraction(
          ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_COPY_STACK_TO_FRAME, e)
        // Nulls are dropped before rendering, and each remaining call becomes one line of the
        // copied text.
        val stack = getStack(usageSupplier(e)).filterNotNull()
        CopyPasteManager.getInstance().setContents(
          StringSelection(stack.joinToString("\n") { parent.callStackElementRenderer.getText(it) }))
      }

      // The node's call followed by the calls of its parents, except the last parent
      fun getStack(node: CallTreeNode<out BaseCallStackElement>?): List<BaseCallStackElement?> {
        val selectedElement = node?.data?.call
        // dropLast(1) removes the final node that parentsIterable yields; for example, three
        // parents give two calls, so with the selected call the stack has three entries.
        val parentCalls = node?.parentsIterable()?.toList()?.dropLast(1)?.map { it.data?.call } ?: emptyList()
        return listOf(selectedElement) + parentCalls
      }

      override fun update(e: AnActionEvent) {
        // Enabled only when every call is present; a null node gives the list [null], so the
        // action is disabled.
        e.presentation.isEnabled = getStack(usageSupplier(e)).none { it == null }
      }

      // update only reads the data context, so it runs on a background thread.
      override fun getActionUpdateThread() = ActionUpdateThread.BGT
    })
  }

  fun show(component: Component, x: Int, y: Int) {
    // A new popup menu is created on every call, with "CallUsage" as its place.
    val menu = ActionManager.getInstance().createActionPopupMenu("CallUsage", this).component
    menu.show(component, x, y)
  }
}
