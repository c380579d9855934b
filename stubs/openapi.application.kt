// Stand-in for the host IDE's ApplicationManager.
package com.intellij.openapi.application

import javax.swing.SwingUtilities

object ApplicationManager {
  fun getApplication() = this

  fun invokeLater(runnable: () -> Unit) = SwingUtilities.invokeLater(runnable)
}
