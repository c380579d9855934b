// Stand-in for the host IDE's CopyPasteManager.
package com.intellij.openapi.ide

import java.awt.Toolkit
import java.awt.datatransfer.Transferable

object CopyPasteManager {
  fun getInstance() = this

  fun setContents(content: Transferable) = Toolkit.getDefaultToolkit().systemClipboard.setContents(content, null)
}
