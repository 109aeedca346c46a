-- Idiom and poem naming, dictionary. Characters of the seeded 唐朝 poems, so that each
-- poem gives names (望庐山瀑布 had none), and enough 金 characters for the dictionary's default
-- element to reach the non-VIP limit of 15 (at most 20 per element: the list screens refresh
-- every 20 rows). name IDs 7001-7010; namechr = DesBase64.StrtoBase64Des(the character named).

-- name: ID, namechr, strokes, wuxing, Xhjianjie, xiong, sex, busou, jbihua
insert into name select 7001,'2LVpeDfG2E8=',3,'金','河流；也指平地、平原，寓意开阔通达。','0','0','川',3 -- 川
  where not exists (select 1 from name where namechr='2LVpeDfG2E8=');
insert into name select 7002,'dauWuqlk+Do=',3,'金','数目，十个百；形容很多，寓意丰足。','0','0','十',3 -- 千
  where not exists (select 1 from name where namechr='dauWuqlk+Do=');
insert into name select 7003,'rm24c8fGcWI=',14,'金','一种白色金属；也指洁白如银，寓意纯净富足。','0','0','金',11 -- 银
  where not exists (select 1 from name where namechr='rm24c8fGcWI=');
insert into name select 7004,'Nf8OWfSEU+w=',13,'金','刚出现的、初始的；寓意朝气蓬勃、日日更新。','0','0','斤',13 -- 新
  where not exists (select 1 from name where namechr='Nf8OWfSEU+w=');
insert into name select 7005,'9sn2j42nDoI=',5,'金','岩石；比喻坚定不移、稳重可靠。','0','0','石',5 -- 石
  where not exists (select 1 from name where namechr='9sn2j42nDoI=');
insert into name select 7006,'ULH7qrfJBrk=',6,'金','船；寓意同舟共济、一帆风顺。','0','0','舟',6 -- 舟
  where not exists (select 1 from name where namechr='ULH7qrfJBrk=');
insert into name select 7007,'iigsCXifvI0=',17,'金','声音、声响；引申为名声、声誉。','0','0','耳',7 -- 声
  where not exists (select 1 from name where namechr='iigsCXifvI0=');
insert into name select 7008,'SNAx1uaC65k=',9,'水','河流的通称；寓意源远流长、胸怀宽广。','0','0','水',8 -- 河
  where not exists (select 1 from name where namechr='SNAx1uaC65k=');
insert into name select 7009,'J5a/guRuuxw=',9,'水','从地下流出的水；寓意清澈纯净、源源不断。','0','0','水',9 -- 泉
  where not exists (select 1 from name where namechr='J5a/guRuuxw=');
insert into name select 7010,'iD2ONwwpcDI=',4,'火','天空；引申为自然、至高，寓意胸怀高远。','0','0','大',4 -- 天
  where not exists (select 1 from name where namechr='iD2ONwwpcDI=');

-- WordTjboy: id, wordstart, wordend, each looked up by its character (the pair is named in each comment)
insert into WordTjboy
select 7001,(select ID from name where namechr='dGADrIS+eP0='),(select ID from name where namechr='2LVpeDfG2E8=') -- 山川
union all select 7002,(select ID from name where namechr='SNAx1uaC65k='),(select ID from name where namechr='2LVpeDfG2E8=') -- 河川
union all select 7003,(select ID from name where namechr='rm24c8fGcWI='),(select ID from name where namechr='SNAx1uaC65k=') -- 银河
union all select 7004,(select ID from name where namechr='9sn2j42nDoI='),(select ID from name where namechr='J5a/guRuuxw=') -- 石泉
union all select 7005,(select ID from name where namechr='0af5mj1yM9Y='),(select ID from name where namechr='j26M7Dlvtt0='); -- 子春
