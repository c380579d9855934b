// Stand-in for the host IDE's UI utilities.
package com.intellij.util.ui

import java.awt.image.BufferedImage
import javax.swing.*

object JBUI {
  object CurrentTheme {
    object Arrow {
      /**
       * This stub ignores editable and reads plain Swing UIManager keys, unlike the platform,
       * which picks a themed colour using both flags.
       */
      fun backgroundColor(enabled: Boolean, editable: Boolean): java.awt.Color =
        UIManager.getColor(if (enabled) "ComboBox.background" else "ComboBox.disabledBackground")
    }
  }
}

object EDT {
  fun assertIsEdt() = check(SwingUtilities.isEventDispatchThread())
}

object EmptyIcon {
  val ICON_16 = ImageIcon(BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB))
}

object UIUtil {
  fun invokeLaterIfNeeded(runnable: () -> Unit) = if (SwingUtilities.isEventDispatchThread()) runnable() else SwingUtilities.invokeLater(runnable)
}
