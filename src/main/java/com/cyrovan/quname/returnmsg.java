/*
 * Gson reply holder; RawStringJsonAdapter converts result, and the other fields keep their
 * defaults until set.
 */
package com.cyrovan.quname;

import com.google.gson.annotations.JsonAdapter;

class returnmsg {

    public boolean success = false  ;
    public int code = -1;
    public String failMsg = "";
    @JsonAdapter(RawStringJsonAdapter.class)
    public String result = "";
}
