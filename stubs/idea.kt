// Stand-in for the host IDE: opens a snapshot view, or runs the kernel check.
package com.intellij.idea

import com.intellij.openapi.project.Project
import com.intellij.profiler.linux.*
import com.intellij.profiler.ui.snapshotView
import java.io.File
import javax.swing.*

fun main(args: Array<String>) {
  val project = Project(System.getProperty("user.dir"))
  if (args[0] == "--check-kernel") {
    (validateKernelVariables() as? HasInvalidVariables)?.buildFixDialog(project)?.show()
    System.exit(0)
  }
  SwingUtilities.invokeLater {
    JFrame(args[0]).apply {
      add(snapshotView(project, File(args[0])))
      defaultCloseOperation = JFrame.EXIT_ON_CLOSE
      setSize(1000, 600)
      isVisible = true
    }
  }
}
