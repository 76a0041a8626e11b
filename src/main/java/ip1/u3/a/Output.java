package ip1.u3.a;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * Sends output to server.
 * 
 * This object is used by the {@link ChatClient} to send the user input to the
 * server in a separate thread.
 *
 */
public class Output implements Runnable {
  /** The one thread that writes every message, so they reach the server whole and in order. */
  private static final ExecutorService sender = Executors.newSingleThreadExecutor();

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
    // The message is handed to the sender inside the constructor, so the caller never waits for the
    // write.
    sender.execute(this);
  }
  
  /**
   * Prints the message on the output source, in this case, the server.
   */
  public void run() {
    // Autoflush pushes each line out at once. The writer is never closed, since closing it would
    // also close the shared socket stream.
    PrintWriter writer = new PrintWriter(output, true);
    writer.println(message);
    // PrintWriter keeps a failed write to itself, so its error flag is asked and the loss reported.
    if (writer.checkError()) {
      System.out.println("Not sent: " + message);
    }
  }
}
