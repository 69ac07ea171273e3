/*
 * Backs a RecyclerView of mod titles in which each row is a bare TextView. When clickable is set,
 * a tap hands that row's Mod to the OnShowDialog callback rather than acting itself.
 */
package com.solrovex.maps.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solrovex.maps.R
import com.solrovex.maps.model.Mod
import java.util.ArrayList

class ModAdapter(val context: Context, val list: ArrayList<Mod>, private val clickable: Boolean,
                 private val onShowDialog: OnShowDialog) : RecyclerView.Adapter<ModAdapter.Holder>() {

    interface OnShowDialog {
        fun onShow(item: Mod)
    }

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * Replaces the contents in place, so the list object shared with callers stays the same. It
     * sends no change notification, so rows refresh only once the caller notifies the adapter.
     */
    fun setList(list: ArrayList<Mod>) {
        this.list.clear()
        this.list.addAll(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.item_mod, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = list[position]
        holder.title.text = item.title
        if (clickable) holder.title.setOnClickListener { onShowDialog.onShow(item) }
    }

    override fun getItemCount() = list.size
}
