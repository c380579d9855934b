/*
 * Data key under which views publish the frame of their selected node.
 */
package com.intellij.profiler.ui.calltree

import com.intellij.openapi.actionSystem.DataKey
import com.intellij.profiler.api.BaseCallStackElement

val SELECTED_ELEMENT = DataKey.create<BaseCallStackElement>("profiler.selected.element")
