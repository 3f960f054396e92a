-- Knowledge sky map of 高中物理 (subject 6): SpaceViewDBUtils opens it as the asset highphy.sqlite.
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
 (1, '', 'u6', 1, 4267.0, 4191.0, 4267.0, 4191.0, '高中物理', 1, 12, 12, 0, ''),
 (2, 'u6', 'u61', 1, 4267.0, 4191.0, 4974.1, 4898.1, '运动学', 2, 9, 9, 0, ''),
 (3, 'u61', 'u601', 1, 4974.1, 4898.1, 5660.9, 5033.4, '运动的描述', 3, 6, 6, 0, ''),
 (4, 'u601', 'u6011', 1, 5660.9, 5033.4, 6128.9, 4926.8, '质点 参考系', 4, 3, 3, 0, ''),
 (5, 'u6011', 'p60111', 2, 6128.9, 4926.8, 6421.4, 4860.2, '质点', 5, 3, 3, 3.2, '容易'),
 (6, 'u601', 'u6012', 1, 5660.9, 5033.4, 6053.6, 5309.5, '运动快慢的描述', 4, 3, 3, 0, ''),
 (7, 'u6012', 'p60121', 2, 6053.6, 5309.5, 6299.0, 5482.0, '平均速度和瞬时速度', 5, 3, 3, 4.6, '中等'),
 (8, 'u61', 'u603', 1, 4974.1, 4898.1, 5109.4, 5584.9, '运动的描述', 3, 3, 3, 0, ''),
 (9, 'u603', 'u6031', 1, 5109.4, 5584.9, 5202.2, 6055.9, '位置变化的描述', 4, 3, 3, 0, ''),
 (10, 'u6031', 'p60311', 2, 5202.2, 6055.9, 5260.2, 6350.2, '位移', 5, 3, 3, 4.3, '中等'),
 (11, 'u6', 'u62', 1, 4267.0, 4191.0, 3559.9, 3483.9, '相互作用', 2, 3, 3, 0, ''),
 (12, 'u62', 'u602', 1, 3559.9, 3483.9, 3064.9, 2988.9, '相互作用', 3, 3, 3, 0, ''),
 (13, 'u602', 'u6021', 1, 3064.9, 2988.9, 2725.5, 2649.5, '重力 基本相互作用', 4, 3, 3, 0, ''),
 (14, 'u6021', 'p60211', 2, 2725.5, 2649.5, 2513.4, 2437.4, '重力', 5, 3, 3, 3.8, '容易');
