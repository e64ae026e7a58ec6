/*
 * Supplies the rows of the reader's "more" popup list, each row a label from the given string list
 * passed through Tools.convertToCurrentLanguage. A Switch is added at runtime to the row at
 * position 4, and its checked state mirrors keyid1 of the first BookShelf record stored for
 * bookId. setBookId stores that id and resyncs the switch. When the user turns the switch on, a
 * confirmation dialog comes first, then the flag is written to the database and sent through
 * Tools.setBookUpdateSwitch; every other change is synced directly. A shared preference decides
 * whether the marker view on the row at position 5 is shown.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationManagerCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.tools.Tools;

import java.util.List;

public class ReadSettingMenuMoreContentAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mListdata;
	/**
	 * Book whose shelf record drives the switch; it stays 0 until setBookId is called.
	 */
	private int bookId;
	/**
	 * Built once and kept on the adapter, so setBookId and the listener can reach it after getView
	 * has run.
	 */
	private Switch pushSwitch;
	private Dialog mLoadingDialog;
	private View redPoint;

	public ReadSettingMenuMoreContentAdapter(Context aContext,List<String> aListdata){
		this.mListdata=aListdata;
		this.mContext=aContext;
	}
	
	
	
	@Override
	public int getCount() {
		return mListdata.size();
	}

	@Override
	public Object getItem(int position) {
		return mListdata.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a newly inflated row gets a holder, the switch check and the database read; a
		// recycled view reuses the holder stored in its tag.
		ViewHolder holder=null;
		if (convertView==null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.booksetting_readsettingmenumore_content_item, null);
			holder=new ViewHolder();
			holder.textView1=(TextView) convertView.findViewById(R.id.name);
			holder.redView=convertView.findViewById(R.id.reader_top_new_function);
			convertView.setTag(holder);
			// The null check keeps the switch from being built twice. Inserting it at index 1
			// places it after the first child of the row layout.
			if(position==4&&pushSwitch==null){
				LinearLayout ll=(LinearLayout) convertView.findViewById(R.id.reader_top_more_menu_lt);
				pushSwitch=new Switch(mContext);
				pushSwitch.setOnCheckedChangeListener(new PushSwitchStatucChangeListener());
				LinearLayout.LayoutParams para=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
				para.gravity=Gravity.CENTER;
				para.leftMargin=15;
				ll.addView(pushSwitch,1,para);
			}
			
			// Only the first shelf record counts: keyid1 of 1 checks the switch and any other
			// value unchecks it. A null or empty result leaves the switch as it was.
			List<BookShelf> bookShelves=DbSeeionHelper.getInstance().getBookShelf(bookId);
			if (bookShelves!=null&&pushSwitch!=null) {
				if (bookShelves.size()>0) {
					if (bookShelves.get(0).getKeyid1()==1) {
						pushSwitch.setChecked(true);	
					}else {
						pushSwitch.setChecked(false);	
					}
				}
			}
		}else {
			holder=(ViewHolder) convertView.getTag();
		}
		// The flag defaults to true when nothing is stored, so the marker at position 5 shows
		// until false is written under that key.
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("share_new_function",Context.MODE_PRIVATE);
		Boolean name = true;
		name = sharedPreferences.getBoolean("share_function_alert",true);

		if (name&&position==5){
			holder.redView.setVisibility(View.VISIBLE);
		}else {
			holder.redView.setVisibility(View.GONE);
		}

		// The label is set for new and recycled views alike, so a changed title or language
		// appears after notifyDataSetChanged.
		String item=mListdata.get(position);
		holder.textView1.setText(Tools.convertToCurrentLanguage(item));
		
		return convertView;
	}
	
	
	/**
	 * Applies the same keyid1 rule as getView, but only once the switch exists, then redraws the
	 * list.
	 */
	public void setBookId(int bookId) {
		this.bookId = bookId;
		List<BookShelf> bookShelves=DbSeeionHelper.getInstance().getBookShelf(bookId);
		if (bookShelves!=null&&pushSwitch!=null) {
			if (bookShelves.size()>0) {
				if (bookShelves.get(0).getKeyid1()==1) {
					pushSwitch.setChecked(true);	
				}else {
					pushSwitch.setChecked(false);	
				}
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Only redraws; getView converts each label to the current language again.
	 */
	public void changeLanage  (){
		notifyDataSetChanged();
	}
	
	
	static class ViewHolder {
		TextView textView1;
		View redView;
	}

	class PushSwitchStatucChangeListener implements CompoundButton.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
			// isPressed tells a user tap apart from the setChecked calls in getView and setBookId.
			// Only a user turning the switch on gets the confirmation dialog.
			if (buttonView.isPressed()&&isChecked) {//手动触发推送更新
				CustomDialog.Builder builder=new CustomDialog.Builder(mContext);
				builder.setTitle(mContext.getString(R.string.push_title))  
			       .setMessage(R.string.push_alert )  
			       .setPositiveButton(mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {  

			            public void onClick(DialogInterface dialog, int which) {  
							// With notifications disabled, a toast and the app's system details
							// screen are shown, and the flag is still written afterwards.
							// FLAG_ACTIVITY_NEW_TASK lets startActivity run from a Context that is
							// not an Activity.
							if(!NotificationManagerCompat.from(mContext).areNotificationsEnabled()){
								Toast.makeText(mContext, mContext.getString(R.string.push_alert), Toast.LENGTH_SHORT).show();
								Intent intent = new Intent();
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
								Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
								intent.setData(uri);
								mContext.startActivity(intent);

								dialog.dismiss();
							}

				    		dialog.dismiss();
				    		{//开启推送
				    			DbSeeionHelper.getInstance().setBookShelfUpdateAlert(bookId, 1);
				    			Tools.setBookUpdateSwitch("open",MyApplication.pushClientID,bookId+"");
				    		}
			            }  
			        })
			       .setNegativeButton(mContext.getString(R.string.cancel) , new DialogInterface.OnClickListener() {  
			              
			            // Unchecking here is not a press, so the else branch below runs and writes
			            // 0 and "close".
			            public void onClick(DialogInterface dialog, int which) {  
			            	dialog.dismiss();
			            	pushSwitch.setChecked(false);
			            }  
			        });  
				builder.create().show();
			}else {
				// Handles a user turning the switch off and every programmatic setChecked, which
				// writes the same value back. Nothing is written when the book has no shelf
				// record.
				List<BookShelf> bookShelves=DbSeeionHelper.getInstance().getBookShelf(bookId);
				if (bookShelves!=null&&pushSwitch!=null) {
					if (bookShelves.size()>0) {
						{//同步推送开关
							DbSeeionHelper.getInstance().setBookShelfUpdateAlert(bookId, isChecked?1:0);
			    			Tools.setBookUpdateSwitch(isChecked?"open":"close",MyApplication.pushClientID,bookId+"");
						}
					}
				}
			}
			
		}
	}
	
	/**
	 * Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10dp at density
	 * 2.75 gives 27.5 + 0.5 = 28.
	 */
	public static int dp2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
    }  
	
	private void showLoadingDialog(){
		if (mLoadingDialog==null) {
			 mLoadingDialog = new Dialog(mContext, R.style.loading_dialog);
			View loadingView= LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);
			mLoadingDialog.setCancelable(false);// 不可以用“返回键”取消
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.setContentView(loadingView);
			Window window = mLoadingDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			window.setDimAmount(0.1f);
		}
		mLoadingDialog.show();
	}
	private void dismissLoadingDialog(){
		if (mLoadingDialog!=null&&mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
}
