/*
 * Dialog that builds on InfoDialog with actions which hand the validation results to
 * KernelVariablesFixer. The default action changes values until restart, and a drop-down option
 * writes them to a sysctl.d file instead. Success clears the error text and closes the dialog,
 * while failure shows the message in the dialog.
 */
package com.intellij.profiler.linux

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.OptionAction
import com.intellij.profiler.profilerMessage
import java.awt.event.ActionEvent
import java.util.Locale
import javax.swing.AbstractAction
import javax.swing.Action

internal class FixDialog(
    validationResult: Map<KernelVariable, VariableValidationResult>,
    private val fixer: KernelVariablesFixer,
    project: Project
) : InfoDialog(validationResult, project, false) {

    override fun createActions(): Array<Action> {
        // Example: a profilerName of "Demo" gives /etc/sysctl.d/99-demo.conf, lowercased with the
        // default locale.
        val sysctlPath = "/etc/sysctl.d/99-${profilerName.lowercase(Locale.getDefault())}.conf"
        val changePermanently = object : DialogWrapperAction(profilerMessage("profiler.kernel.vars.changePerm", sysctlPath)) {
            override fun doAction(e: ActionEvent) {
                fixer.changeVarsPermanently(sysctlPath, validationResult, ::onSuccess, ::setErrorText, LOG, project)
            }
        }

        val changeUntilRestart = object : AbstractAction(profilerMessage("profiler.kernel.vars.changeUntilRestart")), OptionAction {
            init {
                // DEFAULT_ACTION makes this the dialog's default button, and getOptions attaches
                // the permanent variant as its secondary choice.
                putValue(DEFAULT_ACTION, true)
            }

            override fun getOptions() = arrayOf(changePermanently)

            override fun actionPerformed(e: ActionEvent) {
                fixer.changeVarsUntilRestart(validationResult, ::onSuccess, ::onError, LOG, project)
            }
        }
        return arrayOf(changeUntilRestart, cancelAction)
    }

    private fun onError(message: String) {
        setErrorText(message)
    }

    internal fun onSuccess() {
        setErrorText(null)
        // The close is queued through invokeLater instead of running inside the fixer's callback.
        ApplicationManager.getApplication().invokeLater { close(OK_EXIT_CODE) }
    }
}
