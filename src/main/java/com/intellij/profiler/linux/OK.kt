/*
 * A VariableValidationResult case carrying one string; data-class equality compares that string.
 */
package com.intellij.profiler.linux

data class OK(val value: String) : VariableValidationResult()
