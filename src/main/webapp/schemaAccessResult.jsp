<%@ page contentType="text/html; charset=UTF-8" import="java.util.*, jpl.eda.util.XML" %>
<%-- Result of schema.AccessServlet's get: the schema (session SchemaBean "schema") and its elements. --%>
<jsp:useBean id="schema" scope="session" class="jpl.eda.metadata.registry.schema.SchemaBean"/>
<html>
<head><title>Schema</title></head>
<body>
<h1>Schema</h1>
<% while (schema.hasNextSchema()) { %>
<table border="1">
<% while (schema.hasNextAttribute()) { %>
<tr><th align="left"><%= XML.escape(schema.getAttributeKey()) %></th><td><%= XML.escape(schema.getAttributeValue()) %></td></tr>
<% } %>
</table>
<% } %>
<h2>Elements</h2>
<table border="1">
<tr><th>Identifier</th><th>Name</th><th>Version</th><th>Definition</th><th>Data Type</th></tr>
<% for (Iterator i = schema.getElementList().iterator(); i.hasNext();) { Map m = (Map) i.next(); %>
<tr><td><%= XML.escape(String.valueOf(m.get("Identifier"))) %></td><td><%= XML.escape(String.valueOf(m.get("Name"))) %></td>
<td><%= XML.escape(String.valueOf(m.get("Version"))) %></td><td><%= XML.escape(String.valueOf(m.get("Definition"))) %></td>
<td><%= XML.escape(String.valueOf(m.get("Data Type"))) %></td></tr>
<% } %>
</table>
<h2>Registry file</h2>
<form method="get" action="<%= request.getContextPath() %>/metadata/schema/access">
<input type="hidden" name="object" value="<%= XML.escape(String.valueOf(request.getParameter("object"))) %>">
<p>File name: <input type="text" name="productName"> version: <input type="text" name="productVersion" value="1">
<input type="submit" name="getRegistryFile" value="Download"></p>
</form>
</body>
</html>
