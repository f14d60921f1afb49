-- The rules database "c" of the junk scan (unnamed/CacheScanTask), built on first use by unnamed/DatabaseOpener.
-- a: names by id. b: package (first 8 bytes of the MD5 of its name, signed) to rule ids. c: path "root+sub+relative" (root, sub: ids of d).
-- d: folder name hashes (MD5 of the lower-case name). e: rules (a id, b type, c path, d 2 = checked, e code, f, g name reference).
CREATE TABLE a (a INTEGER PRIMARY KEY, b TEXT);
CREATE TABLE b (a INTEGER, b TEXT, c TEXT);
CREATE TABLE c (a INTEGER PRIMARY KEY, b TEXT);
CREATE TABLE d (a INTEGER PRIMARY KEY, b BLOB);
CREATE TABLE e (_id INTEGER PRIMARY KEY, a INTEGER, b INTEGER, c INTEGER, d INTEGER, e INTEGER, f INTEGER, g TEXT);
INSERT INTO a VALUES (1, 'Cache files'), (152, 'Temporary files'), (3361, 'Log files');
INSERT INTO d VALUES (1, X'c31b32364ce19ca8fcd150a417ecce58'), (2, X'8d777f385d3dfec8815d20f7496026dc');
INSERT INTO b VALUES (1, '4674371382765676769', '1');
INSERT INTO c VALUES (1, '1+2+com.android.chrome/cache');
INSERT INTO e VALUES (1, 1, 1, 1, 2, 1, 0, 'en:1,772');
INSERT INTO b VALUES (1, '-6756771357433070483', '2');
INSERT INTO c VALUES (2, '1+2+com.facebook.katana/cache');
INSERT INTO e VALUES (2, 2, 1, 2, 2, 1, 0, 'en:1,772');
INSERT INTO b VALUES (1, '-4719580261848044717', '3');
INSERT INTO c VALUES (3, '1+2+com.facebook.orca/cache');
INSERT INTO e VALUES (3, 3, 1, 3, 2, 1, 0, 'en:1,772');
INSERT INTO b VALUES (1, '-437406096590845619', '4');
INSERT INTO c VALUES (4, '1+2+com.google.android.youtube/cache');
INSERT INTO e VALUES (4, 4, 1, 4, 2, 1, 0, 'en:1,772');
INSERT INTO b VALUES (1, '2032097903964091751', '5');
INSERT INTO c VALUES (5, '1+2+com.instagram.android/cache');
INSERT INTO e VALUES (5, 5, 1, 5, 2, 1, 0, 'en:1,772');
INSERT INTO b VALUES (1, '806089882085567346', '6');
INSERT INTO c VALUES (6, '1+2+com.twitter.android/cache');
INSERT INTO e VALUES (6, 6, 1, 6, 2, 1, 0, 'en:1,772');
INSERT INTO b VALUES (1, '6922870787147743848', '7');
INSERT INTO c VALUES (7, '1+2+com.whatsapp/cache');
INSERT INTO e VALUES (7, 7, 1, 7, 2, 1, 0, 'en:1,772');
INSERT INTO b VALUES (1, '304251988648451872', '8');
INSERT INTO c VALUES (8, '1+2+com.spotify.music/cache');
INSERT INTO e VALUES (8, 8, 1, 8, 2, 1, 0, 'en:1,772');
