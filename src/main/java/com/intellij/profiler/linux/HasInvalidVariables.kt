/*
 * Result that keeps each variable's validation outcome and the fixer, and chooses which dialog to
 * show. A read or validation failure anywhere gets the plain InfoDialog; otherwise FixDialog
 * offers to change the values.
 */
package com.intellij.profiler.linux

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper

class HasInvalidVariables(
    private val validationResult: Map<KernelVariable, VariableValidationResult>,
    private val fixer: KernelVariablesFixer
) : ValidationResult() {

    fun buildFixDialog(project: Project): DialogWrapper {
        LOG.info("variables: $validationResult")
        // Example: NoSuchVariable plus InvalidValue still gets FixDialog, but a single
        // CantReadVariable forces InfoDialog.
        return if (validationResult.values.any { it is CantReadVariable || it is CantValidateVariable }) {
            createInfoDialog(project)
        } else {
            createFixDialog(fixer, project)
        }
    }

    private fun createInfoDialog(project: Project) = InfoDialog(validationResult, project)

    private fun createFixDialog(fixer: KernelVariablesFixer, project: Project) = FixDialog(validationResult, fixer, project)

    companion object {
        private val LOG = Logger.getInstance(
            HasInvalidVariables::class.java
        )
    }
}
