/*
 * Holds the data keys that call usage views expose through the data context, a shortcut to the
 * shared profiler UI settings, and a helper that collects a node's parents.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.profiler.CommonProfilerUISettings
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.CallTreeNode
import com.intellij.profiler.model.parentsIterable

val MODEL_ROOT = DataKey.create<CallTreeNode<BaseCallStackElement>>("profiler.current.model.root")
val SELECTED_CALL_USAGE = DataKey.create<CallTreeNode<BaseCallStackElement>>("profiler.selected.usage.node")
/**
 * The getter runs on every read, so each access calls getInstance again rather than caching the
 * settings.
 */
val settings get() = CommonProfilerUISettings.getInstance()

fun CallTreeNode<out BaseCallStackElement>.traverseParents(
  untilPredicate: (CallTreeNode<out BaseCallStackElement>) -> Boolean = { true }
): List<CallTreeNode<BaseCallStackElement>> {
  // Collection stops at the first parent that fails the predicate, and the list is reversed from
  // parentsIterable's order; asReversed returns a reversed view of the mutable list, not a sorted
  // copy.
  return parentsIterable().takeWhile { untilPredicate(it) }.toMutableList().asReversed()
}
