package ip1.u3.a;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Handles window closing event.
 * This listener allows the graphical user interface to close properly.
 * 
 * @see ChatClientGUI
 */
class ChatClientGUIWindowListener extends WindowAdapter {
  private final ChatClientGUI gui;

  /**
   * Constructs an instance of window closing event listener for given GUI.
   * @param gui GUI to observe.
   * @see ChatClientGUI
   */
  ChatClientGUIWindowListener(ChatClientGUI gui) {
    this.gui = gui;
  }

  /**
   * Closes properly chat client GUI window.
   * @param evt Window closing event.
   * @see ChatClientGUI#exitForm(java.awt.event.WindowEvent)
   */
  public void windowClosing(WindowEvent evt) {
    // Every close request ends the client, because exitForm leads to System.exit.
    gui.exitForm(evt);
  }
}
