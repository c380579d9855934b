// Stand-in for the host IDE's JBTreeTable: a tree beside a table of the same rows.
package com.intellij.ui.components

import java.awt.BorderLayout
import javax.swing.*
import javax.swing.event.*
import javax.swing.table.AbstractTableModel
import javax.swing.tree.DefaultTreeModel

class JBTreeTable(valueColumn: String, valueAt: (Any) -> Any?) : JPanel(BorderLayout()) {
  val tree = JTree(DefaultTreeModel(null)).apply {
    isRootVisible = false
    showsRootHandles = true
    rowHeight = 20
  }
  private val rows = object : AbstractTableModel() {
    override fun getRowCount() = tree.rowCount
    // Only one value column here; the real JBTreeTable takes its columns from its tree-table
    // model.
    override fun getColumnCount() = 1
    override fun getColumnName(column: Int) = valueColumn
    override fun getValueAt(row: Int, column: Int) = tree.getPathForRow(row)?.lastPathComponent?.let(valueAt)
  }
  val table = JTable(rows).apply { rowHeight = 20 }

  init {
    tree.addPropertyChangeListener(JTree.TREE_MODEL_PROPERTY) { rows.fireTableDataChanged() }
    tree.addTreeExpansionListener(object : TreeExpansionListener {
      override fun treeExpanded(event: TreeExpansionEvent) = rows.fireTableDataChanged()
      override fun treeCollapsed(event: TreeExpansionEvent) = rows.fireTableDataChanged()
    })
    add(JScrollPane(JPanel(BorderLayout()).apply {
      add(tree)
      add(table, BorderLayout.WEST)
    }).apply { setColumnHeaderView(table.tableHeader) })
  }
}
