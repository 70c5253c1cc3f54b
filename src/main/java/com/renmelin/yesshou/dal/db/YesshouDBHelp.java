/*
 * Reads single records from the local LitePal database through DataSupport queries limited to one
 * row: the current user's profile and address, looked up by the uid held in shared preferences,
 * the stored main view model, the update info, and a chat user by a given uid. Each lookup returns
 * null when nothing matches. Every lookup except the chat-user one also turns an exception from
 * its query into a null result. One lazily created instance is shared, and its user field is
 * overwritten on each profile or address call.
 */
package com.renmelin.yesshou.dal.db;

import com.renmelin.toothin.util.YSLog;
import com.renmelin.yesshou.common.util.MySharedPreferencesMgr;
import com.renmelin.yesshou.module.account.model.UserEntity;
import com.renmelin.yesshou.module.home.model.ChatUserEntity;
import com.renmelin.yesshou.module.home.model.UpdateEntity;
import com.renmelin.yesshou.module.more.model.AddressEntity;
import com.renmelin.yesshou.module.more.model.AdversementEntity;
import com.renmelin.yesshou.module.more.model.MainViewModel;
import com.renmelin.yesshou.module.more.model.UserInformationEntity;

import java.util.List;

import org.litepal.crud.DataSupport;

public class YesshouDBHelp {

    /**
     * Declared volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile YesshouDBHelp instance = null;

    public static YesshouDBHelp getInstance() {

        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (YesshouDBHelp.class) {
                if (instance == null) {
                    instance = new YesshouDBHelp();
                }
            }
        }

        return instance;
    }

    private YesshouDBHelp() {

    }

    /**
     * Holds the user last read from shared preferences. It is reassigned at the start of each
     * profile or address lookup.
     */
    private UserEntity user;

    public UserInformationEntity getCurrentUserInformation() {

        user = MySharedPreferencesMgr.getUserEntity();

        YSLog.i("YesshouDBHelp", user.toString());
        List<UserInformationEntity> s;
        // This local shadows the field of the same name, so the query below has to use this.user
        // to reach the uid.
        UserInformationEntity user = null;

        try {
            s = DataSupport.where(" uid =  ? ", this.user.uid).limit(1)
                    .find(UserInformationEntity.class);
            // An empty result list makes get(0) throw, and the catch turns that into a null
            // return.
            user = s.get(0);
        } catch (Exception e) {
            YSLog.i("YesshouDBHelp", e.toString());
        }

        return user;
    }

    public AddressEntity getCurrentAddress() {
        user = MySharedPreferencesMgr.getUserEntity();
        List<UserInformationEntity> s = null;
        AddressEntity address = null;
        try {
            s = DataSupport.where(" uid =  ? ", user.uid).limit(1)
                    .find(UserInformationEntity.class);
            // The address is taken from the first matching profile row, not from a separate query
            // on addresses.
            address = s.get(0).getAddressEntityFromDB();
        } catch (Exception e) {
        }

        return address;
    }

    private MainViewModel mainViewModel;

    public MainViewModel getMainViewModel() {

        MainViewModel mode = null;
        try {
            // The first stored row is used. An empty table makes get(0) throw, and the result
            // stays null.
            mainViewModel = (MainViewModel) DataSupport.limit(1).find(
                    MainViewModel.class).get(0);
            List<AdversementEntity> advers = mainViewModel.getAdvers();
            mainViewModel.setAdvers(advers);
            mode = mainViewModel;
        } catch (Exception e) {

        }
        return mode;
    }

    public UpdateEntity getUpdateInfo() {
        UpdateEntity updateEntity = null;
        try {
            updateEntity = (UpdateEntity) DataSupport.limit(1).find(
                    UpdateEntity.class).get(0);

        } catch (Exception e) {
            YSLog.i("YesshouDBHelp", e.toString());
        }

        return updateEntity;
    }

    public ChatUserEntity getRongUser(String uid) {
        ChatUserEntity rongUser = null;
        List<ChatUserEntity> s = DataSupport.where(" uid =  ? ", uid).limit(1)
                .find(ChatUserEntity.class);
        // Unlike the other lookups, this one has no catch, so a failing query reaches the caller.
        // No match gives null.
        if (s.size() > 0) {
            rongUser = s.get(0);
        }

        return rongUser;
    }

}
