-- Schema of the mapping database (database "mapping"), as MappingDB reads it.
-- relationship_type.mapping_type is one of DIRECT, LOOKUP, FUNCTIONAL, JAVA, RULE.
drop table if exists java, function, mapping, elvalues, relationship, relationship_type, element, dictionary;
create table dictionary (dictionary_id integer primary key, dictionary_name varchar(255) not null);
create table element (element_id integer primary key, element_name varchar(255) not null,
  dictionary_id integer not null references dictionary);
create table relationship_type (type_id integer primary key, mapping_type varchar(32) not null);
create table relationship (relationship_id integer primary key,
  element_from integer not null references element, element_to integer not null references element,
  type_id integer not null references relationship_type);
create table elvalues (value_id integer primary key, actual_value varchar(1024));
create table mapping (relationship_id integer not null references relationship,
  value_from integer not null references elvalues, value_to integer not null references elvalues);
create table function (relationship_id integer not null references relationship, expression varchar(1024));
create table java (relationship_id integer not null references relationship, class_name varchar(255));
insert into relationship_type values (1, 'DIRECT'), (2, 'LOOKUP'), (3, 'FUNCTIONAL'), (4, 'JAVA'), (5, 'RULE');
