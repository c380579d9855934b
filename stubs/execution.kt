// Stand-in for the host IDE's process classes; sudo runs as this user.
package com.intellij.execution

class GeneralCommandLine(vararg val command: String)

class ProcessOutput(val stdout: String, val stderr: String, val exitCode: Int)

object ExecUtil {
  fun sudo(commandLine: GeneralCommandLine, prompt: String) = ProcessBuilder(*commandLine.command).start().run {
    ProcessOutput(inputStream.reader().readText(), errorStream.reader().readText(), waitFor())
  }
}
