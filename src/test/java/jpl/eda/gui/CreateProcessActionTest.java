/*
 * Takes, for each process type, the defaults that CreateProcessAction fills in. It checks that
 * console.Utility reads back the same type and a reset time from them. Where a console factory
 * class named after the type exists, it calls that factory's createProcess by reflection with
 * those defaults. At least three types must reach a factory.
 */
package jpl.eda.gui;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Map;

import junit.framework.TestCase;

/**
 * The defaults of a new process satisfy console.Utility and the console factory of each type.
 */
public class CreateProcessActionTest extends TestCase {
    public CreateProcessActionTest(String name) {
        super(name);
    }

    public void testDefaultsAccepted() throws Exception {
        ProcessType[] types = ProcessType.getProcessTypes();
        int checked = 0;
        for (int i = 0; i < types.length; i++) {
            String type = types[i].getID();
            Hashtable params = CreateProcessAction.getDefaults(type, "p" + i);
            assertEquals(type, jpl.eda.console.Utility.getType(params));
            // Called only to show that it does not throw on the defaults.
            jpl.eda.console.Utility.getResetTime(params);
            Class factory;
            try {
                // Types without a factory class are skipped and do not count toward the total.
                factory = Class.forName("jpl.eda.console." + type + "Factory");
            } catch (ClassNotFoundException notBuiltYet) {
                continue;
            }
            // The parameter list must match createProcess exactly: a String, a boolean, four ints
            // and a Map.
            Method create = factory.getDeclaredMethod("createProcess", new Class[] {
                String.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
                Map.class });
            // setAccessible lets the test call the method and constructor even when they are not
            // public.
            create.setAccessible(true);
            java.lang.reflect.Constructor ctor = factory.getDeclaredConstructor(new Class[0]);
            ctor.setAccessible(true);
            Object process = create.invoke(ctor.newInstance(new Object[0]), new Object[] {
                "p" + i, Boolean.FALSE, new Integer(3), new Integer(0), new Integer(0),
                new Integer(0), params });
            assertEquals("p" + i, ((jpl.eda.console.Process) process).getName());
            checked++;
        }
        // Keeps the loop from passing when most types were skipped.
        assertTrue(checked >= 3);
    }
}
