-- Knowledge sky map of 小学数学 (subject 5): SpaceViewDBUtils opens it as the asset primarymath.sqlite.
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
 (1, '', 'u5', 1, 4267.0, 4171.0, 4267.0, 4171.0, '小学数学', 1, 9, 9, 0, ''),
 (2, 'u5', 'u51', 1, 4267.0, 4171.0, 5133.0, 4671.0, '数与运算', 2, 6, 6, 0, ''),
 (3, 'u51', 'u501', 1, 5133.0, 4671.0, 5831.4, 4623.9, '时、分、秒', 3, 3, 3, 0, ''),
 (4, 'u501', 'u5011', 1, 5831.4, 4623.9, 6310.3, 4591.6, '秒的认识', 4, 3, 3, 0, ''),
 (5, 'u5011', 'p50111', 2, 6310.3, 4591.6, 6609.6, 4571.4, '认识秒', 5, 3, 3, 2.0, '容易'),
 (6, 'u51', 'u502', 1, 5133.0, 4671.0, 5441.4, 5299.4, '万以内的加法和减法', 3, 3, 3, 0, ''),
 (7, 'u502', 'u5021', 1, 5441.4, 5299.4, 5652.9, 5730.3, '口算加减法', 4, 3, 3, 0, ''),
 (8, 'u5021', 'p50211', 2, 5652.9, 5730.3, 5785.1, 5999.6, '两位数加两位数', 5, 3, 3, 2.6, '容易'),
 (9, 'u5', 'u52', 1, 4267.0, 4171.0, 3401.0, 3671.0, '测量', 2, 3, 3, 0, ''),
 (10, 'u52', 'u503', 1, 3401.0, 3671.0, 2794.8, 3321.0, '测量', 3, 3, 3, 0, ''),
 (11, 'u503', 'u5031', 1, 2794.8, 3321.0, 2379.1, 3081.0, '毫米的认识', 4, 3, 3, 0, ''),
 (12, 'u5031', 'p50311', 2, 2379.1, 3081.0, 2119.3, 2931.0, '认识毫米', 5, 3, 3, 1.9, '容易');
