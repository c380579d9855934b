package com.intellij.profiler.linux

/**
 * A missing or empty file.
 */
object NoSuchVariable : VariableValidationResult()
