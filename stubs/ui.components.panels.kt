// Stand-in for the host IDE's OpaquePanel.
package com.intellij.ui.components.panels

typealias OpaquePanel = javax.swing.JPanel
