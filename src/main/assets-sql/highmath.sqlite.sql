-- Knowledge sky map of 高中数学 (subject 4): SpaceViewDBUtils opens it as the asset highmath.sqlite.
-- One row a planet: target is its rid ("u" + the id of the subject root, a module, a unit or a sub-unit of the
-- backend seed, "p" + the id of a point), source the rid of its parent; level 1 root, 2 module, 3 unit, 4 sub-unit,
-- 5 point. x0,y0 is the parent's position, x1,y1 its own. startotal is 3 stars per point below; grade0..grade4,
-- isbuy, notbuynumber, date and the stars start as resetAllDatabase leaves them.
CREATE TABLE relation (id INTEGER PRIMARY KEY, source TEXT, target TEXT, type INTEGER, x0 REAL, y0 REAL, x1 REAL, y1 REAL,
  label TEXT, level INTEGER, siteadv REAL DEFAULT 0, video INTEGER DEFAULT 0, grade INTEGER DEFAULT 0, date INTEGER DEFAULT 0,
  star INTEGER DEFAULT 0, startotal INTEGER, grade0 INTEGER, grade1 INTEGER DEFAULT 0, grade2 INTEGER DEFAULT 0,
  grade3 INTEGER DEFAULT 0, grade4 INTEGER DEFAULT 0, isbuy INTEGER DEFAULT 0, notbuynumber INTEGER DEFAULT -1,
  frequency REAL DEFAULT 0, difficulty TEXT DEFAULT '', averagestar REAL DEFAULT 0, areaadv INTEGER DEFAULT 0);
INSERT INTO relation (id, source, target, type, x0, y0, x1, y1, label, level, startotal, grade0, frequency, difficulty) VALUES
 (1, '', 'u4', 1, 4463.5, 4491.5, 4463.5, 4491.5, '高中数学', 1, 12, 12, 0, ''),
 (2, 'u4', 'u41', 1, 4463.5, 4491.5, 5170.6, 5198.6, '函数', 2, 9, 9, 0, ''),
 (3, 'u41', 'u401', 1, 5170.6, 5198.6, 5857.4, 5333.9, '集合与函数概念', 3, 6, 6, 0, ''),
 (4, 'u401', 'u4011', 1, 5857.4, 5333.9, 6328.4, 5426.7, '集合', 4, 6, 6, 0, ''),
 (5, 'u4011', 'p40111', 2, 6328.4, 5426.7, 6621.4, 5362.1, '集合的含义与表示', 5, 3, 3, 4.8, '容易'),
 (6, 'u4011', 'p40112', 2, 6328.4, 5426.7, 6575.0, 5597.6, '集合间的基本关系', 5, 3, 3, 4.5, '中等'),
 (7, 'u41', 'u402', 1, 5170.6, 5198.6, 5305.9, 5885.4, '基本初等函数', 3, 3, 3, 0, ''),
 (8, 'u402', 'u4021', 1, 5305.9, 5885.4, 5398.7, 6356.4, '指数函数', 4, 3, 3, 0, ''),
 (9, 'u4021', 'p40211', 2, 5398.7, 6356.4, 5456.7, 6650.7, '指数函数的性质', 5, 3, 3, 5.2, '较难'),
 (10, 'u4', 'u42', 1, 4463.5, 4491.5, 3756.4, 3784.4, '立体几何', 2, 3, 3, 0, ''),
 (11, 'u42', 'u403', 1, 3756.4, 3784.4, 3261.4, 3289.4, '立体几何初步', 3, 3, 3, 0, ''),
 (12, 'u403', 'u4031', 1, 3261.4, 3289.4, 2922.0, 2950.0, '简单几何体', 4, 3, 3, 0, ''),
 (13, 'u4031', 'p40311', 2, 2922.0, 2950.0, 2709.9, 2737.9, '柱、锥、台、球的结构特征', 5, 3, 3, 3.4, '中等');
