package com.privatra.dny01.ui.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.base.BaseContract;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.DownloadEntity;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The download list: every book in the BookDownload table with its progress and state. A tap
 * opens the book, "删除" removes its record.
 */
public class DownloadList extends BaseActivity {
    /**
     * This list backs the adapter. Change it only on the main thread, then call showList.
     */
    private final List<DownloadEntity> mList = new ArrayList<>();
    private RecyclerView.Adapter<ItemHolder> mAdapter;
    private TextView mTvEmpty;
    private Disposable mDownloadSub;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_list;
    }

    @Override
    protected void configViews() {
        getView(R.id.download_list_back).setOnClickListener(v -> finish());
        mTvEmpty = (TextView) getView(R.id.download_list_empty);
        RecyclerView rv = (RecyclerView) getView(R.id.download_list_rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RecyclerView.Adapter<ItemHolder>() {
            @NonNull
            @Override
            public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_download_list, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
                DownloadEntity entity = mList.get(position);
                holder.name.setText(entity.getBookname());
                holder.progress.setText(getString(R.string.download_list_progress, entity.getNownum(), entity.getTotalnum()));
                holder.status.setText(statusText(entity));
                // The listeners capture the entity, not the position, so a tap after a removal
                // still acts on the right book.
                holder.itemView.setOnClickListener(v ->
                        ReadActivity.startActivity(DownloadList.this, entity.getBookid() + "", "", true));
                holder.delete.setOnClickListener(v -> {
                    // Deletes the record, then removes the entity from the list without reloading
                    // from the database.
                    DbSeeionHelper.getInstance().deleteDownload(entity.getBookid() + "");
                    mList.remove(entity);
                    showList();
                });
            }

            @Override
            public int getItemCount() {
                return mList.size();
            }
        };
        rv.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // A finished download refreshes the list.
        mDownloadSub = RxBus.getInstance().toObservable(Event.DownloadSucess.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> loadList(), Throwable::printStackTrace);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made elsewhere show.
        loadList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposed so that events after destroy do not touch this activity's views.
        if (mDownloadSub != null) {
            mDownloadSub.dispose();
        }
    }

    private void loadList() {
        // The whole list is replaced, not merged, on each load.
        mList.clear();
        mList.addAll(DbSeeionHelper.getInstance().getDownloadList(2));
        showList();
    }

    private void showList() {
        // A full refresh. The empty note shows exactly when the list is empty.
        mAdapter.notifyDataSetChanged();
        mTvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private String statusText(DownloadEntity entity) {
        // isFinished wins over the status value. Any status not listed below shows as waiting.
        if (entity.isFinished() || entity.getStatus() == DownloadEntity.FINSHED) {
            return getString(R.string.download_list_finished);
        }
        switch (entity.getStatus()) {
            case DownloadEntity.DOWNLOADING:
                return getString(R.string.download_list_downloading);
            case DownloadEntity.ERROR:
                return getString(R.string.download_list_error);
            default:
                return getString(R.string.download_list_waiting);
        }
    }

    @Override
    protected BaseContract.BasePresenter initPresenter() {
        // No presenter; this screen reads the database itself.
        return null;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView progress;
        final TextView status;
        final TextView delete;

        ItemHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.download_item_name);
            progress = itemView.findViewById(R.id.download_item_progress);
            status = itemView.findViewById(R.id.download_item_status);
            delete = itemView.findViewById(R.id.download_item_delete);
        }
    }
}
