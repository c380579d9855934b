/*
 * Builds one shell script that writes the required value into the file of each variable whose
 * result is not OK. It runs the script through sudo on a background task and reports the exit
 * status through the callbacks. The permanent variant also echoes a kernel.name = value line per
 * variable and redirects the group's output into the sysctl file.
 */
package com.intellij.profiler.linux

import com.intellij.execution.*
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.*
import com.intellij.openapi.project.Project
import com.intellij.profiler.profilerMessage

private typealias Results = Map<KernelVariable, VariableValidationResult>

/**
 * Runs one script as root, off the UI thread.
 */
class KernelVariablesFixer {
    fun changeVarsUntilRestart(validationResult: Results, onSuccess: () -> Unit, onError: (String) -> Unit, log: Logger, project: Project) =
        run(script(validationResult) { "echo '${it.requiredValue}' > '${it.path}'" }, onSuccess, onError, log, project)

    fun changeVarsPermanently(
        sysctlPath: String, validationResult: Results, onSuccess: () -> Unit, onError: (String) -> Unit, log: Logger, project: Project
    ) = run(
        script(validationResult) { "echo '${it.requiredValue}' > '${it.path}' && echo 'kernel.${it.name} = ${it.requiredValue}'" } +
            " > '$sysctlPath'", onSuccess, onError, log, project
    )

    // Example: results a=InvalidValue, b=OK, c=NoSuchVariable give { echo '1' > 'a path' && echo
    // '1' > 'c path'; }; the && chain stops at the first failing write.
    private fun script(validationResult: Results, line: (KernelVariable) -> String) =
        validationResult.filterValues { it !is OK }.keys.joinToString(" && ", "{ ", "; }", transform = line)

    private fun run(script: String, onSuccess: () -> Unit, onError: (String) -> Unit, log: Logger, project: Project) =
        object : Task.Backgroundable(project, profilerMessage("profiler.kernel.vars.changing"), false) {
            override fun run(indicator: ProgressIndicator) {
                val output = ExecUtil.sudo(GeneralCommandLine("sh", "-c", script), profilerMessage("profiler.kernel.vars.changing"))
                log.info("${output.exitCode}: ${output.stdout}${output.stderr}")
                // Both callbacks run on the task's thread, not the UI thread, and onError receives
                // only stderr.
                if (output.exitCode == 0) onSuccess() else onError(output.stderr)
            }
        }.queue()
}
