/*
 * Per-variable result holding a value that its check rejected.
 */
package com.intellij.profiler.linux

data class InvalidValue(val value: String) : VariableValidationResult()
