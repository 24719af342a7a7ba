<%@ page contentType="text/html; charset=UTF-8" import="java.util.Iterator, jpl.eda.archive.ui.*" %>
<%-- Target of UploadProductServlet's redirect (action=confirm|fail, datasetId) and the upload form it reads. --%>
<html>
<head><title>Register a product</title></head>
<body>
<h1>Register a product</h1>
<% String action = request.getParameter("action"); %>
<% if ("confirm".equals(action)) { %>
<p id="result">The product was archived (confirmed).</p>
<% } else if ("fail".equals(action)) { %>
<p id="result">The product could not be archived (failed).</p>
<% } %>
<% ArchiveModel model = ArchiveModel.getInstance();
   String datasetId = request.getParameter("datasetId");
   Dataset chosen = datasetId == null ? null : model.getDataset(Integer.parseInt(datasetId)); %>
<form method="post" action="uploadProduct" enctype="multipart/form-data">
<p>Dataset: <select name="datasetId">
<% for (Iterator i = model.getDatasetList().iterator(); i.hasNext();) { Dataset d = (Dataset) i.next(); %>
<option value="<%= d.getDatasetId() %>"<%= String.valueOf(d.getDatasetId()).equals(datasetId) ? " selected" : "" %>><%= d.getDatasetName() %></option>
<% } %>
</select></p>
<p>Product name: <input type="text" name="product_name"></p>
<%-- The chosen dataset's elements, or all of them --%>
<% for (Iterator i = (chosen != null ? chosen.getElementList() : model.getElementList()).iterator(); i.hasNext();) { Element e = (Element) i.next(); %>
<p><%= e.getElementName() %>: <input type="text" name="<%= e.getElementId() %>"></p>
<% } %>
<p>File: <input type="file" name="file"></p>
<p>or remote file (path): <input type="text" name="remote_file"></p>
<p><input type="submit" value="Upload"></p>
</form>
</body>
</html>
