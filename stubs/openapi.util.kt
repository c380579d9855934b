// Stand-in for the host IDE's Disposer.
package com.intellij.openapi.util

import com.intellij.openapi.Disposable

object Disposer {
  private val children = HashMap<Disposable, MutableList<Disposable>>()
  private val disposed = HashSet<Disposable>()

  /**
   * Unlike the real Disposer, this accepts an already disposed parent.
   */
  @Synchronized fun register(parent: Disposable, child: Disposable) = children.getOrPut(parent) { mutableListOf() }.add(child)
  @Synchronized fun isDisposed(disposable: Disposable) = disposable in disposed

  fun dispose(disposable: Disposable) {
    val registered = synchronized(this) { if (!disposed.add(disposable)) return; children.remove(disposable) }
    registered?.asReversed()?.forEach(::dispose)
    disposable.dispose()
  }
}
