/*
 * Holds the exception validate caught while checking or reading the variable's file.
 */
package com.intellij.profiler.linux

data class CantReadVariable(val reason: Exception) : VariableValidationResult() {
}
