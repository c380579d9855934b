/*
 * Checks every variable, by default perf_event_paranoid at most 1 and kptr_restrict exactly 0. Any
 * result that is not OK gives HasInvalidVariables, with all results and a fixer.
 */
package com.intellij.profiler.linux

fun validateKernelVariables(
    variables: List<KernelVariable> = listOf(
        KernelVariable("perf_event_paranoid", "1") { it.toInt() <= 1 },
        KernelVariable("kptr_restrict", "0") { it == "0" }
    )
): ValidationResult {
    val results = variables.associateWith { it.validate() }
    return if (results.values.all { it is OK }) AllVariablesAreOK else HasInvalidVariables(results, KernelVariablesFixer())
}
