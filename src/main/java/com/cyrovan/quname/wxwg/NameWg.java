/*
 * Computes the five grid numbers of a Chinese name from character stroke counts, looks up each
 * grid's fortune and turns the results into a score. A GetMXBihua or GetMXBihuaID call reads each
 * character's strokes from the name table into the stroke fields and the wxxxm record. It then
 * derives TianGe, RenGe, DiGe, WaiGe and ZongGe from those fields. GetStrGe must come next: it
 * reads the five grid values to fill WgStr, WgStrLD and wgwx from 81suli, adds to JiXu and calls
 * GetSanCai. GetNamePoint then turns JiXu into the shown score, while the remaining methods are
 * single lookups against the same database.
 */
package com.cyrovan.quname.wxwg;

import android.database.Cursor;

import com.cyrovan.quname.ExitApp;
import com.cyrovan.quname.GlobalVar;
import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.member.DesBase64;

import java.text.DecimalFormat;

public class NameWg {

	/**
	 * Text per grid in the fixed order 0 TianGe, 1 RenGe, 2 DiGe, 3 WaiGe, 4 ZongGe: the 81suli
	 * name followed by its rating in brackets, filled by GetStrGe.
	 */
	public String[] WgStr = new String[5];
	/**
	 * Explanation per grid in the same order as WgStr; users without VIP get a placeholder line
	 * instead of the table text.
	 */
	public String[] WgStrLD = new String[5];
	/**
	 * Element per grid from zhuangWX, in the same order; GetSanCai reads only slots 0 to 2.
	 */
	public String[] wgwx = new String[5];

	/**
	 * Surname and given name of the last calculation; GetWaiGe picks its formula from their
	 * lengths.
	 */
	String wstrXin;
	String wstrMing;
	/**
	 * Stroke count of the first surname character.
	 */
	private int xinOneNum;
	/**
	 * Strokes of the second character of a compound surname; it is 0 for a one-character surname,
	 * which TianGe and RenGe test for.
	 */
	private int xinFNum;
	/**
	 * Strokes of up to three given-name characters, with 0 marking an absent one. They are written
	 * only when a matching row is read, so a reused instance keeps earlier values for positions
	 * the new name lacks.
	 */
	private int MingOne, MingTwo, MingThree;

	public int TianGe, DiGe, RenGe, WaiGe, ZongGe;
	/**
	 * Running total added to by GetStrGe (RenGe, DiGe, ZongGe) and GetSanCai; nothing here resets
	 * it, and GetNamePoint divides it by four.
	 */
	public double JiXu;

	public NameWg() {
	}

	/**
	 * Characters of the name with their element, filled row by row as the query results come in.
	 */
	public xingming wxxxm = new xingming();

	/**
	 * Result of GetSanCai from the last successful GetStrGe, returned by strGetSanCai.
	 */
	private String strsancai = "";

	/**
	 * Rating and explanation left by the last GetOneNumWg lookup.
	 */
	public String wgjx = "";
	public String wgjxjiexi = "";

