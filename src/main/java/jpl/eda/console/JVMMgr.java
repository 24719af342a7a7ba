/*
 * Declares the remote calls that read and change the settings the server manager gives the Java
 * VMs it starts, each able to throw ServerException. Every setter returns int, and values travel
 * only as Hashtable, Vector, String and int.
 */
package jpl.eda.console;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Settings of the Java VMs the server manager starts: system properties,
 * heaps in KB, executable, options, VM type and paths.
 */
public interface JVMMgr {
    /**
     * All properties as one table, while getProperty and setProperty work on a single key.
     */
    public Hashtable getProperties() throws ServerException;
    public int setProperty(String key, String value) throws ServerException;
    public String getProperty(String key) throws ServerException;
    public int unsetProperty(String key) throws ServerException;
    public int getMaxHeap() throws ServerException;
    public int setMaxHeap(int heap) throws ServerException;
    public int getStartHeap() throws ServerException;
    public int setStartHeap(int heap) throws ServerException;
    /**
     * Sets both heap sizes in one call.
     */
    public int setHeaps(int start, int max) throws ServerException;
    public String getJVM() throws ServerException;
    public int setJVM(String jvm) throws ServerException;
    public Vector getJVMOptions() throws ServerException;
    public int setJVMOptions(Vector options) throws ServerException;
    public String getVMType() throws ServerException;
    public int setVMType(String type) throws ServerException;
    public Vector getClasspath() throws ServerException;
    public int setClasspath(Vector path) throws ServerException;
    public Vector getExtpath() throws ServerException;
    public int setExtpath(Vector path) throws ServerException;
    public String getClassDef(String name) throws ServerException;
}
