/*
 * Sealed root with no members, so a when over its subclasses can be exhaustive.
 */
package com.intellij.profiler.linux

sealed class ValidationResult
