package com.intellij.profiler.ui

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope

/**
 * The scope is the per-project one from ProfilerUiScopeService.
 */
fun Project.profilerUiScope(): CoroutineScope = ProfilerUiScopeService.getScope(this)
