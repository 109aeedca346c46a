package com.cyrovan.quname.wxwg;

/**
 * 天干地支和五行实体类
 * ***/
public class TianGanDizhi {


	/**
	 * Four slots each, starting as empty strings rather than null.
	 */
	public String[] tiangan = {"", "", "", ""}; //天干地支
	public String[] dizhi = {"", "", "", ""};
	/**
	 * Five slots, all zero at the start.
	 */
	public float[] wxsz = {0, 0, 0, 0, 0};
	public float Tonglei = 0; //同类
	public float Yilei = 0; //异类
	/**
	 * Five int slots, starting at 0.
	 */
	public int[] wxNum = {0, 0, 0, 0, 0};

	public int IntTongS = 0; //同类数
	public int IntTongRg = 0; //同类日干

	public int YileiMix = 0; //异类混印

	public String strTonglei = "";
	public String strYilei = "";

	public String strP_Tonglei = "";
	public String strP_Yilei = "";
	
	/**
	 * Unlike the other strings, this starts as null until setXisheng is called.
	 */
	public String xisheng;
	
	/**
	 * Array getters hand back the stored array itself, so changes a caller makes to it alter this
	 * object.
	 */
	public String[] getTiangan() {
		return tiangan;
	}

	/**
	 * Array setters keep the caller's array rather than a copy, so later edits by the caller show
	 * here; an array of another length replaces the default size.
	 */
	public void setTiangan(String[] tiangan) {
		this.tiangan = tiangan;
	}

	public String[] getDizhi() {
		return dizhi;
	}

	public void setDizhi(String[] dizhi) {
		this.dizhi = dizhi;
	}

	public float[] getWxsz() {
		return wxsz;
	}

	public void setWxsz(float[] wxsz) {
		this.wxsz = wxsz;
	}

	public float getTonglei() {
		return Tonglei;
	}

	public void setTonglei(float tonglei) {
		Tonglei = tonglei;
	}

	public float getYilei() {
		return Yilei;
	}

	public void setYilei(float yilei) {
		Yilei = yilei;
	}

	public int[] getWxNum() {
		return wxNum;
	}

	public void setWxNum(int[] wxNum) {
		this.wxNum = wxNum;
	}

	public int getIntTongS() {
		return IntTongS;
	}

	public void setIntTongS(int intTongS) {
		IntTongS = intTongS;
	}

	public int getIntTongRg() {
		return IntTongRg;
	}

	public void setIntTongRg(int intTongRg) {
		IntTongRg = intTongRg;
	}

	public String getStrTonglei() {
		return strTonglei;
	}

	public void setStrTonglei(String strTonglei) {
		this.strTonglei = strTonglei;
	}

	public String getStrYilei() {
		return strYilei;
	}

	public void setStrYilei(String strYilei) {
		this.strYilei = strYilei;
	}

	public String getStrP_Tonglei() {
		return strP_Tonglei;
	}

	public void setStrP_Tonglei(String strP_Tonglei) {
		this.strP_Tonglei = strP_Tonglei;
	}

	public String getStrP_Yilei() {
		return strP_Yilei;
	}

	public void setStrP_Yilei(String strP_Yilei) {
		this.strP_Yilei = strP_Yilei;
	}

	public int getYileiMix() {
		return YileiMix;
	}

	public void setYileiMix(int yileiMix) {
		YileiMix = yileiMix;
	}

	public String getXisheng() {
		return xisheng;
	}

	public void setXisheng(String xisheng) {
		this.xisheng = xisheng;
	}
}
