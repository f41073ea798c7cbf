-- In-memory copy of the TAX_RATE rows that TaxRateDAOImpl loads at start and looks rates up in.
create table tax_rate (
	tax_rate_id integer not null primary key,
	tax_set_name varchar(255),
	tax_class_id integer not null,
	country varchar(255),
	state varchar(255),
	rate decimal(18,6),
	activate_from timestamp,
	activate_to timestamp
)/;
