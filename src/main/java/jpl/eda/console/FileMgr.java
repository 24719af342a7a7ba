package jpl.eda.console;

import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Access to the file system of the machine running the server manager. Paths are the server's;
 * listing methods return names.
 */
public interface FileMgr {

	public String getSeparator() throws ServerException;

	public Hashtable getSystemProperties() throws ServerException;

	public Vector getRoots() throws ServerException;

	public Vector list(String dirname) throws ServerException;

	public Vector listFiles(String dirname) throws ServerException;

	public Vector listDirectories(String dirname) throws ServerException;

	/**
	 * Properties of the file; "length" maps to an Integer.
	 */
	public Hashtable getProperties(String filename) throws ServerException;

	public boolean setReadOnly(String filename) throws ServerException;

	public boolean setLastModified(String filename, Date time) throws ServerException;

	public boolean delete(String filename) throws ServerException;

	public boolean rename(String filename, String newname) throws ServerException;

	public int create(String filename, byte[] data, int offset, int length) throws ServerException;

	public int append(String filename, byte[] data, int offset, int length) throws ServerException;

	public byte[] get(String filename) throws ServerException;

	public byte[] get(String filename, int offset, int length) throws ServerException;

	public boolean mkdir(String dirname) throws ServerException;

}
