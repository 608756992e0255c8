package com.evvofen.snap_translate.widgets;

import a6.DisplayUtil;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evvofen.snap_translate.R;

import m5.ViewStyleables;

import n5.IconDialog;

@SuppressLint("ViewConstructor")
public class WidgetChooseIcon extends LinearLayout {
    public ImageView iconPreview;
    public TextView title;
    public ImageView vipIcon;
    public int vipMode;

    public IconDialog iconDialog;

    public WidgetChooseIcon(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleables.WidgetSwitch, 0, 0);
        String title = a.getString(1);
        vipMode = a.getInt(2, 0);
        a.recycle();
        inflate(context, R.layout.widget_choose_icon, this);
        this.title = findViewById(R.id.widget_choose_icon_tv_title);
        this.vipIcon = findViewById(R.id.widget_choose_icon_iv_vip);
        iconPreview = findViewById(R.id.widget_choose_icon_iv_icon);

        this.title.setText(title);
        vipIcon.setVisibility(vipMode);
    }

    public void showIconPicker(final int icon, final IconChooserListener listener) {
        // icon must be a valid key of DisplayUtil.getIconResources(), because its result is used
        // as a drawable resource id.
        iconPreview.setImageResource(DisplayUtil.getIconResources().get(icon));

        iconDialog = new IconDialog(getContext(), icon, new IconDialog.Listener() {
            @Override
            public void onIconChosen(int iconSelected) {
                if (DisplayUtil.isUnlocked(vipMode) ) {
                    // With a null listener, nothing changes on an unlocked pick. On a locked pick
                    // the dialog is not dismissed.
                    if (listener != null) {
                        listener.onIconSelected(iconSelected);
                        iconPreview.setImageResource(DisplayUtil.getIconResources().get(iconSelected));
                        if (iconDialog != null)
                            iconDialog.preview(iconSelected);
                    }
                } else {
                    if (listener != null) {
                        listener.onCancel();
                        if (iconDialog != null) iconDialog.dismiss();
                    }
                }
            }
        });

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iconDialog != null) {
                    iconDialog.show();
                }
            }
        });
    }

    public interface IconChooserListener {
        void onIconSelected(int iconSelected);

        void onCancel();
    }
}
