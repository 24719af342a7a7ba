-- Schema of the directory database (PostgreSQL), as read by jpl.eda.dir.db.
drop table if exists nbs_person, person_history, person, jpl_organization, email_type_code, person_type_code cascade;
create table person_type_code (person_type_code varchar(8) primary key, description varchar(80) not null);
create table email_type_code (email_type_code varchar(8) primary key, description varchar(80) not null);
create table jpl_organization (organization_number varchar(16) primary key, organization_name varchar(80) not null,
  parent_organization_number varchar(16), default_account_id varchar(32), comments varchar(255));
create table person (person_id integer primary key, user_name varchar(32), badge_number varchar(16) not null unique,
  last_login_date timestamp, sponsor_person_id integer references person(person_id), comments varchar(255));
create table person_history (badge_number varchar(16) not null, new_badge_number varchar(16),
  organization_number varchar(16) references jpl_organization, person_type_code varchar(8) references person_type_code,
  first_name varchar(40) not null, last_name varchar(40) not null, middle_initial varchar(4), full_name varchar(120),
  building varchar(16), room varchar(16), mail_stop varchar(16), business_address varchar(255), telephone varchar(32),
  fax varchar(32), email_mediated varchar(120), email_type_code varchar(8) references email_type_code, post_office varchar(40));
create table nbs_person (person_number varchar(16) primary key, company_name varchar(80));