	/**
	 * 得到姓名的五格笔画
	 * 
	 * @param strXin
	 *            姓
	 * @param strMing
	 *            名
	 * @return 0
	 * 
	 * **/
	public int GetMXBihua(String strXin, String strMing) {
		// Stored first because GetWaiGe chooses its formula from these lengths.
		wstrXin = strXin;
		wstrMing = strMing;
		// namechr holds values in the form produced by DesBase64.StrtoBase64Des, so every
		// character is encoded before it is compared. A surname longer than one character is
		// queried as its first two characters, and a one-character surname is encoded whole.
		String s0wstrXin = "select namechr,strokes,wuxing,Xhjianjie "
				+ "from [name] " + "where namechr='"
				+ DesBase64.StrtoBase64Des(strXin) + "' ";
		if (strXin.length() > 1)
			s0wstrXin = "select namechr,strokes,wuxing,Xhjianjie "
					+ "from [name] " + "where namechr='"
					+ DesBase64.StrtoBase64Des(strXin.substring(0, 1)) + "' "
					+ "or namechr='"
					+ DesBase64.StrtoBase64Des(strXin.substring(1, 2)) + "' ";

		// Each given-name character adds an OR term, so one query returns the rows for the whole
		// name; a character repeated in the name comes back as one row that matches several
		// positions below.
		for (int j = 0; j < strMing.length(); j++) {
			s0wstrXin = s0wstrXin + " or namechr='"
					+ DesBase64.StrtoBase64Des(strMing.substring(j, j + 1))
					+ "'";
		}
		Cursor mCursor = DataBase.getInstance().execQuery(s0wstrXin);
		// Rows come back in no set order, so each row is tested against every position instead of
		// being taken to follow the name.
		while (mCursor.moveToNext()) {
			// Position 0 sets the first surname stroke and the surname record; any later position
			// sets xinFNum, so with a compound surname the second character lands there.
			for (int i = 0; i < strXin.length(); i++) {
				if (mCursor.getString(0)
						.contains(DesBase64.StrtoBase64Des(strXin.substring(i,
								i + 1)))) {
					if (i == 0) {
						xinOneNum = mCursor.getInt(1);

						wordinfo wd1 = new wordinfo();
						// Unlike the other overloads, this one stores the decoded character in
						// wordkey.
						wd1.wordkey = DesBase64.Base64toDes(mCursor.getString(mCursor.getColumnIndex("namechr")));
						wd1.wuxing = mCursor.getString(mCursor
								.getColumnIndex("wuxing"));
						wxxxm.xing = wd1;

					} else {
						xinFNum = mCursor.getInt(1);
					}
				}
			}

			for (int i = 0; i < strMing.length(); i++) {

				if (mCursor.getString(0)
						.contains(DesBase64.StrtoBase64Des(strMing.substring(i,
								i + 1)))) {
					wordinfo wd1 = new wordinfo();
					// Only the first three given-name characters are kept; a fourth falls through
					// to default and is not counted.
					switch (i) {
					case 0:
						MingOne = mCursor.getInt(1);
						wd1.wordkey = DesBase64.Base64toDes(mCursor.getString(mCursor
								.getColumnIndex("namechr")));
						wd1.wuxing = mCursor.getString(mCursor
								.getColumnIndex("wuxing"));
						wd1.jieshi = mCursor.getString(mCursor
								.getColumnIndex("Xhjianjie"));
						wxxxm.mingone = wd1;
						break;
					case 1:
						MingTwo = mCursor.getInt(1);

						wd1.wordkey = DesBase64.Base64toDes(mCursor.getString(mCursor
								.getColumnIndex("namechr")));
						wd1.wuxing = mCursor.getString(mCursor
								.getColumnIndex("wuxing"));
						wd1.jieshi = mCursor.getString(mCursor
								.getColumnIndex("Xhjianjie"));
						wxxxm.mingtwo = wd1;
						break;
					case 2:
						MingThree = mCursor.getInt(1);

						wd1.wordkey = DesBase64.Base64toDes(mCursor.getString(mCursor
								.getColumnIndex("namechr")));
						wd1.wuxing = mCursor.getString(mCursor
								.getColumnIndex("wuxing"));
						wd1.jieshi = mCursor.getString(mCursor
								.getColumnIndex("Xhjianjie"));
						wxxxm.mingthree = wd1;
						break;
					default:
						break;
					}
				}
			}

		}

		mCursor.close();

		// Each grid reads only the stroke fields and the stored strings. So these calls need the
		// cursor loop finished, but no order among themselves.
		this.GetTianGe();
		this.GetReGe();
		this.GetTotalGe();
		this.GetDiGe();
		this.GetWaiGe();

		return 0;
	}

