package ip1.u3.a;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/** 
 * Main class for the chat client.
 *
 * @see ChatClientGUI
 */
public class ChatClient {
  private ChatClientGUI gui;
  private InetAddress address;
  private int port;
  private Socket socket;
  private OutputStream outputStream;
  private InputStream inputStream;
  private Input input;

  /**
   * Set when {@link #exit()} begins, so that {@link Input} takes the failed read caused by the
   * socket's close for the end of the client, not for a read error.
   */
  volatile boolean exiting;

  /**
   * Runs a chat client with default settings.
   * @see #ChatClient(String, int)
   */
  public ChatClient() {
    this("127.0.0.1", 2000);
  }

  /**
   * Runs a chat client, connected to the chat server at the given host address.
   * @param hostName The hostname for the host to connect to.
   * @see #ChatClient(String, int)
   */
  public ChatClient(String hostName) {
    this(hostName, 2000);
  }
  
  /**
   * Runs a chat client, connected to the chat server at the given host address and
   * port.
   * @param hostName The hostname for the host to connect to.
   * @param port The port number to connect to on the given host. 
   */
  public ChatClient(String hostName, int port) {
    try {
      address = InetAddress.getByName(hostName);
      this.port = port;
      // The socket is opened before the window is built, so an unreachable server ends the program
      // with exit code 2 before any window appears.
      socket = new Socket(address, port);
      gui = new ChatClientGUI(this);
      gui.updateTitle(hostName, port);
      gui.show();
      outputStream = socket.getOutputStream();
      inputStream = socket.getInputStream();
      // The reader starts last, after gui is set, so every line it hands to appendMessage finds a
      // window to show it in.
      input = new Input(this, inputStream);
    } catch (UnknownHostException e) {
      System.err.println(e.toString());
      // Exit codes: 1 unknown host, 2 other I/O failure, 3 non-numeric port, 4 failed close, 5
      // failed read in Input.
      System.exit(1);
    } catch (IOException e) {
      System.err.println(e.toString());
      System.exit(2);
    }
  }

  /**
   * Cleans up properly and then terminates the current VM. 
   * This method is called from the {@link ChatClientGUI}.
   * @see ChatClientGUI#exitForm(java.awt.event.WindowEvent)
   */
  public void exit() {
    exiting = true;
    try {
      // If any close throws, the remaining ones are skipped and the VM exits with code 4.
      outputStream.close();
      inputStream.close();
      socket.close();
    } catch (IOException e) {
      System.out.println(e);
      System.exit(4);
    }
    System.exit(0);
  }
  
  /** 
   * Sends the input given by user to the server.
   * @param message A message to send.
   * @see Output#run()
   */
  public void sendMessage(String message) {
    // Each message goes to Output's sending thread, so the calling Swing thread never waits on the
    // network write.
    new Output(outputStream, message);
  }
  
  /**
   * Appends a received message to the GUI text area.
   * @param message A message to display.
   * @see ChatClientGUI#appendMessage(String)
   * @see ChatClientGUI#messages
   */
  public void appendMessage(String message) {
    gui.appendMessage(message);
  }

  /**
   * Starts a graphical chat client.
   * 
   * @param arguments command line arguments: the optional first 
   * argument is the host, the optional second argument is the port.  
   */
  public static void main(String[] arguments) {
    try {
      if (arguments.length == 0) {
        new ChatClient();
      } else if (arguments.length == 1) {
        new ChatClient(arguments[0]);
      } else {
        // Arguments after the second are ignored.
        new ChatClient(arguments[0], Integer.parseInt(arguments[1]));
      }
    } catch (NumberFormatException e) {
      System.out.println(e);
      System.exit(3);
    }
  }
}
