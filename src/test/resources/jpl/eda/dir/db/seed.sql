-- Rows the jpl.eda.dir.db tests expect (load after dir.sql).
insert into person_type_code values ('E', 'External person'), ('I', 'Internal JPL person');
insert into email_type_code values ('POP', 'POP'), ('CCMAIL', 'ccMail'), ('OTHER', 'Email is other than POP or ccMail');
insert into jpl_organization values ('3220', 'ATMOSPHERIC & OCEANOGRAPHIC SCIENCE SCTN', null, '102938', null);
insert into jpl_organization values ('3880', 'SCIENCE DATA SYSTEMS', '3800', '104455', null);
insert into jpl_organization values ('3890', 'SCIENCE DATA ENGINEERING', '3880', '104460', 'Data engineering');
insert into person values (579, 'jdoe', '100579', '2003-02-14 09:30', null, null);
insert into person values (6193, 'rroe', '107976', null, 579, 'Sponsored by jdoe');
insert into person values (7000, 'bbramble', '107000', null, 579, null);
insert into person_history values ('100579', null, '3890', 'I', 'John', 'Doe', 'Q', 'John Q. Doe', '171', '201', '171-264',
  '4800 Oak Grove Dr, Pasadena, CA', '+1 818 555 0101', '+1 818 555 0199', 'john.doe@mail.example', 'POP', 'EDA');
insert into person_history values ('107976', null, '3890', 'E', 'Richard', 'Roe', null, 'Richard Roe', '180', '110', '180-401',
  null, '+1 818 555 0202', null, 'richard.roe@mail.example', 'CCMAIL', null);
insert into person_history values ('107000', null, '3220', 'E', 'Beatrix', 'Bramblewood', null, 'Beatrix Bramblewood', '111', '12', '111-100',
  null, '+1 818 555 0303', null, 'bea@mail.example', 'OTHER', null);
insert into nbs_person values ('100579', 'EXAMPLE LAB'), ('107976', 'EXAMPLE CONTRACTING, INC.'), ('107000', 'EXAMPLE CONTRACTING, INC.');
