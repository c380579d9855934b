/*
 * Holds the exception the validator lambda threw on the first line.
 */
package com.intellij.profiler.linux

data class CantValidateVariable(val reason: Exception) : VariableValidationResult()
