/*
 * Shows a right-aligned label and combo box pair whose selection lives outside the widget: the
 * combo box reads the current item through itemGetter and reports every new choice through
 * itemSetter, so the caller's variable is the only source of truth.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.ui.ComboBox
import com.intellij.ui.CollectionComboBoxModel
import com.intellij.ui.ColoredListCellRenderer
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Color
import javax.swing.JLabel
import javax.swing.JList

class LabeledComboBox<E : Any>(items: List<E>, labelText: String,
                               customizeRenderer: ColoredListCellRenderer<E>.(E) -> Unit,
                               itemGetter: () -> E, itemSetter: (E) -> Unit) : BorderLayoutPanel() {
  init {
    val comboBox = MyComboBox(items, customizeRenderer, itemGetter, itemSetter)
    val label = JLabel(labelText).apply {
      font = comboBox.font
      labelFor = comboBox
    }
    val innerLayout = BorderLayoutPanel().apply {
      addToCenter(label)
      addToRight(comboBox)
    }
    // Nesting the pair in an inner panel placed at the right keeps label and box together at the
    // right edge while the outer panel stretches.
    addToRight(innerLayout)
  }

  private class MyComboBox<E : Any>(items: List<E>, customizeRenderer: ColoredListCellRenderer<E>.(E) -> Unit,
                                    private val itemGetter: () -> E, private val itemSetter: (E) -> Unit) : ComboBox<E>() {
    init {
      model = CollectionComboBoxModel(items)
      renderer = object : ColoredListCellRenderer<E>() {
        override fun customizeCellRenderer(list: JList<out E>, value: E, index: Int, selected: Boolean, hasFocus: Boolean) {
          customizeRenderer(value)
        }
      }
      // With one item or none there is nothing to choose, so the box is disabled.
      isEnabled = items.size > 1
      putClientProperty("JComponent.compactHeight", true)
    }

    override fun setBackground(bg: Color?) {
      super.setBackground(JBUI.CurrentTheme.Arrow.backgroundColor(isEnabled, false))
    }

    override fun setSelectedItem(anObject: Any?) {
      super.setSelectedItem(anObject)
      itemSetter(anObject as E)
    }

    override fun getSelectedItem() = itemGetter()
  }
}