	/**
	 * 得到姓名的五格笔画
	 * 
	 * @param strXin
	 *            姓
	 * @param strMing
	 *            名
	 **/
	public int GetMXBihua(String strXin, String strMing, String xin,
			String oneword, String twoword) {
		wstrXin = strXin;
		wstrMing = strMing;

		// xin, oneword and twoword are compared with namechr as given, without encoding, so
		// callers pass them in the stored form; only a compound surname is encoded here from
		// strXin.
		String s0wstrXin = "select namechr,strokes,wuxing "
				+ "from [name] " + "where namechr='" + escapeSql(xin) + "' ";

		if (strXin.length() > 1)
			s0wstrXin = "select namechr,strokes,wuxing " + "from [name] "
					+ "where namechr='"
					+ DesBase64.StrtoBase64Des(strXin.substring(0, 1)) + "' "
					+ "or namechr='"
					+ DesBase64.StrtoBase64Des(strXin.substring(1, 2)) + "' ";

		// Both given-name codes are added whenever strMing is non-empty, so twoword may be an
		// empty string for a one-character given name.
		if (strMing.length() > 0)
			s0wstrXin = s0wstrXin + " or namechr='" + escapeSql(oneword)
					+ "'  or namechr='" + escapeSql(twoword) + "' ";

		Cursor mCursor = DataBase.getInstance().execQuery(s0wstrXin);
		// Computed once before the loop; for a one-character surname the single entry is xin
		// itself.
		String[] xinCodes = surnameCodes(strXin, xin);

		while (mCursor.moveToNext()) {
			for (int i = 0; i < strXin.length(); i++) {
				String xi = xinCodes[i];
				// Index 0 is the first surname character and any later index is the second.
				if (mCursor.getString(0).contains(xi) && (i > 0))
					xinFNum = mCursor.getInt(1);
				if (mCursor.getString(0).contains(xi) && (i == 0)) {
					xinOneNum = mCursor.getInt(1);
					wordinfo wd1 = new wordinfo();
					wd1.wordkey = mCursor.getString(mCursor
							.getColumnIndex("namechr"));
					wd1.wuxing = mCursor.getString(mCursor
							.getColumnIndex("wuxing"));
					wxxxm.xing = wd1;

				}
			}

			wordinfo wd1 = new wordinfo();

			if (mCursor.getString(0).contains(oneword)) {
				MingOne = mCursor.getInt(1);

				wd1.wordkey = mCursor.getString(mCursor
						.getColumnIndex("namechr"));
				wd1.wuxing = mCursor.getString(mCursor
						.getColumnIndex("wuxing"));

				// jieshi stays empty because this query does not select Xhjianjie.
				wd1.jieshi = "";
				wxxxm.mingone = wd1;

			}
			// contains with an empty string is true for every row, so the empty check keeps an
			// absent second character from taking each row's strokes.
			if (mCursor.getString(0).contains(twoword) && !twoword.equals("")) {
				MingTwo = mCursor.getInt(1);

				wd1.wordkey = mCursor.getString(mCursor
						.getColumnIndex("namechr"));
				wd1.wuxing = mCursor.getString(mCursor
						.getColumnIndex("wuxing"));

				wd1.jieshi = "";
				wxxxm.mingtwo = wd1;

			}

		}

		mCursor.close();

		this.GetTianGe();
		this.GetReGe();
		this.GetTotalGe();
		this.GetDiGe();
		this.GetWaiGe();

		return 0;
	}

	/**
	 * 按名字各字的ID查询并计算五格
	 * 
	 * @return 姓名
	 * @param strXin
	 *            姓
	 * @param oneID
	 *            名字第一个字的ID
	 * @param twoID
	 *            名字第二个字的ID
	 * @param threeID
	 *            名字第三个字的ID
	 */

