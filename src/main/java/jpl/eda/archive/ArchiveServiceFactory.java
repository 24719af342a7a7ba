package jpl.eda.archive;

/**
 * Hands out archive service sessions for one transport.
 */
public interface ArchiveServiceFactory {
    ArchiveService createArchiveService() throws ArchiveException;
}
