package jpl.eda.console;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import junit.framework.Assert;

import org.apache.xmlrpc.XmlRpcClient;
import org.apache.xmlrpc.XmlRpcException;

/***
 *	PortMgrTest verifies the operation of the PortMgr.
 *
 **/

public class PortMgrTest extends ServerMgrTestCase {
    /***
     *	The port number of the initial bound port duing testing.
     */

    private static final int TEST_PORT_1 = 39182;

    /***
     *	The port number of the secondary port duing testing.
     */

    private static final int TEST_PORT_2 = 31928;

    private PortMgrImpl portMgr;

    public PortMgrTest(String name)
    {   super(name);
    }

    public void setUp() throws Exception
    {   super.setUp();
        portMgr = new PortMgrImpl(TEST_PORT_1);
    }

    public void tearDown() throws Exception
    {   //	Remove the ports we created, if not already removed
        try {
            portMgr.removePort(TEST_PORT_2);
            portMgr.removePort(TEST_PORT_1);
        }
        catch (RuntimeException ex) {
            throw ex;
        }
        catch (Exception ignore) {
            //	Ignore exceptions
        }

        super.tearDown();
    }

    /***
     *	Check port addition and removal.
     **/

    public void testPortModification() throws ServerException
    {   Vector ports = portMgr.getPorts();
        Assert.assertNotNull(ports);
        Assert.assertEquals(1, ports.size());
        int portNum1 = ((Integer)ports.get(0)).intValue();
        Assert.assertEquals(TEST_PORT_1, portNum1);

        //	Add a port, and verify its presence.
        portMgr.addPort(TEST_PORT_2);
        ports = portMgr.getPorts();
        Assert.assertNotNull(ports);
        Assert.assertEquals(2, ports.size());
        portNum1 = ((Integer)ports.get(0)).intValue();
        int portNum2 = ((Integer)ports.get(1)).intValue();

        Assert.assertTrue("Missing " + TEST_PORT_1, TEST_PORT_1 == portNum1 ||
                          TEST_PORT_1 == portNum2);
        Assert.assertTrue("Missing " + TEST_PORT_2, TEST_PORT_2 == portNum1 ||
                          TEST_PORT_2 == portNum2);

        //	Now remove the current one, leaving only the second one
        portMgr.removePort(1);
        portMgr.removePort(TEST_PORT_1);
        ports = portMgr.getPorts();
        Assert.assertNotNull(ports);
        Assert.assertEquals(1, ports.size());
        portNum1 = ((Integer)ports.get(0)).intValue();

        Assert.assertEquals(TEST_PORT_2, portNum1);

        //	Now remove TEST_PORT_2, leaving no ports bound
        portMgr.removePort(TEST_PORT_2);
        ports = portMgr.getPorts();
        Assert.assertNotNull(ports);
        Assert.assertEquals(0, ports.size());
    }

    /***
     *	Check connectivity. Demonstrates that client will fail to connect
     *	to unbound port while it will successfully connect when appropriate
     *	ports are bound and the web server is running.
     **/

    public void testConnectivity() throws IOException,
        XmlRpcException, MalformedURLException, ServerException
    {
        //	Create the target object
        final Integer testValue = new Integer(42);
        TestHandler handler = new TestHandler();
        portMgr.addHandler("test", handler);

        //	Create a client and set its value to testValue
        XmlRpcClient client1 =
            new XmlRpcClient("localhost", TEST_PORT_1);
        client1.setBasicAuthentication("admin", "maui");
        Vector parms = new Vector();
        parms.add(testValue);
        client1.execute("serverMgr.test.setInteger", parms);
        parms.remove(0);
        Integer result = (Integer)client1.execute("serverMgr.test.getInteger", parms);
        Assert.assertEquals(testValue, result);

        //	Now create a second client on the second server and
        //	check its value
        portMgr.addPort(TEST_PORT_2);
        XmlRpcClient client2 =
            new XmlRpcClient("localhost", TEST_PORT_2);
        client2.setBasicAuthentication("admin", "maui");
        result = (Integer)client2.execute("serverMgr.test.getInteger", parms);
        Assert.assertEquals(testValue, result);

        //	Now turn off port 1 and ensure that client 1
        //	won't work anymore
        portMgr.removePort(TEST_PORT_1);

        try {
            client1.execute("serverMgr.test.getInteger", parms);
            Assert.fail("Call to closed port succeeded");
        }
        catch (IOException good) {
            //	Do nothing
        }
    }

