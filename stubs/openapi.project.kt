// Stand-in for the host IDE's Project and DumbAwareAction.
package com.intellij.openapi.project

import com.intellij.openapi.actionSystem.AnAction

class Project(val basePath: String)

abstract class DumbAwareAction(text: String? = null, description: String? = null, icon: javax.swing.Icon? = null) : AnAction(text)
