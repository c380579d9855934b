// Stand-in for the host IDE's Logger, on java.util.logging.
package com.intellij.openapi.diagnostic

class Logger(private val logger: java.util.logging.Logger) {
  fun info(message: String) = logger.info(message)

  companion object {
    fun getInstance(owner: Class<*>) = Logger(java.util.logging.Logger.getLogger(owner.name))
  }
}
