/*
 * Shows a share popup and fetches its content. The constructor picks reader-page or download mode
 * from shareType and immediately requests share content for mBids. The response string is parsed
 * with Gson into ShareInfo and reaches the UI only as a success or error Message posted to
 * mShareHandler. The handler stores the result in mInfo, and each share-button click builds its
 * payload from mInfo. showShareWindow and dissmissShareWindow dim and restore the host window, so
 * mContext must be an Activity.
 */
package com.privatra.dny01.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.otherapp.HSShareTool;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.CheckApkExist;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.Type;

/**
 * 分享弹窗类
 */
public class ShareWindow extends PopupWindow {
	public static final int SHARE_TYPE_READER_PAGE = 2048;
	public static final int SHARE_TYPE_DOWNLOAD_PAGE = 2049;

	/**
	 * Holds SHARE_TYPE_READER_PAGE or any other value; every value except SHARE_TYPE_READER_PAGE
	 * is handled as download mode.
	 */
	private int mShareType;

	private Button wechat, wxcircle;
	private final Button btnFaceBook;
	private LinearLayout lt_close;
	private Context mContext;
	/**
	 * Stays null until a success message arrives; clicks check it before building the share
	 * payload.
	 */
	private ShareInfo mInfo;
	private TextView sharePageText, shareDownloadText;
	private ImageView coverImage;
	/**
	 * Sent to the server as the share type; it is set in both constructor branches, so it is never
	 * empty when getShareInfo runs.
	 */
	private String shareTypeString;
	private ProgressBar progressBar;
	public static final int MSG_SHARE_INFO_ERROR = 2050;
	public static final int MSG_SHARE_INFO_SUCESS = 2051;

	private String mBids;