    /***
     *	Demonstrate round-trip mapping of values. The test
     *	handler has accessors of various types; the test
     *	checks the round-trip value of each against a
     *	corresponding constant.
     **/

    public void testTypeMapping() throws IOException,
        XmlRpcException, MalformedURLException
    {       //	Create the target object
                        final Integer testInteger = new Integer(42);
        final Boolean testBoolean = new Boolean(true);
        final String testString = "He was as tall as a six-foot-three-inch tree";
        final Double testDouble = new Double(4.2);
        final Vector testVector = new Vector();
        testVector.add("aldebaran");
        testVector.add("betelgeuse");
        testVector.add("cassiopeia");
        final Hashtable testTable = new Hashtable();
        testTable.put("alpha", testInteger);
        testTable.put("bravo", testVector);
        final byte[] testData = new byte[3];
        testData[0] = 0x20;
        testData[1] = 0x2e;
        testData[2] = 0x7a;

        TestHandler handler = new TestHandler();
        portMgr.addHandler("test", handler);
        //	Create a client and set its values to test values
        XmlRpcClient client =
            new XmlRpcClient("localhost", TEST_PORT_1);
        client.setBasicAuthentication("admin", "maui");
        Vector parms = new Vector();
        parms.add(testInteger);
        client.execute("serverMgr.test.setInteger", parms);
        parms.set(0, testBoolean);
        client.execute("serverMgr.test.setBoolean", parms);
        parms.set(0, testString);
        client.execute("serverMgr.test.setString", parms);
        parms.set(0, testDouble);
        client.execute("serverMgr.test.setDouble", parms);
        parms.set(0, testTable);
        client.execute("serverMgr.test.setHashtable", parms);
        parms.set(0, testVector);
        client.execute("serverMgr.test.setArray", parms);
        parms.set(0, testData);
        client.execute("serverMgr.test.setData", parms);

        //	Get each value and verify its correspondence to the test value
        parms.remove(0);
        Integer integerResult = (Integer)client.execute
                                    ("serverMgr.test.getInteger", parms);
        Boolean booleanResult = (Boolean)client.execute
                                    ("serverMgr.test.getBoolean", parms);
        String stringResult = (String)client.execute
                                  ("serverMgr.test.getString", parms);
        Double doubleResult = (Double)client.execute
                                  ("serverMgr.test.getDouble", parms);
        Hashtable tableResult = (Hashtable)client.execute
                                    ("serverMgr.test.getHashtable", parms);
        Vector vectorResult = (Vector)client.execute
                                  ("serverMgr.test.getArray", parms);
        byte[] dataResult = (byte[])client.execute
                                ("serverMgr.test.getData", parms);

        //	Now check them all
        Assert.assertEquals(testInteger, integerResult);
        Assert.assertEquals(testBoolean, booleanResult);
        Assert.assertEquals(testString, stringResult);
        Assert.assertEquals(testDouble, doubleResult);
        Assert.assertEquals(testVector, vectorResult);
        Assert.assertEquals(testTable, tableResult);
        Assert.assertTrue(Arrays.equals(testData, dataResult));
    }

    /***
     *	TestHandler is an internal class designed to be
     *	the target of RPC calls.
     **/

    private static class TestHandler {
        private int i;
        private boolean b;
        private String s;
        private double d;
        private Hashtable table;
        private Vector array;
        private byte []data;

        public int getInteger()
        {   return i;
        }

        public boolean getBoolean()
        {   return b;
        }

        public String getString()
        {   return s;
        }

        public double getDouble()
        {   return d;
        }

        public Hashtable getHashtable()
        {   return table;
        }

        public Vector getArray()
        {   return array;
        }

        public byte[] getData()
        {   return data;
        }

        public int setInteger(int i)
        {   this.i = i;
            return 0;
        }

        public int setBoolean(boolean b)
        {   this.b = b;
            return 0;
        }

        public int setString(String s)
        {   this.s = s;
            return 0;
        }

        public int setDouble(double d)
        {   this.d = d;
            return 0;
        }

        public int setHashtable(Hashtable table)
        {   this.table = table;
            return 0;
        }

        public int setArray(Vector array)
        {   this.array = array;
            return 0;
        }

        public int setData(byte[] data)
        {   this.data = data;
            return 0;
        }
    }
}
