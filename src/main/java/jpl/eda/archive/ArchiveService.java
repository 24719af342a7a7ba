/*
 * Declares the calls one archive session offers over any transport: adding, deleting and getting
 * products by dataset, product name and version, moving file data by item index, and querying
 * profiles. Every call except getEnd and rollback may throw ArchiveException.
 */
package jpl.eda.archive;

import java.util.List;

import jpl.eda.xmlquery.XMLQuery;

/**
 * The operations of one archive session, whatever the transport (XML-RPC, RMI, CORBA).
 */
public interface ArchiveService {
    void addBegin(String dataset, String product, List productItems, String metadata) throws ArchiveException;
    void addEnd() throws ArchiveException;
    void delete(String dataset, String product, int version) throws ArchiveException;
    List getBegin(String dataset, String product, int version) throws ArchiveException;
    void getEnd();
    void openFile(int index, String mode) throws ArchiveException;
    byte[] readFile() throws ArchiveException;
    void writeFile(byte[] buf, int offset, int len) throws ArchiveException;
    void closeFile() throws ArchiveException;
    void rollback();
    void queue() throws ArchiveException;
    String ping() throws ArchiveException;
    List getProfiles(XMLQuery query) throws ArchiveException;
}
