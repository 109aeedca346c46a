/*
 * Plain holder of string, time and extra-parameter fields that start empty or zero, with no
 * behavior of its own.
 */
package com.cyrovan.quname;

import java.util.HashMap;
import java.util.Map;

class Data {
    public String creativeId = "";
    public String cvParam = "";
    public long cvTime = 0;
    public String cvType = "";
    public String userId = "";
    public String dlrSrc = "";
    public String userIdType = "";
    public String requestId = "";
    public String CvCustom = "";
    public Map<String,String> extParam = new HashMap<String, String>();
}