	public String GetMXBihuaID(String strXin, String xin, int oneID,
			int twoID, int threeID) {
		// Surname rows are found by code as in the other overloads, and given-name rows by their
		// ID column, which is read back as column 3.
		String s0wstrXin = "select namechr,strokes,wuxing,ID "
				+ "from [name] " + "where namechr='" + escapeSql(xin) + "' ";

		if (strXin.length() > 1)
			s0wstrXin = "select namechr,strokes,wuxing,ID " + "from [name] "
					+ "where namechr='"
					+ DesBase64.StrtoBase64Des(strXin.substring(0, 1)) + "' "
					+ "or namechr='"
					+ DesBase64.StrtoBase64Des(strXin.substring(1, 2)) + "' ";

		s0wstrXin = s0wstrXin + " or ID=" + oneID;

		// An ID of 0 means the position is absent and adds no term; oneID is always added.
		if (twoID != 0)
			s0wstrXin = s0wstrXin + " or ID=" + twoID;
		if (threeID != 0)
			s0wstrXin = s0wstrXin + " or ID=" + threeID;

		Cursor mCursor = DataBase.getInstance().execQuery(s0wstrXin);
		String wd1strk = "";
		String wd2strk = "";
		String wd3strk = "";
		String[] xinCodes = surnameCodes(strXin, xin);

		while (mCursor.moveToNext()) {
			for (int i = 0; i < strXin.length(); i++) {
				String xi = xinCodes[i];
				if (mCursor.getString(0).contains(xi) && (i > 0))
					xinFNum = mCursor.getInt(1);
				if (mCursor.getString(0).contains(xi) && (i == 0)) {
					xinOneNum = mCursor.getInt(1);
					wordinfo wd1 = new wordinfo();
					wd1.wordkey = mCursor.getString(mCursor
							.getColumnIndex("namechr"));
					wd1.wuxing = mCursor.getString(mCursor
							.getColumnIndex("wuxing"));
					wxxxm.xing = wd1;

				}
			}

			wordinfo wd1 = new wordinfo();

			if (mCursor.getInt(3) == oneID) {
				MingOne = mCursor.getInt(1);

				String wd = mCursor.getString(mCursor
						.getColumnIndex("namechr"));
				wd1.wordkey = wd;
				wd1.wuxing = mCursor.getString(mCursor
						.getColumnIndex("wuxing"));

				wd1.jieshi = "";
				wxxxm.mingone = wd1;
				wd1strk = wd;
			}
			if (mCursor.getInt(3) == twoID) {
				MingTwo = mCursor.getInt(1);

				String wd = mCursor.getString(mCursor
						.getColumnIndex("namechr"));
				wd1.wordkey = wd;
				wd1.wuxing = mCursor.getString(mCursor
						.getColumnIndex("wuxing"));
				wd2strk = wd;

				wd1.jieshi = "";
				wxxxm.mingtwo = wd1;
			} else if (mCursor.getInt(3) == threeID) {
				MingThree = mCursor.getInt(1);

				String wd = mCursor.getString(mCursor
						.getColumnIndex("namechr"));
				wd1.wordkey = wd;
				wd1.wuxing = mCursor.getString(mCursor
						.getColumnIndex("wuxing"));
				wd3strk = wd;

				wd1.jieshi = "";
				wxxxm.mingthree = wd1;
			}

		}

		// The given name is rebuilt from the decoded namechr of the matched rows so that GetWaiGe
		// sees its real length; this must happen before the grid calls below.
		wstrXin = strXin;
		wstrMing = DesBase64.Base64toDes(wd1strk)
				+ DesBase64.Base64toDes(wd2strk) + DesBase64.Base64toDes(wd3strk);

		mCursor.close();

		this.GetTianGe();
		this.GetReGe();
		this.GetTotalGe();
		this.GetDiGe();
		this.GetWaiGe();

		return wstrXin + wstrMing;
	}

	/**
	 * 得到天格
	 * */
	public int GetTianGe() {

		// A single surname gives its strokes plus 1, so 7 gives 8; a compound surname gives the
		// sum of both, so 7 and 5 give 12.
		TianGe = xinOneNum + 1;
		if (xinFNum != 0)
			TianGe = xinOneNum + xinFNum;
		return TianGe;
	}

	/**
	 * 得到人格
	 */
	public int GetReGe() {
		// Last surname character plus first given character: surname 7 and given 10 give 17. With
		// a compound surname only the second surname character (xinFNum) is used.
		RenGe = xinOneNum + MingOne;
		if (xinFNum != 0) {

			RenGe = xinFNum + MingOne;
		}
		return RenGe;
	}

	/**
	 * 得到地格
	 */
	public int GetDiGe() {
		// A one-character given name, detected by MingTwo being 0, adds 1, so 10 gives 11;
		// otherwise all given strokes are summed, so 10 and 6 give 16.
		DiGe = MingOne + 1;
		if (MingTwo != 0) {
			DiGe = (MingOne + MingTwo) + MingThree;
		}
		return DiGe;
	}

