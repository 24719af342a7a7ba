/*
 * Handles a multipart form upload that archives one product. Form fields become keyval entries in
 * a CAS metadata XML document, file references are collected into a ProductList, and both are
 * submitted through ArchiveInt under the local archive name. GET and POST both go through doIt. A
 * non-blank remote_file field makes the uploaded files be skipped, so only the remote file is
 * referenced. Uploaded temporary files are then deleted and the browser is redirected to a
 * registration page with a fail or confirm action.
 */
package jpl.eda.archive.ui.servlets;

import com.oreilly.servlet.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jpl.eda.archive.server.ArchiveInt;
import jpl.eda.archive.server.ArchiveIntException;
import jpl.eda.archive.server.ProductList;
import jpl.eda.archive.server.ReferenceException;
import jpl.eda.archive.ui.ArchiveManager;
import jpl.eda.archive.ui.ArchiveModel;
import jpl.eda.io.Log;
import jpl.eda.util.XML;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class UploadProductServlet extends HttpServlet {

  public static final String METADATA_DTD_FPI = "-//JPL//DTD EDM CAS Metadata 1.0//EN";
  public static final String METADATA_DTD_URL = "http://metadata.example/dtd/metadata.dtd";

  public void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    doIt(req, res);
  }
  
  public void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    doIt(req, res);
  }

  private void doIt(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

    // Parses the multipart body, writing uploaded files into the configured temp directory
    // (default /tmp) with a request size limit of 20 * 1024 * 1024 = 20,971,520 bytes.
    MultipartRequest multi = new MultipartRequest(req, ArchiveManager.getInstance().getProperties().getProperty("jpl.eda.archive.servlet.tmp.dir", "/tmp"), 20 * 1024 * 1024);
    ArchiveModel archiveModel = ArchiveModel.getInstance();
    ProductList productList = new ProductList();
    File file = null;

    String name;
    String value;
    boolean remoteFile = false;
    boolean failed = false;
    String archiveName = null;
    String datasetName = null;
    String productName = null;
    // Stays -1 in the redirect when the form sends no datasetId.
    int datasetId = -1;

    // Create metadata document
    DOMImplementation docImpl = XML.EMPTY_DOCUMENT.getImplementation();
    // The document type carries the metadata DTD public and system identifiers, and the document
    // root element is named metadata.
    DocumentType docType = docImpl.createDocumentType("metadata", METADATA_DTD_FPI, METADATA_DTD_URL);
    Document doc = docImpl.createDocument(null, "metadata", docType);
    Element rootElement = doc.getDocumentElement();

    // Process parameters submitted by form
    for (Enumeration params = multi.getParameterNames(); params.hasMoreElements();) {
      name = (String)params.nextElement();
      value = multi.getParameter(name);
      // A datasetId field also looks up the dataset name; a non-numeric value throws
      // NumberFormatException out of doIt.
      if (name.equals("datasetId")) {
        datasetId = Integer.parseInt(value);
        datasetName = archiveModel.getDataset(datasetId).getDatasetName();
      } else if (name.equals("product_name")) {
        productName = value;
      } else if (name.equals("remote_file") && !value.trim().equals("")) {
        try {
          productList.addProductItem("FILE_DATA_REMOTE", "file://" + value, null);
          remoteFile = true;
        } catch (ReferenceException e) {
          failed = true;
          Log.get("Error").println("ArchiveClient.main(): " + e.getMessage());
        }
      // Add element to CAS metadata if not empty
      } else if (!value.trim().equals("")) {
        // Any other non-blank field name must parse as a numeric element id; that element's name
        // becomes the key and the field value becomes the val inside a new keyval under the root.
        Element keyvalElement = doc.createElement("keyval");
        rootElement.appendChild(keyvalElement);
        XML.add(keyvalElement, "key", archiveModel.getElement(Integer.parseInt(name)).getElementName());
        XML.add(keyvalElement, "val", value);
      }
    }

    // Get the name of the local archive
    archiveName = ArchiveManager.getInstance().getArchiveName();

    // Check if a product and dataset was chosen and an archive selected
    if (datasetName == null || productName == null || archiveName == null)
      failed = true;

    // Archiving is attempted only if no remote reference failed and the dataset, product and
    // archive names are all known.
    if (!failed) {
      // Process files submitted by form
      if (!remoteFile)
        for (Enumeration files = multi.getFileNames(); files.hasMoreElements();) {
          name = (String)files.nextElement();
          file = multi.getFile(name);
          if (file != null) {
            try {
              productList.addProductItem("FILE_DATA_LOCAL", "file://" + file.getAbsolutePath(), null);
            } catch (ReferenceException e) {
              failed = true;
              Log.get("Error").println("ArchiveClient.main(): " + e.getMessage());
            }
          }
        }

      // A failed local file reference also stops the archive call.
      if (!failed)
      try {
        ArchiveInt archive = new ArchiveInt(archiveName);
        // The metadata document is serialized to a string and sent together with the collected
        // product items.
        archive.add(datasetName, productName, productList, XML.serialize(doc));
        Log.get("Info").println("ArchiveClient.main(): Product successfully archived.");
      } catch (ArchiveIntException e) {
        failed = true;
        Log.get("Error").println("ArchiveClient.main(): " + e.getMessage());
      }
    }

    // Runs on both the success and the failure paths, so the temp files written by the multipart
    // parser are removed before the redirect.
    for (Enumeration files = multi.getFileNames(); files.hasMoreElements();) {
      file = multi.getFile((String)files.nextElement());
      if (file != null)
        file.delete();
    }

    // The redirect reuses the request's scheme, host and port, e.g.
    // .../registerProduct.jsp?action=confirm&datasetId=7 after a success.
    res.sendRedirect(req.getScheme() + "://" + req.getServerName() + ":" + req.getServerPort() + "/archive/registry/registerProduct.jsp?action=" + (failed ? "fail" : "confirm") + "&datasetId=" + datasetId);
  }
}
