// Stand-in for the host IDE's action system.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import java.awt.Component
import javax.swing.*
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Element

class DataKey<T>(val name: String) {
  companion object {
    fun <T> create(name: String) = DataKey<T>(name)
  }
}

fun interface DataProvider {
  fun getData(dataId: String): Any?
}

/**
 * Only BGT exists here; the platform enum also has EDT and OLD_EDT.
 */
enum class ActionUpdateThread { BGT }

class Presentation {
  var isEnabled = true
}

class AnActionEvent(private val component: Component, val place: String) {
  val presentation = Presentation()

  @Suppress("UNCHECKED_CAST")
  fun <T> getData(key: DataKey<T>) =
    generateSequence(component) { it.parent }.filterIsInstance<DataProvider>().firstNotNullOfOrNull { it.getData(key.name) } as T?
}

abstract class AnAction(var templateText: String? = null) {
  var shortcutSet: KeyStroke? = null

  open fun update(e: AnActionEvent) {}
  abstract fun actionPerformed(e: AnActionEvent)
  open fun getActionUpdateThread() = ActionUpdateThread.BGT

  fun updatedEvent(component: Component, place: String) = AnActionEvent(component, place).also(::update)

  fun registerCustomShortcutSet(component: JComponent, parentDisposable: Disposable) {
    val key = shortcutSet ?: return
    component.registerKeyboardAction({
      updatedEvent(component, "keyboard").takeIf { it.presentation.isEnabled }?.let(::actionPerformed)
    }, key, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
    Disposer.register(parentDisposable) { component.unregisterKeyboardAction(key) }
  }
}

open class DefaultActionGroup(text: String? = null, val isPopup: Boolean = false) : AnAction(text) {
  val children = mutableListOf<AnAction>()
  fun add(action: AnAction) = children.add(action)
  override fun actionPerformed(e: AnActionEvent) {}
}

class ActionPopupMenu(private val place: String, private val group: DefaultActionGroup) {
  val component = object : JPopupMenu() {
    override fun show(invoker: Component, x: Int, y: Int) {
      removeAll()
      fill(this, group, invoker)
      super.show(invoker, x, y)
    }
  }

  private fun fill(menu: JComponent, group: DefaultActionGroup, invoker: Component) {
    for (action in group.children) when {
      action !is DefaultActionGroup -> with(action.updatedEvent(invoker, place)) {
        menu.add(JMenuItem(action.templateText).apply {
          isEnabled = presentation.isEnabled
          addActionListener { action.actionPerformed(this@with) }
        })
      }
      !action.isPopup -> fill(menu, action, invoker)
      action.children.isNotEmpty() -> menu.add(JMenu(action.templateText).also { fill(it, action, invoker) })
    }
  }
}

object ActionManager {
  private val actions = HashMap<String, AnAction>()

  init {
    // Loads actions from this one plugin.xml, and each action must sit inside a group declared
    // before it. The platform instead merges all plugin descriptors and allows actions outside
    // groups.
    val xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(javaClass.getResourceAsStream("/META-INF/plugin.xml"))
    for (element in xml.getElementsByTagName("*").let { all -> (0 until all.length).map { all.item(it) as Element } }) {
      val id = element.getAttribute("id")
      when (element.tagName) {
        "group" -> actions[id] = DefaultActionGroup(element.getAttribute("text"), element.getAttribute("popup") == "true")
        "action" -> actions[id] = (Class.forName(element.getAttribute("class")).getDeclaredConstructor().newInstance() as AnAction).also {
          it.templateText = element.getAttribute("text")
          (actions[(element.parentNode as Element).getAttribute("id")] as DefaultActionGroup).add(it)
        }
      }
    }
  }

  fun getInstance() = this
  /**
   * Throws for an unknown id, where the platform ActionManager returns null.
   */
  fun getAction(id: String) = actions.getValue(id)
  fun createActionPopupMenu(place: String, group: DefaultActionGroup) = ActionPopupMenu(place, group)
}
