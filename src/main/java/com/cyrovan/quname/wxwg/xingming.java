/*
 * Holds one surname character and up to three given-name characters as wordinfo objects, plus four
 * result strings, exposed both as public fields and through accessors. wordIntro renders the
 * given-name characters as HTML table rows, each pairing a character with its explanation.
 */
package com.cyrovan.quname.wxwg;

public class xingming {
	public wordinfo xing=new wordinfo();//姓
	public wordinfo mingone=new wordinfo();//名
	public wordinfo mingtwo=new wordinfo();//名
	public wordinfo mingthree=new wordinfo();//名
	
	public String xishen, shuxiang, WgPoint, wxpoint;
	
	public wordinfo getMingthree() {
		return mingthree;
	}
	public void setMingthree(wordinfo mingthree) {
		this.mingthree = mingthree;
	}

	public wordinfo getXing() {
		return xing;
	}
	public void setXing(wordinfo xing) {
		this.xing = xing;
	}
	public wordinfo getMingone() {
		return mingone;
	}
	public void setMingone(wordinfo mingone) {
		this.mingone = mingone;
	}
	public wordinfo getMingtwo() {
		return mingtwo;
	}
	public void setMingtwo(wordinfo mingtwo) {
		this.mingtwo = mingtwo;
	}




	public String getXishen() {
		return xishen;
	}
	public void setXishen(String xishen) {
		this.xishen = xishen;
	}
	public String getShuxiang() {
		return shuxiang;
	}
	public void setShuxiang(String shuxiang) {
		this.shuxiang = shuxiang;
	}
	public String getWgPoint() {
		return WgPoint;
	}
	public void setWgPoint(String wgPoint) {
		WgPoint = wgPoint;
	}
	public String getWxpoint() {
		return wxpoint;
	}
	public void setWxpoint(String wxpoint) {
		this.wxpoint = wxpoint;
	}
	/**
	 * 字意分析
	 */
	public String wordIntro()
	{
		// A given-name slot adds a row plus a spacer row only when its wordkey is set; the surname
		// never appears, and jieshi is inserted as-is.
		String wordhtml="";
		
		if(mingone.wordkey!=null)
		{			
			wordhtml+=" <tr>" +
			"  <td width='10%'><span class='STYLE1'>"+mingone.wordkey+"</span></td>" +
			"  <td width='90%' align='left' >"+mingone.jieshi+"</td>" +
			"  </tr>" +
			" <tr>" +
			"  <td height='8' colspan='2' background='img/mym_29.png'></td>" +
			" </tr>";
		}
		if(mingtwo.wordkey!=null)
		{			
			wordhtml+=" <tr>" +
			"  <td width='10%'><span class='STYLE1'>"+mingtwo.wordkey+"</span></td>" +
			"  <td width='90%' align='left'>"+mingtwo.jieshi+"</td>" +
			"  </tr>" +
			" <tr>" +
			"  <td height='8' colspan='2' background='img/mym_29.png'></td>" +
			" </tr>";
		}
		// The header is declared after two rows are built but is prepended at the end, so the
		// output order is header, then the first, second and third given-name rows.
		String wordhtmlhead="<table width='100%' border='0' cellspacing='0' cellpadding='0'>" +
		"<tr>" +
		"  <td height='8' colspan='2'>新华字典详解</td>" +
		" </tr>" +
		"<td height='8' colspan='2' background='img/mym_29.png'></td>" +
		" </tr>";
		if(mingthree.wordkey!=null)
		{			
			wordhtml+=" <tr>" +
			"  <td width='10%'><span class='STYLE1'>"+mingthree.wordkey+"</span></td>" +
			"  <td width='90%' align='left'>"+mingthree.jieshi+"</td>" +
			"  </tr>" +
			" <tr>" +
			"  <td height='8' colspan='2' background='img/mym_29.png'></td>" +
			" </tr>";
		}
		// With no given-name characters set, the result is the header alone inside the table tags.
		wordhtml=wordhtmlhead+wordhtml+"</table>";
		return wordhtml;
	}

}
