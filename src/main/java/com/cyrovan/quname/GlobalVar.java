/*
 * Keeps process-wide state for the app (account name and password, session id, cookie, city name
 * and several "0"/"1" flags) on the Application object. onCreate stores the instance so any class
 * can reach the same state through getInstance. The Start methods each run one ComFactory request
 * on a new thread, write the trimmed reply into a public flag field and, for some flags, persist a
 * "1" through ExitApp into the SharedPreferences the caller passes. diogquanshow shows the
 * agreement dialog whose agree button sets quanxian to "1"; StartOpen does nothing until that flag
 * is "1", so consent has to be given first.
 */
package com.cyrovan.quname;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyrovan.quname.http.ComFactory;

public class GlobalVar extends Application {
    public static String WX_ID = "YOUR_WX_APP_ID";
    public static final String WX_PAYKEY = "YOUR_WX_PAY_KEY";
    public static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";

    public static String WX_SECRET = "YOUR_WX_APP_SECRET";

    private String strAccounts = "";
    private String strAccountsPWD = "";
    private String SessenID = "";
    private String UserInfoCookie = "";

    /**
     * Both hold trimmed server replies written from background threads; "0" remains until a
     * request succeeds.
     */
    public String opentag = "0";
    public String payopentag = "0";
    private String CityName = "北京市区";
    /**
     * Set to "1" by the agree button in diogquanshow and checked by StartOpen before it contacts
     * the server.
     */
    public String quanxian = "0";
    private int zhidingtishi = 0;
    public String pinglun = "0";

    public String OAID = "";
    public String UpdataACTIVATION = "";
    public String UpdataREGISTER = "";
    public String UpdataPAY = "";
    public String UpdataSUBMIT = "";


    /**
     * Reassigned on every diogquanshow call to the "QueRen" preferences, which the dialog's button
     * listeners later write through ExitApp.
     */
    SharedPreferences Squanxian;

    private static GlobalVar instance;

    public int getZhidingtishi() {
        return zhidingtishi;
    }

    public void setZhidingtishi(int zhidingtishi) {
        this.zhidingtishi = zhidingtishi;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Saving the framework-created object here lets getInstance hand back that same object,
        // with its Context, instead of building a new one.
        instance = this;

    }


    public String getUserInfoCookie() {
        return UserInfoCookie;
    }

    public void setUserInfoCookie(String userCookie) {
        this.UserInfoCookie = userCookie;
    }

    /**
     * Returns the object saved in onCreate; a new GlobalVar is constructed only while nothing has
     * been saved yet.
     */
    public static GlobalVar getInstance() {
        if (instance == null) {
            instance = new GlobalVar();
        }
        return instance;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }


    public String getSessenID() {
        return SessenID;
    }

    public void setSessenID(String sessenID) {
        SessenID = sessenID;
    }

    public void setAccounts(String Accounts) {
        this.strAccounts = Accounts;
    }

    public String getAccounts() {
        return strAccounts;
    }

    public void setAccountsPassWord(String PWD) {
        this.strAccountsPWD = PWD;
    }

    public String getAccountsPassWord() {
        return strAccountsPWD;
    }

    /**
     * VIP status is read from the session id field: only the exact string "1" gives true, so "",
     * "0" or "01" all give false.
     */
    public boolean GetVip() {
        if (SessenID.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks ConnectivityManager for the Wi-Fi and mobile network states and reports whether either
     * is CONNECTED.
     */
    public boolean isNetworkAvailable() {
        boolean isc = false;
        boolean iswc = false;
        ConnectivityManager manager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
                .getState();
        if (NetworkInfo.State.CONNECTED == wifi) {
            iswc = true;
        }

        NetworkInfo mobile = manager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        if (mobile != null && NetworkInfo.State.CONNECTED == mobile.getState()) {
            isc = true;
        }

        // Returns isc || iswc: a connected mobile network gives true at once, otherwise the Wi-Fi
        // result decides.
        if (isc)
            return isc;
        else
            return iswc;
    }

    /**
     * Fetches the pay flag off the main thread; if the request throws, the stack trace is printed
     * and payopentag keeps its earlier value.
     */
    public void StartOpenPay() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    //网络认证
                    payopentag = ComFactory.getInstance().getNamedata().openpay().trim();
                    System.out.println("网络认证失败12" + opentag);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();
    }

    public void StartOpen(final SharedPreferences shared) {
        // Runs only after consent has set quanxian to "1"; without it no thread is started and
        // opentag is left as it is.
        if (getInstance().quanxian.equals("1")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //网络认证
                        opentag = ComFactory.getInstance().getNamedata().getopenViptag().trim();
                        System.out.println("网络认证失败12" + opentag);
                        // Only a reply of "1" is written to the passed preferences through
                        // ExitApp.OpenTagw; any other reply stays only in the in-memory field.
                        if (opentag.equals("1")) {
                            ExitApp.getInstance().OpenTagw(opentag, shared);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }
            }).start();
        }
    }

    /**
     * Same pattern as StartOpen for the comment flag, but with no consent check; a "1" reply is
     * persisted through ExitApp.PinglunTagw.
     */
    public void StartPinglunOpen(final SharedPreferences shared) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //网络认证
                    pinglun = ComFactory.getInstance().getNamedata().getPingluntag().trim();
                    System.out.println("pinglun" + pinglun);
                    if (pinglun.equals("1")) {
                        ExitApp.getInstance().PinglunTagw(pinglun, shared);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }).start();
    }

    public void diogquanshow(final Context context, String Tag) {

        Squanxian = context.getSharedPreferences("QueRen", Context.MODE_PRIVATE);

        TextView textView = new TextView(context);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ysshow.class);
                startActivity(intent);
            }
        });
        textView.setText("");
        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // The dialog is shown first and its window content then replaced with showalertno, so the
        // findViewById calls below look up views in that layout.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.dialogNoBg);
        builder.setTitle("说明");
        final AlertDialog dialog = builder.create();
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.showalertno);

        TextView ysbt = (TextView) window.findViewById(R.id.ysbt);
        ysbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ysshow.class);
                // The two links open the same ysshow activity and differ only in the "user" extra:
                // "2" here, "1" for userbt.
                intent.putExtra("user", "2");
                context.startActivity(intent);
            }
        });
        TextView userbt = (TextView) window.findViewById(R.id.userbt);
        userbt.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ysshow.class);
                intent.putExtra("user", "1");
                context.startActivity(intent);
            }
        });


        Button btn_tongyi = (Button) window.findViewById(R.id.tongyi);
        btn_tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Agreeing writes "1" to the "QueRen" preferences and also sets the in-memory
                // flag, so StartOpen works in this session without re-reading preferences.
                ExitApp.getInstance().quanxianw("1", Squanxian);
                GlobalVar.getInstance().quanxian = "1";
                dialog.dismiss();
            }
        });

        Button btn_quit = (Button) window.findViewById(R.id.quit);
        btn_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refusing writes "0", then opens a second dialog whose only button closes both it
                // and the agreement dialog.
                ExitApp.getInstance().quanxianw("0", Squanxian);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder
                        .setTitle("APP关闭")
                        .setMessage("此功能有收集隐私功能.\n未同意软《用户协议》，《隐私声明》暂不能使用！")
                        .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });


    }
}
