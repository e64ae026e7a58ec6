/*
 * Binds RxPresenter to RankView.View and adds no members of its own.
 */
package com.privatra.dny01.ui.presenter;

import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.ui.view.RankView;

public class RankPresenter extends RxPresenter<RankView.View> {



}
