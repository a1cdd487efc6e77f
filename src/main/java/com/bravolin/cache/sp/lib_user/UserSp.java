/*
 * Keeps the saved accounts as one JSON array under ACCOUNTS, the last saved user as one JSON
 * object under USER_INFO, and the current user in a field. Reads go through getCurrentUser, which
 * tries the field, then the account marked selected, then the USER_INFO user matched by id. Writes
 * go through setCurrentUser, which reloads the whole account list, updates it and saves it back.
 */
package com.bravolin.cache.sp.lib_user;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravolin.base.bean.UserInfoBean;
import com.dalverix.library.framework.base.sp.BaseSharedPreferences;
import com.dalverix.library.framework.utils.EmptyUtil;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserSp extends BaseSharedPreferences {
    private static final String ACCOUNTS = "accounts";
    private static final String USER_INFO = "user";
    /**
     * Memory only. A user found through the fallback paths of getCurrentUser is not stored here,
     * so those paths parse the JSON again on each call.
     */
    private UserInfoBean mCurrentUserInfo = null;

    public UserSp(SharedPreferences sp) {
        super(sp);
    }


    public String getToken() {
        UserInfoBean user = getCurrentUser();
        if (user == null) {
            return "";
        } else {
            return user.getToken();
        }
    }

    /**
     * 0 means there is no current user.
     */
    public long getIdCode() {
        UserInfoBean user = getCurrentUser();
        if (user == null) {
            return 0;
        } else {
            return user.getIdCode();
        }
    }

    public String getRefreshToken() {
        UserInfoBean user = getCurrentUser();
        if (user == null) {
            return "";
        } else {
            return user.getRefreshToken();
        }
    }

    public boolean isLogin() {
        return getCurrentUser() != null;
    }

    public void setCurrentUser(UserInfoBean userInfo) {
        // Null or empty input leaves both the field and the stored list unchanged.
        if (EmptyUtil.isEmpty(userInfo)) {
            return;
        }
        this.mCurrentUserInfo = userInfo;

        // A user whose id is not in the list becomes current in memory only, and the saved list
        // then has no selected entry. Example: accounts [id 1, id 2] and a user with id 2 give [id
        // 1 unselected, new id 2 selected].
        List<UserInfoBean> allUser = getAccounts();
        for (int i = 0; i < allUser.size(); i++) {
            if (allUser.get(i).getIdCode() == mCurrentUserInfo.getIdCode()) {
                allUser.set(i,mCurrentUserInfo);
            }
            allUser.get(i).setSelectedUser(allUser.get(i).getIdCode() ==  mCurrentUserInfo.getIdCode());
        }
        saveAccounts(allUser);
    }

    public void setUserTags(String json) {
        UserInfoBean bean = getCurrentUser() ;
        if (bean == null) {
            return;
        }

        bean.setTags(json);
        setCurrentUser(bean);
    }

    public void saveAccounts(List<UserInfoBean> accounts) {
        saveValue(ACCOUNTS, GsonUtils.toJson(accounts));
    }

    /**
     * Clears only the in-memory user. The stored selected flag remains, so the next getCurrentUser
     * can return the same account again.
     */
    public void delCurrUser() {
        mCurrentUserInfo = null;
    }

    /**
     * Replaces every entry with the same id, but leaves the selected flags and the current-user
     * field as they are.
     */
    public void updateAccountInfo(UserInfoBean user){
        List<UserInfoBean> allUser = getAccounts();
        for (int i = 0; i < allUser.size(); i++) {
            if (allUser.get(i).getIdCode() == user.getIdCode()) {
                allUser.set(i,user);
            }
        }
        saveAccounts(allUser);
    }

    public void delUser(UserInfoBean user){
        if (user == null) {
            return;
        }

        List<UserInfoBean> accounts = getAccounts();
        Iterator<UserInfoBean> it = accounts.iterator();
        while(it.hasNext()) {
            UserInfoBean account = it.next();
            // Removes every entry with that id, not only the first one.
            if (account.getIdCode() == user.getIdCode()) {
                it.remove();
            }
        }
        saveAccounts(accounts);
    }

    public List<UserInfoBean> getAccounts() {
        List<UserInfoBean> accounts = new ArrayList<>();
        // Missing or unparsable JSON yields an empty list after the stack trace is printed, so
        // callers get a non-null list and a later save writes over the unreadable text.
        try {
            String jsonStr = getValue(ACCOUNTS, "");
            if (!TextUtils.isEmpty(jsonStr)) {
                JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
                Gson gson = new Gson();
                for (JsonElement obj : jsonArray) {
                    accounts.add(gson.fromJson(obj, UserInfoBean.class));
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return accounts;
    }

    /**
     * 获取当前用户信息，只返回已保存账号列表中的用户，找不到时返回null
     */
    public UserInfoBean getCurrentUser() {

        if (mCurrentUserInfo != null) {
            return mCurrentUserInfo;
        } else {
            UserInfoBean userInfo = null;
            List<UserInfoBean> accounts = getAccounts();

            for (UserInfoBean userInfoBean: accounts) {
                if (userInfoBean.isSelectedUser()){
                    return userInfoBean;
                }
            }

            // Reached only when no account is selected. USER_INFO only supplies an id, and the
            // object returned is the matching list entry.
            String userInfoStr = getValue(USER_INFO, "");
            if (!TextUtils.isEmpty(userInfoStr)) {
                UserInfoBean savedUser = GsonUtils.fromJson(userInfoStr, UserInfoBean.class);

                for(UserInfoBean item : accounts){
                    if(savedUser.getIdCode() == item.getIdCode()){
                        userInfo = item;
                        break;
                    }
                }
            }
            return userInfo;
        }
    }

    /**
     * The current user (see getCurrentUser) as the bean type the caller reads, null when there is none.
     */
    public <T> T getUser(Class<T> cls) {
        UserInfoBean user = getCurrentUser();
        // isInstance(null) is false, so when there is no user this returns null, as it does for a
        // bean that is not a cls.
        return cls.isInstance(user) ? cls.cast(user) : null;
    }

    /**
     * Stores user under USER_INFO and makes it the current user.
     */
    public void saveUser(UserInfoBean user) {
        if (user == null) {
            return;
        }
        saveValue(USER_INFO, GsonUtils.toJson(user));
        setCurrentUser(user);
    }

    public void updateCurrentUserToken(String accessToken, String refreshToken) {
        UserInfoBean user = getCurrentUser();
        if (user == null) {
            return;
        }
        // Changes the current bean in place, then setCurrentUser copies it into the stored list.
        user.setAccessToken(accessToken);
        user.setRefreshToken(refreshToken);

        setCurrentUser(user);
    }

    public UserInfoBean getUserInfoFromIdCode(String idCode) {
        UserInfoBean result = null;
        List<UserInfoBean> allUser = getAccounts();

        for (UserInfoBean item : allUser) {
            // Compares decimal text, so idCode "42" matches id 42 but "042" does not.
            if(TextUtils.equals(String.valueOf(item.getIdCode()), idCode)) {
                result = item;
                break;
            }
        }

        return result;
    }

}
