/*
 * Dialog that lists each checked kernel variable on its own row, with the value found and the
 * value required, and offers only an OK button. The when turns every result case into display
 * text: the read value for OK and InvalidValue, a message for a missing variable, and the
 * exception message when reading or validating failed.
 */
package com.intellij.profiler.linux

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.profiler.profilerMessage
import java.awt.GridLayout
import javax.swing.*

internal open class InfoDialog(
    val validationResult: Map<KernelVariable, VariableValidationResult>,
    val project: Project,
    canBeParent: Boolean = true
) : DialogWrapper(project, canBeParent) {
    val profilerName = profilerMessage("profiler.name")

    init {
        title = profilerMessage("profiler.kernel.vars.title", profilerName)
    }

    // A GridLayout with zero rows and one column adds one row per label.
    override fun createCenterPanel() = JPanel(GridLayout(0, 1)).apply {
        for ((variable, result) in validationResult) {
            val found = when (result) {
                is OK -> result.value
                is InvalidValue -> result.value
                NoSuchVariable -> profilerMessage("profiler.kernel.vars.missing")
                is CantReadVariable -> result.reason.message
                is CantValidateVariable -> result.reason.message
            }
            add(JLabel(profilerMessage("profiler.kernel.vars.line", variable.name, found, variable.requiredValue)))
        }
    }

    override fun createActions() = arrayOf(okAction)

    companion object {
        val LOG = Logger.getInstance(InfoDialog::class.java)
    }
}
