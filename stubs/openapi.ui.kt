// Stand-in for the host IDE's DialogWrapper, OptionAction and ComboBox.
package com.intellij.openapi.ui

import com.intellij.openapi.project.Project
import java.awt.event.ActionEvent
import javax.swing.*

interface OptionAction : Action {
  fun getOptions(): Array<out Action>
}

typealias ComboBox<E> = JComboBox<E>

/** Builds its window in [show], so it is made without a display. */
abstract class DialogWrapper(project: Project?, canBeParent: Boolean = true) {
  var title = ""
  var exitCode = 1
    private set
  private val error = JLabel()
  protected val okAction = closeAction("OK", OK_EXIT_CODE)
  protected val cancelAction = closeAction("Cancel", 1)

  private fun closeAction(name: String, code: Int): Action = object : AbstractAction(name) {
    override fun actionPerformed(e: ActionEvent?) = close(code)
  }

  protected abstract fun createCenterPanel(): JComponent
  open fun createActions() = arrayOf(okAction, cancelAction)
  fun setErrorText(text: String?) = SwingUtilities.invokeLater {
    error.text = text
    SwingUtilities.getWindowAncestor(error)?.pack()
  }

  fun close(code: Int) {
    exitCode = code
    SwingUtilities.getWindowAncestor(error)?.dispose()
  }

  fun show() {
    // Each option of an OptionAction becomes its own button here. The real DialogWrapper shows the
    // options in a drop-down on the main button instead.
    val buttons = createActions().flatMap { listOf(it, *(it as? OptionAction)?.getOptions().orEmpty()) }.map(::JButton)
    JOptionPane.showOptionDialog(null, arrayOf(createCenterPanel(), error), title, 0, JOptionPane.PLAIN_MESSAGE, null, buttons.toTypedArray(), null)
  }

  protected abstract inner class DialogWrapperAction(name: String) : AbstractAction(name) {
    protected abstract fun doAction(e: ActionEvent)
    override fun actionPerformed(e: ActionEvent) = doAction(e)
  }

  companion object {
    const val OK_EXIT_CODE = 0
    const val DEFAULT_ACTION = "DefaultAction"
  }
}
