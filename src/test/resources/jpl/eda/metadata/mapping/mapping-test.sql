-- Test rows for the mapping database: dictionary "us" maps to dictionary "si".
insert into dictionary values (1, 'us'), (2, 'si');
insert into element values (1, 'tempC', 1), (2, 'tempK', 2), (3, 'country', 1), (4, 'nation', 2),
  (5, 'title', 1), (6, 'name', 2), (7, 'code', 1), (8, 'CODE', 2);
insert into relationship values (1, 1, 2, 3), (2, 3, 4, 2), (3, 5, 6, 1), (4, 7, 8, 4);
insert into function values (1, 'x + 273.15');
insert into elvalues values (1, 'USA'), (2, 'United States'), (3, 'FR'), (4, 'France');
insert into mapping values (2, 1, 2), (2, 3, 4);
insert into java values (4, 'jpl.eda.metadata.mapping.UpperCaseMapper');
