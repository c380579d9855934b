/*
 * Draws the model as a flame graph. Rows of blocks stack upward from the bottom edge, each block
 * as wide as its value's share of the top-level total, and the selected block is cyan. Painting
 * records every block's rectangle. A mouse press selects the block under the pointer from that
 * list and shows the popup on a popup trigger, and the selection feeds data requests.
 */
package com.intellij.profiler.ui.callusage

import com.intellij.openapi.actionSystem.DataProvider
import com.intellij.profiler.api.BaseCallStackElement
import com.intellij.profiler.model.*
import com.intellij.profiler.ui.MainCallTreeDataComponent
import java.awt.*
import java.awt.event.*
import javax.swing.JComponent

class FlameGraphComponent(private val parent: MainCallTreeDataComponent) : JComponent(), DataProvider {
  private val popup = CallUsagePopup.of(this, parent)
  private val blocks = mutableListOf<Pair<Rectangle, CallTreeNode<BaseCallStackElement>>>()
  var model: CallTreeModel? = null
  var selected: CallTreeNode<BaseCallStackElement>? = null
    set(value) {
      field = value
      repaint()
    }

  init {
    isFocusable = true
    addMouseListener(object : MouseAdapter() {
      override fun mousePressed(e: MouseEvent) {
        requestFocusInWindow()
        selected = blocks.lastOrNull { it.first.contains(e.point) }?.second
        // Popup triggers arrive on press on some platforms and on release on others, so both
        // events check for one.
        mouseReleased(e)
      }

      override fun mouseReleased(e: MouseEvent) {
        if (e.isPopupTrigger && selected != null) popup.show(this@FlameGraphComponent, e.x, e.y)
      }
    })
  }

  override fun paintComponent(g: Graphics) {
    blocks.clear()
    val root = model?.root ?: return
    // Example: width 600 and a single top-level a of 5 give a scale of 120, so a spans pixels 0 to
    // 598.
    val scale = width.toDouble() / root.children.sumOf { it.data!!.value }

    fun paint(node: CallTreeNode<BaseCallStackElement>, left: Double, y: Int) {
      var x = left
      for (child in node.children) {
        val block = Rectangle(x.toInt(), y, (child.data!!.value * scale).toInt() - 1, 17)
        blocks += block to child
        g.color = if (child == selected) Color.CYAN else Color.ORANGE
        (g as Graphics2D).fill(block)
        g.color = Color.BLACK
        g.drawString(parent.callStackElementRenderer.getText(child.data.call), x.toInt() + 3, y + 13)
        paint(child, x, y - 18)
        x += child.data.value * scale
      }
    }
    paint(root, 0.0, height - 18)
  }

  override fun getData(dataId: String) = selectionData(dataId, selected)
}
