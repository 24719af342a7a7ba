/*
 * Carries out FileMgr directly on the local file system through java.io.File, RandomAccessFile and
 * FileOutputStream. Most operations first pass the name through existing, which throws
 * ServerException for a missing file, while delete and mkdir just return File's boolean result.
 * The three listing methods share one private list that filters entries by kind and returns sorted
 * names. Reads and writes wrap any IOException in ServerException.
 */
package jpl.eda.console;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A file manager on the server's own file system (java.io.File).  Listings
 * give names, not paths, sorted.
 */
public class FileMgrImpl implements FileMgr {

    public FileMgrImpl() {
    }

    public String getSeparator() {
        return File.separator;
    }

    public Hashtable getSystemProperties() {
        // Builds a new table from the system properties, so later changes to it do not touch the
        // VM's own properties.
        return new Hashtable(System.getProperties());
    }

    public Vector getRoots() {
        Vector rc = new Vector();
        File[] roots = File.listRoots();
        for (int i = 0; i < roots.length; i++) rc.add(roots[i].getPath());
        return rc;
    }

    public Vector list(String dirname) throws ServerException {
        return list(dirname, true, true);
    }

    public Vector listFiles(String dirname) throws ServerException {
        return list(dirname, true, false);
    }

    public Vector listDirectories(String dirname) throws ServerException {
        return list(dirname, false, true);
    }

    /**
     * Keys: name, path, length (Integer), lastModified (Date), isDirectory,
     * canRead, canWrite, isHidden (Booleans).
     */
    public Hashtable getProperties(String filename) throws ServerException {
        File file = existing(filename);
        Hashtable props = new Hashtable();
        props.put("name", file.getName());
        props.put("path", file.getPath());
        props.put("length", new Integer((int) file.length()));
        props.put("lastModified", new Date(file.lastModified()));
        props.put("isDirectory", Boolean.valueOf(file.isDirectory()));
        props.put("canRead", Boolean.valueOf(file.canRead()));
        props.put("canWrite", Boolean.valueOf(file.canWrite()));
        props.put("isHidden", Boolean.valueOf(file.isHidden()));
        return props;
    }

    public boolean setReadOnly(String filename) throws ServerException {
        return existing(filename).setReadOnly();
    }

    public boolean setLastModified(String filename, Date time) throws ServerException {
        return existing(filename).setLastModified(time.getTime());
    }

    /**
     * Unlike most methods, delete does not check existence first; a missing file simply gives
     * false.
     */
    public boolean delete(String filename) {
        return new File(filename).delete();
    }

    public boolean rename(String oldName, String newName) throws ServerException {
        return existing(oldName).renameTo(new File(newName));
    }

    public int create(String filename, byte[] data, int offset, int length) throws ServerException {
        return write(filename, data, offset, length, false);
    }

    public int append(String filename, byte[] data, int offset, int length) throws ServerException {
        return write(filename, data, offset, length, true);
    }

    public byte[] get(String filename) throws ServerException {
        long length = existing(filename).length();
        // A length beyond Integer.MAX_VALUE cannot fit in one byte array, so the whole-file read
        // refuses it instead of letting the cast below shrink the length.
        if (length > Integer.MAX_VALUE) throw new ServerException("\"" + filename + "\" is too large to read whole");
        return get(filename, 0, (int) length);
    }

    /**
     * Reads at most <var>length</var> bytes from <var>offset</var>; fewer at
     * the end of the file.
     */
    public byte[] get(String filename, int offset, int length) throws ServerException {
        try {
            RandomAccessFile in = new RandomAccessFile(existing(filename), "r");
            try {
                // Clamps the count to what lies after offset: with a 100-byte file, offset 90 and
                // length 20 read 10 bytes, and an offset at or past the end gives an empty array.
                int n = (int) Math.max(0, Math.min(length, in.length() - offset));
                byte[] buf = new byte[n];
                in.seek(offset);
                in.readFully(buf);
                return buf;
            } finally {
                // The file is closed whether the read succeeds or throws.
                in.close();
            }
        } catch (IOException ex) {
            throw new ServerException(ex);
        }
    }

    public boolean mkdir(String dirname) {
        return new File(dirname).mkdir();
    }

    /**
     * files keeps non-directory entries and dirs keeps directories; list, listFiles and
     * listDirectories pass true for the kinds they want.
     */
    private static Vector list(String dirname, boolean files, boolean dirs) throws ServerException {
        File[] entries = existing(dirname).listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, which is
        // reported here instead of being taken as empty.
        if (entries == null) throw new ServerException("\"" + dirname + "\" is not a readable directory");
        Vector rc = new Vector();
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].isDirectory() ? dirs : files) rc.add(entries[i].getName());
        }
        String[] names = (String[]) rc.toArray(new String[0]);
        // Names sort in String's natural order, so uppercase letters come before lowercase ones.
        Arrays.sort(names);
        return new Vector(Arrays.asList(names));
    }

    private static File existing(String filename) throws ServerException {
        File file = new File(filename);
        // Callers get a message naming the file rather than a bare false result.
        if (!file.exists()) throw new ServerException("No such file \"" + filename + "\"");
        return file;
    }

    private static int write(String filename, byte[] data, int offset, int length, boolean append)
        throws ServerException {
        try {
            // With append false the file is created or truncated; with true the data goes after
            // its current end.
            FileOutputStream out = new FileOutputStream(filename, append);
            try {
                out.write(data, offset, length);
            } finally {
                out.close();
            }
            // Success always returns 0; failures surface only as ServerException.
            return 0;
        } catch (IOException ex) {
            throw new ServerException(ex);
        }
    }
}
