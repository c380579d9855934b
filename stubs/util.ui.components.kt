// Stand-in for the host IDE's BorderLayoutPanel.
package com.intellij.util.ui.components

import java.awt.BorderLayout
import java.awt.Component

open class BorderLayoutPanel : javax.swing.JPanel(BorderLayout()) {
  /**
   * Returns Unit; the real one returns this.
   */
  fun addToCenter(component: Component) = add(component, BorderLayout.CENTER)
  fun addToRight(component: Component) = add(component, BorderLayout.EAST)
  fun addToTop(component: Component) = add(component, BorderLayout.NORTH)
}
