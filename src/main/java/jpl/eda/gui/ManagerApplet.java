/*
 * Applet that creates a ManagerImpl on init and installs its content and menu bar.
 */
package jpl.eda.gui;

import java.awt.BorderLayout;

import javax.swing.JApplet;

public class ManagerApplet extends JApplet {
    private ManagerImpl manager;

    public void init() {
        manager = new ManagerImpl();
        getContentPane().add(manager.getContent(), BorderLayout.CENTER);
        setJMenuBar(manager.getMenuBar());
    }
}
