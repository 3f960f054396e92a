-- Knowledge sky map of 初中物理 (subject 2): SpaceViewDBUtils opens it as the asset juniorphy.sqlite.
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
 (1, '', 'u2', 1, 4267.0, 4241.0, 4267.0, 4241.0, '初中物理', 1, 12, 12, 0, ''),
 (2, 'u2', 'u21', 1, 4267.0, 4241.0, 4974.1, 4948.1, '力学', 2, 9, 9, 0, ''),
 (3, 'u21', 'u201', 1, 4974.1, 4948.1, 5660.9, 5083.4, '机械运动', 3, 6, 6, 0, ''),
 (4, 'u201', 'u2011', 1, 5660.9, 5083.4, 6128.9, 4976.8, '长度和时间的测量', 4, 3, 3, 0, ''),
 (5, 'u2011', 'p20111', 2, 6128.9, 4976.8, 6421.4, 4910.2, '长度的测量', 5, 3, 3, 3.0, '容易'),
 (6, 'u201', 'u2012', 1, 5660.9, 5083.4, 6053.6, 5359.5, '运动的快慢', 4, 3, 3, 0, ''),
 (7, 'u2012', 'p20121', 2, 6053.6, 5359.5, 6299.0, 5532.0, '速度', 5, 3, 3, 5.1, '中等'),
 (8, 'u21', 'u203', 1, 4974.1, 4948.1, 5109.4, 5634.9, '运动的世界', 3, 3, 3, 0, ''),
 (9, 'u203', 'u2031', 1, 5109.4, 5634.9, 5202.2, 6105.9, '快与慢', 4, 3, 3, 0, ''),
 (10, 'u2031', 'p20311', 2, 5202.2, 6105.9, 5260.2, 6400.2, '平均速度', 5, 3, 3, 4.0, '中等'),
 (11, 'u2', 'u22', 1, 4267.0, 4241.0, 3559.9, 3533.9, '声学', 2, 3, 3, 0, ''),
 (12, 'u22', 'u202', 1, 3559.9, 3533.9, 3064.9, 3038.9, '声现象', 3, 3, 3, 0, ''),
 (13, 'u202', 'u2021', 1, 3064.9, 3038.9, 2725.5, 2699.5, '声音的产生与传播', 4, 3, 3, 0, ''),
 (14, 'u2021', 'p20211', 2, 2725.5, 2699.5, 2513.4, 2487.4, '声音的产生', 5, 3, 3, 2.7, '容易');
