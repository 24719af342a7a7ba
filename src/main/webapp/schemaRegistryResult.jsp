<%@ page contentType="text/html; charset=UTF-8" import="jpl.eda.util.XML" %>
<%-- Result of schema.ManagerServlet's add: the session SchemaBean "schema". --%>
<jsp:useBean id="schema" scope="session" class="jpl.eda.metadata.registry.schema.SchemaBean"/>
<html>
<head><title>Schema registry result</title></head>
<body>
<h1>Schema registry result</h1>
<% if (schema.getSchemaFile() != null && "text/xml".equalsIgnoreCase(schema.getDcType())) { %>
<p id="result">Added schema <b><%= XML.escape(schema.getDcTitle()) %></b> (<%= XML.escape(schema.getDcIdentifier()) %>)
from <%= XML.escape(schema.getSchemaFile().getName()) %>.</p>
<% } else { %>
<p id="result">Nothing added: no schema file of type text/xml (type "<%= XML.escape(schema.getDcType()) %>").</p>
<% } %>
</body>
</html>