	/**
	 * 外格
	 * */
	public int GetWaiGe() {
		// Starts at 2, and each later rule overrides the earlier when its length test holds. A
		// one-character surname with a two-character given name and MingTwo 6 gives 6 + 1 = 7,
		// while one character on each side keeps 2.
		WaiGe = 2;
		if (wstrXin.length() > 1)
			WaiGe = xinOneNum + 1;
		if (wstrXin.length() > 1 && wstrMing.length() > 1)
			WaiGe = xinOneNum + MingTwo;
		if (wstrMing.length() == 2 && wstrXin.length() == 1)
			WaiGe = MingTwo + 1;
		if (wstrMing.length() == 3 && wstrXin.length() == 1)
			WaiGe = MingThree + 1;

		return WaiGe;
	}

	/**
	 * 总格
	 * */
	public int GetTotalGe() {
		// Sum of every stroke field; unused ones are 0, so 7, 10 and 6 give 23.
		ZongGe = xinFNum + xinOneNum + MingOne + MingTwo + MingThree;
		return ZongGe;
	}

	/**
	 * 获取吉凶，true凶，false吉
	 * */
	public boolean GetRegejixiong(String xin, String ming) {
		int renge = 0;

		boolean bjx = false;
		// Sums the strokes of the rows whose namechr matches either encoded character. If xin and
		// ming are the same character, only one row comes back, so it counts once.
		String s = "select namechr,strokes,wuxing,Xhjianjie from [name] where namechr='"
				+ DesBase64.StrtoBase64Des(xin) + "' or namechr='" + DesBase64.StrtoBase64Des(ming) + "' ";
		Cursor mcur = DataBase.getInstance().execQuery(s);
		while (mcur.moveToNext()) {
			renge += mcur.getInt(1);
		}

		mcur.close();

		// The total is used directly as the 81suli ID; with no matching row the result stays
		// false.
		String st = "select * from  [81suli] where ID=" + renge;
		Cursor mcursor = DataBase.getInstance().execQuery(st);
		if (mcursor.moveToNext()) {
			if (mcursor.getString(2).equals("凶")) {
				bjx = true;
			}

		}
		mcursor.close();
		return bjx;

	}

	private String zhuangWX(int age) {
		String swx = "";
		// Maps the last digit: 1 and 2 give 木, 3 and 4 give 火, 5 and 6 give 土, 7 and 8 give 金, 9
		// and 0 give 水, so 17 gives 金. A negative value gives a negative remainder and so an empty
		// string.
		switch (age % 10) {
		case 0:
		case 9:
			swx = "水";
			break;
		case 1:
		case 2:
			swx = "木";
			break;
		case 3:
		case 4:
			swx = "火";
			break;
		case 5:
		case 6:
			swx = "土";
			break;
		case 7:
		case 8:
			swx = "金";
			break;

		default:
			break;
		}
		return swx;
	}

