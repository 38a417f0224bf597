/*
 * Holds the logged-in user's LoginEntity in a lazily created singleton and answers identity
 * questions from it. setLoginEntity caches the entity and writes its JSON form through
 * ShareManager. getLoginEntity returns the cache or, when the cache is empty, rebuilds it by
 * parsing the stored string, so a fresh singleton recovers the login from storage. Every accessor
 * goes through getLoginEntity and falls back to false, "" or 0 when it yields null. destory drops
 * the singleton, so the next read rebuilds from storage.
 */
package com.pritatra.videoedu.qna.manager;

import android.content.Context;

import com.pritatra.videoedu.qna.entity.user.AccountEntity;
import com.pritatra.videoedu.qna.entity.user.FatherEntity;
import com.pritatra.videoedu.qna.entity.user.LoginEntity;

public class GlobalManager {
    /**
     * Cache of the current login. It is null until it is set or first loaded from ShareManager,
     * and it is discarded with the singleton by destory.
     */
    private LoginEntity loginEntity;
    private static GlobalManager instance;

    private GlobalManager() {
    }

    /**
     * Synchronized so that concurrent first calls create one instance. The static helpers call
     * this only for its side effect and then read the instance field directly.
     */
    public static synchronized GlobalManager getInstance() {
        if (instance == null) {
            instance = new GlobalManager();
        }
        return instance;
    }

    /**
     * Clearing the singleton also clears the cached LoginEntity, so the next getLoginEntity call
     * re-reads the account stored by ShareManager.
     */
    public static synchronized void destory() {
        instance = null;
    }

    /**
     * A null context makes this a no-op. The cache is assigned before serialization, so if
     * toObject() throws, the exception is only printed: the in-memory copy is already replaced
     * while storage keeps the old string.
     */
    public static void setLoginEntity(Context context, LoginEntity loginEntity) {
        if (context != null) {
            GlobalManager.getInstance();
            try {
                instance.loginEntity = loginEntity;
                ShareManager.setAccount(context, loginEntity.toObject().toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null context or when building from storage throws. Any entity that parses
     * without an exception is cached and returned, so isLogin is true whenever parseJsonString
     * accepts the stored string.
     */
    public static LoginEntity getLoginEntity(Context context) {
        if (context != null) {
            GlobalManager.getInstance();
            if (instance.loginEntity != null) {
                return instance.loginEntity;
            } else {
                try {
                    LoginEntity loginEntity = new LoginEntity();
                    String loginString = ShareManager.getAccount(context);
                    loginEntity.parseJsonString(loginString);
                    instance.loginEntity = loginEntity;
                    return loginEntity;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean isLogin(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        // Logged in means only that getLoginEntity returned non-null, not that a token or an
        // account is present.
        return loginEntity == null ? false : true;
    }

    public static String getToken(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        return loginEntity == null ? "" : loginEntity.getToken();
    }

    public static int getUserIdForAgora(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        // 0 stands for no user when there is no login or no account entity; the cast narrows the
        // Agora id to int.
        return loginEntity == null || loginEntity.getAccountEntity() == null ? 0 : (int) loginEntity.getAccountEntity().getAgoraId();
    }

    public static boolean isTeacher(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        return loginEntity == null ? false : AccountEntity.TYPE_T.equals(loginEntity.getAccountEntity().getType());
    }

    public static boolean isStudent(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        return loginEntity == null ? false : AccountEntity.TYPE_S.equals(loginEntity.getAccountEntity().getType());
    }

    public static boolean isFather(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        // Both the TYPE_F and TYPE_O account types count as father.
        return loginEntity == null ? false : (AccountEntity.TYPE_F.equals(loginEntity.getAccountEntity().getType())
                || AccountEntity.TYPE_O.equals(loginEntity.getAccountEntity().getType()));
    }

    public static String getUserType(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        return loginEntity == null ? "" : loginEntity.getAccountEntity().getType();
    }

    /**
     * For a TYPE_F account the id comes from FatherEntity.getMainId(); every other type uses the
     * user entity's own id. For TYPE_F this can therefore differ from getMainId below.
     */
    public static String getUserId(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        if (loginEntity == null) {
            return "";
        } else {
            String accountType = loginEntity.getAccountEntity().getType();
            if (AccountEntity.TYPE_F.equals(accountType)) {
                FatherEntity fatherEntity = (FatherEntity) loginEntity.getAccountEntity().getUserEntity();
                return fatherEntity.getMainId();
            } else {
                return loginEntity.getAccountEntity().getUserEntity().getId();
            }
        }
    }

    /**
     * Unlike getUserId, this returns the user entity's own id whatever the account type, with no
     * TYPE_F special case.
     */
    public static String getMainId(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        return loginEntity == null ? "" : loginEntity.getAccountEntity().getUserEntity().getId();
    }

    public static String getUserName(Context context) {
        LoginEntity loginEntity = GlobalManager.getLoginEntity(context);
        return loginEntity == null ? "" : loginEntity.getAccountEntity().getUserEntity().getName();
    }

}
