/*
 * Holds two string fields, oaid and conv_time, both starting empty.
 */
package com.cyrovan.quname;

class Midata {
public String oaid = "";
public String conv_time ="";
}
