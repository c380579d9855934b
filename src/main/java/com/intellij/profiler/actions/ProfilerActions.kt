/*
 * Profiler actions that read the selected frame from the data context. F4 navigation opens the
 * class that owns the frame, and the copy action puts the frame's full name on the clipboard.
 * dataAction builds such actions generically: it enables an action only while the supplier finds a
 * value, and passes that value to perform.
 */
package com.intellij.profiler.actions

import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.profiler.profilerMessage
import com.intellij.profiler.ui.ProfilerTabsManager
import com.intellij.profiler.ui.calltree.SELECTED_ELEMENT
import com.intellij.psi.JavaPsiFacade
import java.awt.datatransfer.StringSelection
import javax.swing.KeyStroke

/** Frames read `package.Class.method`. */
class DefaultNavigateToSourceAction : DumbAwareAction(profilerMessage("action.navigate.text")) {
  init {
    shortcutSet = KeyStroke.getKeyStroke("F4")
  }

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabled = e.getData(SELECTED_ELEMENT) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val frame = e.getData(SELECTED_ELEMENT)?.fullName ?: return
    // Example: com/foo/Bar$Inner.run becomes com.foo.Bar$Inner.run, then com.foo.Bar$Inner, then
    // com.foo.Bar, so a nested class resolves to its outer class.
    val className = frame.replace('/', '.').substringBeforeLast('.').substringBefore('$')
    JavaPsiFacade.getInstance(e.getData(ProfilerTabsManager.KEY)?.project ?: return).findClass(className)?.navigate(true)
  }
}

val dataContextBasedCopyFrameAction = dataAction("action.copy.frame.text", { it.getData(SELECTED_ELEMENT) }) {
  CopyPasteManager.getInstance().setContents(StringSelection(it.fullName))
}

fun <T : Any> dataAction(textKey: String, supplier: (AnActionEvent) -> T?, perform: (T) -> Unit): AnAction =
  object : DumbAwareAction(profilerMessage(textKey)) {
    override fun update(e: AnActionEvent) {
      e.presentation.isEnabled = supplier(e) != null
    }

    override fun actionPerformed(e: AnActionEvent) {
      supplier(e)?.let(perform)
    }
  }
