<?xml version="1.0" encoding="UTF-8"?>
<!-- Directory results as HTML: one table per person, organization, email type or person type. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" indent="yes"/>
  <xsl:template match="/objects">
    <html><head><title>Directory</title></head><body>
      <p><xsl:value-of select="count(*)"/> found</p>
      <xsl:for-each select="*">
        <h2><xsl:value-of select="name()"/></h2>
        <table border="1">
          <xsl:for-each select="*">
            <tr><th><xsl:value-of select="name()"/></th>
              <td><xsl:for-each select="text()|*"><xsl:if test="position() &gt; 1">, </xsl:if><xsl:value-of select="."/></xsl:for-each></td></tr>
          </xsl:for-each>
        </table>
      </xsl:for-each>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
