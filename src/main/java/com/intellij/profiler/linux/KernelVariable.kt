/*
 * Checks one /proc/sys/kernel setting against a caller's predicate; validate maps the file's first
 * line to a result type. path, isFileExist and readLines are open, so subclasses can change where
 * the value is read from.
 */
package com.intellij.profiler.linux

import com.intellij.openapi.util.io.FileUtil
import java.io.File

open class KernelVariable(
    val name: String,
    val requiredValue: String,
    private val validator: (String) -> Boolean
) {
    open val path: String
        get() = FileUtil.join("/proc/sys/kernel", name)

    open protected fun isFileExist() = File(path).exists()
    open protected fun readLines() = File(path).readLines()

    fun validate(): VariableValidationResult {
        // The existence check sits outside the try, so an exception it throws propagates to the
        // caller.
        if (!isFileExist()) return NoSuchVariable

        try {
            val lines = readLines()
            // An empty file counts as missing, not as an invalid value.
            if (lines.isEmpty()) return NoSuchVariable

            val existedValue = lines.first()
            return try {
                if (validator(existedValue)) OK(existedValue) else InvalidValue(existedValue)
            } catch (e: Exception) {
                CantValidateVariable(e)
            }
        } catch (e: Exception) {
            return CantReadVariable(e)
        }
    }
}
