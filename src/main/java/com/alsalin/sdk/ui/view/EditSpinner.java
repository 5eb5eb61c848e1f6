/*
 * Inflates an EditText and an arrow by resource name, and builds a popup ListView over its own
 * list of saved accounts. The arrow opens the popup at the view's width only when that list has
 * rows. Picking a row fills the text and reports the position. When ListAdapter deletes a row, the
 * popup closes if the list is now empty, and the deletion is passed on to onDeletedListener. The
 * settingText flag wraps programmatic setText, so afterTextChanged stays silent for it.
 */
package com.alsalin.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.ui.adapter.ListAdapter;
import com.alsalin.sdk.ui.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The account field with a drop-down of the saved accounts (rows from ListAdapter). Text set by
 * code does not count as typing: only what the user types reaches OnEditTextChangeListener.
 */
public class EditSpinner extends LinearLayout {
    private EditText editText;
    private ListView listView;
    private PopupWindow popupWindow;
    private ListAdapter adapter;
    /** its own copy: ListAdapter removes a deleted row from it, the caller's list stays */
    private List<UserInfoEntity> data = new ArrayList<>();
    private OnDeletedListener onDeletedListener;
    private OnEditSpinnerItemClickListener onItemClickListener;
    private OnEditTextChangeListener onEditTextChangeListener;
    /**
     * True only while setText runs; the TextWatcher reads it to tell text set by code apart from
     * typing.
     */
    private boolean settingText = false;

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hq_editspinner_layout"), this);
        editText = (EditText) findViewById(Utils.getIdByName(context, "hq_et_editspinner"));
        ImageView arrow = (ImageView) findViewById(Utils.getIdByName(context, "hq_iv_editspinner_right"));
        View listLayout = LayoutInflater.from(context).inflate(Utils.getLayoutByName(context, "hq_list_layout"), null);
        listView = (ListView) listLayout.findViewById(Utils.getIdByName(context, "hq_lv_editspinner"));
        // The last argument makes the popup focusable, so it takes touch and key input while
        // shown.
        popupWindow = new PopupWindow(listLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // ListAdapter shares this same list, so the isEmpty check below relies on the row having
        // already been removed when the adapter calls back.
        adapter = new ListAdapter(context, data, new OnDeletedListener() {
            @Override
            public void onDeletedListener(int position) {
                // Closes the popup once the last saved account is gone, so an empty drop-down is
                // not left on screen.
                if (data.isEmpty()) {
                    popupWindow.dismiss();
                }
                // Forwarded only if the caller registered a listener; otherwise the deletion is
                // handled silently.
                if (onDeletedListener != null) {
                    onDeletedListener.onDeletedListener(position);
                }
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row as chosen in the adapter before the popup closes.
                adapter.setCurrentItem(position);
                adapter.setClick(true);
                popupWindow.dismiss();
                // Goes through setText, so choosing a row is not reported as typing; the item
                // listener is told instead.
                setText(data.get(position).username);
                if (onItemClickListener != null) {
                    onItemClickListener.onEditSpinnerItemClickListener(position);
                }
            }
        });
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved accounts the arrow does nothing.
                if (!data.isEmpty()) {
                    // The width is set on each opening from the current view width, so the popup
                    // follows any resize.
                    popupWindow.setWidth(getWidth());
                    popupWindow.showAsDropDown(EditSpinner.this);
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!settingText && onEditTextChangeListener != null) {
                    onEditTextChangeListener.onEditActionListener();
                }
            }
        });
    }

    public void addData(List<UserInfoEntity> list) {
        // Appends to the rows already present, so passing the same list twice shows every account
        // twice.
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setText(String text) {
        // The flag is raised before setText and cleared after it, because afterTextChanged fires
        // synchronously inside setText. The caret is then moved to the end of the text.
        settingText = true;
        editText.setText(text);
        editText.setSelection(editText.length());
        settingText = false;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setOnEditSpinnerItemClickListener(OnEditSpinnerItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnDeletedListener(OnDeletedListener listener) {
        onDeletedListener = listener;
    }

    public void setOnEditTextChangeListener(OnEditTextChangeListener listener) {
        onEditTextChangeListener = listener;
    }

    public interface OnEditSpinnerItemClickListener {
        void onEditSpinnerItemClickListener(int position);
    }

    public interface OnEditTextChangeListener {
        void onEditActionListener();
    }
}
