package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * Stand-in for the Android-PickerView library, which no registry serves: show() lists the options
 * in a dialog, and a pick calls onOptionsSelect(index, 0, 0, null). The text size is not used.
 */
public class OptionsPickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setContentTextSize(int size) {
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Builder builder;
    private ArrayList<String> items;

    private OptionsPickerView(Builder builder) {
        this.builder = builder;
    }

    public void setPicker(ArrayList<String> items) {
        this.items = items;
    }

    public void show() {
        new AlertDialog.Builder(builder.context)
                .setItems(items.toArray(new String[0]), (dialog, which) -> builder.listener.onOptionsSelect(which, 0, 0, null))
                .show();
    }
}
