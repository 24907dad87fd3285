/*
 * Shows items of any type as two-line rows, where a caller-supplied binder fills each row's text
 * views and a click callback receives the row's item. setItems replaces the whole list and redraws
 * every row. A click looks up its item by the row's current adapter position.
 */
package com.daldeno.screens;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain list rows of one or two text lines (the platform's simple_list_item_2), used by the
 * drawer, downloads and history lists.
 */
public class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Holder> {

    public interface RowBinder<T> {
        void bind(T item, Holder holder);
    }

    public interface OnRowClick<T> {
        void onClick(T item);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView line1;
        public final TextView line2;

        Holder(View view) {
            super(view);
            // These ids belong to android.R.layout.simple_list_item_2, the layout that
            // onCreateViewHolder inflates.
            line1 = view.findViewById(android.R.id.text1);
            line2 = view.findViewById(android.R.id.text2);
        }
    }

    private final RowBinder<T> binder;
    private final OnRowClick<T> onRowClick;
    private List<T> items = new ArrayList<>();

    public TextRowAdapter(RowBinder<T> binder, OnRowClick<T> onRowClick) {
        this.binder = binder;
        this.onRowClick = onRowClick;
    }

    public void setItems(List<T> items) {
        // The list is kept by reference, so anything the caller changes in it later reaches the
        // adapter without a notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_2, parent, false));
        // The listener is set once per holder and reads the position at click time, because a
        // recycled holder shows other items; NO_POSITION, which occurs while an update is pending,
        // is skipped.
        holder.itemView.setOnClickListener(view -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onRowClick.onClick(items.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        binder.bind(items.get(position), holder);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
