/*
 * Builds one JUnit suite for the console package from fifteen test classes named by string.
 * suite() resolves each name through classForName the first time it is needed and stores the Class
 * in the matching static field, so later calls reuse it. classForName turns a lookup failure into
 * an unchecked error, so suite() can stay free of checked exceptions. Each class becomes a nested
 * TestSuite of its public test methods.
 */
package jpl.eda.console;

import junit.framework.TestSuite;

public class AllTests {

// PUBLIC STATIC METHODS

	public static TestSuite suite() {
		// Child suites run in the order they are added below, so reordering these calls changes
		// the order the tests run in.
		TestSuite suite = new TestSuite();
		// The conditional assigns the cached field only when it is still null. A second suite()
		// call therefore skips the name lookup and reuses the same Class object.
		suite.addTest(new TestSuite(execServerProcessFactoryTestClass == null ? (execServerProcessFactoryTestClass = classForName("jpl.eda.console.ExecServerProcessFactoryTest")) : execServerProcessFactoryTestClass));
		suite.addTest(new TestSuite(execServerProcessTestClass == null ? (execServerProcessTestClass = classForName("jpl.eda.console.ExecServerProcessTest")) : execServerProcessTestClass));
		suite.addTest(new TestSuite(fileMgrTestClass == null ? (fileMgrTestClass = classForName("jpl.eda.console.FileMgrTest")) : fileMgrTestClass));
		suite.addTest(new TestSuite(jVMMgrTestClass == null ? (jVMMgrTestClass = classForName("jpl.eda.console.JVMMgrTest")) : jVMMgrTestClass));
		suite.addTest(new TestSuite(javaProcessFactoryTestClass == null ? (javaProcessFactoryTestClass = classForName("jpl.eda.console.JavaProcessFactoryTest")) : javaProcessFactoryTestClass));
		suite.addTest(new TestSuite(javaProcessTestClass == null ? (javaProcessTestClass = classForName("jpl.eda.console.JavaProcessTest")) : javaProcessTestClass));
		suite.addTest(new TestSuite(logMgrTestClass == null ? (logMgrTestClass = classForName("jpl.eda.console.LogMgrTest")) : logMgrTestClass));
		suite.addTest(new TestSuite(nameServerFactoryTestClass == null ? (nameServerFactoryTestClass = classForName("jpl.eda.console.NameServerFactoryTest")) : nameServerFactoryTestClass));
		suite.addTest(new TestSuite(nativeProcessFactoryTestClass == null ? (nativeProcessFactoryTestClass = classForName("jpl.eda.console.NativeProcessFactoryTest")) : nativeProcessFactoryTestClass));
		suite.addTest(new TestSuite(nativeProcessTestClass == null ? (nativeProcessTestClass = classForName("jpl.eda.console.NativeProcessTest")) : nativeProcessTestClass));
		suite.addTest(new TestSuite(permissionTestClass == null ? (permissionTestClass = classForName("jpl.eda.console.PermissionTest")) : permissionTestClass));
		suite.addTest(new TestSuite(processTestClass == null ? (processTestClass = classForName("jpl.eda.console.ProcessTest")) : processTestClass));
		suite.addTest(new TestSuite(runtimeProcessTestClass == null ? (runtimeProcessTestClass = classForName("jpl.eda.console.RuntimeProcessTest")) : runtimeProcessTestClass));
		suite.addTest(new TestSuite(userTestClass == null ? (userTestClass = classForName("jpl.eda.console.UserTest")) : userTestClass));
		suite.addTest(new TestSuite(webServerFactoryTestClass == null ? (webServerFactoryTestClass = classForName("jpl.eda.console.WebServerFactoryTest")) : webServerFactoryTestClass));
		return suite;
	}

// STATIC METHODS

	static Class classForName(String className) {
		// Class.forName also initializes the class, so a test class whose static setup throws
		// fails here, before any test runs.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException cnfe) {
			// NoClassDefFoundError is unchecked, so one misspelled name aborts building the whole
			// suite rather than failing a single test.
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

// STATIC DATA MEMBERS

	static Class execServerProcessFactoryTestClass;
	/**
	 * Each field stays null until suite() first resolves its name, and is never reset afterward.
	 */
	static Class execServerProcessTestClass;
	static Class fileMgrTestClass;
	static Class jVMMgrTestClass;
	static Class javaProcessFactoryTestClass;
	static Class javaProcessTestClass;
	static Class logMgrTestClass;
	static Class nameServerFactoryTestClass;
	static Class nativeProcessFactoryTestClass;
	static Class nativeProcessTestClass;
	static Class permissionTestClass;
	static Class processTestClass;
	static Class runtimeProcessTestClass;
	static Class userTestClass;
	static Class webServerFactoryTestClass;

}
