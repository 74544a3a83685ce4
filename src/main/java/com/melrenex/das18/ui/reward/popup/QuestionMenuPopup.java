/*
 * Shows a list of text rows in a 120 dp wide popup and reports the tapped row to a
 * MenuSelectListener. The constructor stores the row texts and a type code, then sets up a
 * ListView with MenuAdapter. Each row view gets a MenuItemClickListener that dismisses the popup
 * and passes on the row text, position and type. The type code is not used here; it lets a
 * receiver such as AskQuestionRewardCallback decide what each position means.
 */
package com.melrenex.das18.ui.reward.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.utils.AppUtils;

public class QuestionMenuPopup extends PopupWindow {
    public interface MenuSelectListener {
        void onItemSelected(String menuName, int pos, int type);
    }

    /**
     * Row texts; the row count and the click positions index into this array.
     */
    String[] items = {};
    MenuSelectListener listener;
    /**
     * Passed through unchanged to the listener with every selection.
     */
    int type = 0;

    /**
     * May be set after construction; with no listener a tap only dismisses the popup.
     */
    public void setListener(MenuSelectListener listener) {
        this.listener = listener;
    }

    private Context context;
    private ListView listView;
    private MenuAdapter adapter;

    public QuestionMenuPopup(Context context, String[] items, int type) {
        super(context);
        this.context = context;
        this.type = type;
        this.items = items;
        listView = new ListView(this.context);
        listView.setBackgroundColor(this.context.getResources().getColor(R.color.qa_menu_bg));
        // A divider height of 0 hides the lines between rows.
        listView.setDividerHeight(0);
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        setContentView(listView);
        // 120 dp converted to pixels for the current screen density.
        setWidth(AppUtils.dpToPx(context, 120.0F));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    class MenuAdapter extends BaseAdapter {
        // 供同包的点击监听访问外部弹窗
        final QuestionMenuPopup outer = QuestionMenuPopup.this;

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            MenuItemHolder itemHolder = null;
            // A new holder is created and stored as the tag only for a freshly inflated view; a
            // recycled view reuses its tag.
            if (view == null) {
                itemHolder = new MenuItemHolder();
                view = LayoutInflater.from(context).inflate(R.layout.question_menu_item, null);
                itemHolder.nameText = (TextView) view.findViewById(R.id.txt_name);
                view.setTag(itemHolder);
            } else {
                itemHolder = (MenuItemHolder) view.getTag();
            }
            itemHolder.nameText.setText(items[i]);
            // Rebinding on every call is needed because a recycled view may now stand for a
            // different position.
            bindItemClick(view, i);
            return view;
        }

        public void bindItemClick(View contentView, int pos) {
            contentView.setOnClickListener(new MenuItemClickListener(this, pos));
        }

        class MenuItemHolder {
            TextView nameText;
            ImageView leftIcon;
            ImageView rightIcon;
        }
    }
}
