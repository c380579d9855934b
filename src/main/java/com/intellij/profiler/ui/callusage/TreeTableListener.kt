/*
 * Opens the call tree's context menu from mouse events on either half of a tree table. A press or
 * release that the platform treats as a popup trigger resolves the row under the pointer, selects
 * that row, logs the interaction and shows the owner's popup at the pointer.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.statistics.ProfilerUsageTriggerCollector
import com.intellij.profiler.ui.MainCallTreeDataComponent
import com.intellij.ui.components.JBTreeTable
import java.awt.Component
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JTable
import javax.swing.JTree

internal class TreeTableListener(
  private val treeTable: JBTreeTable,
  private val parentComponent: MainCallTreeDataComponent,
  private val owner: CallTreeComponent,
) : MouseAdapter()
{
  /**
   * Both press and release are handled because platforms differ in which one is the popup trigger.
   */
  override fun mouseReleased(e: MouseEvent) = handlePopupMouseEvent(e)

  override fun mousePressed(e: MouseEvent) = handlePopupMouseEvent(e)

  private fun handlePopupMouseEvent(e: MouseEvent) {
    if (!e.isPopupTrigger) return
    // rowAtPoint returns -1 outside any row, while getClosestRowForLocation snaps to the nearest
    // row and returns -1 only for an empty tree.
    val index = when (e.source) {
      is JTable -> treeTable.table.rowAtPoint(e.point)
      is JTree -> treeTable.tree.getClosestRowForLocation(e.x, e.y)
      else -> -1
    }
    if (index < 0) return
    // The clicked row becomes the tree selection before the menu opens.
    treeTable.tree.setSelectionRow(index)
    ProfilerUsageTriggerCollector.logSnapshotInteraction(parentComponent.project,
                                                         ProfilerUsageTriggerCollector.SnapshotActionFusDescriptor.PROFILER_CONTEXT_MENU,
                                                         owner.componentId)
    owner.popup.show(e.source as Component, e.x, e.y)
  }
}
