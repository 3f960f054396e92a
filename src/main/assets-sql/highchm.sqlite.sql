-- Knowledge sky map of 高中化学 (subject 7): SpaceViewDBUtils opens it as the asset highchm.sqlite.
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
 (1, '', 'u7', 1, 4267.0, 4191.0, 4267.0, 4191.0, '高中化学', 1, 12, 12, 0, ''),
 (2, 'u7', 'u71', 1, 4267.0, 4191.0, 4974.1, 4898.1, '化学基本概念', 2, 9, 9, 0, ''),
 (3, 'u71', 'u701', 1, 4974.1, 4898.1, 5660.9, 5033.4, '从实验学化学', 3, 6, 6, 0, ''),
 (4, 'u701', 'u7011', 1, 5660.9, 5033.4, 6131.9, 5126.2, '化学计量在实验中的应用', 4, 6, 6, 0, ''),
 (5, 'u7011', 'p70111', 2, 6131.9, 5126.2, 6424.9, 5061.6, '物质的量', 5, 3, 3, 5.4, '中等'),
 (6, 'u7011', 'p70112', 2, 6131.9, 5126.2, 6378.5, 5297.1, '摩尔质量', 5, 3, 3, 4.9, '中等'),
 (7, 'u71', 'u703', 1, 4974.1, 4898.1, 5109.4, 5584.9, '化学家眼中的物质世界', 3, 3, 3, 0, ''),
 (8, 'u703', 'u7031', 1, 5109.4, 5584.9, 5202.2, 6055.9, '丰富多彩的化学物质', 4, 3, 3, 0, ''),
 (9, 'u7031', 'p70311', 2, 5202.2, 6055.9, 5260.2, 6350.2, '物质的分类', 5, 3, 3, 3.5, '容易'),
 (10, 'u7', 'u72', 1, 4267.0, 4191.0, 3559.9, 3483.9, '元素及其化合物', 2, 3, 3, 0, ''),
 (11, 'u72', 'u702', 1, 3559.9, 3483.9, 3064.9, 2988.9, '金属及其化合物', 3, 3, 3, 0, ''),
 (12, 'u702', 'u7021', 1, 3064.9, 2988.9, 2725.5, 2649.5, '金属的化学性质', 4, 3, 3, 0, ''),
 (13, 'u7021', 'p70211', 2, 2725.5, 2649.5, 2513.4, 2437.4, '钠的性质', 5, 3, 3, 4.4, '较难');
