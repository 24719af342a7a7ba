-- Setup of the element registry in database "eda", before RegistryDatabase creates its tables:
-- the registry's SQL calls Oracle's one-argument to_number.
create or replace function to_number(text) returns numeric as 'select cast($1 as numeric)' language sql immutable;
