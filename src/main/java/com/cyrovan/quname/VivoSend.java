/*
 * Reports app conversion events (activation, registration, payment and "SUBMIT") for the device's
 * OAID to a remote logging service. init loads the native msaoaidsec library and GetOaid asks
 * DemoHelper for device ids, both only while GlobalVar's OAID is empty; onIdsValid stores the
 * result there. Updata does nothing until that OAID is set, then skips any type whose GlobalVar
 * flag already holds its name. send builds a signed, XOR-encrypted URL with xiaomiinfo on a new
 * thread. On a reply with code 1 it sets that type's flag and saves all four flags through
 * ExitApp.VivoSendTagw into the given SharedPreferences.
 */
package com.cyrovan.quname;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VivoSend implements DemoHelper.AppIdsUpdater {
    public static final String APP_ACTIVE = "APP_ACTIVE";
    public static final String APP_REGISTER = "APP_REGISTER";

    public static final String APP_PAY = "APP_PAY";

    public static final String APP_ADDICTION="APP_ADDICTION";

    /**
     * Created on the first getInstance call and then reused, so the OAID state in GlobalVar and
     * this updater stay paired.
     */
    private static VivoSend instance= null;

    public static VivoSend getInstance() {
        if(instance == null) {
            instance = new VivoSend();
        }
        return instance;
    }

    /**
     * Loads the native library only while no OAID is stored yet; it is presumably needed by the id
     * lookup in DemoHelper.
     */
    public void init(){
        if (GlobalVar.getInstance().OAID.equals("")) {
        System.loadLibrary("msaoaidsec");
    }

    }
    /**
     * Passes this object as the updater, so the id DemoHelper finds arrives in onIdsValid below.
     */
    public void GetOaid(Context context){
        if (GlobalVar.getInstance().OAID.equals("")) {
        DemoHelper demo = new DemoHelper(this);
        demo.getDeviceIds(context);
    }
    }

    /**
     * cvType must be one of the four names in the switch; any other value sends nothing. Each type
     * is compared with its own GlobalVar flag, which send sets to the type name after a successful
     * reply.
     */
    public void Updata(final String cvType, final SharedPreferences share) {
        if (!GlobalVar.getInstance().OAID.equals("")) {
            switch(cvType){

                case APP_ACTIVE:
                    if(!cvType.equals(GlobalVar.getInstance().UpdataACTIVATION)){
                        send(cvType,share);
                    }
                    break;
                case APP_PAY:
                    if(!cvType.equals(GlobalVar.getInstance().UpdataPAY)){
                        send(cvType,share);
                    }
                    break;
                case APP_REGISTER:
                    if(!cvType.equals(GlobalVar.getInstance().UpdataREGISTER)){
                        send(cvType,share);
                    }
                    break;
                // This type has no constant; callers pass the literal "SUBMIT".
                case "SUBMIT":
                    System.out.println("UpdataSUBMIT1="+GlobalVar.getInstance().UpdataSUBMIT);
                    if(!cvType.equals(GlobalVar.getInstance().UpdataSUBMIT)){
                        send(cvType,share);
                    }
                    break;
            }

        }
    }


    /**
     * Returns "" at once; the blocking OkHttp execute call runs on a new Thread so the caller's
     * thread is not held during the request.
     */
    private String send(final String cvType,final SharedPreferences share){

        class wechatthread implements Runnable {
            public void run() {

                Gson gson = new Gson();
                OkHttpClient client = new OkHttpClient();
                String httpurl = xiaomiinfo(cvType);
                // xiaomiinfo returns "" when URL encoding fails, and then no request is made.
                if (!httpurl.equals("")) {
                    final Request request = new Request.Builder()
                            .url(httpurl)
                            .build();
                    try {
                        Response response = client.newCall(request).execute();
                        String responseData = response.body().string();
                        Log.d("return ", "run:= " + responseData);
                        returnmsg json;
                        json = gson.fromJson(responseData, returnmsg.class);
                        // Only code 1 counts as success. Any other code, an empty or non-JSON
                        // reply, or an IOException, leaves the flag unset so a later Updata retries.
                        if (json != null && json.code == 1) {
                            switch (cvType) {
                                case APP_ACTIVE:
                                    GlobalVar.getInstance().UpdataACTIVATION = cvType;
                                    break;
                                case APP_PAY:
                                    GlobalVar.getInstance().UpdataPAY = cvType;
                                    break;
                                case APP_REGISTER:
                                    GlobalVar.getInstance().UpdataREGISTER = cvType;
                                    break;
                                case "SUBMIT":
                                    GlobalVar.getInstance().UpdataSUBMIT = cvType;
                                    break;
                            }

                            // All four flags are written together, so the saved copy matches
                            // GlobalVar after each success.
                            ExitApp.getInstance().VivoSendTagw(GlobalVar.getInstance().UpdataACTIVATION,
                                    GlobalVar.getInstance().UpdataREGISTER,
                                    GlobalVar.getInstance().UpdataPAY,
                                    GlobalVar.getInstance().UpdataSUBMIT,
                                    share);
                        }
                    } catch (IOException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        new Thread(new wechatthread()).start();
        return "";
    }

    /**
     * Result is the millisecond clock followed by a three-digit number from 100 to 999, e.g. clock
     * digits then "457".
     */
    private String GetRand(){
        Random random = new Random();
        int number = random.nextInt(900) + 100;
        long timetimne = System.currentTimeMillis();
        return  timetimne+""+number;
    }

    @Override
    public void onIdsValid(String s) {
        // Once this is non-empty, init and GetOaid do nothing and Updata starts sending.
        GlobalVar.getInstance().OAID=s;
    }

    /**
     * Builds the query "oaid=...&conv_time=...", signs it, then encrypts it into the info
     * parameter beside appId, conv_type and customer_id. If an UnsupportedEncodingException
     * occurs, httpurl is never assigned and "" is returned.
     */
    public String xiaomiinfo(String uritype) {
        String httpurl ="";
        try {
            String oaidStr = "";
            // 获取oaid
            oaidStr ="oaid="+ URLEncoder.encode(GlobalVar.getInstance().OAID, "UTF-8");
            long timetimne = System.currentTimeMillis(); // 毫秒级时间戳
            oaidStr = oaidStr + "&conv_time=" + URLEncoder.encode(timetimne+"", "UTF-8");

            String rstR = "YOUR_SIGN_KEY&"; // md5 start


            // The query is URL-encoded once more before hashing, so its '&' and '=' are hashed as
            // %26 and %3D after the key prefix.
            String res = rstR + URLEncoder.encode(oaidStr, "UTF-8");
            String smd5  = getMd5Digest(res);
            oaidStr = oaidStr + "&sign=" + URLEncoder.encode(smd5, "UTF-8"); //  & 需进行urlencode编码

            String url = "http://trail.e.mi.com/global/log";
            String key = "YOUR_ENCRYPT_KEY";


            String info = encrypt(oaidStr,key);

            String appid = "YOUR_APP_ID";
            String userId="YOUR_CUSTOMER_ID"; // 用户id（对应联盟申请的广告主ID）

            httpurl=url+"?appId="+URLEncoder.encode(appid,"UTF-8")+"&info="+URLEncoder.encode(info,"UTF-8")+"&conv_type="+URLEncoder.encode(uritype,"UTF-8")+"&customer_id="+URLEncoder.encode(userId,"UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpurl;
    }

    /*
     * 加密
     */
    public static String encrypt(String originalStr, String secret) {
        try {
            char[] originalStrArray = originalStr.toCharArray();
            char[] secretArray = secret.toCharArray();
            byte[] buffer = new byte[originalStrArray.length];

            // Each char is XORed with the key char at the same index modulo the key length,
            // keeping the low 8 bits. With a 3-char key, index 4 uses key[1]. An empty key makes
            // the modulo throw, which is caught and gives null.
            for (int i = 0; i < originalStrArray.length; i++) {
                buffer[i] = (byte) ((originalStrArray[i] ^ secretArray[i % secretArray.length]) & 255);
            }

            // Base64.DEFAULT wraps lines and ends with a newline; xiaomiinfo URL-encodes the
            // result, so those newlines travel encoded.
            return Base64.encodeToString(buffer, Base64.DEFAULT);
        } catch (Exception e) {

            return null;
        }
    }
    /*
     * md5加密
     */
    public static String getMd5Digest(String str) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(str.getBytes("UTF-8"));
            // BigInteger(1, ...) reads the digest as positive, and %032x pads to 32 lowercase hex
            // digits, so leading zero bytes keep their "00". Any exception returns "".
            return String.format("%1$032x", new BigInteger(1, md.digest()));
        } catch (Exception e) {

            return "";
        }
    }






}
