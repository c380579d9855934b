/*
 * Call trees in which each node keeps its children in first-seen order. Children are keyed by
 * frame equality, so repeated frames under one parent share a node. mergedCallTree collects the
 * outermost nodes of one frame and folds their subtrees into a single tree rooted at that frame,
 * summing the values of matching paths.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.profilerMessage

class CallTreeNodeData<out T : BaseCallStackElement>(val call: T, var value: Long)

open class CallTreeNode<out T : BaseCallStackElement>(val data: CallTreeNodeData<T>?, val parent: CallTreeNode<T>?) {
  private val childrenByCall = LinkedHashMap<BaseCallStackElement, CallTreeNode<T>>()
  val children: Collection<CallTreeNode<T>> get() = childrenByCall.values

  internal fun child(call: @UnsafeVariance T) = childrenByCall.getOrPut(call) { CallTreeNode(CallTreeNodeData(call, 0), this) }

  override fun toString() = data?.call.toString()
}

fun CallTreeNode<BaseCallStackElement>.parentsIterable(): Iterable<CallTreeNode<BaseCallStackElement>> =
  generateSequence(parent) { it.parent }.asIterable()

class MergedCallTree<out T : BaseCallStackElement>(data: CallTreeNodeData<T>) : CallTreeNode<T>(data, null)

class Metric(private val unitKey: String) {
  fun format(value: Long) = profilerMessage(unitKey, value)
}

class CallTreeModel(val root: CallTreeNode<BaseCallStackElement>) {
  fun getDataModelBaseChildren(parent: CallTreeNode<BaseCallStackElement>) = parent.children.toList()

  /** Only outermost places, so a recursive call counts once. */
  fun mergedCallTree(call: BaseCallStackElement): MergedCallTree<BaseCallStackElement>? {
    fun places(node: CallTreeNode<BaseCallStackElement>): List<CallTreeNode<BaseCallStackElement>> =
      if (node.data?.call == call) listOf(node) else node.children.flatMap(::places)

    fun merge(into: CallTreeNode<BaseCallStackElement>, node: CallTreeNode<BaseCallStackElement>) {
      // Example with stacks a;b;c=2 and a;c;c=3: the places for c are a.b.c and a.c, and the c
      // nested in a.c is skipped. The merged root gets 5 and its one child c gets 3.
      into.data!!.value += node.data!!.value
      node.children.forEach { merge(into.child(it.data!!.call), it) }
    }
    // Null when the frame occurs nowhere in the tree.
    val places = places(root).ifEmpty { return null }
    return MergedCallTree(CallTreeNodeData(call, 0)).also { tree -> places.forEach { merge(tree, it) } }
  }
}
