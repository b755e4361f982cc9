/*
 * Dialog that shows a list of strings with an optional title and a cancel button. onCreate
 * inflates the layout, sizes the window to full width and wrapped height, and then initViews binds
 * the list to a SelectAdapter and wires the cancel button. Tapping an item passes the click to the
 * ItemSelectListener and then dismisses; the cancel button calls the CancelListener if one is set
 * and dismisses. The adapter picks a background per row so the first, middle, last and single rows
 * each get their own drawable.
 */
package com.valletia.professor.working.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.professor.R;

import java.util.List;

public class SelectDialog extends Dialog implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener{

    private Activity activity;
    private CancelListener cancelListener;
    private ItemSelectListener itemListener;
    private List<String> items;
    private Button cancelButton;
    private TextView titleView;

    private boolean colorsSet = false;
    private int colorNormal;
    private int colorFocused;
    private String title;

    /**
     * The list is held by reference and read when onCreate builds the adapter; the theme goes
     * straight to Dialog.
     */
    public SelectDialog(Activity context,int theme, ItemSelectListener itemListener, List<String> items) {
        super(context, theme);
        this.activity = context;
        this.itemListener = itemListener;
        this.items = items;
        // Touching outside the window cancels the dialog.
        setCanceledOnTouchOutside(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.view_dialog_select, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The root is given full width and wrapped height so the list sizes to its rows.
        setContentView(view, layoutParams);

        // 设置窗口大小及位置
        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0; // 新位置X坐标
        // x is 0 and y is the display height; onWindowAttributesChanged applies these values
        // together with full width and wrapped height.
        lp.y = activity.getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        onWindowAttributesChanged(lp);

        initViews();
    }

    private void initViews() {

        final SelectAdapter mAdapter = new SelectAdapter(items);

        ListView mList = (ListView) findViewById(R.id.dialog_list);
        mList.setOnItemClickListener(this);
        mList.setAdapter(mAdapter);

        cancelButton = (Button) findViewById(R.id.mBtn_Cancel);
        titleView  = (TextView) findViewById(R.id.mTv_Title);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelListener != null) {
                    cancelListener.onCancel(v);
                }
                SelectDialog.this.dismiss();
            }
        });

        // An empty or null title hides the title view; otherwise it is shown with the text.
        if (TextUtils.isEmpty(title) || titleView == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }
    }

    /*** interface 界面 ***/
    public interface ItemSelectListener{
        void onItemSelected(AdapterView<?> adapterView, View view, int which,
                            long id);
    }

    public interface CancelListener{
        void onCancel(View v);
    }

    /***适配器***/
    private class SelectAdapter extends BaseAdapter {
        private List<String> items;
        private LayoutInflater inflater;
        /**
         * One holder field is reused by every getView call and is reset from the row's tag, so it
         * only holds the current row's views.
         */
        private ItemHolder holder;

        public SelectAdapter(List<String> items) {
            this.items = items;
            inflater = activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the position, so onItemSelected receives the same number twice.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and tagged with a holder; recycled rows reuse the tagged
            // holder to skip findViewById.
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.view_dialog_item, null);
                holder.label = (TextView) convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(holder);
            }
            else {
                holder = (ItemHolder) convertView.getTag();
            }

            holder.label.setText(items.get(position));
            // While colorsSet is false, both colors are reloaded from app_blue on each call.
            if (!colorsSet) {
                colorFocused = activity.getResources().getColor(R.color.app_blue);
                colorNormal = activity.getResources().getColor(R.color.app_blue);
            }

            // A one-item list uses the single-row background; otherwise position 0 gets the top
            // one, the last the bottom one and the rest the center one. With three items, rows 0,
            // 1 and 2 get top, center and bottom; with two, top and bottom.
            if (1 == items.size()) {
                holder.label.setTextColor(colorFocused);
                holder.label.setBackgroundResource(R.drawable.dialog_item_bg_only);
            } else if (position == 0) {
                holder.label.setTextColor(colorFocused);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_top);
            } else if (position == items.size() - 1) {
                holder.label.setTextColor(colorNormal);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_buttom);
            } else {
                holder.label.setTextColor(colorNormal);
                holder.label.setBackgroundResource(R.drawable.select_dialog_item_bg_center);
            }

            return convertView;
        }
    }

    public static class ItemHolder {
        public TextView label;
    }
    /**
     * Dismisses for any view that has this dialog as its click listener.
     */
    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int which,
                            long id) {
        // The listener is called before dismiss, so it runs while the dialog is still showing.
        this.itemListener.onItemSelected(adapterView, view, which, id);
        this.dismiss();
    }
}
