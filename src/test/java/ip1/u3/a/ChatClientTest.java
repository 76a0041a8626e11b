package ip1.u3.a;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs each job of the chat client through {@link ChatClient#main(String[])} and its window,
 * with the test playing the chat server on a loopback port.
 */
class ChatClientTest {
  /** Every status that the client passed to System.exit in this VM. */
  private static final List<Integer> exits = new ArrayList<>();

  private ServerSocket server;
  private Socket connection;
  private BufferedReader fromClient;
  private ChatClientGUI gui;

  /** Records and refuses System.exit, so that the client's exit does not end the test VM. */
  @BeforeAll
  @SuppressWarnings("removal")
  static void catchExit() {
    System.setSecurityManager(new SecurityManager() {
      @Override
      public void checkPermission(Permission permission) {
      }

      @Override
      public void checkExit(int status) {
        exits.add(status);
        throw new SecurityException("exit " + status);
      }
    });
  }

  /** Lets the test VM exit again. */
  @AfterAll
  @SuppressWarnings("removal")
  static void allowExit() {
    System.setSecurityManager(null);
  }

  /** Plays the server on the given loopback port, 0 for a free one, and returns the port. */
  private int listen(int port) throws Exception {
    server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
    server.setSoTimeout(5000);
    return server.getLocalPort();
  }

  /** Starts the client with the given arguments as a user does; takes its connection and window. */
  private void start(String... arguments) throws Exception {
    ChatClient.main(arguments);
    connection = server.accept();
    // A connection or a line that never comes fails the test instead of hanging it.
    connection.setSoTimeout(5000);
    fromClient = new BufferedReader(new InputStreamReader(connection.getInputStream()));
    for (Frame frame : Frame.getFrames()) {
      if (frame instanceof ChatClientGUI && frame.isShowing()) {
        gui = (ChatClientGUI) frame;
      }
    }
  }

  /** The components of the given type in the window, in the order they were added. */
  private <T> List<T> find(Class<T> type) {
    List<T> found = new ArrayList<>();
    List<Component> left = new ArrayList<>(List.of(gui.getContentPane()));
    while (!left.isEmpty()) {
      Component component = left.remove(0);
      if (type.isInstance(component)) {
        found.add(type.cast(component));
      }
      if (component instanceof Container) {
        left.addAll(0, List.of(((Container) component).getComponents()));
      }
    }
    return found;
  }

  /** Waits up to five seconds for the condition. */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) {
      Thread.sleep(100);
    }
    assertTrue(condition.getAsBoolean());
  }

  @Test
  void startConnectsThenShowsTitledWindowIgnoringLaterArguments() throws Exception {
    int port = listen(0);
    start("127.0.0.1", "" + port, "ignored");
    assertEquals("server: 127.0.0.1,  port: " + port, gui.getTitle());
  }

  @Test
  void startWithoutArgumentsUsesHost127001AndPort2000() throws Exception {
    listen(2000);
    start();
    assertEquals("server: 127.0.0.1,  port: 2000", gui.getTitle());
  }

  @Test
  void enterAndSkickaSendBothFieldsAndEmptyOnlyTheLeftOne() throws Exception {
    start("localhost", "" + listen(0));
    List<JTextField> fields = find(JTextField.class);
    JTextField message = fields.get(0);
    JTextField postMessage = fields.get(1);
    JButton send = find(JButton.class).get(0);
    assertEquals("Skicka", send.getText());
    SwingUtilities.invokeAndWait(() -> {
      message.setText("hej");
      postMessage.setText("alla");
      message.postActionEvent();
    });
    assertEquals("hej alla", fromClient.readLine());
    SwingUtilities.invokeAndWait(() -> {
      message.setText("igen");
      send.doClick();
    });
    assertEquals("igen alla", fromClient.readLine());
    assertEquals("", message.getText());
    assertEquals("alla", postMessage.getText());
  }

  @Test
  void receivedLinesAreAppendedInOrderToReadOnlyArea() throws Exception {
    start("127.0.0.1", "" + listen(0));
    PrintWriter toClient = new PrintWriter(connection.getOutputStream(), true);
    toClient.println("first");
    toClient.println("second");
    JTextArea messages = find(JTextArea.class).get(0);
    waitFor(() -> messages.getText().equals("first\nsecond\n"));
    assertFalse(messages.isEditable());
    assertEquals(messages.getText().length(), messages.getCaretPosition());
  }

  @Test
  void closingTheWindowClosesTheConnectionAndExitsWithZero() throws Exception {
    start("127.0.0.1", "" + listen(0));
    exits.clear();
    assertThrows(SecurityException.class,
        () -> gui.dispatchEvent(new WindowEvent(gui, WindowEvent.WINDOW_CLOSING)));
    assertNull(fromClient.readLine());
    // The reader thread's read fails when the socket closes; it must not ask for another status.
    Thread.sleep(300);
    assertEquals(List.of(0), exits);
  }

  /** Runs the client in a VM of its own with no display, and returns it once ended. */
  private static Process run(String... arguments) throws Exception {
    List<String> command = new ArrayList<>(List.of(
        System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
        // Headless, building a window throws, so exit codes 1 to 3 also show none was built.
        "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
        ChatClient.class.getName()));
    command.addAll(List.of(arguments));
    Process process = new ProcessBuilder(command).start();
    process.waitFor();
    return process;
  }

  @Test
  void badStartsEndWithTheirExitCodesBeforeAnyWindow() throws Exception {
    int port = listen(0);
    server.close();
    assertEquals(2, run("127.0.0.1", "" + port).exitValue());
    assertEquals(3, run("127.0.0.1", "twothousand").exitValue());
    Process unknownHost = run("no-such-host.invalid");
    assertEquals(1, unknownHost.exitValue());
    assertTrue(new String(unknownHost.getErrorStream().readAllBytes())
        .contains("UnknownHostException"));
  }
}
