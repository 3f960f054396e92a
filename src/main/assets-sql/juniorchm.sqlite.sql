-- Knowledge sky map of 初中化学 (subject 3): SpaceViewDBUtils opens it as the asset juniorchm.sqlite.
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
 (1, '', 'u3', 1, 4225.0, 4151.0, 4225.0, 4151.0, '初中化学', 1, 12, 12, 0, ''),
 (2, 'u3', 'u31', 1, 4225.0, 4151.0, 4932.1, 4858.1, '物质的构成与变化', 2, 9, 9, 0, ''),
 (3, 'u31', 'u301', 1, 4932.1, 4858.1, 5618.9, 4993.4, '走进化学世界', 3, 6, 6, 0, ''),
 (4, 'u301', 'u3011', 1, 5618.9, 4993.4, 6089.9, 5086.2, '物质的变化和性质', 4, 6, 6, 0, ''),
 (5, 'u3011', 'p30111', 2, 6089.9, 5086.2, 6382.9, 5021.6, '物理变化和化学变化', 5, 3, 3, 5.0, '容易'),
 (6, 'u3011', 'p30112', 2, 6089.9, 5086.2, 6336.5, 5257.1, '物理性质和化学性质', 5, 3, 3, 3.9, '中等'),
 (7, 'u31', 'u303', 1, 4932.1, 4858.1, 5067.4, 5544.9, '开启化学之门', 3, 3, 3, 0, ''),
 (8, 'u303', 'u3031', 1, 5067.4, 5544.9, 5160.2, 6015.9, '化学给我们带来什么', 4, 3, 3, 0, ''),
 (9, 'u3031', 'p30311', 2, 5160.2, 6015.9, 5218.2, 6310.2, '化学研究的对象', 5, 3, 3, 1.8, '容易'),
 (10, 'u3', 'u32', 1, 4225.0, 4151.0, 3517.9, 3443.9, '身边的化学物质', 2, 3, 3, 0, ''),
 (11, 'u32', 'u302', 1, 3517.9, 3443.9, 3022.9, 2948.9, '我们周围的空气', 3, 3, 3, 0, ''),
 (12, 'u302', 'u3021', 1, 3022.9, 2948.9, 2683.5, 2609.5, '空气', 4, 3, 3, 0, ''),
 (13, 'u3021', 'p30211', 2, 2683.5, 2609.5, 2471.4, 2397.4, '空气的成分', 5, 3, 3, 4.1, '容易');