	public ShareWindow(Context context, int shareType, String bidsString) {
		this.mShareType = shareType;
		this.mContext = context;
		this.mBids = bidsString;
		// 获得窗口布局
		View view = LayoutInflater.from(context).inflate(R.layout.hs_share_board, null);
		// 设置窗口属性
		this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setWidth(FrameLayout.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 设置视图
		this.setContentView(view);
		wechat = (Button) view.findViewById(R.id.btn_wechat);
		wechat.setOnClickListener(new ShareViewOnclick());
		wxcircle = (Button) view.findViewById(R.id.btn_wxcircle);
		wxcircle.setOnClickListener(new ShareViewOnclick());
		btnFaceBook = (Button) view.findViewById(R.id.btn_facebook);
		btnFaceBook.setOnClickListener(new ShareViewOnclick());
		lt_close = (LinearLayout) view.findViewById(R.id.lt_close);
		lt_close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dissmissShareWindow();
			}
		});
		sharePageText = (TextView) view.findViewById(R.id.share_page_text);
		shareDownloadText = (TextView) view.findViewById(R.id.share_download_text);
		coverImage = (ImageView) view.findViewById(R.id.share_cover_img);
		progressBar = (ProgressBar) view.findViewById(R.id.share_progressbar);
		// Reader-page mode shows the page text, cover image and progress bar; download mode hides
		// the cover and progress bar and shows the download text instead.
		if (this.mShareType == SHARE_TYPE_READER_PAGE) {
			shareDownloadText.setVisibility(View.GONE);
			sharePageText.setVisibility(View.VISIBLE);
			coverImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			shareTypeString = "readpage";
		} else {
			shareDownloadText.setVisibility(View.VISIBLE);
			sharePageText.setVisibility(View.GONE);
			coverImage.setVisibility(View.GONE);
			progressBar.setVisibility(View.GONE);
			shareTypeString = "download";
		}
		// Runs after every view is bound, because getShareInfo and the handler both touch
		// progressBar and coverImage.
		getShareInfo(mBids, shareTypeString);
	}

	/**
	 * A null anchor does nothing: the window is not dimmed and the popup is not shown.
	 */
	public void showShareWindow(View view, int gravity, int x, int y) {
		if (view != null) {
			// Dims the host window to 0.4 alpha. Only dissmissShareWindow sets it back to 1, so
			// close through that method rather than plain dismiss().
			setMaskBackground((Activity) mContext, 0.4f);
			showAtLocation(view, gravity, x, y);
		}
	}

	public void dissmissShareWindow() {
		setMaskBackground((Activity) mContext, 1f);
		dismiss();
	}

	/**
	 * An alpha of exactly 1f clears FLAG_DIM_BEHIND and any other value adds it. For example, 0.4f
	 * sets the alpha to 0.4 with the flag on. The attributes take effect only when setAttributes
	 * writes them back.
	 */
	private void setMaskBackground(Activity activity, float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		if (alpha == 1f) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(params);
	}

	/**
	 * A single listener class serves all three share buttons and branches on the clicked view id.
	 */
	private class ShareViewOnclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// mInfo is still null while the request is running or after it failed. The error
			// message carries no obj, so the handler shows the generic retry toast.
			if (mInfo == null) {
				Message msgError = new Message();
				msgError.what = MSG_SHARE_INFO_ERROR;
				mShareHandler.sendMessage(msgError);
				return;
			}
			String url = "";
			String title = "";
			String desc = "";
			UMImage image;
			if (mShareType == SHARE_TYPE_READER_PAGE) {
				// An empty server url falls back to a fixed page address plus mBids. The title
				// wraps catename in book-title brackets, and the thumbnail is the remote imgurl
				// when it is non-empty, otherwise the app logo.
				url = mInfo.url.length() == 0 ? "http://m.novelsite.example/books/" + mBids : mInfo.url;
				title = "《" + mInfo.catename + "》" + "超级好看!";
				desc = mInfo.desc;
				if (mInfo.imgurl != null && mInfo.imgurl.length() != 0) {
					image = new UMImage(mContext, mInfo.imgurl);
				} else {
					image = new UMImage(mContext, R.drawable.logo);
				}
			} else {
				// Download mode uses the server url and catename as they are, and its thumbnail is
				// always the logo.
				url = mInfo.url;
				title = mInfo.catename;
				desc = mInfo.desc;
				image = new UMImage(mContext, R.drawable.logo);
			}

			UMWeb web = new UMWeb(url);
			web.setTitle(title);// 标题
			web.setThumb(image); // 缩略图
			web.setDescription(desc);// 描述
			HSShareTool shareTool;

			// Each WeChat target first checks that the app is installed; if it is not, it shows a
			// toast and returns without sharing.
			switch (v.getId()) {
			case R.id.btn_wechat:
				if (!CheckApkExist.checkwxExist(MyApplication.getMyApplication())) {

					ToastUtils.showShortToast(MyApplication.getMyApplication(),
							Tools.convertToCurrentLanguage("您未安装微信!"));
					return;
				}
				shareTool = new HSShareTool(null, mContext, SHARE_MEDIA.WEIXIN, web, null);
				break;
			case R.id.btn_wxcircle:
				if (!CheckApkExist.checkwxExist(MyApplication.getMyApplication())) {
					ToastUtils.showShortToast(MyApplication.getMyApplication(),
							Tools.convertToCurrentLanguage("您未安装微信!"));
					return;
				}
				shareTool = new HSShareTool(null, mContext, SHARE_MEDIA.WEIXIN_CIRCLE, web, null);
				break;
			case R.id.btn_facebook:
				if (!CheckApkExist.checkFacebookExist(MyApplication.getMyApplication())) {

					ToastUtils.showShortToast(MyApplication.getMyApplication(),
							Tools.convertToCurrentLanguage("您未安装FaceBook!"));
					return;
				}
				// The Facebook path ignores the UMWeb built above and passes the raw mInfo fields.
				// The reader-page url fallback, title decoration and logo thumbnail therefore do
				// not apply here.
				shareTool = new HSShareTool(mContext);
				shareTool.shareToFacebook(mInfo.catename, mInfo.desc, mInfo.imgurl,
						mInfo.url);
				break;
			}
		}
	}

	/**
	 * Gson fills these fields by matching field names. A stauts of 0 marks a failure whose text is
	 * in message; any other value counts as success.
	 */
	class ShareInfo {
		String catename;
		String url;
		String imgurl;
		String desc;
		int stauts;
		String message;
	}

	/**
	 * 获取分享内容,title,desc,imgurl,url
	 */
	private void getShareInfo(String bids, String shareType) {
		// The progress bar is shown first. An empty shareType then returns with no request and no
		// handler message.
		progressBar.setVisibility(View.VISIBLE);
		if (shareType.length() == 0) {
			return;
		}
		// The response string goes to the first lambda and any failure goes to the second. Both
		// report only by posting to mShareHandler, which keeps all view changes inside
		// handleMessage.
		RetrofitWithStringHelper.getService().getfenxiang(bids, shareType).compose(RxUtil::toSimpleSingle).subscribe(s -> {
			if (s == null) {
				mShareHandler.sendEmptyMessage(MSG_SHARE_INFO_ERROR);
				return;
			}
			Type objectType = new TypeToken<ShareInfo>() {
			}.getType();
			ShareInfo s1 = new Gson()
					.fromJson(s, objectType);
			Message msg = new Message();
			// A JSON body with no stauts field also leaves it at the int default of 0, so it is
			// treated as an error.
			if (s1.stauts == 0) {
				msg.what = MSG_SHARE_INFO_ERROR;
				msg.obj = s1.message;
				mShareHandler.sendMessage(msg);
				return;
			}
			msg.what = MSG_SHARE_INFO_SUCESS;
			msg.obj = s1;
			mShareHandler.sendMessage(msg);
		}, throwable -> {
			ThrowableExtension.printStackTrace(throwable);
			mShareHandler.sendEmptyMessage(MSG_SHARE_INFO_ERROR);
		});

	}

	/**
	 * On success the handler stores mInfo and loads the cover image; the progress bar is hidden
	 * only when that load completes. On error it hides the progress bar and shows the server
	 * message, or a generic retry toast when there is none.
	 */
	private Handler mShareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SHARE_INFO_SUCESS:
				ShareInfo info = (ShareInfo) msg.obj;
				// mInfo is assigned before the null check, so a null payload also clears any
				// earlier result.
				mInfo = info;
				if (info == null)
					return;
				ImageLoader.getInstance().displayImage(info.imgurl, coverImage, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
				break;
			case MSG_SHARE_INFO_ERROR:
				String messageString = (String) msg.obj;
				progressBar.setVisibility(View.GONE);
				// The obj is null for failures from the network, a null response or a click before
				// loading, so a fixed retry text is shown; otherwise the server's message is
				// shown.
				if (messageString == null || messageString.length() == 0) {
					Toast.makeText(mContext, "请求失败,请重试", Toast.LENGTH_SHORT).show();

				} else {
					Toast.makeText(mContext, messageString, Toast.LENGTH_SHORT).show();

				}
				break;
			}
		}

	};

}
