/*
 * Builds a wrap-content, focusable popup whose list shows the ReadSettingMenuMoreList string array
 * through ReadSettingMenuMoreContentAdapter. Item clicks go to the caller's listener, and the book
 * id goes to the adapter.
 */
package com.privatra.dny01.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.privatra.dny01.R;
import com.privatra.dny01.tools.Tools;

import java.util.Arrays;
import java.util.List;

public class ReadSettingTopMoreMenu extends PopupWindow {

	private ListView mListView;
    private Context mContext;
	private ReadSettingMenuMoreContentAdapter contentAdapter;
	String[] titleList;
	public ReadSettingTopMoreMenu(Context context, AdapterView.OnItemClickListener listener, int bookId) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.reader_menu_more, null);
		mListView=(ListView) view.findViewById(R.id.reader_top_more_menu_listview);
		 titleList= context.getResources().getStringArray(R.array.ReadSettingMenuMoreList);
		// Arrays.asList is backed by titleList, so writes to titleList in isHaveMask reach the
		// adapter's data without rebuilding the list.
		List<String> mListdata = Arrays.asList(titleList);
        contentAdapter=new ReadSettingMenuMoreContentAdapter(context,mListdata);
		mListView.setAdapter(contentAdapter);
		mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		mListView.setOnItemClickListener(listener);
		
		// Runs after setAdapter; the switch does not exist yet, so only the id is stored and the
		// switch state is read when its row inflates.
		contentAdapter.setBookId(bookId);
		
		this.setContentView(view);
		
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		this.setFocusable(true);

		this.setBackgroundDrawable(new BitmapDrawable());
	}
	
	public void notifyDataSetChanged(){
		if (contentAdapter!=null) {
			contentAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Index 1 gets one of two literal labels chosen by the flag. The adapter converts the label
	 * again when it draws.
	 */
	public void isHaveMask(boolean is){
		if (is) {
			titleList[1]=Tools.convertToCurrentLanguage("删除书签");
		} else {
			titleList[1]=Tools.convertToCurrentLanguage("添加书签");
		}
		contentAdapter.notifyDataSetChanged();
	}
	
	public void changeLanage(){
		contentAdapter.changeLanage();
	}
}
