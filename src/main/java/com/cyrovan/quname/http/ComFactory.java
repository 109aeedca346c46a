/*
 * Holds one eagerly created ComFactory whose getNamedata returns a new GetNameData on each call.
 */
package com.cyrovan.quname.http;

public class ComFactory {

	private static ComFactory instance = new ComFactory();
	
	public static ComFactory getInstance(){
		return instance;
	}
	
	private ComFactory(){
	}
	
	
	
	public GetNameData getNamedata(){
		return new GetNameData();
	}
	
}
