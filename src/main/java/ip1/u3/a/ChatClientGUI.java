package ip1.u3.a;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/** 
 * Chat client GUI.
 * <br />This graphical user interface allows the user to send and receive 
 * messages from and to the chat server.
 * @see ChatClient
 */
public class ChatClientGUI extends JFrame {
  private ChatClient parent;

  /**
   * Constructs an instance of chat client GUI.
   * @param parent The parent - the instance that calls and uses the created instance.
   */
  public ChatClientGUI(ChatClient parent) {
    this.parent = parent;
    initComponents();
    // Must follow initComponents, which is where messages is created.
    messages.setEditable(false);
  }
  
  /**
   * Appends a message to the text area messages, that is to the end of the text
   * in this text component.
   * @param message Message to append to the message text area.  
   */
  void appendMessage(String message) {
    messages.append(message + '\n');
    // Moving the caret to the end makes the scroll pane follow the newest line.
    messages.setCaretPosition(messages.getText().length());
  }
  
  /**
   * Updates the title bar for this GUI window, given a hostname and a port.
   * @param hostname Hostname to display.
   * @param port Port number to display.
   */
  void updateTitle(String hostname, int port) {
    setTitle("server: " + hostname + ", " + " port: " + port);
  }

  private void initComponents() {//GEN-BEGIN:initComponents
    jPanel2 = new JPanel();
    jPanel3 = new JPanel();
    message = new JTextField();
    postMessage = new JTextField();
    jPanel4 = new JPanel();
    sendButton = new JButton();
    jScrollPane1 = new JScrollPane();
    messages = new JTextArea();

    getContentPane().setLayout(new GridBagLayout());

    // Closing the window ends the whole VM through exitForm and ChatClient.exit.
    addWindowListener(new ChatClientGUIWindowListener(this));

  
    jPanel2.setLayout(new GridBagLayout());

    jPanel2.setPreferredSize(new Dimension(200, 38));
    jPanel2.setMinimumSize(new Dimension(200, 40));
    jPanel3.setLayout(new GridBagLayout());

    message.setHorizontalAlignment(JTextField.LEFT);
    message.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        messageActionPerformed(evt);
      }
    });

    GridBagConstraints gridBagConstraints1;
    gridBagConstraints1 = new GridBagConstraints();
    gridBagConstraints1.fill = GridBagConstraints.BOTH;
    gridBagConstraints1.insets = new Insets(0, 5, 0, 0);
    // Only the message field has horizontal weight, so it takes all extra width while postMessage
    // keeps its own size.
    gridBagConstraints1.weightx = 1.0;
    jPanel3.add(message, gridBagConstraints1);

    postMessage.setPreferredSize(new Dimension(80, 21));
    postMessage.setMinimumSize(new Dimension(40, 21));
    GridBagConstraints gridBagConstraints2;
    gridBagConstraints2 = new GridBagConstraints();
    jPanel3.add(postMessage, gridBagConstraints2);

    GridBagConstraints gridBagConstraints3;
    gridBagConstraints3 = new GridBagConstraints();
    gridBagConstraints3.fill = GridBagConstraints.BOTH;
    gridBagConstraints3.weightx = 1.0;
    gridBagConstraints3.weighty = 1.0;
    jPanel2.add(jPanel3, gridBagConstraints3);

    sendButton.setText("Skicka");
    sendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        sendButtonActionPerformed(evt);
      }
    });

    jPanel4.add(sendButton);

    GridBagConstraints gridBagConstraints4;
    gridBagConstraints4 = new GridBagConstraints();
    gridBagConstraints4.fill = GridBagConstraints.BOTH;
    gridBagConstraints4.anchor = GridBagConstraints.EAST;
    jPanel2.add(jPanel4, gridBagConstraints4);

    GridBagConstraints gridBagConstraints5;
    gridBagConstraints5 = new GridBagConstraints();
    // The input bar is pinned to column 0, row 1. It has no weight, so it keeps its preferred
    // height when the window grows.
    gridBagConstraints5.gridx = 0;
    gridBagConstraints5.gridy = 1;
    gridBagConstraints5.fill = GridBagConstraints.BOTH;
    getContentPane().add(jPanel2, gridBagConstraints5);

    jScrollPane1.setPreferredSize(new Dimension(320, 120));
    jScrollPane1.setMinimumSize(new Dimension(320, 120));
    messages.setForeground(Color.blue);
    messages.setFont(new Font("Dialog", Font.BOLD, 14));
    messages.setBackground(Color.yellow);
    jScrollPane1.setViewportView(messages);

    GridBagConstraints gridBagConstraints6;
    gridBagConstraints6 = new GridBagConstraints();
    gridBagConstraints6.fill = GridBagConstraints.BOTH;
    gridBagConstraints6.weightx = 1.0;
    // The scroll pane is the only component in the content pane with vertical weight, so it takes
    // all extra height.
    gridBagConstraints6.weighty = 2.0;
    getContentPane().add(jScrollPane1, gridBagConstraints6);

    // pack sizes the frame from the preferred sizes above, so it must come after every component
    // is added.
    pack();
  }//GEN-END:initComponents

  private void messageActionPerformed(ActionEvent evt) {//GEN-FIRST:event_messageActionPerformed
// Invoked when the user types something in the message text field and 
// press Return/Enter button. 
    sendMessage();
  }//GEN-LAST:event_messageActionPerformed

  private void sendButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_sendButtonActionPerformed
// Invoked when the user click on the "Send" button. 
    sendMessage();
  }//GEN-LAST:event_sendButtonActionPerformed
  
  /**
   * Forwards what the user has typed to the chat server program. 
   */
  private void sendMessage() {
    // Both fields are always joined by one space. For example, "hi" and an empty second field send
    // "hi ".
    parent.sendMessage(
        message.getText() + " " +
        postMessage.getText());
    // Only the first field is cleared, so the text in postMessage is added to every later message
    // too.
    message.setText("");
    // Returns the keyboard focus to the component.
    message.requestFocus();
  }
  
  /**
   * Closes and exits this GUI.
   * @param evt Event that alerted the need to exit.
   * @see ChatClient#exit
   */
  final void exitForm(WindowEvent evt) {
    // Does not return; ChatClient.exit ends the VM.
    parent.exit();
  }

  private JPanel jPanel2;
  private JPanel jPanel3;
  
  /**
   * This is the text field component. 
   * It is the bottom field in the GUI window used to type messages.
   * When the user clicks on the nearby "Send" button or presses Enter,
   * its content will be forwarded to the chat server.
   * @see ChatClientGUI#sendMessage()
   */
  private JTextField message;
  
  private JTextField postMessage;
  private JPanel jPanel4;
  
  /**
   * The "Send" button.
   * When you click this button you trigger the execution of
   * {@link ChatClientGUI#sendMessage()}. 
   */
  private JButton sendButton;
  
  private JScrollPane jScrollPane1;
  
  /**
   * Read-only text area showing the messages received from the server.
   */
  private JTextArea messages;
}