	/**
	 * 查询五格吉凶及解析。成功返回true，出错返回false
	 * */
	public Boolean GetStrGe() {
		boolean b_jx = true;
		try {
			// One query covers all five grid IDs. Each returned row is then checked against every
			// grid, because two grids can share a number and arrive as a single row.
			String st = "select * from  [81suli] where ID=" + TianGe + " or ID="
					+ DiGe + " or ID=" + RenGe + " or ID=" + WaiGe + " or ID="
					+ ZongGe;
			String jixiang = "";
			Cursor mcursor = DataBase.getInstance().execQuery(st);
			while (mcursor.moveToNext()) {
				jixiang = mcursor.getString(2);
				// For display 凶 is shown as 解; the score tests below read the raw column again, so
				// they still see the original rating.
				if (jixiang.equals("凶")) {
					jixiang = "解";
				}

				// Column 3 text is shown only to VIP users, with newlines turned into <br>.
				String strjiexi = "VIP会员可查看详细解析<br>";
				if (GlobalVar.getInstance().GetVip() == true)
					strjiexi = mcursor.getString(3).replace("\n", "<br>");

				if (mcursor.getInt(0) == TianGe) {
					WgStr[0] = mcursor.getString(1) + "[" + jixiang + "]";
					WgStrLD[0] = strjiexi;
					wgwx[0] = zhuangWX(TianGe);
				}
				if (mcursor.getInt(0) == RenGe) {
					WgStr[1] = mcursor.getString(1) + "[" + jixiang + "]";
					WgStrLD[1] = strjiexi;
					wgwx[1] = zhuangWX(RenGe);
					// Only RenGe, DiGe and ZongGe add to JiXu: 吉 adds 100, and 半吉 adds 85 here but
					// 90 for the other two. Any other rating adds 50.
					if (mcursor.getString(2).equals("吉")) {
						JiXu += 100;
					} else if (mcursor.getString(2).equals("半吉")) {
						JiXu += 85;
					} else {
						JiXu += 50;
					}
				}

				if (mcursor.getInt(0) == DiGe) {
					WgStr[2] = mcursor.getString(1) + "[" + jixiang + "]";
					WgStrLD[2] = strjiexi;
					wgwx[2] = zhuangWX(DiGe);
					if (mcursor.getString(2).equals("吉")) {
						JiXu += 100;
					} else if (mcursor.getString(2).equals("半吉")) {
						JiXu += 90;
					} else {
						JiXu += 50;
					}
				}

				if (mcursor.getInt(0) == WaiGe) {
					WgStr[3] = mcursor.getString(1) + "[" + jixiang + "]";
					WgStrLD[3] = strjiexi;
					wgwx[3] = zhuangWX(WaiGe);
				}
				if (mcursor.getInt(0) == ZongGe) {
					WgStr[4] = mcursor.getString(1) + "[" + jixiang + "]";
					WgStrLD[4] = strjiexi;
					wgwx[4] = zhuangWX(ZongGe);
					if (mcursor.getString(2).equals("吉")) {
						JiXu += 100;
					} else if (mcursor.getString(2).equals("半吉")) {
						JiXu += 90;
					} else {
						JiXu += 50;
					}
				}
			}
			mcursor.close();
			// Needs wgwx slots 0 to 2 filled above, and adds the fourth part of JiXu.
			strsancai = this.GetSanCai();

		} catch (Exception e) {
			// Any failure, including a database error, returns false; fields already filled during
			// this call remain as set.
			b_jx = false;
		}

		return b_jx;
	}

	public String strGetSanCai() {
		return strsancai;
	}

	/**
	 * 五格三才配置表 返回 三才简述
	 * */
	public String GetSanCai() {
		String strsc = "";
		// The key is the elements of TianGe, RenGe and DiGe in that order, three characters long.
		String wuxing = wgwx[0] + wgwx[1] + wgwx[2];

		String stx = "select * from sancai where trdgewuxing='" + escapeSql(wuxing) + "'";
		Cursor mcurx = DataBase.getInstance().execQuery(stx);
		if (mcurx.moveToNext()) {
			strsc = mcurx.getString(2);
			int pointx = mcurx.getInt(4);
			// Column 4 points of 80 or more add 100, 31 to 79 add 85, and 30 or less add 50; the
			// returned text also shows 凶 as 解.
			if (pointx >= 80) {
				JiXu += 100;
			} else if (pointx > 30 && pointx < 80) {
				JiXu += 85;
			} else {
				JiXu += 50;
			}
			strsc = strsc.replace("凶", "解");

		}
		mcurx.close();
		return strsc;
	}

	public String Sancaijieshi(String strkey) {
		String sancaijishi = "";
		String stx = "select * from sancaiJieshi where  trdgewuxing='" + escapeSql(strkey)
				+ "'";

		Cursor mcurx = DataBase.getInstance().execQuery(stx);
		if (mcurx.moveToNext()) {
			sancaijishi = mcurx.getString(mcurx.getColumnIndex("meaning"));

			sancaijishi = sancaijishi.replace("\n", "<br/>");
		}

		// Users without VIP, when ExitApp.opentime() is false, see only the first 40 characters
		// and a VIP notice; Math.min keeps a shorter text from overrunning substring.
		if (GlobalVar.getInstance().GetVip() == false
				&& ExitApp.getInstance().opentime() == false) {
			sancaijishi = sancaijishi.substring(0, Math.min(40, sancaijishi.length()))
					+ "..." + "<br><br><br>" + "[VIP会员可查看详细解析]<br>";
		}

		mcurx.close();
		return sancaijishi;
	}

