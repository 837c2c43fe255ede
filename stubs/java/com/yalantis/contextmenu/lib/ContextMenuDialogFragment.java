// Stand-in for the context menu library's ContextMenuDialogFragment: no real library behind it.
// A plain dialog listing the menu objects in order, each row as high as the action bar with its
// icon and title, divided by a line of the row's divider colour. A tap on a row reports its
// position to the listener and closes the menu.
package com.yalantis.contextmenu.lib;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.List;

public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();
    private static final String MENU_PARAMS = "menu_params";

    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(MENU_PARAMS, menuParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MenuParams params = (MenuParams) getArguments().getSerializable(MENU_PARAMS);
        getDialog().setCanceledOnTouchOutside(params.isClosableOutside());
        Context context = getActivity();
        int height = params.getActionBarSize();
        List<MenuObject> menuObjects = params.getMenuObjects();

        // Rows are built in code and appear at once, without the real library's opening animation.
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < menuObjects.size(); i++) {
            MenuObject menuObject = menuObjects.get(i);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView icon = new ImageView(context);
            icon.setImageResource(menuObject.getResource());
            icon.setBackgroundResource(menuObject.getBgResource());
            row.addView(icon, new LinearLayout.LayoutParams(height, height));
            TextView title = new TextView(context);
            title.setText(menuObject.getTitle());
            title.setPadding(height / 4, 0, height / 4, 0);
            row.addView(title);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onMenuItemClick(v, position);
                    }
                    // Closes at once, where the real library first animates the rows out.
                    dismiss();
                }
            });
            menu.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            if (i < menuObjects.size() - 1) {
                View divider = new View(context);
                divider.setBackgroundColor(menuObject.getDividerColor());
                menu.addView(divider, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        return menu;
    }
}
