-- Archive rows of the schema registry (run after archive-schema.sql, in the same database):
-- dataset "schema" (product table schema_registry, repository /tmp/eda-schemas) whose
-- elements are schemaId and the Dublin Core keys a schema file's <metadata> holds.
INSERT INTO dataset_policy (dataset_id, dataset_name, product_metadata_table, repository, description)
  VALUES (nextval('dataset_id_seq'), 'schema', 'schema_registry', '/tmp/eda-schemas', 'Schema registry');
INSERT INTO element_policy (element_id, element_name, data_type, length, scale, product_metadata_column, description)
  SELECT nextval('element_id_seq'), n, 'STRING', CASE WHEN n IN ('DC.Description', 'DC.Rights') THEN 1000 ELSE 255 END,
         NULL, lower(replace(n, '.', '_')), 'Schema registry: ' || n
  FROM unnest(ARRAY['schemaId', 'DC.Identifier', 'DC.Title', 'DC.Format', 'DC.Description', 'DC.Creator',
    'DC.Subject', 'DC.Publisher', 'DC.Contributor', 'DC.Date', 'DC.Type', 'DC.Source', 'DC.Language',
    'DC.Relation', 'DC.Coverage', 'DC.Rights']) AS n;
INSERT INTO dataset_element_relation (dataset_id, element_id, mandatory_flag, index_flag)
  SELECT d.dataset_id, e.element_id, CASE WHEN e.element_name IN ('DC.Identifier', 'DC.Title') THEN 'Y' ELSE 'N' END,
         CASE WHEN e.element_name = 'DC.Title' THEN 'Y' ELSE 'N' END
  FROM dataset_policy d, element_policy e
  WHERE d.dataset_name = 'schema' AND e.description LIKE 'Schema registry: %';
