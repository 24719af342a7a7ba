/*
 * Declares the server manager's remote file operations, each of which may throw ServerException:
 * listing roots and directories, reading attributes and contents, and creating, appending,
 * renaming, deleting and making files and directories.
 */
package jpl.eda.console;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Operations on the server manager's file system.  Names of files are
 * path names on the server's host.
 */
public interface FileMgr {
    public String getSeparator() throws ServerException;
    public Hashtable getSystemProperties() throws ServerException;
    /**
     * Paths of the host's file system roots.
     */
    public Vector getRoots() throws ServerException;
    /**
     * list gives every entry, while listFiles and listDirectories give only one kind.
     */
    public Vector list(String dirname) throws ServerException;
    public Vector listFiles(String dirname) throws ServerException;
    public Vector listDirectories(String dirname) throws ServerException;
    public Hashtable getProperties(String filename) throws ServerException;
    public boolean setReadOnly(String filename) throws ServerException;
    public boolean setLastModified(String filename, Date time) throws ServerException;
    public boolean delete(String filename) throws ServerException;
    public boolean rename(String oldName, String newName) throws ServerException;
    /**
     * create writes the given range of data as a new content, and append adds it to the end.
     */
    public int create(String filename, byte[] data, int offset, int length) throws ServerException;
    public int append(String filename, byte[] data, int offset, int length) throws ServerException;
    public byte[] get(String filename) throws ServerException;
    /**
     * Reads up to length bytes starting at offset.
     */
    public byte[] get(String filename, int offset, int length) throws ServerException;
    public boolean mkdir(String dirname) throws ServerException;
}
