import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat server, which is a separate program and not part of this project.
 * It speaks the client's protocol, one text line per message, and sends every line that any
 * client sends to every connected client, the sender included.
 * Started with {@code java stubs/ChatServer.java [port]}; the port is 2000 when none is given.
 */
public class ChatServer {
  /** Writers of the clients connected now; a list that may change while a line is sent out. */
  private static final List<PrintWriter> clients = new CopyOnWriteArrayList<>();

  /**
   * Listens on the port and serves each client that connects on a thread of its own.
   * @param arguments The optional first argument is the port.
   * @throws IOException If the port cannot be listened on.
   */
  public static void main(String[] arguments) throws IOException {
    int port = arguments.length > 0 ? Integer.parseInt(arguments[0]) : 2000;
    try (ServerSocket server = new ServerSocket(port)) {
      System.out.println("chat server stand-in listening on port " + port);
      while (true) {
        Socket socket = server.accept();
        new Thread(() -> serve(socket)).start();
      }
    }
  }

  /**
   * Reads the lines of one client and sends each to every client, until its connection ends.
   * @param socket The client's connection.
   */
  private static void serve(Socket socket) {
    PrintWriter writer = null;
    try (socket) {
      writer = new PrintWriter(socket.getOutputStream(), true);
      clients.add(writer);
      BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
      for (String line; (line = reader.readLine()) != null;) {
        // println holds the writer's lock, so lines from two readers never mix on one client.
        for (PrintWriter client : clients) {
          client.println(line);
        }
      }
    } catch (IOException e) {
      // A broken connection ends this client alone; the others go on.
    } finally {
      clients.remove(writer);
    }
  }
}
