/*
 * Account operations (register, log on, change password, switch account) wrap NetworkUtil calls
 * and report an int code. The code is 200 on success, 1 when a ClientException says "No Signal", 2
 * on ResponseException, the ApiException's own code, otherwise -1. register, changePassword and
 * switchUser send passwords as lowercase hex MD5 digests. Successful calls set
 * MyApplication.currentUser. All but logon's name and id paths also save the user through
 * AppState. One shared instance comes from getInstance.
 */
package com.bridefen.android.screen.phone.operation;

import android.content.Context;
import android.util.Log;

import com.bridefen.android.AppState;
import com.bridefen.android.exception.ApiException;
import com.bridefen.android.exception.ClientException;
import com.bridefen.android.exception.ResponseException;
import com.bridefen.android.models.User;
import com.bridefen.android.mywigdet.MyApplication;
import com.bridefen.android.network.NetworkUtil;
import com.bridefen.android.network.ReadStatus;

import java.security.MessageDigest;

public class ApiClient {

    /**
     * Package-private: instances come from getInstance, which returns the holder's single object.
     */
    ApiClient() {
    }

    public static ApiClient getInstance() {
        return AccountOperationHolder.INSTANCE;
    }

    // 用户注册
    public int register(Context context, String name, String password, String nickName) {

        NetworkUtil netUtil = NetworkUtil.getInstance(context);
        int returnCode = -1;

        try {
            User info = netUtil.register(name, md5(password), nickName);

            if (info != null) {
                returnCode = 200;
                // The hash is set before saveUser so the stored user keeps it; only then is it
                // cleared on currentUser, which is the same object.
                info.setPassword(md5(password));
                AppState.saveUser(context, info);
                MyApplication.currentUser = info;
                MyApplication.currentUser.setPassword(null);
            }

        } catch (ClientException ce) {
            Log.e("AccountOperation_Register_namepwd", ce.getLocalizedMessage());
            // Other client errors keep -1.
            if ("No Signal".equalsIgnoreCase(ce.getMessage())) {
                returnCode = 1;
            }
        } catch (ResponseException re) {
            Log.e("AccountOperation_Register_namepwd", re.getLocalizedMessage());
            returnCode = 2;
        } catch (ApiException ae) {
            returnCode = ae.getCode();
        }
        return returnCode;
    }

    // MD5 摘要
    public String md5(String string) {
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.reset();
            messageDigest.update(string.getBytes("UTF-8"));
        } catch (Exception ex) {
        }
        byte[] hash = messageDigest.digest();
        StringBuffer hex = new StringBuffer();
        // 0xFF & turns a signed byte into 0 to 255, and single digits get a leading zero. Byte -1
        // gives "ff" and byte 10 gives "0a", so the result is always 32 hex characters.
        for (int i = 0; i < hash.length; i++) {
            if (Integer.toHexString(0xFF & hash[i]).length() == 1)
                hex.append("0").append(Integer.toHexString(0xFF & hash[i]));
            else
                hex.append(Integer.toHexString(0xFF & hash[i]));
        }
        return hex.toString();
    }

    // 用户登录
    public int logon(Context context, User info) {
        int returnCode = -1;
        NetworkUtil netUtil = NetworkUtil.getInstance(context);

        try {
            User user = null;
            // A non-empty name wins and sends the stored password as given, without hashing.
            // Otherwise a non-empty id logs on by id. Otherwise, including when info is null, a
            // guest is registered and saved.
            if (info != null && info.getName() != null && !info.getName().equals("")) {
                user = netUtil.logonByName(info.getName(), info.getPassword());
            } else if (info != null && info.getId() != null && info.getId().length() > 0) {
                user = netUtil.logonById();
            } else {
                user = netUtil.registerGuest();
                AppState.saveUser(context, user);
            }

            if (user != null) {
                returnCode = 200;
                MyApplication.currentUser = user;
            }
        } catch (ClientException ce) {
            Log.e("AccountOperation_logon", ce.getLocalizedMessage());
            if ("No Signal".equalsIgnoreCase(ce.getMessage())) {
                returnCode = 1;
            }
        } catch (ResponseException re) {
            Log.e("AccountOperation_logon", re.getLocalizedMessage());
            returnCode = 2;
        } catch (ApiException ae) {
            returnCode = ae.getCode();
        }

        return returnCode;
    }

    // 账号登录
    public int switchAccount(Context context, String name, String password) {
        return switchUser(context, name, password);
    }

    // 修改密码
    public int changePassword(Context context, String oldPassword, String newPassword) {

        int resultCode = -1;
        NetworkUtil netUtil = NetworkUtil.getInstance(context);

        // Both passwords are trimmed before hashing, so " abc" and "abc" match.
        String oldPwd = this.md5(oldPassword.trim());
        String newPwd = this.md5(newPassword.trim());

        Log.e("AccountOperation_pwd_old", ReadStatus.userId);

        User account = AppState.loadUser(context);

        try {

            // If this throws, the stored account is left unchanged.
            netUtil.changePassword(oldPwd, newPwd);

            // The new hash is saved, then cleared on currentUser, which is the same object as the
            // saved account.
            account.setPassword(newPwd);
            AppState.saveUser(context, account);
            MyApplication.currentUser = account;
            MyApplication.currentUser.setPassword(null);

            resultCode = 200;

        } catch (ClientException ce) {
            Log.e("AccountOperation_Switch", ce.getLocalizedMessage());
            if ("No Signal".equalsIgnoreCase(ce.getMessage())) {
                resultCode = 1;
            }
        } catch (ResponseException re) {
            Log.e("AccountOperation_Switch", re.getLocalizedMessage());
            resultCode = 2;
        } catch (ApiException ae) {
            resultCode = ae.getCode();
        }

        return resultCode;
    }

    public int switchUser(Context context, String name, String password) {
        NetworkUtil netUtil = NetworkUtil.getInstance(context);
        int returnCode = -1;

        try {
            Log.d("AccountOperation_Switch_old", ReadStatus.userId);
            String pwd = this.md5(password.trim());
            User account = netUtil.switchUser(name.trim(), pwd);

            // Global session state moves to the new account before it is saved.
            ReadStatus.userId = account.getId();
            ReadStatus.userName = account.getName();

            MyApplication.currentUser = account;
            // Unlike register and changePassword, the hash stays on currentUser, since the same
            // object is assigned before the password is set.
            account.setPassword(pwd);
            AppState.saveUser(context, account);

            returnCode = 200;
            Log.d("AccountOperation_Switch_new", ReadStatus.userId);
        } catch (ClientException ce) {
            Log.e("AccountOperation_Switch", ce.getLocalizedMessage());
            if ("No Signal".equalsIgnoreCase(ce.getMessage())) {
                returnCode = 1;
            }
        } catch (ResponseException re) {
            Log.e("AccountOperation_Switch", re.getLocalizedMessage());
            returnCode = 2;
        } catch (ApiException ae) {
            returnCode = ae.getCode();
        }

        return returnCode;
    }
}
