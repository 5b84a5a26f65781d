-- Partner-store database that Utils/SqlliteOpenHelper opens through SQLiteAssetHelper
-- (assets/databases/kupenguin2, kupenguin_test and kupenguin_RD, each plain and _w: same content).
-- build/aapt.sh builds them from this script with python3's sqlite3 module.
-- user_version is the helper's DATABASE_VERSION, so no forced re-copy or upgrade script is needed.
PRAGMA user_version = 33;

-- store.visible and abstract.visible hold '1' / '0' (update_permission rewrites them per user);
-- badge is Store.isBadge() as written by insert(Store).
CREATE TABLE store (
    id INTEGER PRIMARY KEY,
    name TEXT,
    logo TEXT,
    pic TEXT,
    category TEXT,
    minorcategory TEXT,
    longitude REAL,
    latitude REAL,
    unitnumber TEXT,
    address TEXT,
    city TEXT,
    favorate INTEGER DEFAULT 0,
    visible TEXT DEFAULT '1',
    ishavepic INTEGER DEFAULT 0,
    badge INTEGER DEFAULT 0
);

-- insert(Contract_abstract) does not write visible: a new abstract stays hidden until update_permission.
CREATE TABLE abstract (
    id INTEGER PRIMARY KEY,
    store_id INTEGER,
    company TEXT,
    abstract TEXT,
    type INTEGER,
    status TEXT,
    visible TEXT DEFAULT '0'
);

INSERT INTO store (id, name, logo, pic, category, minorcategory, longitude, latitude, unitnumber, address, city, visible, ishavepic, badge) VALUES
(1, '晨光咖啡', 'logo1.png', 'store1.png,store1b.png', '美食餐飲', '咖啡', 121.5437, 25.0418, '53000001', '台北市大安區復興南路一段1號', '台北市', '1', 1, 1),
(2, '山嵐麵包坊', 'logo2.png', 'store2.png', '美食餐飲', '烘焙', 120.9930, 24.7950, '53000002', '新竹市東區光復路二段50號', '新竹市', '1', 1, 0),
(3, '海灣旅店', 'logo3.png', 'store3.png', '住宿休憩', '飯店', 121.8240, 24.8590, '53000003', '宜蘭縣頭城鎮濱海路100號', '宜蘭縣', '1', 1, 1),
(4, '城市書店', 'logo4.png', 'store4.png', '生活購物', '書店', 121.5140, 25.0440, '53000004', '台北市中正區重慶南路一段50號', '台北市', '1', 1, 0),
(5, '港灣遊船', 'logo5.png', '', '觀光旅遊', '遊船', 120.2830, 22.6190, '53000005', '高雄市鼓山區蓬萊路17號', '高雄市', '1', 0, 1),
(6, '悠然舒壓館', 'logo6.png', '', '醫美舒壓', '按摩', 120.6460, 24.1630, '53000006', '台中市西屯區台灣大道三段99號', '台中市', '1', 0, 1),
(7, '小書包美語', 'logo7.png', '', '育幼進修', '補習班', 120.2180, 22.9970, '53000007', '台南市東區大學路1號', '台南市', '1', 0, 1),
(8, '星光影城', 'logo8.png', 'store8.png', '休閒娛樂', '電影院', 121.4640, 25.0140, '53000008', '新北市板橋區縣民大道二段7號', '新北市', '1', 1, 1),
(9, '海風民宿', 'logo9.png', '', '住宿休憩', '民宿', 119.5660, 23.5660, '53000009', '澎湖縣馬公市中正路1號', '澎湖縣', '1', 0, 1),
(10, '舊城茶館', 'logo10.png', '', '美食餐飲', '茶館', 121.4990, 25.0350, '53000010', '台北市萬華區西園路一段1號', '台北市', '0', 0, 1);

-- type: 1 -> abstract + '折', 2 -> abstract + '折起', 3 -> abstract + '起'; company 'cheerlife' = every member.
-- id = store_id * 100 + the offer's index, as the replacement server numbers them.
INSERT INTO abstract (id, store_id, company, abstract, type, status, visible) VALUES
(100, 1, '範例科技', '9', 1, 'activated', '1'),
(101, 1, 'cheerlife', '95', 2, 'activated', '1'),
(200, 2, '範例科技', '99', 3, 'activated', '1'),
(300, 3, '範例銀行', '8', 1, 'activated', '1'),
(301, 3, '範例科技', '9', 1, 'expired', '0'),
(400, 4, '範例銀行', '85', 2, 'activated', '1'),
(401, 4, 'cheerlife', '95', 1, 'activated', '1'),
(500, 5, 'cheerlife', '9', 1, 'activated', '1'),
(600, 6, '範例科技', '7', 2, 'activated', '1'),
(700, 7, '範例銀行', '1500', 3, 'activated', '1'),
(800, 8, 'cheerlife', '85', 1, 'activated', '1'),
(801, 8, '範例科技', '8', 1, 'activated', '1'),
(900, 9, '範例銀行', '85', 1, 'activated', '1'),
(1000, 10, 'cheerlife', '9', 1, 'activated', '0');
