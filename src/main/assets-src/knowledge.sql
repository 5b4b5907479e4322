-- The question bank that QuestionDao copies from the asset knowledge.db. Rebuild with:
--   rm -f src/main/assets/knowledge.db && sqlite3 src/main/assets/knowledge.db < src/main/assets-src/knowledge.sql
-- Ids run 1..n per table; answer is 1-based; userAnswer -1 means unanswered; options are
-- comma-separated (cy: one character each). Images are under stubs/server/data/image/question2/.
PRAGMA page_size = 1024;
CREATE TABLE wikipedia (id INTEGER PRIMARY KEY, title TEXT, titleImage TEXT, answer INTEGER, userAnswer INTEGER, analysisImage TEXT, options TEXT, analysis TEXT);
CREATE TABLE njjzw (id INTEGER PRIMARY KEY, title TEXT, titleImage TEXT, answer INTEGER, userAnswer INTEGER, analysisImage TEXT, options TEXT, analysis TEXT);
CREATE TABLE iq (id INTEGER PRIMARY KEY, title TEXT, titleImage TEXT, answer INTEGER, userAnswer INTEGER, analysisImage TEXT, options TEXT, analysis TEXT);
CREATE TABLE cy (id INTEGER PRIMARY KEY, answer TEXT, options TEXT, analysis TEXT, isFinished TEXT);

INSERT INTO wikipedia VALUES (1, '世界上面积最大的国家是？', NULL, 1, -1, NULL, '俄罗斯,加拿大,中国,美国', '俄罗斯面积约1709万平方千米，居世界第一。');
INSERT INTO wikipedia VALUES (2, '图中这条中国最长的河流是？', 'wiki_2.jpg', 2, -1, NULL, '黄河,长江,黑龙江,珠江', '长江全长约6300千米，是中国第一长河。');
INSERT INTO wikipedia VALUES (3, '珠穆朗玛峰位于哪条山脉？', NULL, 4, -1, NULL, '昆仑山脉,天山山脉,阿尔卑斯山脉,喜马拉雅山脉', '珠穆朗玛峰是喜马拉雅山脉的主峰，也是世界最高峰。');
INSERT INTO wikipedia VALUES (4, '中国面积最大的省级行政区是？', NULL, 3, -1, NULL, '西藏自治区,内蒙古自治区,新疆维吾尔自治区,青海省', '新疆维吾尔自治区面积约166万平方千米。');
INSERT INTO wikipedia VALUES (5, '赤道穿过下列哪个大洲？', NULL, 3, -1, NULL, '欧洲,南极洲,非洲,北美洲', '赤道穿过非洲、南美洲和亚洲的部分岛屿。');

INSERT INTO njjzw VALUES (1, '什么东西越洗越脏？', NULL, 1, -1, NULL, '水,衣服,手帕,碗', '东西洗干净了，洗它的水却越来越脏。');
INSERT INTO njjzw VALUES (2, '什么路最窄？', NULL, 2, -1, NULL, '小路,冤家路窄,山路,独木桥', '俗话说“冤家路窄”。');
INSERT INTO njjzw VALUES (3, '什么门永远关不上？', NULL, 1, -1, NULL, '球门,铁门,木门,城门', '球门只有门框，没有门可关。');
INSERT INTO njjzw VALUES (4, '小明的爸爸有三个儿子，老大叫大毛，老二叫二毛，老三叫什么？', NULL, 3, -1, NULL, '三毛,四毛,小明', '老三就是小明自己。');

INSERT INTO iq VALUES (1, '2、4、8、16之后的数是？', NULL, 3, -1, NULL, '18,24,32,64', '每个数都是前一个数的2倍。');
INSERT INTO iq VALUES (2, '1、1、2、3、5、8之后的数是？', NULL, 3, -1, NULL, '11,12,13,14', '每个数都等于前两个数之和。');
INSERT INTO iq VALUES (3, '甲比乙高，乙比丙高，谁最矮？', NULL, 3, -1, NULL, '甲,乙,丙,无法确定', '甲>乙>丙，所以丙最矮。');
INSERT INTO iq VALUES (4, '所有的猫都会爬树，小花是一只猫，那么：', NULL, 1, -1, NULL, '小花会爬树,小花不会爬树,无法判断', '由前提直接推出小花会爬树。');

INSERT INTO cy VALUES (1, '画蛇添足', '龙画马蛇头添心足虎尾手脚山水', '画蛇添足：画蛇时给蛇添上脚，比喻做多余的事，反而不恰当。', 'false');
INSERT INTO cy VALUES (2, '对牛弹琴', '马对羊牛鸡弹唱琴歌鼓听耳心乐', '对牛弹琴：比喻对不懂道理的人讲道理，白费口舌。', 'false');
INSERT INTO cy VALUES (3, '守株待兔', '守树株林待等兔鼠猫农田草木石', '守株待兔：比喻死守经验，不知变通，或妄想不劳而获。', 'false');
INSERT INTO cy VALUES (4, '井底之蛙', '水井河底天之上蛙鱼虾月看口大', '井底之蛙：井底的青蛙只能看到井口大的天，比喻见识狭窄的人。', 'false');
