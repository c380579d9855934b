/*
 * Shows one thread's call tree in a tree table with a value column. It answers data requests from
 * its current selection, so actions and the popup can act on the selected node and frame.
 * DirectChildrenAccess turns a child lookup into a Swing tree model that asks for children on each
 * query instead of copying the tree.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.*
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.*
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.ui.components.JBTreeTable
import com.intellij.util.ui.components.BorderLayoutPanel
import javax.swing.tree.*

class CallTreeComponent(private val parent: MainCallTreeDataComponent, val componentId: ProfilerTabComponentNameWithId) :
  BorderLayoutPanel(), DataProvider {
  val popup = CallUsagePopup.of(this, parent)
  // The value column reads the node's data value, which is null for a root without data.
  private val treeTable = JBTreeTable(profilerMessage("column.value")) { (it as CallTreeNode<*>).data?.value }

  init {
    addToCenter(treeTable)
    // The same listener receives mouse events from both the tree and the table columns.
    TreeTableListener(treeTable, parent, this).let {
      treeTable.tree.addMouseListener(it)
      treeTable.table.addMouseListener(it)
    }
  }

  fun show(model: CallTreeModel) {
    treeTable.tree.model = CallTreeUIModelChildren(CallTreeUIModel(model)).treeModel(model.root)
  }

  fun select(node: CallTreeNode<BaseCallStackElement>) {
    // TreePath needs the nodes from the root down, so traverseParents must yield them root first.
    treeTable.tree.selectionPath = TreePath((node.traverseParents() + node).toTypedArray())
  }

  override fun getData(dataId: String) = selectionData(dataId, treeTable.tree.lastSelectedPathComponent)
}

fun selectionData(dataId: String, node: Any?) = when (dataId) {
  SELECTED_CALL_USAGE.name -> node
  // A non-null node of any other type throws ClassCastException; a node without data yields null,
  // which disables frame actions.
  SELECTED_ELEMENT.name -> (node as CallTreeNode<*>?)?.data?.call
  else -> null
}

class CallTreeUIModel(val uiVisibleCallTreeModel: CallTreeModel)

/** Lists children when a view asks, so the view needs no copy of the model. */
abstract class DirectChildrenAccess<T : Any> {
  abstract fun getChildren(parent: T): List<T>

  @Suppress("UNCHECKED_CAST")
  fun treeModel(root: T) = object : DefaultTreeModel(null) {
    override fun getRoot() = root
    override fun getChild(parent: Any, index: Int) = getChildren(parent as T)[index]
    override fun getChildCount(parent: Any) = getChildren(parent as T).size
    override fun isLeaf(node: Any) = getChildCount(node) == 0
    override fun getIndexOfChild(parent: Any, child: Any) = getChildren(parent as T).indexOf(child)
  }
}
