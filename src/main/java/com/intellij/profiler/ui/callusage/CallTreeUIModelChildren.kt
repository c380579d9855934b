/*
 * Provides the children of a call tree node for the UI model's direct-children access, taken from
 * the owner's visible call tree model and reordered only when the parent is a diff node.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.diff.DiffCallTreeNode

class CallTreeUIModelChildren(private val owner: CallTreeUIModel) : DirectChildrenAccess<CallTreeNode<out BaseCallStackElement>>() {
  override fun getChildren(parent: CallTreeNode<out BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> {
    val children = owner.uiVisibleCallTreeModel.getDataModelBaseChildren(parent)
    return if (parent is DiffCallTreeNode)
      // Diff nodes list their children by data value, largest first; this assumes every child of a
      // diff node has non-null data.
      children.sortedByDescending { it.data!!.value }
    else children
  }
}
