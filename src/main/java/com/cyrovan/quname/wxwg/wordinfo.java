package com.cyrovan.quname.wxwg;

/**
 * One character of a name: the character, its element, its dictionary explanation, its strokes
 * and its luck mark (1 = 凶).
 */
public class wordinfo {
	public String wordkey;
	public String wuxing;
	public String jieshi;
	public int Bihua;
	public int jxiong;
}
