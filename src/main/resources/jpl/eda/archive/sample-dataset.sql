-- Sample dataset "sample" for the README's archive example: repository /tmp/eda-archive, three elements.
-- Tasks and rules are the site's own plug-ins; none ships, so the sample relates no task.
INSERT INTO dataset_policy (dataset_id, dataset_name, repository, description)
  VALUES (nextval('dataset_id_seq'), 'sample', '/tmp/eda-archive', 'Sample dataset');
INSERT INTO element_policy (element_id, element_name, data_type, length, scale, product_metadata_column, description) VALUES
  (nextval('element_id_seq'), 'TITLE', 'STRING', 80, NULL, 'title', 'Product title'),
  (nextval('element_id_seq'), 'ORBIT', 'INTEGER', 10, NULL, 'orbit', 'Orbit number'),
  (nextval('element_id_seq'), 'START_TIME', 'DATETIME', 30, NULL, 'start_time', 'Start of observation');
INSERT INTO dataset_element_relation (dataset_id, element_id, mandatory_flag, index_flag)
  SELECT d.dataset_id, e.element_id, 'N', CASE WHEN e.element_name = 'TITLE' THEN 'Y' ELSE 'N' END
  FROM dataset_policy d, element_policy e
  WHERE d.dataset_name = 'sample' AND e.element_name IN ('TITLE', 'ORBIT', 'START_TIME');
