/*
 * Tests the kernel check and fixer against files in a temporary directory, tree merging and child
 * order, the call tree and flame graph popups and tabs, and the lazy panel and UI scope. Swing
 * checks run on the event thread inside a visible frame.
 */
package com.intellij.profiler

import com.intellij.openapi.Disposable
import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.profiler.api.*
import com.intellij.profiler.linux.*
import com.intellij.profiler.model.*
import com.intellij.profiler.model.diff.DiffCallTreeNode
import com.intellij.profiler.ui.*
import com.intellij.profiler.ui.callusage.*
import java.awt.*
import java.awt.datatransfer.DataFlavor
import java.awt.event.*
import java.io.File
import java.util.concurrent.CompletableFuture
import javax.swing.*
import kotlinx.coroutines.launch
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ProfilerTest {
  private val dir = kotlin.io.path.createTempDirectory().toFile()
  private val project = Project("$dir")
  /**
   * Gives main a(5) with children b(2)→c(2) and c(3)→c(3), and gives other d(4).
   */
  private val threads = readCollapsedStacks("[main];a;b;c 2\n[main];a;c;c 3\n[other];d 4".lineSequence())
  private val main = threads.getValue("main")

  /**
   * The required value is 1; the file is written only for a non-null value, so null leaves it
   * missing.
   */
  private fun variable(name: String, value: String?, valid: (String) -> Boolean = { it == "1" }) =
    object : KernelVariable(name, "1", valid) {
      override val path = "$dir/$name"
    }.also { if (value != null) File(it.path).writeText(value) }

  private fun dialog(vararg variables: KernelVariable) = (validateKernelVariables(variables.asList()) as HasInvalidVariables).buildFixDialog(project)
  /**
   * Walks down from main's root by frame name, since a node prints its frame.
   */
  private fun node(vararg path: String) = path.fold(main.root) { node, name -> node.children.first { "$it" == name } }
  /**
   * Performs the action only when update left it enabled, and returns the event so its
   * presentation can be checked.
   */
  private fun AnAction.run(c: Component) = updatedEvent(c, "test").also { if (it.presentation.isEnabled) actionPerformed(it) }
  /**
   * A press at x 5 with popupTrigger set, which the views treat as a right click.
   */
  private fun Component.rightClick(y: Int) = dispatchEvent(MouseEvent(this, MouseEvent.MOUSE_PRESSED, 0, 0, 5, y, 1, true, 3))
  private fun menu() = MenuSelectionManager.defaultManager().selectedPath.flatMap { it.subElements.map { (it as JMenuItem).text } }
  private inline fun <reified T> Component.find(): T =
    generateSequence(listOf(this)) { it.flatMap { (it as Container).components.asList() }.ifEmpty { null } }.flatten().filterIsInstance<T>().first()

  private fun view(test: (MainCallTreeDataComponent, CallTreeComponent) -> Unit) = SwingUtilities.invokeAndWait {
    val view = MainCallTreeDataComponent(project, threads)
    JFrame().apply { add(view); setSize(600, 400); isVisible = true }
    test(view, view.find())
  }

  @Test
  fun kernelCheckAndFixes() {
    // A directory in place of e makes reading fail, giving CantReadVariable.
    File(dir, "e").mkdir()
    // Covers a trimmed valid value, a rejected one, a missing file, an empty file, an unreadable
    // path and a throwing check.
    val results = listOf(variable("a", "1\n"), variable("b", "2"), variable("c", null), variable("d", ""), variable("e", null),
                         variable("f", "1") { error("bad") }).map { it.validate() }
    assertEquals(listOf(OK("1"), InvalidValue("2"), NoSuchVariable, NoSuchVariable), results.take(4))
    assertTrue(results[4] is CantReadVariable && results[5] is CantValidateVariable)
    assertSame(AllVariablesAreOK, validateKernelVariables(listOf(variable("a", "1"))))
    assertFalse(dialog(variable("b", "2"), variable("f", "1") { error("bad") }) is FixDialog)
    val fix = dialog(variable("a", "1"), variable("b", "2")) as FixDialog
    fix.createActions()[0].actionPerformed(ActionEvent(fix, 0, null))
    // Waits up to about five seconds for the dialog to close with exit code 0.
    repeat(50) { if (fix.exitCode != 0) Thread.sleep(100) }
    assertEquals("0 1", "${fix.exitCode} ${File(dir, "b").readText().trim()}")
    val (a, b) = variable("a", "2") to variable("b", "1")
    val done = CompletableFuture<String>()
    val log = Logger.getInstance(javaClass)
    // Only a is invalid, so only a is rewritten and the sysctl file gets kernel.a = 1; success
    // completes with an empty string.
    KernelVariablesFixer().changeVarsPermanently("$dir/conf", mapOf(a to a.validate(), b to b.validate()), { done.complete("") }, done::complete, log, project)
    assertEquals(" 1 1 kernel.a = 1\n", "${done.get()} ${File(a.path).readText().trim()} ${File(b.path).readText()} ${File("$dir/conf").readText()}")
    val error = CompletableFuture<String>()
    // Directory x does not exist, so the write fails and stderr names the path.
    KernelVariablesFixer().changeVarsUntilRestart(mapOf(variable("x/c", null) to NoSuchVariable), {}, error::complete, log, project)
    assertTrue("x/c" in error.get())
  }

  @Test
  fun mergedTreeAndDiffOrder() {
    val merged = main.mergedCallTree(CallStackElement("c"))!!
    // Merged c sums the outer places a.b.c (2) and a.c (3); the c nested in a.c gives one child of
    // 3.
    assertEquals(5L to listOf(3L), merged.data!!.value to merged.children.map { it.data!!.value })
    for (parent in listOf(CallTreeNode(null, null), DiffCallTreeNode<BaseCallStackElement>(null, null))) {
      listOf("x", "y").forEachIndexed { value, call -> parent.child(CallStackElement(call)).data!!.value = value.toLong() }
      // Both nodes get x with 0, then y with 1; plain nodes keep insertion order, while diff nodes
      // list y first.
      assertEquals(if (parent is DiffCallTreeNode) "[y, x]" else "[x, y]", "${CallTreeUIModelChildren(CallTreeUIModel(main)).getChildren(parent)}")
    }
  }

  @Test
  fun callTreeMenu() = view { view, tree ->
    view.createFocusInCallTreeAction { node("a", "b", "c") }.run(tree)
    // The popup's last action is expected to copy the selected stack, leaf first.
    tree.popup.children.last().run(tree)
    assertEquals("c\nb\na", Toolkit.getDefaultToolkit().systemClipboard.getData(DataFlavor.stringFlavor))
    tree.find<JTable>().rightClick(5)
    // A right click on the first table row selects a, and the menu lacks Focus in Call Tree.
    assertEquals(node("a") to false, tree.find<JTree>().selectionPath!!.lastPathComponent to ("Focus in Call Tree" in menu()))
  }

  @Test
  fun flameGraphMenuMergedCalleesAndThreads() = view { view, tree ->
    val flame = view.find<FlameGraphComponent>()
    flame.paint(flame.graphics)
    // Five pixels above the bottom edge lies the bottom row, block a, which is painted just before
    // so hit testing has blocks.
    flame.rightClick(flame.height - 5)
    assertEquals(node("a") to false, flame.selected to ("Focus in Flame Graph" in menu()))
    val action = ActionManager.getInstance().getAction("Profiler.OpenMergedCallees")
    // Nothing is selected in the tree yet, so the action stays disabled.
    assertFalse(action.run(tree).presentation.isEnabled)
    view.createFocusInCallTreeAction { node("a", "c") }.run(tree)
    action.run(tree)
    val root = (view.find<JTabbedPane>().selectedComponent as MergedCalleesPanel).tree.model.root
    // Expects one thread node, main, under the hidden root.
    assertEquals("[main]", "${(root as javax.swing.tree.TreeNode).children().toList()}")
    view.find<JComboBox<*>>().selectedItem = "other"
    // Choosing another thread in the combo box swaps the flame graph's model.
    assertSame(threads["other"], flame.model)
  }

  @Test
  fun lazyPanelAndUiScope() {
    var disposed = false
    val loaded = object : JPanel(), Disposable {
      override fun dispose() {
        disposed = true
      }
    }
    val panel = LazyPanel(project, "load") { loaded }
    SwingUtilities.invokeAndWait { JPanel().add(panel); panel.loadLater(); assertFalse(panel.loadLater()) }
    repeat(50) { if (loaded.parent == null) Thread.sleep(100) }
    SwingUtilities.invokeAndWait { panel.clear() }
    // Clearing is expected to dispose the loaded content and leave a single child in the panel.
    assertTrue(disposed && loaded.parent == null && panel.componentCount == 1)
    // The scope is expected to be one instance per project and to run its coroutines on the event
    // thread.
    assertSame(project.profilerUiScope(), project.profilerUiScope())
    val onEdt = CompletableFuture<Boolean>()
    project.profilerUiScope().launch { onEdt.complete(SwingUtilities.isEventDispatchThread()) }
    assertTrue(onEdt.get())
  }
}
