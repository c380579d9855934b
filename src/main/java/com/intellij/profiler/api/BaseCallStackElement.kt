package com.intellij.profiler.api

/** A frame; equal by its full name, so a method's frames merge across stacks. */
abstract class BaseCallStackElement {
  abstract val fullName: String
  final override fun equals(other: Any?) = other is BaseCallStackElement && other.fullName == fullName
  final override fun hashCode() = fullName.hashCode()
  final override fun toString() = fullName
}

data class CallStackElement(override val fullName: String) : BaseCallStackElement()

fun interface CallStackElementRenderer {
  fun getText(element: BaseCallStackElement): String
}
