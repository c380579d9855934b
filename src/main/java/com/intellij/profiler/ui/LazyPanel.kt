/*
 * Shows a clickable link that builds a heavier component on a background task and then swaps it in
 * on the EDT. A load starts from the link (click or Enter), from loadLater, or, with autoload on,
 * once the panel has a parent. While loading, the panel is disabled and the link shows a spinner,
 * and the running progress indicators are tracked so that clear and component replacement can
 * cancel them. Loaded components that are Disposable are tied to this panel and disposed on
 * replacement, clear or dispose.
 */
package com.intellij.profiler.ui

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProcessCanceledException
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.IdeFocusManager
import com.intellij.ui.AncestorListenerAdapter
import com.intellij.ui.AnimatedIcon
import com.intellij.ui.DottedBorder
import com.intellij.ui.HyperlinkLabel
import com.intellij.ui.JBColor
import com.intellij.ui.components.panels.OpaquePanel
import com.intellij.util.ui.EDT
import com.intellij.util.ui.EmptyIcon
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.GridBagLayout
import java.awt.event.FocusAdapter
import java.awt.event.FocusEvent
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.event.AncestorEvent
import org.jetbrains.annotations.Nls

open class LazyPanel<T : JComponent>(val project: Project?,
                                     val text: @Nls String,
                                     val isCancellable: Boolean = true,
                                     val isAutoloadEnable: Boolean = false,
                                     val isRegisterDisposable: Boolean = true,
                                     val loader: (ProgressIndicator) -> T) : BorderLayoutPanel(), Disposable {
  private var loaded = false
  private val link: HyperlinkLabel
  private var component: T? = null
    set(value) {
      try {
        val old = field
        if (isRegisterDisposable && old !== value && old is Disposable) {
          running.forEach(ProgressIndicator::cancel)
          Disposer.dispose(old)
        }
      }
      finally {
        field = value
      }
    }

  private val ancestorListener = object : AncestorListenerAdapter() {
    override fun ancestorAdded(event: AncestorEvent) {
      runLoader(false)
      // Removing itself after the first event makes autoload fire only once.
      removeAncestorListener(this)
    }
  }

  private val running = CopyOnWriteArrayList<ProgressIndicator>()

  init {
    background = BACKGROUND
    link = createHyperLink()
    addToCenter(wrapLink(link))
    if (isAutoloadEnable) {
      loadLaterIfNeeded()
    }
  }

  private fun loadLaterIfNeeded() {
    EDT.assertIsEdt()
    when {
      parent != null -> runLoader(false)
      // Without a parent the load waits for the ancestor listener; the membership check keeps
      // repeated calls from registering it twice.
      ancestorListener !in ancestorListeners -> addAncestorListener(ancestorListener)
    }
  }

  /**
   * Run asynchronous loader as soon when this component become visible
   * @return true if loading was scheduled (synchronously when this component is visible
   * asynchronously when this component isn't visible yet) or false if this component is disabled
   */
  fun loadLater(focusAfter: Boolean = true) = if (parent != null) {
    runLoader(focusAfter)
  }
  else {
    // Without a parent this only schedules the load and reports true, whatever the enabled state.
    loadLaterIfNeeded()
    true
  }

  private fun createHyperLink() = HyperlinkLabel(text).apply {
    icon = EmptyIcon.ICON_16
    isFocusable = true
    addFocusListener(object : FocusAdapter() {
      override fun focusLost(e: FocusEvent) {
        border = null
      }

      override fun focusGained(e: FocusEvent) {
        border = DottedBorder(JBColor.BLACK)
      }
    })
    addKeyListener(object : KeyAdapter() {
      override fun keyPressed(e: KeyEvent) {
        when (e.keyCode) {
          // Enter on the focused link calls doClick, which reaches the hyperlink listener below
          // just like a mouse click.
          KeyEvent.VK_ENTER -> if (hasFocus()) doClick()
        }
      }
    })
    addHyperlinkListener { runLoader() }
  }

  private fun runLoader(focusAfter: Boolean = true): Boolean {
    // The panel stays disabled while a load runs, so a second trigger during loading returns
    // false.
    if (!isEnabled) return false
    val isEnabled = this@LazyPanel.isEnabled
    this@LazyPanel.isEnabled = false
    link.icon = AnimatedIcon.Default()
    object : Task.Backgroundable(project, text, isCancellable) {
      override fun run(indicator: ProgressIndicator) {
        val component = try {
          running += indicator
          loader(indicator).also {
            // A panel disposed while the loader ran drops its result through the cancellation path
            // below.
            if (Disposer.isDisposed(this@LazyPanel)) {
              throw ProcessCanceledException()
            }

            if (isRegisterDisposable && it is Disposable) {
              Disposer.register(this@LazyPanel, it)
            }
          }
        }
        catch (e: ProcessCanceledException) {
          // Cancellation restores the enabled state saved before the load, so the link can be
          // clicked again.
          this@LazyPanel.isEnabled = isEnabled
          return
        }
        finally {
          running -= indicator
          loaded = true
          link.icon = EmptyIcon.ICON_16
        }

        UIUtil.invokeLaterIfNeeded {
          // Only the link wrapper should be present here, since the panel was disabled for the
          // whole load.
          assert(componentCount == 1)

          this@LazyPanel.isEnabled = true
          removeAll()
          addToCenter(component)
          revalidate()
          if (focusAfter) {
            parent?.let { IdeFocusManager.findInstance().requestFocus(it, true) }
          }
          // Assigning through the setter disposes any previous Disposable component.
          this@LazyPanel.component = component
        }
      }
    }.queue()
    return true
  }

  private fun wrapLink(link: HyperlinkLabel) = OpaquePanel(GridBagLayout()).apply { add(link) }

  override fun setEnabled(enabled: Boolean) {
    super.setEnabled(enabled)
    link.isEnabled = enabled
    when {
      // Re-enabling removes the spinner set when a load started.
      enabled -> link.icon = EmptyIcon.ICON_16
    }
  }

  fun clear() {
    running.forEach(ProgressIndicator::cancel)
    removeAll()
    addToCenter(wrapLink(link))
    revalidate()
    repaint()
    component = null
  }

  override fun dispose() {
    clear()
  }

}
