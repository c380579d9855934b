/*
 * Parses collapsed stack lines into one call tree per thread, in first-seen thread order. Each
 * frame on a line's path adds that line's count, so a node holds the samples that pass through it.
 */
package com.intellij.profiler.model

import com.intellij.profiler.api.*
import com.intellij.profiler.profilerMessage

/** Reads `frame;frame;frame count` lines; a first frame in brackets names the thread. */
fun readCollapsedStacks(lines: Sequence<String>): Map<String, CallTreeModel> {
  val roots = LinkedHashMap<String, CallTreeNode<BaseCallStackElement>>()
  for (line in lines.map(String::trim).filter(String::isNotEmpty)) {
    // The text after the last space must be a whole number, or toLong throws.
    val count = line.substringAfterLast(' ').toLong()
    val frames = line.substringBeforeLast(' ').split(';')
    val thread = frames[0].takeIf { it.startsWith('[') && it.endsWith(']') }
    var node = roots.getOrPut(thread?.removeSurrounding("[", "]") ?: profilerMessage("profiler.thread.all")) { CallTreeNode(null, null) }
    for (frame in frames.drop(if (thread == null) 0 else 1)) {
      node = node.child(CallStackElement(frame))
      node.data!!.value += count
    }
  }
  return roots.mapValues { CallTreeModel(it.value) }
}
