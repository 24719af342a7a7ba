// Example for the README: does an applet host's part for jpl.eda.gui.ManagerApplet and shows it in a frame.
// Run (needs a display): java -cp "target/classes:target/lib/*" doc/ShowManagerApplet.java
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jpl.eda.gui.ManagerApplet;

public class ShowManagerApplet {
  public static void main(String[] argv) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      ManagerApplet applet = new ManagerApplet();
      applet.init();
      applet.start();
      JFrame frame = new JFrame("Server Manager");
      frame.getContentPane().add(applet);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setSize(800, 600);
      frame.setVisible(true);
    });
  }
}
