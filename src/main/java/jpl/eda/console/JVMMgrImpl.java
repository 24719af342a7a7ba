/*
 * Exposes the server-wide JVM launch settings (system properties, start and max heap, java
 * executable, JVM options, VM type, class path and extension path) as getters and setters over one
 * ServerConfig taken at construction. Each setter changes config, then calls config.save(), then
 * returns 0, so failures surface only as exceptions. Paths travel to callers as Vectors of Strings
 * and into config as Lists of File, converted by the two private helpers. getClassDef is separate
 * and captures the text javap prints for a class.
 */
package jpl.eda.console;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import sun.tools.javap.JavaP;

/**
 * An implementation of the JVM manager interface.
 */
public class JVMMgrImpl implements JVMMgr { 

    /**
     * Declares IOException because the config field initializer runs as part of this constructor
     * and calls ServerConfig.getServerConfig().
     */
    public JVMMgrImpl() throws IOException {
    }

    public Hashtable getProperties() {
	return config.getProperties();
    }

    public int setProperty(String key, String value) throws ServerException {
	config.getProperties().setProperty(key,value);
	config.save();
	return 0;
    }

    public String getProperty(String key) throws ServerException {
	String value = (String)config.getProperties().getProperty(key);
	if (value != null) {
	    return value;
	}
	// A missing key never yields null; callers get NoSuchPropertyException instead.
	throw new NoSuchPropertyException(key);
    }

    public int unsetProperty(String key) throws ServerException {
	config.getProperties().remove(key);
	config.save();
	return 0;
    }

    public int getMaxHeap() {
	return config.getMaxHeap();
    }

    public int setMaxHeap(int heap) throws ServerException {
	int startHeap = config.getStartHeap();
	// Checked against the stored start heap: with start 2, setMaxHeap(1) throws and leaves config
	// unchanged.
	if (heap >= startHeap) {
	    config.setMaxHeap(heap);
	    config.save();
	    return 0;
	}
	throw new IllegalArgumentException("Max heap " + heap + 
					   " must be >= start heap " + 
					   startHeap);
    }

    public int getStartHeap() {
	return config.getStartHeap();
    }

    public int setStartHeap(int heap) throws ServerException {
	int maxHeap = config.getMaxHeap();
	if (heap <= maxHeap) {
	    config.setStartHeap(heap);
	    config.save();
	    return 0;
	}
	throw new IllegalArgumentException("Start heap " + heap + 
					   " must be <= max heap " + 
					   maxHeap);
    }

    /**
     * Checks the two new values only against each other, so both can move past the old bounds at
     * once: from start 4096 and max 32768, setHeaps(40000, 50000) succeeds where
     * setStartHeap(40000) alone would throw.
     */
    public int setHeaps(int start, int max) throws ServerException {
	if (start <= max) {
	    config.setStartHeap(start);
	    config.setMaxHeap(max);
	    config.save();
	    return 0;
	}
	throw new IllegalArgumentException("Start heap " + start + 
					   " must be <= max heap " + 
					   max);
    }

    public String getJVM() {
	return config.getJVM().toString();
    }

    public int setJVM(String jvm) throws ServerException {
	config.setJVM(new File(jvm));
	config.save();
	return 0;
    }

    public Vector getJVMOptions() {
	return new Vector(Arrays.asList(config.getJVMOptions()));
    }

    public int setJVMOptions(Vector options) throws ServerException {
	// The empty array only fixes the element type; a non-String element throws
	// ArrayStoreException.
	config.setJVMOptions((String[])options.toArray(EMPTY_STRING_ARRAY));
	config.save();
	return 0;
    }

    public String getVMType() {
	return config.getVMType();
    }

    public int setVMType(String type) throws ServerException {
	config.setVMType(type);
	config.save();
	return 0;
    }

    public Vector getClasspath() {
	return toStringVector(config.getClasspath());
    }

    public int setClasspath(Vector path) throws ServerException {
	setFileList(path, config.getClasspath());
	config.save();
	return 0;
    }

    public Vector getExtpath() {
	return toStringVector(config.getExtpath());
    }

    public int setExtpath(Vector path) throws ServerException {
	setFileList(path, config.getExtpath());
	config.save();
	return 0;
    }

    public String getClassDef(String name) {
	// System.out is shared by the whole JVM, so the class lock keeps two calls from swapping each
	// other's capture stream; the finally restores the original stream even if javap throws.
	synchronized (JVMMgrImpl.class) {
	    PrintStream originalOut = System.out;
	    ByteArrayOutputStream out = new ByteArrayOutputStream();
	    PrintStream newOut = new PrintStream(out);
	    System.setOut(newOut);
	    try {
		String args[] = new String[1];
		args[0] = name;
		JavaP.main(args);
	    } finally {
		newOut.close();
		System.setOut(originalOut);
	    }
	    return out.toString();
	}
    }

    private static Vector toStringVector(List list) {
	Vector rc = new Vector(list.size());
	for (Iterator i = list.iterator(); i.hasNext(); ) {
	    rc.add(i.next().toString());
	}
	return rc;
    }

    /**
     * Clears the given list first, so a non-String element throws ClassCastException with the list
     * already emptied and partly refilled.
     */
    private static void setFileList(Vector vector, List list) {
	list.clear();
	for (Iterator i = vector.iterator(); i.hasNext(); ) {
	    list.add(new File((String)i.next()));
	}
    }

    private ServerConfig config = ServerConfig.getServerConfig();

    private static final String[] EMPTY_STRING_ARRAY = new String[0];
}
