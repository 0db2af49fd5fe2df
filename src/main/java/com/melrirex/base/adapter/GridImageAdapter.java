/*
 * Backs an image-picker grid in which an item whose path is empty acts as an add-photo
 * placeholder, shown with a default drawable and no delete button, while items with a path load
 * through GlideEngine and show a delete button. Tapping delete removes the item, re-adds a single
 * empty placeholder when the list is below MaxNumber and none remains, then reports the removed
 * index to the listener. Tapping the image reports its current index to the same listener.
 */
package com.melrirex.base.adapter;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.melrirex.base.R;
import com.melrirex.base.utils.GlideEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseQuickAdapter<GridImageAdapter.GridImageBean, BaseViewHolder> {
    /**
     * Cap on the number of slots, default 9; only the delete handler checks it, when deciding
     * whether to re-add a placeholder.
     */
    public int MaxNumber = 9;

    public GridImageAdapter() {
        // Starts with no items; nothing in this class adds the first placeholder.
        super(R.layout.gv_filter_image, new ArrayList());
    }

    public int getMaxNumber() {
        return MaxNumber;
    }

    public void setMaxNumber(int maxNumber) {
        MaxNumber = maxNumber;
    }


    public GridImageAdapter(int layoutResId, List<GridImageBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, GridImageAdapter.GridImageBean item) {
        helper.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than at bind time, because earlier removals shift
                // every later item's index.
                int position = helper.getAdapterPosition();
                LogUtils.e("点击删除"+position);
                // Removal happens first so the size check below sees the new count: with MaxNumber
                // 9 and nine images, deleting one leaves 8, and an empty slot is appended.
                remove(position);

                // Only an exact empty string counts as a placeholder here, whereas binding below
                // also treats a null path as empty.
                boolean flag = false;
                for (int i = 0; i < getData().size(); i++) {
                    if ("".equals(getData().get(i).path) ) {
                        flag = true;
                    }
                }

                // append an empty placeholder slot if there is room and none exists yet
                if (getData().size() < getMaxNumber() && !flag) {
                    addData(new GridImageBean("", false));
                }
                // The listener gets the index the item had before removal, after the list has
                // already changed.
                if (mGridImageAdapterListener != null) {
                    mGridImageAdapterListener.removeItem(position);
                }

            }
        });
        helper.getView(R.id.fiv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGridImageAdapterListener != null) {
                    // A placeholder tap also arrives here, so the listener can tell it apart by
                    // the item's empty path.
                    mGridImageAdapterListener.onclickItem(helper.getAdapterPosition());
                }

            }
        });

        ImageView fiv = helper.getView(R.id.fiv);
        // StringUtils.isEmpty is true for both null and "".
        if (StringUtils.isEmpty(item.path)){
            helper.setVisible(R.id.iv_del, false);
            fiv.setImageResource(R.drawable.img_empty_photo);

        }else {
            helper.setVisible(R.id.iv_del,true);
            // Only the path string is used for loading; isLocalFile, file and reIndex are not read
            // by the adapter.
            GlideEngine.Companion.createGlideEngine().loadImage(getContext(),item.getPath(),fiv);
        }

    }

    public GridImageAdapterListener getmGridImageAdapterListener() {
        return mGridImageAdapterListener;
    }

    public void setmGridImageAdapterListener(GridImageAdapterListener mGridImageAdapterListener) {
        this.mGridImageAdapterListener = mGridImageAdapterListener;
    }

    GridImageAdapterListener mGridImageAdapterListener;

    public interface GridImageAdapterListener{
        void removeItem(int pos);

        void onclickItem(int pos);
    }

    /**
     * Path drives display, with "" meaning placeholder; file, isLocalFile and reIndex (default 0)
     * are only carried for whoever reads the list.
     */
    public static class GridImageBean{

        String path;
        boolean isLocalFile;
        File file;

        int reIndex=0;


        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public int getReIndex() {
            return reIndex;
        }

        public void setReIndex(int reIndex) {
            this.reIndex = reIndex;
        }

        public GridImageBean(String path, boolean isLocalFile) {
            this.path = path;
            this.isLocalFile = isLocalFile;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean isLocalFile() {
            return isLocalFile;
        }

        public void setLocalFile(boolean localFile) {
            isLocalFile = localFile;
        }
    }
}
