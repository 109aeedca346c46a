-- Schema of the name database (namedb.db), as the app's queries read it. Column order matters
-- where the code reads `select *` by index; column names matter where it reads them by name.
-- Later files (NN-*.sql) add rows; name characters are added there with INSERT ... SELECT ...
-- WHERE NOT EXISTS, so each character keeps one row.

-- Name characters. namechr is DesBase64.StrtoBase64Des(character); strokes are 康熙 strokes,
-- jbihua simplified strokes; xiong '0' marks a character usable in generated names; sex is
-- '男', '女' or '0' (either).
create table name(ID integer primary key, namechr text not null, strokes int, wuxing text,
  Xhjianjie text, xiong text default '0', sex text not null default '0', busou text, jbihua int);
create unique index name_namechr on name(namechr);
create index name_wuxing on name(wuxing, xiong);
create index name_strokes on name(strokes);

-- Two-character given names as pairs of name.IDs, read in id order.
create table WordTjboy(id integer primary key, wordstart int, wordend int);
create index WordTjboy_start on WordTjboy(wordstart);
create index WordTjboy_end on WordTjboy(wordend);
create table WordTjgirl(id integer primary key, wordstart int, wordend int);
create index WordTjgirl_start on WordTjgirl(wordstart);
create index WordTjgirl_end on WordTjgirl(wordend);

-- The 81 numbers: 1 label, 2 吉/半吉/凶, 3 explanation, sulijxDt the company-report text.
create table [81suli](ID integer primary key, suli text, jx text, jieshi text, sulijxDt text);
-- The 81 numbers for company names: flag 吉, 吉带凶, 凶带吉 or 凶.
create table [81corp](ID integer primary key, meaning text, flag text);

-- 三才: the elements of 天格, 人格 and 地格; 2 short text, 4 points (80+ good).
create table sancai(ID integer primary key, trdgewuxing text, sancaijx text, sancaiflag text, sancaipoint int);
create index sancai_key on sancai(trdgewuxing);
create table sancaiJieshi(ID integer primary key, trdgewuxing text, meaning text);
create index sancaiJieshi_key on sancaiJieshi(trdgewuxing);

-- Fortunes by the elements of 人格 and 地格 (either order); Yctag 1 基础运, 2 成功运, 3 社交运.
create table WuGeyc(ID integer primary key, ycwx text, yctext text, Yctag int);

-- Stems and branches: 3 element, 4..15 weights in the month branch 寅 卯 辰 巳 午 未 申 酉 戌 亥 子 丑.
create table TianDiQD(ID integer primary key, M_Name text, M_Type text, M_Wx text,
  Yin real, Mao real, Chen real, Si real, Wu real, Wei real, Shen real, You real, Xu real, Hai real, Zi real, Chou real);
create index TianDiQD_name on TianDiQD(M_Name);

-- Zodiac animals (one character, as NameWx.AnimalString gives it) and the radicals 宜 or 忌 for them.
create table shengxiao(ID integer primary key, SxName text, sxTag text, busou text);
create index shengxiao_name on shengxiao(SxName);

-- Idioms, and idioms by category (smalltype).
create table chengyu(ID integer primary key, ChengYu text);
create table chengyuType(ID integer primary key, chengyu text, smalltype text);

-- Poems and their authors; n_id is the dynasty (1 先秦 … 6 唐朝, 7 宋朝 … 13 现当代).
create table zuo(z_id integer primary key, zuo text, n_id int);
create index zuo_nid on zuo(n_id);
create table poem(id integer primary key, z_id int, title text, content text);
create index poem_zid on poem(z_id);

-- Birthplaces: 4 the local-time offset "+H:M:S" against Beijing time.
create table citytime(ID integer primary key, cityname text, jingdu text, weidu text, timecha text);
create index citytime_name on citytime(cityname);
-- Equation of time per day, daynum as 'M月DD日'.
create table suntime(ID integer primary key, daynum text, timecha text);
create index suntime_day on suntime(daynum);

-- Bone-weight (称骨) texts by weight × 10.
create table chenggu(ID integer primary key, Amount int, Text text);
create index chenggu_amount on chenggu(Amount);

-- Articles; ClickNum 1 lists one on the home tab.
create table News(ID integer primary key, NewsTitle text, NewsContent text, ClickNum int);

-- Names the user saved.
create table UserSaveName(ID integer primary key autoincrement, userID text, xing text, ming text,
  backname text, Birthday text, sex text);

-- Confinement recipe books (bookID 4 and 5): entries and their pages (URL-encoded HTML).
create table booklist(listID integer primary key, bookID int, littlelistID int, title text, summary text);
create index booklist_book on booklist(bookID, littlelistID);
create table bookcontent(listID integer primary key, bookID int, title text, imgname text, content text);
