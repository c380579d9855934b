// Stand-in for the host IDE's FileUtil.
package com.intellij.openapi.util.io

object FileUtil {
  fun join(vararg parts: String) = parts.joinToString("/")
}
