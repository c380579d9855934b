/*
 * Settings singleton with no state; getInstance returns the object itself.
 */
package com.intellij.profiler

object CommonProfilerUISettings {
  fun getInstance() = this
}
