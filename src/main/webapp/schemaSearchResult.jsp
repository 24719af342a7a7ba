<%@ page contentType="text/html; charset=UTF-8" import="jpl.eda.util.XML, java.net.URLEncoder" %>
<%-- Result of schema.SearchServlet: the session SchemaBean "schema"; each schema links to schema.AccessServlet. --%>
<jsp:useBean id="schema" scope="session" class="jpl.eda.metadata.registry.schema.SchemaBean"/>
<html>
<head><title>Schema search result</title></head>
<body>
<h1>Schema search result</h1>
<p><%= schema.getResultList().size() %> schema(s) found.</p>
<% while (schema.hasNextSchema()) { %>
<table border="1">
<% while (schema.hasNextAttribute()) { %>
<tr><th align="left"><%= XML.escape(schema.getAttributeKey()) %></th><td><%= XML.escape(schema.getAttributeValue()) %></td></tr>
<% } %>
</table>
<p><a href="<%= request.getContextPath() %>/metadata/schema/access?get=1&amp;object=<%= URLEncoder.encode(request.getParameter("object"), "UTF-8") %>&amp;title=<%= URLEncoder.encode(schema.getDcTitle(), "UTF-8") %>&amp;identifier=<%= URLEncoder.encode(schema.getDcIdentifier(), "UTF-8") %>">elements</a></p>
<% } %>
</body>
</html>