	/**
	 * 姓名留吉总分
	 * **/
	public String GetNamePoint() {
		// JiXu normally holds four parts (RenGe, DiGe, ZongGe, sancai), so dividing by 4 gives
		// their mean.
		double np = JiXu / 4.0;
		// The two raises run in order, so one value can get both: JiXu 224 gives 56, then 71.9,
		// then 77.4. JiXu 375 gives 93.75 unchanged, and results above 100 are capped.
		if (np < 60) {
			np = np + 15.9;
		}

		if (np >= 70 && np < 80) {
			np += 5.5;
		}

		if (np > 100) {
			np = 100;
		}
		String ssn = new DecimalFormat(".00").format(np);
		ssn = ssn.trim();
		// ".00" always gives two decimals ("76.40", "100.00"), so this pads nothing at 10 and over.
		if (ssn.length() <= 4) {
			ssn = ssn + "0";
		}
		return ssn;
	}

	/**
	 * 姓名五行属性
	 * **/
	public String GetNameWuxing() {
		return wxxxm.xing.wuxing + wxxxm.mingone.wuxing
				+ wxxxm.mingtwo.wuxing;
	}

	/**
	 * 按五行和标记查询运程
	 * **/
	public String GetYunCheng(String trywx, int yctag) {

		String yc = "";
		// trywx needs at least two characters; a row matches when ycwx contains both, in any
		// order, and has the given tag.
		String stringx = "select * from WuGeyc where ycwx like '%"
				+ escapeSql(trywx.substring(0, 1)) + "%'  and  ycwx like  '%"
				+ escapeSql(trywx.substring(1, 2)) + "%' and Yctag=" + yctag;

		Cursor cursor = DataBase.getInstance().execQuery(stringx);
		if (cursor.moveToNext()) {
			yc = cursor.getString(2);

		}
		cursor.close();

		return yc;
	}

	/**
	 * 输入81数里的一个数字，获取吉凶解析
	 * */
	public String GetOneNumWg(int num) {
		String str81sl = "";
		String stx = "select * from  [81suli] where ID=" + num;
		Cursor mcurx = DataBase.getInstance().execQuery(stx);
		if (mcurx.moveToNext()) {
			// Also leaves the rating and explanation in wgjx and wgjxjiexi; an unknown number
			// returns an empty string and keeps the previous values.
			wgjx = mcurx.getString(2);
			if (wgjx.equals("凶")) {
				wgjx = "解";
			}
			str81sl = mcurx.getString(1) + "[" + wgjx + "]";

			wgjxjiexi = mcurx.getString(3);
		}
		mcurx.close();
		return str81sl;

	}

	public int[] GetWord(String sex, String wx) {
		int[] iwx = null;

		// Picks up to 3000 random IDs with xiong '0' for the given sex, and an empty wx means any
		// element. The array is sized from the cursor count, so it matches the rows returned.
		String st = "select * from  name where xiong='0' and sex='" + escapeSql(sex) + "'  ORDER BY RANDOM () LIMIT 3000 ";

		if (!wx.equals("")) {
			st = "select * from  name where wuxing='" + escapeSql(wx)
					+ "' and  xiong='0' and sex='" + escapeSql(sex) + "' ORDER BY  RANDOM () LIMIT 3000 ";
		}

		Cursor mcursor = DataBase.getInstance().execQuery(st);
		iwx = new int[mcursor.getCount()];
		int i = 0;
		while (mcursor.moveToNext()) {
			iwx[i] = mcursor.getInt(mcursor.getColumnIndex("ID"));

			i++;
		}
		mcursor.close();
		return iwx;
	}

	/**
	 * The namechr of each surname character, encoded once before the rows are read. A compound
	 * surname is matched character by character, as its query asks; a one-character surname
	 * keeps the code the caller gave (xin).
	 */
	private static String[] surnameCodes(String strXin, String xin) {
		String[] codes = new String[strXin.length()];
		for (int i = 0; i < codes.length; i++)
			codes[i] = strXin.length() > 1 ? DesBase64.StrtoBase64Des(strXin.substring(i, i + 1)) : xin;
		return codes;
	}

	private static String escapeSql(String value) {
		// Doubles single quotes so the value stays inside its SQL literal; String.valueOf turns
		// null into the text null.
		return String.valueOf(value).replace("'", "''");
	}

	public void clear() {
		// Drops the result arrays and the name record; methods that fill them cannot be used on
		// this instance afterwards.
		WgStr = null;
		WgStrLD = null;
		wgwx = null;
		wxxxm = null;

	}
}
