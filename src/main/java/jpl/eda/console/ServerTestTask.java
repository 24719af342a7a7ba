package jpl.eda.console;

import java.util.TimerTask;

/**
 * A TimerTask concrete implementation to test the operation
 * of a WebServerImpl instance.
 *
 * @see jpl.eda.console.WebServerImpl
 */
class ServerTestTask extends TimerTask {

  /**
   * Creates new instance of `ServerTestTask`.
   */
  ServerTestTask(WebServerImpl server) {
    this.server = server;
  }

  /**
   * The task is cancelled before terminated() so the same failure is reported once. terminated()
   * runs on the timer thread.
   */
  public void run() {
    if (!server.isRunning()) {
      // First cancel us
      cancel();
      // And tell them to restart the server
      server.terminated();
    }
  }

  // PRIVATE

  // The server being tested
  private final WebServerImpl server;

}
