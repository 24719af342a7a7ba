<%@ page contentType="text/html; charset=UTF-8" import="jpl.eda.util.XML" %>
<%-- Form of schema.ManagerServlet (session SchemaBean "schema"): upload a schema file, which fills
     the Dublin Core fields from its header, then add it. The registry's name travels in the query string. --%>
<jsp:useBean id="schema" scope="session" class="jpl.eda.metadata.registry.schema.SchemaBean"/>
<% String object = request.getParameter("object");
   String action = request.getContextPath() + "/metadata/schema/manager?object=" + java.net.URLEncoder.encode(String.valueOf(object), "UTF-8");
   String[][] dc = { {"DC.Identifier", schema.getDcIdentifier()}, {"DC.Title", schema.getDcTitle()},
     {"DC.Format", schema.getDcFormat()}, {"DC.Description", schema.getDcDescription()},
     {"DC.Creator", schema.getDcCreator()}, {"DC.Subject", schema.getDcSubject()},
     {"DC.Publisher", schema.getDcPublisher()}, {"DC.Contributor", schema.getDcContributor()},
     {"DC.Date", schema.getDcDate()}, {"DC.Type", schema.getDcType()}, {"DC.Source", schema.getDcSource()},
     {"DC.Language", schema.getDcLanguage()}, {"DC.Relation", schema.getDcRelation()},
     {"DC.Coverage", schema.getDcCoverage()}, {"DC.Rights", schema.getDcRights()} }; %>
<html>
<head><title>Register a schema</title></head>
<body>
<h1>Register a schema</h1>
<form method="post" action="<%= action %>" enctype="multipart/form-data">
<input type="hidden" name="object" value="<%= XML.escape(String.valueOf(object)) %>">
<p>Schema file (text/xml): <input type="file" name="schemaFile"> <input type="submit" name="upload" value="Upload"></p>
</form>
<form method="post" action="<%= action %>" enctype="multipart/form-data">
<input type="hidden" name="object" value="<%= XML.escape(String.valueOf(object)) %>">
<input type="hidden" name="schemaFilename" value="<%= XML.escape(schema.getSchemaFilename()) %>">
<p>File: <%= XML.escape(schema.getSchemaFilename()) %></p>
<table>
<% for (int i = 0; i < dc.length; i++) { %>
<tr><td><%= dc[i][0] %></td><td><input type="text" size="60" name="<%= dc[i][0] %>" value="<%= XML.escape(String.valueOf(dc[i][1])) %>"></td></tr>
<% } %>
</table>
<p><input type="submit" name="add" value="Add"></p>
</form>
</body>
</html>
