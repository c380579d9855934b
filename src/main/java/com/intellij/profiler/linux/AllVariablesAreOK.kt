/*
 * Stateless singleton result carrying no per-variable details, unlike HasInvalidVariables.
 */
package com.intellij.profiler.linux

object AllVariablesAreOK : ValidationResult()
