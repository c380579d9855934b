/*
 * profilerMessage looks up a key in the ProfilerBundle resource bundle and fills its placeholders
 * with MessageFormat.
 */
package com.intellij.profiler

import java.text.MessageFormat
import java.util.ResourceBundle
import org.jetbrains.annotations.Nls

private val bundle = ResourceBundle.getBundle("messages.ProfilerBundle")

fun profilerMessage(key: String, vararg params: Any?): @Nls String = MessageFormat.format(bundle.getString(key), *params)
