package ip1.u3.a;

import java.io.OutputStream;
import java.io.PrintWriter;

/** 
 * Sends output to server.
 * 
 * This object is used by the {@link ChatClient} to send the user input to the
 * server in a separate thread.
 *
 */
public class Output implements Runnable {
  private String message;
  private OutputStream output;
  
  /**
   * Creates an instance of Output and starts sending the message. 
   * @param outputStream The stream where the output is sent to.
   * @param message The user's message.
   */
  public Output(OutputStream outputStream, String message) {
    output = outputStream;
    this.message = message;
    // The thread starts inside the constructor, so the caller never waits for the write.
    new Thread(this).start();
  }
  
  /**
   * Prints the message on the output source, in this case, the server.
   */
  public void run() {
    // Autoflush pushes each line out at once. The writer is never closed, since closing it would
    // also close the shared socket stream.
    new PrintWriter(output, true).println(message);
  }
}
