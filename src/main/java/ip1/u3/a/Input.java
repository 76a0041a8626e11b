package ip1.u3.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads input from the server.
 * This class is used by the {@link ChatClient} to read the server's input 
 * through a {@link java.io.BufferedReader}, line by line, and hand each line
 * on to the {@link ChatClient} to display.  
 *
 */
public class Input implements Runnable {
  private BufferedReader input;
  private ChatClient parent;
  
  /**
   * Constructs an Input reading from the given stream and starts it
   * in a daemon thread.
   * @param parent The parent instance that called this object.
   * @param inputStream A stream from which input will be taken.
   */
  public Input(ChatClient parent, InputStream inputStream) {
    this.parent = parent;
    input = new BufferedReader(new InputStreamReader(inputStream));
    Thread thread = new Thread(this);
    // As a daemon, this thread never keeps the VM alive on its own.
    thread.setDaemon(true);
    thread.start();
  }
  
  /**
   * Reads and displays the input from the server.
   */
  public void run() {
    try {
      // readLine returns null once the server closes the connection. The loop then ends quietly,
      // and the window stays open.
      for (String line = null; (line = input.readLine()) != null;) {
        // Called on this reader thread, not on the Swing event thread.
        parent.appendMessage(line);
      }
    } catch (IOException e) {
      // ChatClient.exit closes the socket under this read and ends the VM with 0 itself.
      if (parent.exiting) {
        return;
      }
      System.out.println(e.toString());
      System.exit(5);
    }
  }
}
