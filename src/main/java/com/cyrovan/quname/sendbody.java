/*
 * Request body: a new Data object plus four strings, each initially empty.
 */
package com.cyrovan.quname;

class sendbody{
	Data dataList=new Data();
	public String pageUrl="";
	public String pkgName="";
	public String srcId="";
	public String srcType="";	
}
