-- youpu_area.sqlite: DBUtils opens this database beside learntype.db when it is first used, but
-- no code queries it (the area names come from provicedata_2.sqlite through AreaDBUtils).
-- It ships empty; the pragma only makes sqlite3 write the file.
PRAGMA user_version = 1;
