-- The area database the app ships (provicedata_2.sqlite, read by AreaDBUtils): provinces, their cities, and
-- the cities' counties; the ids are the backend replacement's (stubs/backend/seed.json).
CREATE TABLE provinces (id INTEGER PRIMARY KEY, provinces TEXT);
CREATE TABLE cities (id INTEGER PRIMARY KEY, cities TEXT, pid INTEGER);
CREATE TABLE counties (id INTEGER PRIMARY KEY, counties TEXT, cid INTEGER);

INSERT INTO provinces VALUES (610000, '陕西省');
INSERT INTO provinces VALUES (110000, '北京市');

INSERT INTO cities VALUES (610100, '西安市', 610000);
INSERT INTO cities VALUES (610300, '宝鸡市', 610000);
INSERT INTO cities VALUES (110100, '北京市', 110000);

INSERT INTO counties VALUES (610102, '新城区', 610100);
INSERT INTO counties VALUES (610113, '雁塔区', 610100);
INSERT INTO counties VALUES (610302, '渭滨区', 610300);
INSERT INTO counties VALUES (110108, '海淀区', 110100);
