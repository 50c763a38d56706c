DROP TABLE IF EXISTS sales;
CREATE TABLE sales(region VARCHAR(20), product VARCHAR(20), units INT, amount DECIMAL(10,2));
INSERT INTO sales VALUES ('East','Apples',10,25.5), ('East','Pears',4,12.0), ('West','Apples',7,17.85),
  ('West','Plums',12,30.0), ('North','Pears',3,9.0), ('North','Apples',9,22.5), ('South','Plums',6,15.0);
