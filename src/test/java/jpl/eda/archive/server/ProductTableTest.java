/*
 * Creates a dataset row through ArchiveTestDB, builds its product tables, and checks the table
 * names recorded in dataset_policy and the column made for the dataset's element; an unknown
 * dataset name must raise ProductTableException.
 */
package jpl.eda.archive.server;

import java.io.File;

import jpl.eda.archive.ArchiveTestDB;

import junit.framework.TestCase;

/**
 * ProductTable against PostgreSQL (the policy schema loaded in database eda).
 */
public class ProductTableTest extends TestCase {
    public void testCreate() throws Exception {
        String dataset = ArchiveTestDB.createDataset(new File("/tmp"));
        Object id = ArchiveTestDB.value("SELECT dataset_id FROM dataset_policy WHERE dataset_name = ?", dataset);
        new ProductTable(ArchiveTestDB.props(), false, dataset);
        // Table names end in the numeric dataset_id, so dataset 7 would give product_metadata_7
        // and product_reference_7.
        assertEquals("product_metadata_" + id, ArchiveTestDB.value(
            "SELECT product_metadata_table FROM dataset_policy WHERE dataset_name = ?", dataset));
        assertEquals("product_reference_" + id, ArchiveTestDB.value(
            "SELECT product_reference_table FROM dataset_policy WHERE dataset_name = ?", dataset));
        // The element became a column; recreating drops and creates again.
        assertEquals("character varying", ArchiveTestDB.value("SELECT data_type FROM information_schema.columns"
            + " WHERE table_name = ? AND column_name = 'title'", "product_metadata_" + id));
        new ProductTable(ArchiveTestDB.props(), true, dataset);
    }

    public void testUnknownDataset() {
        try {
            // No dataset_policy row has this name, so the constructor must fail rather than create
            // tables.
            new ProductTable(ArchiveTestDB.props(), false, "no such dataset");
            fail("Tables made for an unknown dataset");
        } catch (ProductTableException expected) {
        }
    }
}
