/*
 * Builds the HTML page for one News row by loading the template through WriteFilehtml.WriteHtml
 * and replacing its title and content placeholders with NewsTitle and NewsContent. When no row
 * matches, the template comes back with its placeholders untouched.
 */
package com.cyrovan.quname.wxwg;

import android.content.Context;
import android.database.Cursor;

import com.cyrovan.quname.database.DataBase;
import com.cyrovan.quname.files.WriteFilehtml;

import java.util.regex.Matcher;

public class NewsParse {
	public String getnewshtml(String id, Context context) {
		String html = "";
		
		String sql = "select NewsTitle,NewsContent from News where ID=" + idLiteral(id);
		Cursor mcursor = DataBase.getInstance().execQuery(sql);
		html = WriteFilehtml.WriteHtml( context, "NewsContent.html");
		if (null != mcursor) {
			if (mcursor.moveToNext()) {
				String title = mcursor.getString(0);
				// quoteReplacement keeps any $ or \ in the text literal for replaceAll.
				html = html.replaceAll("<asp:LabelID=showTitle></asp:Label>",
						Matcher.quoteReplacement(title));
				
				// Only items 75 and 78 get their newlines turned into <br>; the others are
				// inserted as stored.
				if (id.equals("75") || id.equals("78")) 
				{
					String content = mcursor.getString(1).replaceAll("\n", "<br>");
					html = html.replaceAll(
							"<asp:LabelID=showContent></asp:Label>", Matcher.quoteReplacement(content));
				} 
				else 
				{
					String content = mcursor.getString(1);
					html = html.replaceAll(
							"<asp:LabelID=showContent></asp:Label>", Matcher.quoteReplacement(content));
				}

			}

		}
		mcursor.close();

		return html;
	}

	private static String idLiteral(String id) {
		// Digits go in unquoted; anything else becomes a quoted string with doubled single quotes,
		// and null becomes 'null'.
		if (id != null && id.matches("\\d+")) {
			return id;
		}
		return "'" + String.valueOf(id).replace("'", "''") + "'";
	}
}
