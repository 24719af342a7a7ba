/*
 * Starts the console server manager in this VM on a free port and waits until it accepts
 * connections. It connects as the admin user, then adds a new user through the admin's user
 * manager and connects as that user. It checks the module nodes each connection gets and that a
 * wrong password is refused. A second test drives the PropertiesPanel remove action on one of two
 * rows that share a key.
 */
package jpl.eda.gui;

import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.Hashtable;
import java.util.Vector;

import jpl.eda.console.ServerMgrTestCase;

/**
 * Connects the client to a console server manager running in this VM and checks that the
 * connection gets one module node per permission of the user.
 */
public class ConnectionImplTest extends ServerMgrTestCase {
    public ConnectionImplTest(String name) {
        super(name);
    }

    public void testConnect() throws Exception {
        ServerSocket s = new ServerSocket(0);
        // Port 0 picks a free port; the socket is closed so the server manager can take it.
        final String port = String.valueOf(s.getLocalPort());
        s.close();
        Thread server = new Thread() {
            public void run() {
                try {
                    jpl.eda.console.ServerMgr.main(new String[] { "-port", port });
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
            }
        };
        // A daemon thread does not keep the VM alive after the tests end.
        server.setDaemon(true);
        server.start();
        // Tries to connect up to 100 times, 100 ms apart (about 10 seconds), until the manager is
        // listening.
        for (int i = 0; i < 100; i++) {
            try {
                new Socket("localhost", Integer.parseInt(port)).close();
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(100);
            }
        }

        URL url = new URL("http://localhost:" + port + "/");
        ManagerImpl manager = new ManagerImpl();
        manager.getContent();
        DirectConnection admin = new DirectConnection(manager, url, "admin", "maui", null);
        admin.connect();
        assertEquals(7, admin.getTreeNode().getChildCount());    // one per permission, ant too
        Hashtable user = new Hashtable();
        user.put("name", "ops");
        user.put("password", "pw");
        Vector perms = new Vector();
        perms.add("port");
        perms.add("log");
        user.put("permissions", perms);
        // The new user gets only the port and log permissions, so its connection should show two
        // modules.
        admin.getUserMgr().addUser(user);

        DirectConnection ops = new DirectConnection(manager, url, "ops", "pw", null);
        ops.connect();
        assertEquals(2, ops.getTreeNode().getChildCount());
        Object first = ((javax.swing.tree.DefaultMutableTreeNode) ops.getTreeNode().getChildAt(0))
            .getUserObject();
        Object second = ((javax.swing.tree.DefaultMutableTreeNode) ops.getTreeNode().getChildAt(1))
            .getUserObject();
        // The log module comes before the port module, although port was added to the permissions
        // first.
        assertTrue(first instanceof LogModule);
        assertTrue(second instanceof PortModule);

        try {
            // The wrong password must be refused at connect time with ManagerException.
            new DirectConnection(manager, url, "ops", "wrong", null).connect();
            fail("a wrong password connected");
        } catch (ManagerException expected) {
        }
    }

    /** Removing the selected one of two rows with equal keys removes that row, not the first. */
    public void testRemoveSelectedOfTwoEqualKeys() {
        PropertiesPanel panel = new PropertiesPanel("p");
        panel.entries.add(new PropertiesPanel.Entry("k", "first"));
        panel.entries.add(new PropertiesPanel.Entry("k", "second"));
        // The table sits in the scroll pane that is the panel's first child; the remove button is
        // the second child of the panel's second child.
        javax.swing.JTable table = (javax.swing.JTable)
            ((javax.swing.JScrollPane) panel.getComponent(0)).getViewport().getView();
        // Selects row 1, the entry whose value is second.
        table.changeSelection(1, 1, false, false);
        javax.swing.JButton remove = (javax.swing.JButton)
            ((javax.swing.JPanel) panel.getComponent(1)).getComponent(1);
        remove.getAction().actionPerformed(null);
        assertEquals(1, panel.entries.size());
        // The remaining entry is first, so the selected row was removed rather than the first row
        // with key k.
        assertEquals("first", ((PropertiesPanel.Entry) panel.entries.get(0)).getValue());
    }
}
