package com.intellij.profiler.model.diff

import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.*

class DiffCallTreeNode<out T : BaseCallStackElement>(data: CallTreeNodeData<T>?, parent: CallTreeNode<T>?) : CallTreeNode<T>(data, parent)
