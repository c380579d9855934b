// Stand-in for the host IDE's UI classes.
package com.intellij.ui

import java.awt.Color
import javax.swing.*
import javax.swing.event.*

object JBColor {
  val BLACK: Color = Color.BLACK
}

class CollectionComboBoxModel<T>(items: List<T>) : DefaultComboBoxModel<T>(java.util.Vector(items))

abstract class ColoredListCellRenderer<T> : DefaultListCellRenderer() {
  abstract fun customizeCellRenderer(list: JList<out T>, value: T, index: Int, selected: Boolean, hasFocus: Boolean)
  fun append(fragment: String) = setText(text + fragment)

  @Suppress("UNCHECKED_CAST")
  override fun getListCellRendererComponent(list: JList<*>, value: Any?, index: Int, selected: Boolean, hasFocus: Boolean) = apply {
    super.getListCellRendererComponent(list, "", index, selected, hasFocus)
    customizeCellRenderer(list as JList<T>, value as T, index, selected, hasFocus)
  }
}

open class AncestorListenerAdapter : AncestorListener {
  override fun ancestorAdded(event: AncestorEvent) {}
  override fun ancestorRemoved(event: AncestorEvent) {}
  override fun ancestorMoved(event: AncestorEvent) {}
}

class AnimatedIcon {
  /**
   * Unlike the real animated spinner, this is the static tree leaf icon.
   */
  class Default : Icon by UIManager.getIcon("Tree.leafIcon")
}

/**
 * Draws a solid line, not a dotted one.
 */
typealias DottedBorder = javax.swing.border.LineBorder

class HyperlinkLabel(text: String) : JButton(text) {
  fun addHyperlinkListener(listener: HyperlinkListener) = addActionListener { listener.hyperlinkUpdate(HyperlinkEvent(this, HyperlinkEvent.EventType.ACTIVATED, null)) }
}
