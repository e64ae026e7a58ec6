/*
 * Declares the same view and presenter methods as PersonContact, but as separate nested types. So
 * an implementation of one contract does not satisfy the other, and the same callbacks must be
 * written for each.
 */
package com.privatra.dny01.ui.view;

import android.graphics.Bitmap;
import android.net.Uri;

import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.entity.CheckPointEntity;
import com.privatra.dny01.entity.PersonMenuEntity;
import com.privatra.dny01.entity.UploadResult;
import com.privatra.dny01.entity.UserEntity;
import com.privatra.dny01.entity.UserMessageEntity;

import java.util.List;

public interface PersonContactWithNoGlod {
    interface PersonView extends BaseContract.BaseView{
        void getPersonMenuList(List<PersonMenuEntity> menuEntityList);
        void getUserInfo(UserEntity response);
        void updateUserIcon(UploadResult uploadResult);
        void dismissUploadDialog();

        void getMessageNumber(UserMessageEntity response);

        /**
         * Matches the presenter's no-argument getUserSignInStatus.
         */
        void getUserSignInStatus(CheckPointEntity response);
    }
    interface PersonPresenter<T> extends BaseContract.BasePresenter<PersonView>{
        void readCachePersonMenu();
        void getUserInfo();
        /**
         * Takes a Bitmap, a file name and a Uri; the view's updateUserIcon takes the UploadResult,
         * and dismissUploadDialog closes the upload dialog.
         */
        void uploadUserIcon(Bitmap bitmap, String fileName, Uri imageUri);

        void getUserMessage();

        void getUserSignInStatus();
    }
}
