// Stand-in for the host IDE's IdeFocusManager.
package com.intellij.openapi.wm

import java.awt.Component

object IdeFocusManager {
  fun findInstance() = this

  fun requestFocus(component: Component, forced: Boolean) = component.requestFocusInWindow()
}
