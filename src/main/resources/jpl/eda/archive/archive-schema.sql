-- Policy schema of the product archive (jpl.eda.archive.*), PostgreSQL 15: policy tables, id functions, data types.
-- Times are ISO strings (VARCHAR). task_queue.exec_flag/retry_flag need their defaults (TaskControl.addToQueue omits them).
CREATE TABLE data_type (data_type VARCHAR(20) PRIMARY KEY, database_type VARCHAR(30) NOT NULL, profile_type VARCHAR(30), format VARCHAR(60), description VARCHAR(255));
CREATE TABLE dataset_policy (dataset_id INTEGER PRIMARY KEY, dataset_name VARCHAR(255) NOT NULL UNIQUE, product_metadata_table VARCHAR(64), product_reference_table VARCHAR(64), repository VARCHAR(255), description VARCHAR(255));
CREATE TABLE element_policy (element_id INTEGER PRIMARY KEY, element_name VARCHAR(255) NOT NULL, data_type VARCHAR(20) NOT NULL, length INTEGER, scale INTEGER, min_value INTEGER, max_value INTEGER, product_metadata_column VARCHAR(64) NOT NULL, description VARCHAR(255));
CREATE TABLE dataset_element_relation (dataset_id INTEGER NOT NULL, element_id INTEGER NOT NULL, mandatory_flag CHAR(1) NOT NULL DEFAULT 'N', index_flag CHAR(1) NOT NULL DEFAULT 'N', PRIMARY KEY (dataset_id, element_id));
CREATE TABLE task_policy (task_id INTEGER PRIMARY KEY, task_name VARCHAR(255) NOT NULL, description VARCHAR(255));
CREATE TABLE dataset_task_relation (dataset_id INTEGER NOT NULL, task_id INTEGER NOT NULL, event_exec_flag CHAR(1) NOT NULL DEFAULT 'Y', event_priority INTEGER NOT NULL DEFAULT 0, event_fail_flag CHAR(1) NOT NULL DEFAULT 'N', queue_exec_flag CHAR(1) NOT NULL DEFAULT 'Y', queue_priority INTEGER NOT NULL DEFAULT 0, wait_length INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (dataset_id, task_id));
CREATE TABLE rule_policy (rule_id INTEGER PRIMARY KEY, rule_name VARCHAR(255) NOT NULL, description VARCHAR(255));
CREATE TABLE dataset_task_rule_relation (dataset_id INTEGER NOT NULL, task_id INTEGER NOT NULL, rule_id INTEGER NOT NULL, rule_exec_flag CHAR(1) NOT NULL DEFAULT 'Y', rule_priority INTEGER NOT NULL DEFAULT 0, rule_type VARCHAR(20) NOT NULL, wait_length INTEGER NOT NULL DEFAULT 0, PRIMARY KEY (dataset_id, task_id, rule_id));
CREATE TABLE task_exec (exec_id INTEGER PRIMARY KEY, dataset_id INTEGER NOT NULL, product_id INTEGER NOT NULL, task_id INTEGER NOT NULL, received_time VARCHAR(30) NOT NULL, task_status_type VARCHAR(20) NOT NULL, task_status_time VARCHAR(30));
CREATE TABLE task_queue (exec_id INTEGER PRIMARY KEY, dataset_id INTEGER NOT NULL, product_id INTEGER NOT NULL, task_id INTEGER NOT NULL, received_time VARCHAR(30) NOT NULL, rule_id INTEGER NOT NULL DEFAULT 0, wait_time VARCHAR(30) NOT NULL, retry_flag CHAR(1) NOT NULL DEFAULT 'N', exec_flag CHAR(1) NOT NULL DEFAULT 'Y');
CREATE TABLE task_ignore (exec_id INTEGER PRIMARY KEY, dataset_id INTEGER NOT NULL, product_id INTEGER NOT NULL, task_id INTEGER NOT NULL, received_time VARCHAR(30) NOT NULL, rule_id INTEGER NOT NULL DEFAULT 0);
CREATE SEQUENCE product_id_seq; CREATE SEQUENCE exec_id_seq; CREATE SEQUENCE dataset_id_seq; CREATE SEQUENCE element_id_seq; CREATE SEQUENCE task_id_seq; CREATE SEQUENCE rule_id_seq;
CREATE FUNCTION get_next_product_id(OUT id INTEGER) AS $$ SELECT nextval('product_id_seq')::integer $$ LANGUAGE sql;
CREATE FUNCTION get_next_exec_id(OUT id INTEGER) AS $$ SELECT nextval('exec_id_seq')::integer $$ LANGUAGE sql;
CREATE FUNCTION get_next_dataset_id(OUT id INTEGER) AS $$ SELECT nextval('dataset_id_seq')::integer $$ LANGUAGE sql;
CREATE FUNCTION get_next_element_id(OUT id INTEGER) AS $$ SELECT nextval('element_id_seq')::integer $$ LANGUAGE sql;
CREATE FUNCTION get_next_task_id(OUT id INTEGER) AS $$ SELECT nextval('task_id_seq')::integer $$ LANGUAGE sql;
CREATE FUNCTION get_next_rule_id(OUT id INTEGER) AS $$ SELECT nextval('rule_id_seq')::integer $$ LANGUAGE sql;
INSERT INTO data_type VALUES ('STRING','VARCHAR','string',NULL,'character string'),('INTEGER','NUMERIC','int',NULL,'integer'),('LONG','NUMERIC','long',NULL,'long integer'),('REAL','REAL','float',NULL,'real'),('DOUBLE','DOUBLE PRECISION','double',NULL,'double'),('DATETIME','VARCHAR','date','yyyy-MM-ddTHH:mm:ss.SSSZ','ISO date/time'),('DECIMAL','NUMERIC','decimal',NULL,'decimal');
