// Stand-in for the host IDE's code index: finds a class's file, logs navigation.
package com.intellij.psi

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import java.io.File

class JavaPsiFacade(private val project: Project) {
  /**
   * Matches file names by simple class name only, ignoring the package.
   */
  fun findClass(qualifiedName: String) = qualifiedName.substringAfterLast('.').let { name ->
    File(project.basePath).walk().firstOrNull { it.name == "$name.java" || it.name == "$name.kt" }?.let(::PsiClass)
  }

  companion object {
    fun getInstance(project: Project) = JavaPsiFacade(project)
  }
}

class PsiClass(private val file: File) {
  fun navigate(requestFocus: Boolean) = Logger.getInstance(PsiClass::class.java).info("navigate to $file")
}
