<?xml version="1.0" encoding="UTF-8"?>
<!-- Raw directory results: an identity copy of <objects>, with its DOCTYPE. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes" doctype-public="-//JPL//DTD EDA Directory Objects 1.0//EN"
              doctype-system="http://directory.example/dtd/dir.dtd"/>
  <xsl:template match="@*|node()">
    <xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy>
  </xsl:template>
</xsl:stylesheet>
